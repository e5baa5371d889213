/*
 * Builds FirmwareUpdateViewModel instances for the injector from three providers, one for each
 * constructor argument.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.popup;

import com.brivotia.cnc.machines.firecontrol.model.FirmwareModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineModel;
import com.brivotia.cnc.machines.firecontrol.model.ThcModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class FirmwareUpdateViewModel_Factory implements Factory<FirmwareUpdateViewModel> {

	private final Provider<MachineModel> machineModelProvider;

	private final Provider<ThcModel> thcModelProvider;

	private final Provider<FirmwareModel> firmwareModelProvider;

	public FirmwareUpdateViewModel_Factory(Provider<MachineModel> machineModelProvider,
			Provider<ThcModel> thcModelProvider, Provider<FirmwareModel> firmwareModelProvider) {
		this.machineModelProvider = machineModelProvider;
		this.thcModelProvider = thcModelProvider;
		this.firmwareModelProvider = firmwareModelProvider;
	}

	@Override
	public FirmwareUpdateViewModel get() {
		// Each call asks every provider for a value and builds a new view model, so whether view
		// models share their models depends on how the providers are scoped.
		return newInstance(machineModelProvider.get(), thcModelProvider.get(), firmwareModelProvider.get());
	}

	/**
	 * Static equivalent of the constructor, taking the same three providers.
	 */
	public static FirmwareUpdateViewModel_Factory create(Provider<MachineModel> machineModelProvider,
			Provider<ThcModel> thcModelProvider, Provider<FirmwareModel> firmwareModelProvider) {
		return new FirmwareUpdateViewModel_Factory(machineModelProvider, thcModelProvider, firmwareModelProvider);
	}

	public static FirmwareUpdateViewModel newInstance(MachineModel machineModel, ThcModel thcModel,
			FirmwareModel firmwareModel) {
		return new FirmwareUpdateViewModel(machineModel, thcModel, firmwareModel);
	}
}
