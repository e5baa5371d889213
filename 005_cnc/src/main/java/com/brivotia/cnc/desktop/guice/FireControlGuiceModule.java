package com.brivotia.cnc.desktop.guice;

import com.brivotia.cnc.core.pojos.FireControlRuntimeSettings;
import com.brivotia.cnc.core.pojos.RuntimeSettings;

import javax.inject.Singleton;

/**
 * Fire Control specific Guice module bindings.
 */
public final class FireControlGuiceModule extends GuiceModule {
	
    /**
     * Bind concrete classes to interfaces and enforce classes as singletons.
     */
	@Override
	protected void configure() {
		// Shared bindings come from the parent. RuntimeSettings is bound only here, so each
		// product module chooses its own implementation.
		super.configure();
		// Fire Control specifics
		bind(RuntimeSettings.class).to(FireControlRuntimeSettings.class).in(Singleton.class);
	}
	
}
