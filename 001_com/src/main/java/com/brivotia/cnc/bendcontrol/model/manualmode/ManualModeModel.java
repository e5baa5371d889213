/*
 * Turns manual mode on the press machine on and off, keeps its max tonnage per ram setting in
 * sync, and provides the task template the jog models build on. setManualModeEnable sends an
 * operation to the machine and updates enabledProperty and the shared manual-mode state only after
 * the machine reports success. Two listeners react to changes. One re-enables manual mode when the
 * machine becomes ready while the mode is armed but not enabled. The other pushes the tonnage
 * setting when the user changes it. generateTaskBase gives every manual jog task the same wait and
 * bail-out rules.
 */
package com.brivotia.cnc.bendcontrol.model.manualmode;

import com.brivotia.cnc.bendcontrol.core.ManualModeState;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineSettings;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineState;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.handler.PressMachineOperation;
import com.brivotia.cnc.bendcontrol.model.execution.BailOutModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineJogModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineStatusModel;
import com.brivotia.cnc.bendcontrol.model.settings.UserSettingsModel;
import com.brivotia.cnc.bendcontrol.service.impl.LinkedTaskService;
import com.brivotia.cnc.bendcontrol.util.FxUtil;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Singleton
public class ManualModeModel {
    
    private static final Logger logger = LogManager.getLogger(ManualModeModel.class);
    
    private final MachineModel machineModel;
    private final UserSettingsModel userSettingsModel;
    private final MachineJogModel machineJogModel;
    private final MachineStatusModel machineStatusModel;
    private final BailOutModel bailOutModel;
    private final ManualModeStateModel manualModeStateModel;
    
    /**
     * Changes only after the machine confirms, or locally when disabling while disconnected, so it
     * can lag behind a request.
     */
    private final BooleanProperty enabledProperty = new SimpleBooleanProperty();
    /**
     * When true, manual mode is switched back on automatically each time the machine becomes
     * ready.
     */
    private final BooleanProperty armedProperty = new SimpleBooleanProperty();
    
    private final BooleanProperty anyOperationRunningProperty = new SimpleBooleanProperty();
    
    @Inject
    public ManualModeModel(
            MachineModel machineModel,
            UserSettingsModel userSettingsModel,
            MachineJogModel machineJogModel,
            MachineStatusModel machineStatusModel,
            BailOutModel bailOutModel,
            ManualModeStateModel manualModeStateModel) {
        this.machineModel = machineModel;
        this.userSettingsModel = userSettingsModel;
        this.machineJogModel = machineJogModel;
        this.machineStatusModel = machineStatusModel;
        this.bailOutModel = bailOutModel;
        this.manualModeStateModel = manualModeStateModel;
        
        initialize();
    }
    
    private void initialize() {
        initListeners();
    }
    
    private void initListeners() {
        machineModel.machineReadyProperty().addListener((observable, oldValue, newValue) -> {
            // Acts only on the false-to-true edge, so repeated ready notifications do not send
            // duplicate enable requests.
            if (newValue && !oldValue) {
                // Skipped if the machine already reports manual mode enabled, which avoids
                // re-sending the enable request.
                if(!machineStatusModel.isManualEnabled() && armedProperty().get()) {
                    // Deferred through FxUtil.runDelayed instead of running inside the listener;
                    // the tonnage is pushed right after the enable request because both steps are
                    // in the same callback.
                    FxUtil.runDelayed(
                        () -> {
                            setManualModeEnable(true);
                            updateMaxTonnagePerRam();
                        }, 1l);
                }
            }
        });
        
        userSettingsModel.manualModeMaxTonnagePerRamProperty().addListener((observable, oldValue, newValue) -> {
            // The change is forwarded only while connected; when disconnected, the user setting is
            // pushed the next time the ready edge triggers re-enabling.
            if (machineModel.isMachineConnected()) {
                updateMaxTonnagePerRam();
            }
        });
    }
    
    /**
     * Results by case: if connected, the request is sent and the state is updated on success, on
     * the FX thread. If disconnected and disabling, the state is cleared locally at once. If
     * disconnected and enabling, nothing happens.
     */
    public void setManualModeEnable(boolean enable) {
        if (machineModel.isMachineConnected()) {
            PressMachineOperation operation = machineModel.getMachine().setManualModeEnabledOperation(enable);
            operation.setOnSuccess(
                () -> FxUtil.fx(() -> {
                    enabledProperty.set(enable);
                    manualModeStateModel.setState((enable ? ManualModeState.ENABLED : ManualModeState.DISABLED));
                }).run()
            );

            operation.start();
        } else if (!machineModel.isMachineConnected() && !enable) {
            enabledProperty.set(false);
            manualModeStateModel.setState(ManualModeState.DISABLED);
        }
    }
    
    /**
     * Sends a settings update holding just the "MT" property, taken from the user's manual-mode
     * max tonnage per ram; it starts the operation without waiting for the result.
     */
    public void updateMaxTonnagePerRam() {
        PressMachineSettings pressMachineSettings = PressMachineSettings.builder()
                .property("MT",userSettingsModel.getManualModeMaxTonnagePerRam())
                .build();
        machineModel.getMachine().updateSettingsOperation(pressMachineSettings).start();
    }

    public boolean isManualModeEnabled() {
        return enabledProperty.get();
    }

    /**
     * Shared base for manual jog tasks: before running, it waits while a jog is active or the
     * machine is in RETRACT_JOG. After running, it waits until jogging stops. It aborts on a
     * bail-out event. Callers add their own steps through toBuilder.
     */
    public LinkedTaskService.LinkedTask generateTaskBase(String name) {
        return LinkedTaskService.newTask(name).toBuilder()
                .waitPreExecutionWhile(() -> { return machineJogModel.isJogging() || machineStatusModel.getState() == PressMachineState.RETRACT_JOG;})
                .waitPostExecutionWhile(machineJogModel::isJogging)
                .abortOnEvent(bailOutModel.onBailOutEvent())
                .build();
    }

    public BooleanProperty enabledProperty() {
        return enabledProperty;
    }

    public BooleanProperty armedProperty() {
        return armedProperty;
    }
    
    public BooleanProperty anyOperationRunningProperty() {
        return anyOperationRunningProperty;
    }
    
}
