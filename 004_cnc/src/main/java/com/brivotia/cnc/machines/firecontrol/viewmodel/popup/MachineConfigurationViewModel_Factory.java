/*
 * Creates MachineConfigurationViewModel instances from a MachineModel provider.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.popup;

import com.brivotia.cnc.machines.firecontrol.model.MachineModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class MachineConfigurationViewModel_Factory implements Factory<MachineConfigurationViewModel> {

	private final Provider<MachineModel> machineModelProvider;

	public MachineConfigurationViewModel_Factory(Provider<MachineModel> machineModelProvider) {
		this.machineModelProvider = machineModelProvider;
	}

	@Override
	public MachineConfigurationViewModel get() {
		// Asks the provider on every call and returns a new view model each time.
		return newInstance(machineModelProvider.get());
	}

	public static MachineConfigurationViewModel_Factory create(Provider<MachineModel> machineModelProvider) {
		return new MachineConfigurationViewModel_Factory(machineModelProvider);
	}

	/**
	 * Builds the view model straight from a MachineModel, without a provider.
	 */
	public static MachineConfigurationViewModel newInstance(MachineModel machineModel) {
		return new MachineConfigurationViewModel(machineModel);
	}
}
