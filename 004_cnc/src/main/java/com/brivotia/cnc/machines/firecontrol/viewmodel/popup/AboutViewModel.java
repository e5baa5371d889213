/*
 * Gives the about popup the application version by passing each request straight to the injected
 * settings model. It keeps no copy, so every call reads the model's current value.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.popup;

import com.brivotia.cnc.machines.firecontrol.config.json.Version;
import com.brivotia.cnc.machines.firecontrol.model.ApplicationSettingsModel;

import de.saxsys.mvvmfx.ViewModel;

import javax.inject.Inject;

public class AboutViewModel implements ViewModel {

    private final ApplicationSettingsModel applicationSettingsModel;

    @Inject
    public AboutViewModel(ApplicationSettingsModel applicationSettingsModel) {
        this.applicationSettingsModel = applicationSettingsModel;
    }

    public Version getVersion() {
        return applicationSettingsModel.getVersion();
    }

}
