/*
 * Backs the toolbar menu by passing operator commands (clear alarm, soft reset, resume from hold)
 * to the machine layer and showing the version, the user guide, the machine-ready flag and the
 * GRBL state. Machine readiness and state come straight from the managers' properties. The virtual
 * input mode is bound to local settings only after initialize runs, so that call must come before
 * the view uses the mode property.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.toolbar;

import com.brivotia.cnc.machines.firecontrol.config.json.Version;
import com.brivotia.cnc.cutcontrol.manager.RemoteSettingsManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineStatusManager;
import com.brivotia.cnc.cutcontrol.manager.settings.ApplicationSettingsManager;
import com.brivotia.cnc.cutcontrol.manager.settings.LocalSettingsManager;
import com.brivotia.cnc.expcore.grbl.GrblState;
import com.brivotia.cnc.ui.osk.VirtualInputManager;

import de.saxsys.mvvmfx.ViewModel;

import javafx.application.HostServices;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.inject.Inject;

public class MenuViewModel implements ViewModel {
    private final ApplicationSettingsManager applicationSettingsManager;
    private final RemoteSettingsManager remoteSettingsManager;
    private final LocalSettingsManager localSettingsManager;
    private final HostServices hostServices;
    private final MachineManager machineManager;
    private final MachineStatusManager machineStatusManager;

    /**
     * Holds null until initialize binds it; the bidirectional bind first copies the local settings
     * value in, and from then on a change on either side updates the other.
     */
    private final ObjectProperty<VirtualInputManager.Mode> virtualInputOperatingMode = new SimpleObjectProperty<>();

    @Inject
    public MenuViewModel(ApplicationSettingsManager applicationSettingsManager,
                         RemoteSettingsManager remoteSettingsManager,
                         LocalSettingsManager localSettingsManager,
                         HostServices hostServices,
                         MachineManager machineManager,
                         MachineStatusManager machineStatusManager) {
        this.applicationSettingsManager = applicationSettingsManager;
        this.remoteSettingsManager = remoteSettingsManager;
        this.hostServices = hostServices;
        this.localSettingsManager = localSettingsManager;
        this.machineManager = machineManager;
        this.machineStatusManager = machineStatusManager;
    }

    /**
     * The binding is made here rather than in the constructor, so an instance that is never
     * initialized keeps an unbound mode property whose edits do not reach local settings.
     */
    public void initialize() {
        initBindings();
    }

    private void initBindings() {
        virtualInputOperatingMode.bindBidirectional(localSettingsManager.virtualInputModeProperty());
    }

    /**
     * Goes through the manager rather than the current machine object, unlike the soft reset and
     * resume calls below.
     */
    public void clearAlarm() {
        machineManager.clearAlarm();
    }

    /**
     * The machine is looked up on every call, so the command goes to whichever machine the manager
     * holds at that moment.
     */
    public void softReset() {
        machineManager.getMachine().softReset();
    }

    /**
     * Leaving a hold is done by resuming the machine.
     */
    public void cancelHold() {
        machineManager.getMachine().resume();
    }

    public Version getVersion() {
        return applicationSettingsManager.getVersion();
    }

    public void openUserGuide() {
        // The URL comes from remote settings, and host services hands it to the platform to open.
        hostServices.showDocument(remoteSettingsManager.getUserGuideUrl());
    }

    public ObjectProperty<VirtualInputManager.Mode> virtualInputOperatingModeProperty() {
        return virtualInputOperatingMode;
    }

    /**
     * Returns the manager's own property rather than a copy, so listeners see readiness changes as
     * they happen and cannot write to it.
     */
    public ReadOnlyBooleanProperty machineReadyProperty() {
        return machineManager.machineReadyProperty();
    }

    public ReadOnlyObjectProperty<GrblState> stateProperty() {
        return machineStatusManager.stateProperty();
    }
}
