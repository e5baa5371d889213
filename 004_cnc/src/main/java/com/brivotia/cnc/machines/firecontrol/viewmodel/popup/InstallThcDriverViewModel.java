/*
 * Gives the THC driver popup its driver URL, which is read from ApplicationSettingsModel on every
 * call rather than kept.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.popup;

import com.brivotia.cnc.machines.firecontrol.model.ApplicationSettingsModel;

import de.saxsys.mvvmfx.ViewModel;

import javax.inject.Inject;

public class InstallThcDriverViewModel implements ViewModel {

    private final ApplicationSettingsModel applicationSettingsModel;

    @Inject
    public InstallThcDriverViewModel(ApplicationSettingsModel applicationSettingsModel) {
        this.applicationSettingsModel = applicationSettingsModel;
    }

    public String getDriverUrl() {
        return applicationSettingsModel.getThcDriverUrl();
    }
}
