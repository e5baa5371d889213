/*
 * Drives a continuous manual ram jog as a single linked task and tracks whether it is running.
 * runManualContinuousJog sets the shared manual-mode state to MANUAL_CONTINUOUS_JOG_RUNNING, then
 * runs a task built from ManualModeModel's base, so it waits for any current jog and aborts on
 * bail-out. The task's only step starts the jog. When it finishes, a wrapper resets the state to
 * ENABLED on the FX thread, cancels or kills the jog if the task was aborted, and reports the
 * abort flag to the caller. runningProperty follows the shared state through a binding, so the
 * running flag changes with the state and is never set directly.
 */
package com.brivotia.cnc.bendcontrol.model.manualmode;

import com.brivotia.cnc.bendcontrol.core.ManualModeState;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineAbortJogType;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineJogType;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineAbortModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineJogModel;
import com.brivotia.cnc.bendcontrol.model.settings.LocalSettingsModel;
import com.brivotia.cnc.bendcontrol.service.impl.LinkedTaskService;
import com.brivotia.cnc.bendcontrol.util.FxUtil;

import java.util.function.Consumer;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.util.Pair;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Singleton
public class ManualContinuousJogModel {
    
    private static final Logger logger = LogManager.getLogger(ManualJogStepModel.class);
    
    private final LocalSettingsModel localSettingsModel;
    private final MachineJogModel machineJogModel;
    private final ManualModeStateModel manualModeStateModel;
    private final ManualModeModel manualModeModel;
    private final MachineAbortModel machineAbortModel;
    
    /**
     * True exactly while the shared manual-mode state equals MANUAL_CONTINUOUS_JOG_RUNNING, so it
     * also reflects state changes made by other models.
     */
    private final BooleanProperty runningProperty = new SimpleBooleanProperty();
    
    @Inject
    public ManualContinuousJogModel(
            LocalSettingsModel localSettingsModel,
            MachineJogModel machineJogModel,
            ManualModeStateModel manualModeStateModel,
            ManualModeModel manualModeModel,
            MachineAbortModel machineAbortModel) {
        this.localSettingsModel = localSettingsModel;
        this.machineJogModel = machineJogModel;
        this.manualModeStateModel = manualModeStateModel;
        this.manualModeModel = manualModeModel;
        this.machineAbortModel = machineAbortModel;
        
        initialize();
    }
    
    private void initialize() {
        initBindings();
    }
    
    private void initBindings() {
        // Because the property is bound, calling set on it throws; change the state in
        // ManualModeStateModel instead.
        runningProperty.bind(manualModeStateModel.stateProperty().isEqualTo(ManualModeState.MANUAL_CONTINUOUS_JOG_RUNNING));
    }
    
    /**
     * onFinished may be null; when given, it receives true if the task was aborted and false
     * otherwise.
     */
    public void runManualContinuousJog(Consumer<Boolean> onFinished) {
        Consumer<Pair<String,Boolean>> onFinishedWrapper = (finishedArg) -> {
            boolean aborted = finishedArg.getValue();
            
            // The state reset runs first and on the FX thread, because listeners of the bound
            // runningProperty may touch the UI.
            FxUtil.fx(this::clearState).run();
            
            if (aborted) {
                // A CANCEL abort type hands the stop to MachineAbortModel; any other type kills
                // the jog only if one is still in progress.
                if (machineAbortModel.getAbortJogType() == PressMachineAbortJogType.CANCEL) {
                    machineAbortModel.abort();
                } else {
                    if (machineJogModel.isJogging()) {
                        machineJogModel.killRunningJog();
                    }
                }
            }
            
            if (onFinished != null) {
                onFinished.accept(aborted);
            }
        };
        
        // The state is set before the task is queued, so runningProperty reads true even while the
        // task still waits for a previous jog to end.
        manualModeStateModel.setState(ManualModeState.MANUAL_CONTINUOUS_JOG_RUNNING);
        
        LinkedTaskService.LinkedTask task = manualModeModel.generateTaskBase("manual-cont-jog-task").toBuilder()
                .doExecute(this::manualContinuousJogImpl)
                .withOnFinished(onFinishedWrapper, true, true)
                .build();
        LinkedTaskService.execute(task);
    }
    
    private void manualContinuousJogImpl() {
        // Passes a fixed value of -4.0, the ram speed from local settings converted to inches, and
        // the SAFETY jog type; clearState is passed as the jog's completion callback as well.
        machineJogModel.executeJog(
                -4.0,
                localSettingsModel.getJogRamSpeed().toInches(),
                PressMachineJogType.SAFETY,
                this::clearState);
    }
    
    private void clearState() {
        manualModeStateModel.setState(ManualModeState.ENABLED);
    }
    
    public boolean isManualContinuousJogRunning() {
        return runningProperty.get();
    }
    
    public BooleanProperty runningProperty() {
        return runningProperty;
    }
}
