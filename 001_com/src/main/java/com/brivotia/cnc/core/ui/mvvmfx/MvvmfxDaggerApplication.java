/*
 * Makes mvvmFX create views and view models through providers from a subclass. start installs a
 * custom injector that looks up each requested class via resolveMvvmfxElement and throws
 * IllegalArgumentException when no provider is returned, then calls startMvvmfx.
 */
package com.brivotia.cnc.core.ui.mvvmfx;

import de.saxsys.mvvmfx.MvvmFX;
import de.saxsys.mvvmfx.internal.MvvmfxApplication;

import javafx.application.Application;
import javafx.stage.Stage;

import javax.inject.Provider;

@Deprecated
public abstract class MvvmfxDaggerApplication extends Application implements MvvmfxApplication {

	@Override
	public void start(Stage primaryStage) throws Exception
	{
		MvvmFX.setCustomDependencyInjector( type -> {
			Provider<Object> uiElementProvider = resolveMvvmfxElement(type);
			if (uiElementProvider != null) {
				return uiElementProvider.get();
			}
			throw new IllegalArgumentException("No UI components found of type " + type
					+ ". Probably forgot to register this class in Dagger component");
		});

		startMvvmfx(primaryStage);
	}

	/**
	 * Returning null for a type makes the injector fail for that type.
	 */
	protected abstract Provider<Object> resolveMvvmfxElement(Class<?> type);
}
