/*
 * Runs single-step manual ram jogs up or down, with an optional repeating chain for downward
 * steps. Each entry point first checks the step against the machine's valid range. If the step
 * would leave the range, it publishes jogStepOutOfRangeEvent and does nothing else. Otherwise it
 * sets the shared state to MANUAL_JOG_STEP_RUNNING. An upward step calls stepJog directly. A
 * downward step runs a linked task that points to itself as its next task, so steps repeat while
 * repeat is enabled and the next step stays in range. Its alternate task publishes the
 * out-of-range event when the chain stops at the limit.
 */
package com.brivotia.cnc.bendcontrol.model.manualmode;

import com.brivotia.cnc.bendcontrol.core.ManualModeState;
import com.brivotia.cnc.bendcontrol.external.SimpleValueRange;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineAbortJogType;
import com.brivotia.cnc.bendcontrol.model.execution.BailOutModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineAbortModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineJogModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineStatusModel;
import com.brivotia.cnc.bendcontrol.service.impl.LinkedTaskService;
import com.brivotia.cnc.bendcontrol.util.FxUtil;
import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.expcore.geometry.Direction;

import java.math.BigDecimal;
import java.util.function.Consumer;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.util.Pair;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Singleton
public class ManualJogStepModel {
    
    private static final Logger logger = LogManager.getLogger(ManualJogStepModel.class);
    
    private final MachineJogModel machineJogModel;
    private final ManualModeStateModel manualModeStateModel;
    private final ManualModeModel manualModeModel;
    private final MachineModel machineModel;
    private final MachineStatusModel machineStatusModel;
    private final BailOutModel bailOutModel;
    private final MachineAbortModel machineAbortModel;
    
    /**
     * Published with no payload whenever a requested or repeated step would cross the valid range
     * limit.
     */
    private final Event<Void> jogStepOutOfRangeEvent = new Event<>();
    
    private final BooleanProperty runningProperty = new SimpleBooleanProperty();
    /**
     * Read before each downward step ends and when the chain decides whether to run again, so
     * toggling it mid-chain takes effect after the current step.
     */
    private final BooleanProperty repeatEnabledProperty = new SimpleBooleanProperty();
    
    @Inject
    public ManualJogStepModel(
            MachineJogModel machineJogModel,
            ManualModeStateModel manualModeStateModel,
            ManualModeModel manualModeModel,
            MachineModel machineModel,
            MachineStatusModel machineStatusModel,
            BailOutModel bailOutModel,
            MachineAbortModel machineAbortModel) {
        this.machineJogModel = machineJogModel;
        this.manualModeStateModel = manualModeStateModel;
        this.manualModeModel = manualModeModel;
        this.machineModel = machineModel;
        this.machineStatusModel = machineStatusModel;
        this.bailOutModel = bailOutModel;
        this.machineAbortModel = machineAbortModel;
    }
    
    /**
     * Upward steps bypass the linked-task chain, so they never repeat, do not abort on bail-out,
     * and have no abort handling of their own.
     */
    public void jogStepPositive() {
        machineJogModel.setEnablePreJogWaitSwitch(true);
        
        // The range check comes before any state change, so a rejected step leaves the manual-mode
        // state untouched.
        if (isJogStepOutOfRange(Direction.UP)) {
            jogStepOutOfRangeEvent.publish();
            return;
        }
        
        manualModeStateModel.setState(ManualModeState.MANUAL_JOG_STEP_RUNNING);
        
        machineJogModel.stepJog(Direction.UP, this::clearState);
    }
    
    public void jogStepNegative() {
        machineJogModel.setEnablePreJogWaitSwitch(true);
        
        if (isJogStepOutOfRange(Direction.DOWN)) {
            jogStepOutOfRangeEvent.publish();
            return;
        }
        
        manualModeStateModel.setState(ManualModeState.MANUAL_JOG_STEP_RUNNING);
        
        // Runs when the downward task ends; an aborted run is stopped through MachineAbortModel
        // for CANCEL, or by killing a jog that is still running for other abort types.
        Consumer<Pair<String,Boolean>> onFinished = (finishedArg) -> {
            boolean aborted = finishedArg.getValue();
            
            FxUtil.fx(this::clearState).run();
            
            if (aborted) {
                if (machineAbortModel.getAbortJogType() == PressMachineAbortJogType.CANCEL) {
                    machineAbortModel.abort();
                } else {
                    if (machineJogModel.isJogging()) {
                        machineJogModel.killRunningJog();
                    }
                }
            }
        };
        
        LinkedTaskService.LinkedTask jogStepNegative = manualModeModel.generateTaskBase("manual-jog-step-y-neg").toBuilder()
                .doExecute(() -> 
                        machineJogModel.stepJog(Direction.DOWN, () -> {
                            // While repeat is on, the state stays MANUAL_JOG_STEP_RUNNING between
                            // steps; the finish handler resets it when the chain ends.
                            if (!isRepeatEnabled())
                                clearState();
                        }))
                .abortOnEvent(bailOutModel.onBailOutEvent())
                .withOnFinished(onFinished, true, true)
                .proceedNextMainTaskIf(() -> { 
                    // The range is checked again before each repeat because the ram position has
                    // changed after the previous step.
                    return isRepeatEnabled() && !isJogStepOutOfRange(Direction.DOWN);})
                .build();
        
        // Create a self-reference
        jogStepNegative.setMainNextTask(jogStepNegative);
        
        // When this task runs, it publishes the event only if the next downward step is out of
        // range, so a chain stopped by turning repeat off publishes nothing.
        LinkedTaskService.LinkedTask jogStepOutOfRangeTask = LinkedTaskService.newSingleEndedTask("manual-jog-step-y-neg-finished", () -> {
            if (isJogStepOutOfRange(Direction.DOWN)) {
                // Published on the FX thread because subscribers may update the UI.
                FxUtil.fx(jogStepOutOfRangeEvent::publish).run();
            }
        });
        jogStepNegative.setAlternateNextTask(jogStepOutOfRangeTask);
        
        // Run
        LinkedTaskService.execute(jogStepNegative);
    }
    
    private void clearState() {
        manualModeStateModel.setState(ManualModeState.ENABLED);
    }
    
    public boolean isManualJogRunning() {
        return runningProperty.get();
    }
    
    /**
     * The check uses decimal arithmetic from each double's string form, so rounding in binary
     * doubles does not cause false limit hits. Example: max 10.0, position 9.5, step 0.75 gives
     * 10.25 > 10.0, so UP is out of range. min 0.0, position 0.5, step 0.5 gives exactly 0.0,
     * which is not below min, so DOWN is allowed; landing exactly on a limit passes.
     */
    public boolean isJogStepOutOfRange(Direction direction) {
        SimpleValueRange machineValidRange = machineModel.machineValidRangeProperty().getValue().inches();

        BigDecimal max = BigDecimal.valueOf(machineValidRange.max());
        BigDecimal min = BigDecimal.valueOf(machineValidRange.min());
        
        BigDecimal jogStep = BigDecimal.valueOf(machineJogModel.currentJogStepProperty().get().toInches());
        BigDecimal machineCurrentPosition = BigDecimal.valueOf(machineStatusModel.getCurrentRamPosition().toInches());
        
        return (direction == Direction.UP && (machineCurrentPosition.add(jogStep).compareTo(max) > 0)) ||
                (direction == Direction.DOWN && (machineCurrentPosition.subtract(jogStep).compareTo(min) < 0));
    }
    
    public boolean isRepeatEnabled() {
        return repeatEnabledProperty.get();
    }
    
    public Event<Void> jogStepOutOfRangeEvent() {
        return jogStepOutOfRangeEvent;
    }
    
    public BooleanProperty runningProperty() {
        return runningProperty;
    }
    
    public BooleanProperty repeatEnabledProperty() {
        return repeatEnabledProperty;
    }
}
