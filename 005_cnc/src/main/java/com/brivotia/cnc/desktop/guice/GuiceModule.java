/*
 * Declares the bindings shared by both application variants: each service interface is tied to one
 * implementation. Every binding is singleton-scoped, so one injector hands the same instance to
 * every injection point. CutControlGuiceModule and FireControlGuiceModule extend this class, call
 * super.configure() first and then bind RuntimeSettings to their own class, which is why
 * RuntimeSettings is absent here and the class is abstract.
 */
package com.brivotia.cnc.desktop.guice;

import com.google.inject.AbstractModule;
import com.brivotia.cnc.core.base.application.JogData;
import com.brivotia.cnc.core.ui.utils.FxUtils;
import com.brivotia.cnc.services.api.EmailService;
import com.brivotia.cnc.services.api.ProgramExecutionService;
import com.brivotia.cnc.services.api.ProgramParsingService;
import com.brivotia.cnc.services.api.ResourceService;
import com.brivotia.cnc.services.api.SettingsService;
import com.brivotia.cnc.services.api.ThreadManager;
import com.brivotia.cnc.services.api.UpdateService;
import com.brivotia.cnc.services.api.inner.ConnectionService;
import com.brivotia.cnc.services.api.inner.DeviceFinder;
import com.brivotia.cnc.services.api.inner.KeyService;
import com.brivotia.cnc.services.api.inner.MachineRequestHandler;
import com.brivotia.cnc.services.api.inner.MachineResponseHandler;
import com.brivotia.cnc.services.api.inner.ModuleRequestHandler;
import com.brivotia.cnc.services.api.inner.ModuleResponseHandler;
import com.brivotia.cnc.services.impl.DefaultEmailService;
import com.brivotia.cnc.services.impl.DefaultExecutionService;
import com.brivotia.cnc.services.impl.DefaultResourceService;
import com.brivotia.cnc.services.impl.DefaultSettingsService;
import com.brivotia.cnc.services.impl.DefaultThreadManager;
import com.brivotia.cnc.services.impl.DefaultUpdateService;
import com.brivotia.cnc.services.impl.SingleListParsingService;
import com.brivotia.cnc.services.impl.inner.CrossfireRequestHandler;
import com.brivotia.cnc.services.impl.inner.CrossfireResponseHandler;
import com.brivotia.cnc.services.impl.inner.DefaultDeviceFinder;
import com.brivotia.cnc.services.impl.inner.DefaultKeyService;
import com.brivotia.cnc.services.impl.inner.SerialConnectionService;
import com.brivotia.cnc.services.impl.inner.ThcRequestHandler;
import com.brivotia.cnc.services.impl.inner.ThcResponseHandler;

import javax.inject.Singleton;

/**
 * Provides bindings to Guice.
 */
public abstract class GuiceModule extends AbstractModule {
	
    /**
     * Bind concrete classes to interfaces and enforce classes as singletons.
     */
	@Override
	protected void configure() {
        // If a subclass binds any of these keys again to a different target, injector creation
        // fails, so variant-specific choices must use keys that are not bound here.
        bind(ConnectionService.class).to(SerialConnectionService.class).in(Singleton.class);
        bind(DeviceFinder.class).to(DefaultDeviceFinder.class).in(Singleton.class);
        bind(EmailService.class).to(DefaultEmailService.class).in(Singleton.class);
        // FxUtils and JogData are bound to themselves. The singleton scope matters for FxUtils
        // because the main scene and resource bundle passed to its setters are stored in that one
        // shared instance, and any other instance would hold null for both.
        bind(FxUtils.class).in(Singleton.class);
        bind(JogData.class).in(Singleton.class);
        bind(KeyService.class).to(DefaultKeyService.class).in(Singleton.class);
        // Machine and module traffic each get a request handler and a response handler bound as
        // separate keys, so either one can be swapped without touching the other.
        bind(MachineRequestHandler.class).to(CrossfireRequestHandler.class).in(Singleton.class);
        bind(MachineResponseHandler.class).to(CrossfireResponseHandler.class).in(Singleton.class);
        bind(ModuleRequestHandler.class).to(ThcRequestHandler.class).in(Singleton.class);
        bind(ModuleResponseHandler.class).to(ThcResponseHandler.class).in(Singleton.class);
        bind(ProgramExecutionService.class).to(DefaultExecutionService.class).in(Singleton.class);
        bind(ProgramParsingService.class).to(SingleListParsingService.class).in(Singleton.class);
        bind(ResourceService.class).to(DefaultResourceService.class).in(Singleton.class);
        bind(ThreadManager.class).to(DefaultThreadManager.class).in(Singleton.class);
        bind(SettingsService.class).to(DefaultSettingsService.class).in(Singleton.class);
        bind(UpdateService.class).to(DefaultUpdateService.class).in(Singleton.class);
	}
	
}
