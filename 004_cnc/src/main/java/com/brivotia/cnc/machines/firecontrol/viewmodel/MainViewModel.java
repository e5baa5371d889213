/*
 * Derives three main-window flags from the machine models and sends an application-wide close
 * request. The flags keep their initial values until initialize binds them: uiDisabled starts true
 * and the other two start false.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel;

import com.brivotia.cnc.core.base.device.machine.MachineState;
import com.brivotia.cnc.machines.firecontrol.model.MachineModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineStatusModel;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.ViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import javax.inject.Inject;

public class MainViewModel implements ViewModel {

    private final BooleanProperty uiDisabled = new SimpleBooleanProperty(true);
    private final BooleanProperty isJogging = new SimpleBooleanProperty();
    private final BooleanProperty machineSettingsAvailable = new SimpleBooleanProperty();

    private final MachineModel machineModel;
    private final NotificationCenter notificationCenter;
    private final MachineStatusModel machineStatusModel;

    @Inject
    public MainViewModel(MachineModel machineModel,
                         NotificationCenter notificationCenter,
                         MachineStatusModel machineStatusModel) {
        this.machineModel = machineModel;
        this.notificationCenter = notificationCenter;
        this.machineStatusModel = machineStatusModel;
    }

    public void initialize() {
        initBindings();
    }

    private void initBindings() {
        // The UI is enabled when the machine is ready or simulation mode is on; for example, ready
        // false with simulation true gives false, so the UI stays usable without a machine.
        uiDisabled.bind(
                machineModel.readyProperty().not()
                        .and(machineModel.simulationModeProperty().not())
        );
        // True only while the machine state is JOG.
        isJogging.bind(EasyBind.map(machineStatusModel.stateProperty(), (machineState) ->
                machineState == MachineState.JOG));
        // Machine settings are available only while the machine is IDLE or in ALARM.
        machineSettingsAvailable.bind(
                machineStatusModel.stateProperty().isEqualTo(MachineState.IDLE)
                        .or(machineStatusModel.stateProperty().isEqualTo(MachineState.ALARM))
        );
    }

    public void requestCloseApplication() {
        // Published through the global NotificationCenter rather than this view model's own
        // channel, so any subscriber in the application receives it.
        notificationCenter.publish("application-close-requested");
    }

    public BooleanProperty uiDisabledProperty() {
        return uiDisabled;
    }

    public BooleanProperty isJoggingProperty() {
        return isJogging;
    }

    public BooleanProperty machineSettingsAvailableProperty() {
        return machineSettingsAvailable;
    }
}
