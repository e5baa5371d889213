/*
 * Exposes two read-only values to the toolbar view: the version held in the injected application
 * settings, and a flag that follows the busy model.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.toolbar;

import com.brivotia.cnc.curecontrol.config.json.ApplicationSettings;
import com.brivotia.cnc.bendcontrol.model.execution.BusyModel;
import com.brivotia.cnc.machines.firecontrol.config.json.Version;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.ReadOnlyBooleanProperty;

import javax.inject.Inject;

public class ActionBarViewModel implements ViewModel {
    private final ApplicationSettings applicationSettings;
    private final BusyModel busyModel;

    @Inject
    public ActionBarViewModel(ApplicationSettings applicationSettings, BusyModel busyModel) {
        this.applicationSettings = applicationSettings;
        this.busyModel = busyModel;
    }

    public Version getVersion() {
        // Reads the version from the settings on every call; nothing is cached here.
        return applicationSettings.version();
    }

    public ReadOnlyBooleanProperty showMachineLogPreventedProperty() {
        // Hands back the busy model's own property, so the flag is true exactly while the busy
        // model reports busy.
        return busyModel.busyProperty();
    }
}
