/*
 * Exposes two observable values to an action bar view: the application version from
 * ApplicationSettingsManager and the machine-update-required flag from FirmwareUpdateManager. Each
 * method returns whatever property the manager hands back, without wrapping it, so a view binds to
 * the same object the manager exposes.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.toolbar;

import com.brivotia.cnc.machines.firecontrol.config.json.Version;
import com.brivotia.cnc.cutcontrol.manager.machine.FirmwareUpdateManager;
import com.brivotia.cnc.cutcontrol.manager.settings.ApplicationSettingsManager;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyObjectProperty;

import javax.inject.Inject;

public class ActionBarViewModel implements ViewModel {

    private final ApplicationSettingsManager applicationSettingsManager;
    private final FirmwareUpdateManager firmwareUpdateManager;

    @Inject
    public ActionBarViewModel(
            ApplicationSettingsManager applicationSettingsManager,
            FirmwareUpdateManager firmwareUpdateManager) {
        this.applicationSettingsManager = applicationSettingsManager;
        this.firmwareUpdateManager = firmwareUpdateManager;
    }

    public ReadOnlyObjectProperty<Version> applicationVersionProperty() {
        return this.applicationSettingsManager.versionProperty();
    }

    /**
     * This returns a writable BooleanProperty, so a caller holding it can also set the manager's
     * flag, not just observe it.
     */
    public BooleanProperty machineUpdateRequiredProperty() {
        return firmwareUpdateManager.machineUpdateRequiredProperty();
    }

}
