/*
 * Turns the state of the machine, back gauge, program and bend selection into properties and calls
 * that the run-program view can use, reading everything from the ten injected models. The derived
 * properties are only bound inside initialize(), so until it runs they stay at their default of
 * false. runProgram hands the run to BendProgramModel, and cancelProgram stops it through the
 * abort model and then the machine itself. After an abort, the bail-out reason queries let the
 * view choose between the standard abort popup and other handling.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.left.run;

import com.brivotia.cnc.bendcontrol.core.BendMode;
import com.brivotia.cnc.bendcontrol.core.BendPhase;
import com.brivotia.cnc.bendcontrol.core.entity.BailOutReason;
import com.brivotia.cnc.bendcontrol.entity.Bend;
import com.brivotia.cnc.bendcontrol.entity.Program;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineJogType;
import com.brivotia.cnc.bendcontrol.model.EditingModel;
import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeModel;
import com.brivotia.cnc.bendcontrol.model.execution.BailOutModel;
import com.brivotia.cnc.bendcontrol.model.execution.BendModeModel;
import com.brivotia.cnc.bendcontrol.model.execution.BendProgramModel;
import com.brivotia.cnc.bendcontrol.model.execution.ExecutionModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineAbortModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineJogModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineStatusModel;
import com.brivotia.cnc.core.base.event.Event;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.ViewModel;

import java.util.List;
import java.util.function.Consumer;

import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyIntegerProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.fxml.FXML;

import javax.inject.Inject;

public class RunProgramViewModel implements ViewModel
{
    /**
     * Bound in initBindings: true when the program does not use the back gauge, otherwise true
     * only if the gauge is both ready and homed.
     */
    private final BooleanProperty backGaugeExecutionValidProperty = new SimpleBooleanProperty();
    /**
     * Bound to "machine not idle OR back gauge not valid". For example, machine idle, gauge used,
     * ready but not homed gives valid false, so grayed becomes true.
     */
    private final BooleanProperty runProgramGrayedProperty = new SimpleBooleanProperty();
    /**
     * Bound to "nothing under edit AND a bend selected", so the view can disable running while an
     * entity is being edited.
     */
    private final BooleanProperty runProgramAllowed = new SimpleBooleanProperty();
    /**
     * True only while the selected bend mode is a program mode. A null mode maps to false instead
     * of failing.
     */
    private final BooleanProperty actionVisible = new SimpleBooleanProperty();

    private final MachineModel machineModel;
    private final MachineStatusModel machineStatusModel;
    private final BendProgramModel bendProgramModel;
    private final BendModeModel bendModeModel;
    private final BackGaugeModel backGaugeModel;
    private final ExecutionModel executionModel;
    private final EditingModel editingModel;
    private final MachineAbortModel machineAbortModel;
    private final MachineJogModel machineJogModel;
    private final BailOutModel bailOutModel;

    /**
     * Only stores the models. No binding happens here, so the derived properties are not live
     * until initialize() is called.
     */
    @Inject
    public RunProgramViewModel(MachineModel machineModel,
                               MachineStatusModel machineStatusModel,
                               BendProgramModel bendProgramModel,
                               BendModeModel bendModeModel,
                               BackGaugeModel backGaugeModel,
                               ExecutionModel executionModel,
                               EditingModel editingModel,
                               MachineAbortModel machineAbortModel,
                               MachineJogModel machineJogModel,
                               BailOutModel bailOutModel)
    {
        this.machineModel = machineModel;
        this.machineStatusModel = machineStatusModel;
        this.bendProgramModel = bendProgramModel;
        this.bendModeModel = bendModeModel;
        this.backGaugeModel = backGaugeModel;
        this.executionModel = executionModel;
        this.editingModel = editingModel;
        this.machineAbortModel = machineAbortModel;
        this.machineJogModel = machineJogModel;
        this.bailOutModel = bailOutModel;
    }

    /**
     * Entry point that sets up the bindings. Calling it twice would call bind again on the same
     * properties, which in JavaFX replaces the earlier binding.
     */
    @FXML
    public void initialize()
    {
        initBindings();
    }

    private void initBindings()
    {
        // The back gauge only has to be ready and homed when the program uses it
        backGaugeExecutionValidProperty.bind
            (
                Bindings
                    .when(backgaugeEnabledInProgramProperty())
                    .then(backgaugeReadyProperty().and(backgaugeHomedProperty()))
                    .otherwise(true)
            );

        // Depends on backGaugeExecutionValidProperty, so the back gauge binding above must be
        // created first for this expression to see its real value.
        runProgramGrayedProperty.bind
            (
                machineIdleProperty().not().or(backGaugeExecutionValidProperty.not())
            );

        // wrapNullable lets the selected mode be null without throwing. orElse(false) keeps the
        // action hidden when no mode is selected.
        actionVisible.bind
            (
                EasyBind.wrapNullable(bendModeModel.selectedModeProperty())
                    .map(BendMode::isProgramMode)
                    .orElse(false)
            );

        // Running needs no entity under edit and a selected bend
        runProgramAllowed.bind
            (
                editingModel.editingEntityProperty().isEqualTo(new SimpleObjectProperty<>(null))
                .and(selectedBendMoveProperty().isNotEqualTo(new SimpleObjectProperty<>(null)))
            );
    }

    /**
     * Validity is computed entirely by BendProgramModel. This class only forwards it.
     */
    public ReadOnlyBooleanProperty executingBendsValidProperty()
    {
        return bendProgramModel.executingBendsValidProperty();
    }

    public boolean isBackgaugeReady()
    {
        return backGaugeModel.getModuleReady();
    }

    public boolean isBackgaugeHomed()
    {
        return backGaugeModel.getModuleHomed();
    }

    public boolean isBackgaugeConnected()
    {
        return backGaugeModel.isModuleConnected();
    }

    public ReadOnlyBooleanProperty backgaugeReadyProperty()
    {
        return backGaugeModel.moduleReadyProperty();
    }

    public ReadOnlyBooleanProperty backgaugeHomedProperty()
    {
        return backGaugeModel.moduleHomedProperty();
    }

    public ReadOnlyBooleanProperty machineIdleProperty()
    {
        return machineStatusModel.idleProperty();
    }

    /**
     * Reads the current value of the same idle property that the grayed binding watches.
     */
    public boolean isMachineIdle()
    {
        return machineIdleProperty().get();
    }

    public ReadOnlyBooleanProperty backgaugeEnabledInProgramProperty()
    {
        return bendProgramModel.backGaugeEnabledInProgramProperty();
    }

    /**
     * Snapshot of the program's back gauge flag. The binding above follows changes, but this
     * getter does not.
     */
    public boolean isBackgaugeEnabledInProgram()
    {
        return backgaugeEnabledInProgramProperty().get();
    }

    public ReadOnlyObjectProperty<Program> selectedBendProgramProperty()
    {
        return executionModel.selectedProgramProperty();
    }

    public BailOutReason getCancellationReason()
    {
        return bendProgramModel.getCancellationReason();
    }

    public ReadOnlyObjectProperty<BendPhase> lastExecutingBendMovePhaseProperty()
    {
        return bendProgramModel.lastBendMovePhaseProperty();
    }

    public BendPhase getLastExecutingBendMovePhase()
    {
        return lastExecutingBendMovePhaseProperty().get();
    }

    public Program getSelectedBendProgram()
    {
        return selectedBendProgramProperty().get();
    }

    public ReadOnlyObjectProperty<Bend> selectedBendMoveProperty()
    {
        return executionModel.selectedBendProperty();
    }

    public ReadOnlyIntegerProperty selectedBendMoveIndexProperty()
    {
        return executionModel.selectedBendIndexProperty();
    }

    public BooleanProperty runProgramAllowedProperty()
    {
        return runProgramAllowed;
    }

    /**
     * Does not check runProgramAllowed or runProgramGrayedProperty itself. The callback receives
     * whatever Boolean BendProgramModel reports when the run ends.
     */
    public void runProgram(Consumer<Boolean> onFinished)
    {
        bendProgramModel.runProgram(onFinished);
    }

    public int getSelectedBendMoveIndex()
    {
        return selectedBendMoveIndexProperty().get();
    }

    public Bend getSelectedBendMove()
    {
        return selectedBendMoveProperty().get();
    }

    /**
     * Returns the same event source as onProgramAbortedEvent(), so listeners added through either
     * method receive the same notifications.
     */
    public Event<Program> onProgramCancelled()
    {
        return bendProgramModel.onProgramAborted();
    }

    public boolean isExecutingBendsValid()
    {
        return executingBendsValidProperty().get();
    }

    public Event<PressMachineJogType> onWaitSwitchesReleased()
    {
        return machineJogModel.onWaitSwitchesReleasedEvent();
    }

    /**
     * True if either safety jog button or the bend jog pedal is down. isAllSafetyJogButtonsPressed
     * instead needs both buttons.
     */
    public boolean anySwitchesPressed()
    {
        return machineStatusModel.isAnySafetyJogButtonPressed()
            || machineStatusModel.isBendJogPedalPressed();
    }

    public BooleanProperty leftSafetyJogOnProperty()
    {
        return machineStatusModel.leftSafetyJogOnProperty();
    }

    public BooleanProperty rightSafetyJogOnProperty()
    {
        return machineStatusModel.rightSafetyJogOnProperty();
    }

    public BooleanProperty bendJogPedalOnProperty()
    {
        return machineStatusModel.bendJogPedalOnProperty();
    }

    public boolean isLeftSafetyJogButtonPressed()
    {
        return machineStatusModel.isLeftSafetyJogButtonPressed();
    }

    public boolean isRightSafetyJogButtonPressed()
    {
        return machineStatusModel.isRightSafetyJogButtonPressed();
    }

    /**
     * True only when the left and right buttons are pressed together. One button alone gives
     * false.
     */
    public boolean isAllSafetyJogButtonsPressed()
    {
        return machineStatusModel.isLeftSafetyJogButtonPressed()
            && machineStatusModel.isRightSafetyJogButtonPressed();
    }

    public boolean isBendJogPedalPressed()
    {
        return machineStatusModel.isBendJogPedalPressed();
    }

    public Event<Program> onProgramAbortedEvent()
    {
        return bendProgramModel.onProgramAborted();
    }

    /**
     * Aborts through MachineAbortModel first, then calls abort directly on the machine object that
     * MachineModel currently holds.
     */
    public void cancelProgram()
    {
        machineAbortModel.abort();
        machineModel.getMachine().abort();
    }

    /**
     * These lists are read from BendProgramModel's properties at call time, so they show the last
     * result that model computed.
     */
    public List<Bend> getExceedingTonnageLimitBends()
    {
        return bendProgramModel.exceedingTonnageBendsProperty().get();
    }

    public List<Bend> getExceedingUpperTravelLimitBends()
    {
        return bendProgramModel.exceedingUpperTravelLimitBendsProperty().get();
    }

    public List<Bend> getExceedingLowerTravelLimitBends()
    {
        return bendProgramModel.exceedingLowerTravelLimitBendsProperty().get();
    }

    public List<Bend> getUndefinedDieBends()
    {
        return bendProgramModel.undefinedDieBendsProperty().get();
    }

    public List<Bend> getUndefinedMaterialBends()
    {
        return bendProgramModel.undefinedMaterialBendsProperty().get();
    }

    public List<Bend> getUndefinedPunchBends()
    {
        return bendProgramModel.undefinedPunchBendsProperty().get();
    }

    public List<Bend> getFinalBendPosOutRangeBends()
    {
        return bendProgramModel.notInRangeFinalBendPosBendsProperty().get();
    }

    public BendMode getSelectedBendMode()
    {
        return bendModeModel.getSelectedMode();
    }

    /**
     * True for InvalidCommand, MachineNotIdle, InvalidJogType, or any reason flagged as a machine
     * alarm. For example, MachineNotIdle returns true before isMachineAlarm is even read.
     */
    public boolean avoidShowingStandardAbortPopup()
    {
        return bailOutModel.getLastBailOutReason() == BailOutReason.InvalidCommand
            || bailOutModel.getLastBailOutReason() == BailOutReason.MachineNotIdle
            || bailOutModel.getLastBailOutReason() == BailOutReason.InvalidJogType
            || bailOutModel.getLastBailOutReason().isMachineAlarm;
    }

    /**
     * Looks only at the alarm flag of the last bail-out reason, a subset of the cases that
     * avoidShowingStandardAbortPopup covers.
     */
    public boolean isProgramAbortedDueToAlarm()
    {
        return bailOutModel.getLastBailOutReason().isMachineAlarm;
    }

    /**
     * Returned as a writable BooleanProperty, but it is bound in initBindings, so JavaFX throws if
     * a caller sets it directly.
     */
    public BooleanProperty backGaugeExecutionValidProperty()
    {
        return backGaugeExecutionValidProperty;
    }

    /**
     * Also bound, so callers should observe it rather than set it.
     */
    public BooleanProperty runProgramGrayedProperty()
    {
        return runProgramGrayedProperty;
    }
}
