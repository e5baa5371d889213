/*
 * Creates InstallThcDriverViewModel instances from a provider of ApplicationSettingsModel.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.popup;

import com.brivotia.cnc.machines.firecontrol.model.ApplicationSettingsModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class InstallThcDriverViewModel_Factory implements Factory<InstallThcDriverViewModel> {

	private final Provider<ApplicationSettingsModel> applicationSettingsModelProvider;

	public InstallThcDriverViewModel_Factory(Provider<ApplicationSettingsModel> applicationSettingsModelProvider) {
		this.applicationSettingsModelProvider = applicationSettingsModelProvider;
	}

	@Override
	public InstallThcDriverViewModel get() {
		// Gets the settings model from the provider on each call and builds a new view model
		// around it.
		return newInstance(applicationSettingsModelProvider.get());
	}

	public static InstallThcDriverViewModel_Factory create(
			Provider<ApplicationSettingsModel> applicationSettingsModelProvider) {
		return new InstallThcDriverViewModel_Factory(applicationSettingsModelProvider);
	}

	public static InstallThcDriverViewModel newInstance(ApplicationSettingsModel applicationSettingsModel) {
		return new InstallThcDriverViewModel(applicationSettingsModel);
	}
}
