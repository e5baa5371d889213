/*
 * Supplies ManualTorchFailedViewModel instances through one shared factory object.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.popup;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
public final class ManualTorchFailedViewModel_Factory implements Factory<ManualTorchFailedViewModel> {

	@Override
	public ManualTorchFailedViewModel get() {
		// Returns a new view model on each call, even though the factory itself is shared.
		return newInstance();
	}

	public static ManualTorchFailedViewModel_Factory create() {
		// Returns the same factory every time. The holder class is initialized, and INSTANCE
		// created, on first access.
		return InstanceHolder.INSTANCE;
	}

	public static ManualTorchFailedViewModel newInstance() {
		return new ManualTorchFailedViewModel();
	}

	private static final class InstanceHolder {

		private static final ManualTorchFailedViewModel_Factory INSTANCE = new ManualTorchFailedViewModel_Factory();
	}
}
