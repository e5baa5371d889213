/*
 * Drives the press ram in jogs to a target position at a given speed, and reports jog progress to
 * the rest of the program through JavaFX properties and events. Every jog request goes through
 * executeJog. It builds a chain of linked tasks that can first wait for the operator's jog switch
 * or pedal to be released, then creates and starts a machine jog operation and clears the jog
 * state when that operation finishes. killRunningJog shares this object's lock with the task that
 * starts the operation, so a kill either withdraws a pending jog or stops the started one. Jog
 * step limits come from the connected machine's device properties, and the chosen step is kept in
 * user settings.
 */
package com.brivotia.cnc.bendcontrol.model.pressmachine;

import com.brivotia.cnc.bendcontrol.core.BendMode;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.MachineJogCommand;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineAbortJogType;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineJogType;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineState;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.operation.MachineJogOperation;
import com.brivotia.cnc.bendcontrol.model.execution.BendModeModel;
import com.brivotia.cnc.bendcontrol.model.execution.ExecutionModel;
import com.brivotia.cnc.bendcontrol.model.settings.LocalSettingsModel;
import com.brivotia.cnc.bendcontrol.model.settings.UserSettingsModel;
import com.brivotia.cnc.bendcontrol.service.impl.LinkedTaskService;
import com.brivotia.cnc.bendcontrol.util.FxUtil;
import com.brivotia.cnc.core.base.units.ConvertingUnitValue;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitValue;
import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.expcore.geometry.Direction;
import com.tobiasdiez.easybind.EasyBind;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.util.Pair;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Singleton
public class MachineJogModel {

    /**
     * Records each executed jog with its target position and speed.
     */
    private static final Logger logger = LogManager.getLogger(MachineJogModel.class);

    private final MachineModel machineModel;
    private final MachineStatusModel machineStatusModel;
    private final LocalSettingsModel localSettingsModel;
    private final UserSettingsModel userSettingsModel;
    private final BendModeModel bendModeModel;
    private final ExecutionModel executionModel;

    /**
     * The speed, position and type of the jog in progress, all set by executeJog. Position and
     * speed are set back to null by the finish handler.
     */
    private final ObjectProperty<UnitValue> currentJogSpeed = new SimpleObjectProperty<>(UnitValue.ZERO);
    private final ObjectProperty<UnitValue> currentJogPosition = new SimpleObjectProperty<>();
    private final ObjectProperty<Direction> currentJogDirection = new SimpleObjectProperty<>();
    private final ObjectProperty<PressMachineJogType> currentJogTypeProperty = new SimpleObjectProperty<>();
    // shortcut to see if machine is jogging currently
    private final BooleanBinding jogging = currentJogPosition.isNotNull();

    /**
     * Follow the machine state, bound in initBindings, rather than the jogs started here. A jog
     * run from elsewhere still raises them, and each one covers both the running and the hold
     * state of its jog.
     */
    private final BooleanProperty jogToRetractPosRunning = new SimpleBooleanProperty();
    private final BooleanProperty jogToBendPosRunning = new SimpleBooleanProperty();
    private final BooleanProperty jogToClampPosRunning = new SimpleBooleanProperty();


    /**
     * Non-null only between the start of the operation in the jog task and its finish callback or
     * killRunningJog.
     */
    private final ObjectProperty<MachineJogOperation> currentJogOperation = new SimpleObjectProperty<>(null);

    /**
     * Bound in initBindings to the connected machine's device properties, so they change whenever
     * the machine is replaced.
     */
    private final ObjectProperty<UnitValue> maxJogStepProperty = new SimpleObjectProperty<>();
    private final ObjectProperty<UnitValue> minJogStepProperty = new SimpleObjectProperty<>();
    private final ObjectProperty<UnitValue> defaultJogStepProperty = new SimpleObjectProperty<>();
    /**
     * Starts at zero, then is loaded from user settings in initBindings. Every later change is
     * written back by the listener in initListeners.
     */
    private final ObjectProperty<UnitValue> currentJogStepProperty = new SimpleObjectProperty<>(UnitValue.ZERO);

    // Used for having machine start jogging again after switch is released
    AtomicBoolean waitingSwitchesReleased = new AtomicBoolean(false);
    /**
     * Published with the jog type when a jog has to wait for a pressed switch.
     */
    private final Event<PressMachineJogType> onWaitSwitchesReleasedEvent = new Event<>();
    /**
     * Published by cancelJog while a jog is waiting for switches. The wait task aborts on this
     * event.
     */
    private final Event<Void> onCancelDuringWaitSwitchReleasedEvent = new Event<>();
    /**
     * Published by the jog task with no argument when it runs. It is published again with the jog
     * type by the finish handler if the jog ended normally after a switch wait.
     */
    private final Event<PressMachineJogType> onSwitchesReleasedEvent = new Event<>();


    private final Event<String> onInvalidJogTypeEvent = new Event<>(); // string is the name of the invalid jog type

    /**
     * Turning this off makes executeJog go straight to the jog task, even while a switch is held.
     */
    private boolean enablePreJogWaitSwitch = true; // For the mechanical switches

    // Cleared by killRunningJog, so that a jog killed before its task starts it never goes out
    private volatile AtomicBoolean jogGoAhead = new AtomicBoolean();

    /**
     * Binding and listener setup runs here, so the step limits and the saved step are in place as
     * soon as the model is constructed.
     */
    @Inject
    public MachineJogModel(MachineModel machineModel,
                           MachineStatusModel machineStatusModel,
                           LocalSettingsModel localSettingsModel,
                           BendModeModel bendModeModel,
                           UserSettingsModel userSettingsModel,
                           ExecutionModel executionModel) {
        this.machineModel = machineModel;
        this.machineStatusModel = machineStatusModel;
        this.localSettingsModel = localSettingsModel;
        this.userSettingsModel = userSettingsModel;
        this.bendModeModel = bendModeModel;
        this.executionModel = executionModel;
        initialize();
    }

    private void initialize() {
        initBindings();
        initListeners();
    }

    /**
     * State matching is inclusive. For example, a machine in SAFETY_JOG_HOLD counts as running a
     * retract-position jog.
     */
    private void initBindings() {
        jogToRetractPosRunning.bind(machineStatusModel.stateProperty().isEqualTo(PressMachineState.SAFETY_JOG)
                .or(machineStatusModel.stateProperty().isEqualTo(PressMachineState.RETRACT_JOG))
                .or(machineStatusModel.stateProperty().isEqualTo(PressMachineState.SAFETY_JOG_HOLD)));
        jogToBendPosRunning.bind(machineStatusModel.stateProperty().isEqualTo(PressMachineState.BEND_JOG)
                .or(machineStatusModel.stateProperty().isEqualTo(PressMachineState.BEND_JOG_HOLD)));
        jogToClampPosRunning.bind(machineStatusModel.stateProperty().isEqualTo(PressMachineState.CLAMP_JOG)
                .or(machineStatusModel.stateProperty().isEqualTo(PressMachineState.CLAMP_JOG_HOLD)));

        // A missing machine gives zero limits. The device property values are cast to UnitValue,
        // so each property must hold that type.
        minJogStepProperty.bind(EasyBind.wrapNullable(machineModel.machineProperty()).map(m -> (UnitValue) m.getDevice().properties().getProperty("minJogStep")).orElse(UnitValue.ZERO));
        maxJogStepProperty.bind(EasyBind.wrapNullable(machineModel.machineProperty()).map(m -> (UnitValue) m.getDevice().properties().getProperty("maxJogStep")).orElse(UnitValue.ZERO));
        // With no machine, the default step falls back to 0.0001 inch rather than zero.
        defaultJogStepProperty.bind(EasyBind.wrapNullable(machineModel.machineProperty()).map(m -> (UnitValue) m.getDevice().properties().getProperty("defaultJogStep")).orElse(new ConvertingUnitValue(0.0001, Unit.INCH)));
        currentJogStepProperty.set(userSettingsModel.getJogStep());
    }

    private void initListeners() {
        // Stores each new step in inches into user settings but does not save them.
        // setCurrentJogStep also calls saveSettings.
        EasyBind.subscribe(currentJogStepProperty, j -> {
            userSettingsModel.setJogStep(new ConvertingUnitValue(j.toUnit(Unit.INCH), Unit.INCH));
        });
    }

    /**
     * Returns a task named for the log and the chain, with no other options set. Callers add their
     * own settings through toBuilder.
     */
    private LinkedTaskService.LinkedTask generateTaskBase(String name) {
        return LinkedTaskService.newTask(name)
                .toBuilder().build();
    }

    /**
     * Position is in inches and speed in inches per minute. Both are wrapped as inch values. The
     * busy check only looks at a started operation, and an IllegalStateException is thrown if one
     * exists.
     */
    public void executeJog(double position, double speed, PressMachineJogType jogType, Runnable onFinished) {
        if (getCurrentJogOperation() != null) throw new IllegalStateException("Already jogging");
        // Each call makes a fresh flag and keeps its own reference to it. A killRunningJog
        // therefore only cancels the jog that was current when it ran, never a later one.
        AtomicBoolean goAhead = jogGoAhead = new AtomicBoolean(true);
        logger.info("Executing {} ({}INCH) ({}IPM)", jogType, position, speed);

        Unit unit = Unit.INCH;
        UnitValue positionUnitValue = new ConvertingUnitValue(position, unit);
        UnitValue speedUnitValue = new ConvertingUnitValue(speed, unit);

        currentJogPosition.set(positionUnitValue);
        currentJogSpeed.set(speedUnitValue);
        // The type must be set before the switch check below and before the task name is built,
        // because both read it from this property.
        currentJogTypeProperty.set(jogType);

        // Shared end step for every path: a normal finish, an abort during the switch wait, and a
        // jog withdrawn by a kill. Clearing the position turns jogging false, which ends the jog
        // task's post-execution wait.
        Consumer<Pair<String, Boolean>> onFinishedJog = finishedArg -> {
            boolean aborted = finishedArg.getValue();
            if (!aborted && waitingSwitchesReleased.get()) {
                onSwitchesReleasedEvent.publish(jogType);
                waitingSwitchesReleased.set(false);
            }
            currentJogPosition.set(null);
            currentJogSpeed.set(null);
            if (onFinished != null) onFinished.run();
        };

        // Cleared only when the wait task is aborted. This stops the chain from going on to the
        // jog task.
        AtomicBoolean proceed = new AtomicBoolean(true);
        // Set to wait before running while the machine is not idle, and to wait afterwards while
        // the related switch is still held. A cancel event aborts it.
        LinkedTaskService.LinkedTask waitSwitchReleasedTask =
                generateTaskBase("wait-buttons-released")
                        .toBuilder()
                        .doExecute(() -> {
                            if (enablePreJogWaitSwitch && isSwitchRelatedJogPressed()) {
                                logger.info("Waiting {} switch to be released", jogType);
                                waitingSwitchesReleased.set(true);
                                onWaitSwitchesReleasedEvent.publish(jogType);
                            }
                        })
                        .preExecutionDelayMs(0)
                        .waitPreExecutionWhile(machineStatusModel::isNotIdle)
                        .waitPostExecutionWhile(() -> enablePreJogWaitSwitch && isSwitchRelatedJogPressed())
                        .abortOnEvent(onCancelDuringWaitSwitchReleasedEvent)
                        .withOnFinished(finishedArg -> {
                            boolean aborted = finishedArg.getValue();
                            if (aborted) {
                                // Skip jog from starting due to abort
                                proceed.set(false);
                                onFinishedJog.accept(new Pair<>("wait-buttons-released", true));
                            }
                        }, false, true)
                        .build();

        // For example, a BEND jog gives the task name "jog-task-bend".
        String jogTaskName = "jog-task-" + currentJogTypeProperty.get().toString().toLowerCase();
        LinkedTaskService.LinkedTask jogTask = generateTaskBase(jogTaskName)
                .toBuilder()
                .preExecutionDelayMs(0)
                .doExecute(() -> {
                    onSwitchesReleasedEvent.publish();

                    MachineJogCommand jogCommand = new MachineJogCommand(positionUnitValue, speedUnitValue, jogType);
                    // With no machine the task returns without starting an operation or calling
                    // the finish handler.
                    if (machineModel.getMachine() == null) { return; }
                    // Held with killRunningJog's lock, so a kill either withdraws the jog here or
                    // finds it started and stops it
                    synchronized (this) {
                        // Set to false when killRunningJog ran before this point. The jog is then
                        // reported as aborted and never sent to the machine.
                        if (!goAhead.get()) {
                            onFinishedJog.accept(new Pair<>(jogTaskName, true));
                            return;
                        }
                        setCurrentJogOperation((MachineJogOperation) machineModel.getMachine().jogOperation(jogCommand));
                        getCurrentJogOperation().setOnInvalidJogType(FxUtil.fx(() -> onInvalidJogTypeEvent.publish(currentJogTypeProperty.get().toString())));
                        // The operation's finish clears the operation, position and type, then
                        // runs the shared handler as a normal, not aborted, finish.
                        getCurrentJogOperation().setOnFinished(FxUtil.fx(() -> {
                            setCurrentJogOperation(null);
                            currentJogPosition.set(null);
                            currentJogTypeProperty.set(null);

                            onFinishedJog.accept(new Pair<>(jogTaskName, false));
                        }));
                        getCurrentJogOperation().start();
                    }
                })
                .waitPreExecutionWhile(machineStatusModel::isNotIdle)
                .waitPostExecutionWhile(this::isJogging, 900)
                .withOnFinished(onFinishedJog, false, true)
                .build();

        // The jog runs after the wait task only while proceed is still true. The jog task has no
        // successor.
        waitSwitchReleasedTask.proceedNextTaskIf(proceed::get, jogTask);
        jogTask.setMainNextTask(null);
        // The switch is checked once here. If it is not pressed at call time, the wait task is
        // skipped entirely.
        LinkedTaskService.execute(enablePreJogWaitSwitch && isSwitchRelatedJogPressed() ? waitSwitchReleasedTask : jogTask);
    }

    /**
     * Maps the current jog type to the operator input that starts it. SAFETY and RETRACT use the
     * safety jog buttons, CLAMP and BEND use the bend pedal, and a null or other type counts as
     * not pressed.
     */
    private boolean isSwitchRelatedJogPressed() {
        if (currentJogTypeProperty.get() == null) return false;
        switch (currentJogTypeProperty.get()) {
            case SAFETY:
            case RETRACT:
                return machineStatusModel.isAnySafetyJogButtonPressed();
            case CLAMP:
            case BEND:
                return machineStatusModel.isBendJogPedalPressed();
            default:
                return false;
        }
    }

    // Acts as either retract jog or safety jog, depending on direction
    public void jogToSafetyClearancePosition(Runnable onFinished) {
        logger.info("Jogging to safety start position, machine pos {} safety pos {}",
                machineStatusModel.getCurrentRamPosition().toUnit(Unit.INCH),
                executionModel.startSafetyClearanceProperty().get());
        // @formatter:off
        if (executionModel.startSafetyClearanceProperty().get() > machineStatusModel.getCurrentRamPosition().toUnit(Unit.INCH)) {
            executeJog(executionModel.startSafetyClearanceProperty().get(), localSettingsModel.getJogRamSpeed().toInches(), PressMachineJogType.RETRACT, onFinished);
        } else {
            executeJog(executionModel.startSafetyClearanceProperty().get(), localSettingsModel.getJogRamSpeed().toInches(), PressMachineJogType.SAFETY, onFinished);
        }
        // @formatter:on
    }

    public void jogToClampPosition(Runnable onFinished) {
        // Uses the bend speed, not the jog speed, to move to the clamp position.
        executeJog(executionModel.clampPositionProperty().get(),
                localSettingsModel.getBendRamSpeed().toInches(), PressMachineJogType.CLAMP, onFinished);
    }

    public void jogToBendPosition(Runnable onFinished) {
        executeJog(executionModel.finalBendPositionProperty().doubleValue(),
                localSettingsModel.getBendRamSpeed().toInches(), PressMachineJogType.BEND, onFinished);
    }

    /**
     * Local jog state is dropped first. A CANCEL abort is sent only when the machine is idle, on
     * jog hold, or in RETRACT_JOG. A pending switch wait is then aborted through its event.
     */
    public void cancelJog() {
        killRunningJog();
        if (machineStatusModel.isIdle() || machineStatusModel.isOnJogHold() || machineStatusModel.getState() == PressMachineState.RETRACT_JOG) {
            machineModel.getMachine().abortJog(PressMachineAbortJogType.CANCEL).start();
        }
        if (waitingSwitchesReleased.get()) {
            onCancelDuringWaitSwitchReleasedEvent.publish();
            waitingSwitchesReleased.set(false);
        }
    }

    /**
     * Unlike cancelJog, this always sends a STOP abort, whatever the machine state.
     */
    public void stopJog() {
        killRunningJog();
        machineModel.getMachine().abortJog(PressMachineAbortJogType.STOP).start();
    }

    /**
     * For example, with the ram at 2.0 in and a step of 0.05 in, DOWN jogs to 1.95 as SAFETY and
     * UP jogs to 2.05 as RETRACT. It does nothing when no machine is connected.
     */
    public void stepJog(Direction direction, Runnable onFinished) {
        if (machineModel.getMachine() == null) { return; }
        currentJogDirection.set(direction);
        boolean isDown = direction == Direction.DOWN;

        double currentRamPosition = machineStatusModel.getCurrentRamPosition().toInches();
        double jogStep = currentJogStepProperty.get().toInches();
        executeJog(isDown ? currentRamPosition - jogStep : currentRamPosition + jogStep,
                localSettingsModel.getJogRamSpeed().toInches(),
                isDown ? PressMachineJogType.SAFETY : PressMachineJogType.RETRACT, onFinished);
    }

    // Halt the running jog, or withdraw one not yet started, but don't send any abort command to machine
    public synchronized void killRunningJog() {
        // Done under the same lock as the check in the jog task, so a pending start sees the
        // cleared flag.
        jogGoAhead.set(false);
        if (currentJogOperationProperty().get() != null) {
            currentJogOperationProperty().get().stop();
            currentJogOperationProperty().set(null);
        }
    }

    public MachineJogOperation getCurrentJogOperation() { return currentJogOperation.get(); }
    public ObjectProperty<MachineJogOperation> currentJogOperationProperty() { return currentJogOperation; }
    public void setCurrentJogOperation(MachineJogOperation currentJogOperation) { this.currentJogOperation.set(currentJogOperation); }

    public BooleanBinding joggingProperty() { return jogging; }
    public boolean isJogging() { return jogging.get(); }

    public ObjectProperty<BendMode> selectedBendModeProperty() {
        return bendModeModel.selectedModeProperty();
    }
    public BooleanProperty jogToRetractPosRunningProperty() { return jogToRetractPosRunning; }
    public BooleanProperty jogToBendPosRunningProperty() { return jogToBendPosRunning; }
    public BooleanProperty jogToClampPosRunningProperty() { return jogToClampPosRunning; }

    public UnitValue getMaxJogStep() { return maxJogStepProperty.get(); }
    public UnitValue getMinJogStep() { return minJogStepProperty.get(); }
    public UnitValue getDefaultJogStep() { return defaultJogStepProperty.get(); }
    /**
     * Both sets the property and saves user settings right away. The property listener also writes
     * the same value.
     */
    public void setCurrentJogStep(UnitValue newJogStep) {
        currentJogStepProperty.set(newJogStep);
        userSettingsModel.setJogStep(new ConvertingUnitValue(newJogStep.toUnit(Unit.INCH), Unit.INCH));
        userSettingsModel.saveSettings();
    }

    public ObjectProperty<PressMachineJogType> currentJogTypeProperty() {
        return currentJogTypeProperty;
    }

    public ObjectProperty<UnitValue> maxJogStepProperty() {
        return maxJogStepProperty;
    }

    public ObjectProperty<UnitValue> minJogStepProperty() {
        return minJogStepProperty;
    }

    public ObjectProperty<UnitValue> defaultJogStepProperty() {
        return defaultJogStepProperty;
    }

    public ObjectProperty<UnitValue> currentJogStepProperty() {
        return currentJogStepProperty;
    }

    /**
     * Returns the live flag itself, so callers that change it affect the finish and cancel logic.
     */
    public AtomicBoolean getWaitingSwitchesReleased() { return waitingSwitchesReleased; }

    public Event<PressMachineJogType> onWaitSwitchesReleasedEvent() {
        return onWaitSwitchesReleasedEvent;
    }

    public Event<Void> onCancelDuringWaitSwitchReleasedEvent() {
        return onCancelDuringWaitSwitchReleasedEvent;
    }

    public Event<PressMachineJogType> onSwitchesReleasedEvent() {
        return onSwitchesReleasedEvent;
    }

    public Event<String> onInvalidJogTypeEvent() {
        return onInvalidJogTypeEvent;
    }

    public boolean isEnablePreJogWaitSwitch() {
        return enablePreJogWaitSwitch;
    }

    public void setEnablePreJogWaitSwitch(boolean enablePreJogWaitSwitch) {
        this.enablePreJogWaitSwitch = enablePreJogWaitSwitch;
    }
}
