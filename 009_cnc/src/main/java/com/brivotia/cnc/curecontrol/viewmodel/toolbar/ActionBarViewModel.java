/*
 * Supplies the toolbar action bar with two values: the application version from
 * ApplicationSettings and a busy flag from BusyModel. Both are read from the injected objects on
 * each call rather than cached here.
 */
package com.brivotia.cnc.curecontrol.viewmodel.toolbar;

import com.brivotia.cnc.machines.firecontrol.config.json.Version;
import com.brivotia.cnc.curecontrol.config.json.ApplicationSettings;
import com.brivotia.cnc.curecontrol.model.execution.BusyModel;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.ReadOnlyBooleanProperty;

import javax.inject.Inject;

public class ActionBarViewModel implements ViewModel {

    private final ApplicationSettings applicationSettings;
    private final BusyModel busyModel;

    /* ======================== CONSTRUCTOR ======================== */

    @Inject
    public ActionBarViewModel(ApplicationSettings applicationSettings, BusyModel busyModel) {
        this.applicationSettings = applicationSettings;
        this.busyModel = busyModel;
    }


    public Version getVersion() {
        return applicationSettings.version();
    }

    /**
     * Returns BusyModel's busy flag itself. BackupViewModel, MachineConnectionViewModel and
     * MachineFirmwareUpdateViewModel expose the same flag as actionPreventedProperty, so the
     * machine log guard follows the same busy state.
     */
    public ReadOnlyBooleanProperty showMachineLogPreventedProperty() {
        return busyModel.busyProperty();
    }
}
