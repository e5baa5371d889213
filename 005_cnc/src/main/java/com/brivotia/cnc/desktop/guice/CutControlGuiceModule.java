package com.brivotia.cnc.desktop.guice;

import com.brivotia.cnc.core.pojos.CutControlRuntimeSettings;
import com.brivotia.cnc.core.pojos.RuntimeSettings;

import javax.inject.Singleton;

/**
 * Cut Control specific Guice module bindings.
 */
public final class CutControlGuiceModule extends GuiceModule {
	
    /**
     * Bind concrete classes to interfaces and enforce classes as singletons.
     */
	@Override
	protected void configure() {
		// Shared bindings come from the parent. RuntimeSettings is bound only here, so each
		// product module chooses its own implementation.
		super.configure();
		// Cut Control specifics
		bind(RuntimeSettings.class).to(CutControlRuntimeSettings.class).in(Singleton.class);
	}
	
}
