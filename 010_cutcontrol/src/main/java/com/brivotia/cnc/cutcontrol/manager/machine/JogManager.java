/*
 * Turns jog requests into GRBL jog operations on the current machine and holds the jog step, speed
 * and mode that callers edit. Step and speed limits and presets are read from the machine's device
 * properties through bindings that fall back to zero or a default preset when no machine is set.
 * The chosen step and speed start from local settings and are written back on each change. stepJog
 * fires one StepJogOperation, while continuousJog keeps a single ContinuousJogOperation in
 * currentJogOperation until its finish handler clears it. currentJogDirection, non-null while a
 * jog is active, drives the jogging binding, and soft-limit events from both kinds of operation
 * are relayed through one shared event.
 */
package com.brivotia.cnc.cutcontrol.manager.machine;

import com.brivotia.cnc.core.base.units.PresetUnitValue;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitValue;
import com.brivotia.cnc.core.base.units.ValuePreset;
import com.brivotia.cnc.cutcontrol.manager.settings.LocalSettingsManager;
import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.expcore.geometry.Direction;
import com.brivotia.cnc.expcore.grbl.GrblJogCommand;
import com.brivotia.cnc.expcore.grbl.GrblState;
import com.brivotia.cnc.expcore.grbl.operation.ContinuousJogOperation;
import com.brivotia.cnc.expcore.grbl.operation.StepJogOperation;
import com.brivotia.cnc.curecontrol.util.FxUtil;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.inject.Inject;
import javax.inject.Singleton;

import static com.tobiasdiez.easybind.EasyBind.subscribe;
import static com.tobiasdiez.easybind.EasyBind.wrapNullable;

@Singleton
public class JogManager {

    // Dependencies
    private final MachineManager machineManager;
    private final MachineStatusManager machineStatusManager;
    private final LocalSettingsManager localSettingsManager;

    // Values
    private final ObjectProperty<UnitValue> maxJogStep = new SimpleObjectProperty<>();
    private final ObjectProperty<UnitValue> minJogStep = new SimpleObjectProperty<>();
    private final ObjectProperty<ValuePreset> jogStepPreset = new SimpleObjectProperty<>();

    /**
     * Starts at ZERO but is overwritten in initBindings with the stored local setting; unlike the
     * limits, it is a plain settable property that is not bound to the machine.
     */
    private final ObjectProperty<UnitValue> currentJogStep = new SimpleObjectProperty<>(UnitValue.ZERO);
    private final BooleanProperty continuous = new SimpleBooleanProperty();

    private final ObjectProperty<UnitValue> minJogSpeed = new SimpleObjectProperty<>();
    private final ObjectProperty<UnitValue> maxJogSpeed = new SimpleObjectProperty<>();
    private final ObjectProperty<ValuePreset> jogSpeedPreset = new SimpleObjectProperty<>();

    private final ObjectProperty<UnitValue> currentJogSpeed = new SimpleObjectProperty<>(UnitValue.ZERO);

    /**
     * Null means no jog is in progress; a step jog is cleared only by releaseStepJog, and a
     * continuous jog is cleared by its operation's finish handler.
     */
    private final ObjectProperty<Direction> currentJogDirection = new SimpleObjectProperty<>();

    private final BooleanBinding jogging = currentJogDirection.isNotNull();

    // Jog operation
    private ContinuousJogOperation currentJogOperation;
    /**
     * Single outlet for soft-limit notifications from every step and continuous operation, so
     * listeners subscribe once here rather than once per operation.
     */
    private final Event<Void> onSoftLimitsReached = new Event<>();

    @Inject
    public JogManager(MachineManager machineManager, MachineStatusManager machineStatusManager, LocalSettingsManager localSettingsManager) {
        this.machineManager = machineManager;
        this.machineStatusManager = machineStatusManager;
        this.localSettingsManager = localSettingsManager;

        initialize();
    }

    private void initialize() {
        initBindings();
    }

    private void initBindings() {
        // Each limit follows machineProperty: when the machine changes, the value is re-read from
        // the new device's properties under the given key and cast to UnitValue; with no machine,
        // it falls back to ZERO.
        minJogStep.bind(wrapNullable(machineManager.machineProperty()).map(machine -> ((UnitValue) machine.getDevice().properties().getProperty("minJogStep"))).orElse(UnitValue.ZERO));
        maxJogStep.bind(wrapNullable(machineManager.machineProperty()).map(machine -> ((UnitValue) machine.getDevice().properties().getProperty("maxJogStep"))).orElse(UnitValue.ZERO));
        // Without a machine, the step preset falls back to ValuePreset.createDefault(4) and the
        // speed preset below falls back to createDefault(6).
        jogStepPreset.bind(wrapNullable(machineManager.machineProperty()).map(machine -> ((ValuePreset) machine.getDevice().properties().getProperty("jogStepPreset"))).orElse(ValuePreset.createDefault(4)));

        minJogSpeed.bind(wrapNullable(machineManager.machineProperty()).map(machine -> ((UnitValue) machine.getDevice().properties().getProperty("minJogSpeed"))).orElse(UnitValue.ZERO));
        maxJogSpeed.bind(wrapNullable(machineManager.machineProperty()).map(machine -> ((UnitValue) machine.getDevice().properties().getProperty("maxJogSpeed"))).orElse(UnitValue.ZERO));
        jogSpeedPreset.bind(wrapNullable(machineManager.machineProperty()).map(machine -> ((ValuePreset) machine.getDevice().properties().getProperty("jogSpeedPreset"))).orElse(ValuePreset.createDefault(6)));

        // Bidirectional, so toggling continuous here or in the local settings updates both sides.
        continuous.bindBidirectional(localSettingsManager.jogContinuousProperty());

        // Read once at construction rather than bound, so later outside changes to the stored step
        // or speed are not picked up here.
        currentJogStep.set(localSettingsManager.jogStepProperty().get());
        currentJogSpeed.set(localSettingsManager.jogSpeedProperty().get());

        // Persist current jog step/speed to local settings on change
        subscribe(currentJogStep, step -> localSettingsManager.jogStepProperty().set(new PresetUnitValue(step)));
        // Each new speed, like each new step above, is wrapped in a new PresetUnitValue and stored
        // in local settings.
        subscribe(currentJogSpeed, speed -> localSettingsManager.jogSpeedProperty().set(new PresetUnitValue(speed)));
    }

    public void stepJog(Direction direction) {
        // The direction is set before the threshold check, so a discarded command still leaves
        // jogging true until releaseStepJog runs.
        currentJogDirection.set(direction);

        Unit unit = localSettingsManager.getCurrentUnit();
        GrblJogCommand jogCommand = new GrblJogCommand(direction, (float) getCurrentJogStep().toUnit(unit), (float) getCurrentJogSpeed().toUnit(unit), unit);
        // Example: with a threshold of 10 mm, a 10 mm step is dropped unless the state is IDLE,
        // while a 5 mm step is sent in any state; both sides are compared in the user's current
        // unit.
        UnitValue jogStepThreshold = ((UnitValue) machineManager.getMachine().getDevice().properties().getProperty("jogStepThreshold"));

        // Discard the jog command if the step is >= the threshold and the status is anything but IDLE
        if (jogCommand.step() >= jogStepThreshold.toUnit(unit) && machineStatusManager.getState() != GrblState.IDLE)
            return;

        // The step operation is not kept in a field, so cancelJog cannot stop it directly and
        // falls through to the machine's cancelJog instead.
        StepJogOperation operation = machineManager.getMachine().stepJogOperation(jogCommand);
        operation.onSoftLimitsReached().subscribeFXThread(onSoftLimitsReached::publish);
        operation.start();
    }

    /**
     * Allows only one continuous jog at a time: calling again while an operation is held throws
     * IllegalStateException. The command carries the current step as well as the speed, and the
     * direction is set only after the command is built.
     */
    public void continuousJog(Direction direction) {
        if (currentJogOperation != null)
            throw new IllegalStateException("Already jogging");

        Unit unit = localSettingsManager.getCurrentUnit();
        GrblJogCommand jogCommand = new GrblJogCommand(direction, (float) getCurrentJogStep().toUnit(unit), (float) getCurrentJogSpeed().toUnit(unit), unit);

        currentJogDirection.set(direction);

        currentJogOperation = machineManager.getMachine().continuousJogOperation(jogCommand);
        currentJogOperation.onSoftLimitsReached().subscribeFXThread(onSoftLimitsReached::publish);
        // The finish handler clears both the held operation and the direction, which lets
        // continuousJog be called again and turns jogging false.
        currentJogOperation.setOnFinished(FxUtil.fx(() -> {
            currentJogOperation = null;
            currentJogDirection.set(null);
        }));

        currentJogOperation.start();
    }

    /**
     * Only clears the direction; it sends nothing to the machine and does not touch a running
     * continuous operation.
     */
    public void releaseStepJog() {
        currentJogDirection.set(null);
    }

    /**
     * When a continuous operation is held, it is stopped and its finish handler does the cleanup;
     * otherwise the machine's cancelJog is called.
     */
    public void cancelJog() {
        if (currentJogOperation != null)
            currentJogOperation.stop();
        else
            machineManager.getMachine().cancelJog();
    }

    public Event<Void> onSoftLimitsReached() {
        return onSoftLimitsReached;
    }

    public UnitValue getCurrentJogStep() {
        return currentJogStep.get();
    }

    public ObjectProperty<UnitValue> currentJogStepProperty() {
        return currentJogStep;
    }

    /**
     * Performs no range check against the min, max or preset; the value is stored as given and
     * then persisted by the subscription in initBindings.
     */
    public void setCurrentJogStep(UnitValue newJogStep) {
        currentJogStep.set(newJogStep);
    }

    public UnitValue getMaxJogStep() {
        return maxJogStep.get();
    }

    public UnitValue getMinJogStep() {
        return minJogStep.get();
    }

    public ValuePreset getJogStepPreset() {
        return jogStepPreset.get();
    }

    /**
     * Exposed read-only because the preset is bound to the machine, and setting a bound JavaFX
     * property throws.
     */
    public ReadOnlyObjectProperty<ValuePreset> jogStepPresetProperty() {
        return jogStepPreset;
    }

    public boolean isContinuous() {
        return continuous.get();
    }

    public BooleanProperty continuousProperty() {
        return continuous;
    }

    public void setContinuous(boolean continuous) {
        this.continuous.set(continuous);
    }

    public UnitValue getMinJogSpeed() {
        return minJogSpeed.get();
    }

    public UnitValue getMaxJogSpeed() {
        return maxJogSpeed.get();
    }

    public ValuePreset getJogSpeedPreset() {
        return jogSpeedPreset.get();
    }

    public ReadOnlyObjectProperty<ValuePreset> jogSpeedPresetProperty() {
        return jogSpeedPreset;
    }

    public UnitValue getCurrentJogSpeed() {
        return currentJogSpeed.get();
    }

    public ObjectProperty<UnitValue> currentJogSpeedProperty() {
        return currentJogSpeed;
    }

    public void setCurrentJogSpeed(UnitValue currentJogSpeed) {
        this.currentJogSpeed.set(currentJogSpeed);
    }

    public Direction getCurrentJogDirection() {
        return currentJogDirection.get();
    }

    public ReadOnlyObjectProperty<Direction> currentJogDirectionProperty() {
        return currentJogDirection;
    }

    /**
     * True exactly while currentJogDirection is non-null, which covers both a held step jog and a
     * running continuous jog.
     */
    public boolean isJogging() {
        return jogging.get();
    }

}
