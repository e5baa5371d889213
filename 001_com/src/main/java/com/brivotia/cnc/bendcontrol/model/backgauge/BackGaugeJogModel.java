/*
 * Exposes back gauge jog limits, presets and commands for the UI. The step and speed limits and
 * presets come from the connected machine's device properties. The chosen step, speed and
 * continuous mode are stored in local settings. stepJog sends one GRBL jog command built from the
 * current step and speed, in the user's current unit. continuousJog starts a long-running
 * operation and holds it until its finish callback releases it. currentJogDirection is set
 * whenever a jog starts, and jogging is derived from whether it is set.
 */
package com.brivotia.cnc.bendcontrol.model.backgauge;

import com.brivotia.cnc.bendcontrol.model.settings.LocalSettingsModel;
import com.brivotia.cnc.bendcontrol.util.FxUtil;
import com.brivotia.cnc.core.base.units.PresetUnitValue;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitValue;
import com.brivotia.cnc.core.base.units.ValuePreset;
import com.brivotia.cnc.expcore.geometry.Direction;
import com.brivotia.cnc.expcore.grbl.GrblJogCommand;
import com.brivotia.cnc.expcore.grbl.GrblState;
import com.brivotia.cnc.expcore.grbl.operation.ContinuousJogOperation;
import com.tobiasdiez.easybind.EasyBind;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class BackGaugeJogModel {
    private final ObjectProperty<UnitValue> maxJogStep = new SimpleObjectProperty<>();
    private final ObjectProperty<UnitValue> minJogStep = new SimpleObjectProperty<>();
    private final ObjectProperty<ValuePreset> jogStepPreset = new SimpleObjectProperty<>();

    private final ObjectProperty<UnitValue> currentJogStep = new SimpleObjectProperty<>(UnitValue.ZERO);

    private final BooleanProperty continuous = new SimpleBooleanProperty();

    private final ObjectProperty<UnitValue> minJogSpeed = new SimpleObjectProperty<>();
    private final ObjectProperty<UnitValue> maxJogSpeed = new SimpleObjectProperty<>();
    private final ObjectProperty<ValuePreset> jogSpeedPreset = new SimpleObjectProperty<>();

    private final ObjectProperty<UnitValue> currentJogSpeed = new SimpleObjectProperty<>(UnitValue.ZERO);

    private final ObjectProperty<Direction> currentJogDirection = new SimpleObjectProperty<>();
    /**
     * True exactly while a direction is set; after stepJog this stays true until releaseStepJog is
     * called, even once the step has been sent.
     */
    private final BooleanBinding jogging = currentJogDirection.isNotNull();


    private final BackGaugeModel backGaugeModel;
    private final BackGaugeStatusModel backGaugeStatusModel;
    private final LocalSettingsModel localSettingsModel;
    /**
     * Non-null only while a continuous jog is held; continuousJog refuses to start another until
     * the finish callback sets this back to null.
     */
    private ContinuousJogOperation currentJogOperation;

    @Inject
    public BackGaugeJogModel(BackGaugeModel backGaugeModel, BackGaugeStatusModel backGaugeStatusModel, LocalSettingsModel localSettingsModel) {
        this.backGaugeModel = backGaugeModel;
        this.backGaugeStatusModel = backGaugeStatusModel;
        this.localSettingsModel = localSettingsModel;
        initialize();
    }

    private void initialize() {
        initBindings();
    }

    private void initBindings() {
        // Each limit and preset tracks the machine's device property and is re-read whenever the
        // machine changes. With no machine the mapped value is absent and the fallback is used:
        // ZERO for limits, or a default preset for the two presets. A property of a different type
        // fails the cast when the machine is set.
        minJogStep.bind(EasyBind.wrapNullable(backGaugeModel.machineProperty())
                .map(machine -> (UnitValue) machine.getDevice().properties().getProperty("minJogStep"))
                .orElse(UnitValue.ZERO)
        );
        maxJogStep.bind(EasyBind.wrapNullable(backGaugeModel.machineProperty())
                .map(machine -> (UnitValue)machine.getDevice().properties().getProperty("maxJogStep"))
                .orElse(UnitValue.ZERO)
        );
        jogStepPreset.bind(EasyBind.wrapNullable(backGaugeModel.machineProperty())
                .map(machine -> (ValuePreset)machine.getDevice().properties().getProperty("jogStepPreset"))
                .orElse(ValuePreset.createDefault(4))
        );


        minJogSpeed.bind(EasyBind.wrapNullable(backGaugeModel.machineProperty())
                .map(machine -> (UnitValue) machine.getDevice().properties().getProperty("minJogSpeed"))
                .orElse(UnitValue.ZERO)
        );
        maxJogSpeed.bind(EasyBind.wrapNullable(backGaugeModel.machineProperty())
                .map(machine -> (UnitValue)machine.getDevice().properties().getProperty("maxJogSpeed"))
                .orElse(UnitValue.ZERO)
        );
        jogSpeedPreset.bind(EasyBind.wrapNullable(backGaugeModel.machineProperty())
                .map(machine -> (ValuePreset)machine.getDevice().properties().getProperty("jogSpeedPreset"))
                .orElse(ValuePreset.createDefault(6))
        );

        // The binding keeps continuous and the stored setting in step in both directions, but it
        // does not save; only setContinuous saves.
        continuous.bindBidirectional(localSettingsModel.backGaugeContinuousJogProperty());

        // The saved values are loaded before subscribing, so the subscription's first write-back
        // stores the loaded values rather than the ZERO defaults.
        currentJogStep.set(localSettingsModel.backGaugeJogStepProperty().get());
        currentJogSpeed.set(localSettingsModel.backGaugeJogSpeedProperty().get());
        // These subscriptions keep the in-memory settings in step with every change, wrapped as
        // PresetUnitValue, but they never save; the setters below also save.
        EasyBind.subscribe(currentJogStep, step -> localSettingsModel.backGaugeJogStepProperty().set(new PresetUnitValue(step)));
        EasyBind.subscribe(currentJogSpeed, speed -> localSettingsModel.backGaugeJogSpeedProperty().set(new PresetUnitValue(speed)));

    }

    /**
     * Without a machine this does nothing, and the direction is left untouched.
     */
    public void stepJog(Direction direction) {
        if (backGaugeModel.getMachine() == null) {
            return;
        }

        // The direction is set before the threshold check, so jogging turns true even when the
        // step below is not sent.
        currentJogDirection.set(direction);

        Unit unit = localSettingsModel.getCurrentUnit();
        // Step and speed are converted to the user's current unit and narrowed to float. For
        // example, a 5 mm step with millimetres selected gives a step() of 5.0.
        GrblJogCommand jogCommand = new GrblJogCommand(
                direction,
                (float) getCurrentJogStep().toUnit(unit),
                (float) getCurrentJogSpeed().toUnit(unit),
                unit

        );

        // steps at or above the threshold are only sent while the machine is idle
        UnitValue jogStepThreshold = (UnitValue) backGaugeModel.getMachine().getDevice().properties().getProperty("jogStepThreshold");
        // The device must define jogStepThreshold. With a 10 mm threshold, a 5 mm step is sent in
        // any state, while a 20 mm step is sent only when the status model reports IDLE and is
        // otherwise dropped without notice.
        if (jogCommand.step() < jogStepThreshold.toUnit(unit) || backGaugeStatusModel.getState() == GrblState.IDLE)  {
            backGaugeModel.getMachine().stepJogOperation(jogCommand).start();
        }
    }

    public void continuousJog(Direction direction) {
        // Starting a second continuous jog before the first finishes is treated as a caller error.
        if (currentJogOperation != null) {
            throw new IllegalStateException("Already jogging");
        }
        if (backGaugeModel.getMachine() == null) {
            return;
        }
        Unit unit = localSettingsModel.getCurrentUnit();
        GrblJogCommand jogCommand = new GrblJogCommand(
                direction,
                (float) getCurrentJogStep().toUnit(unit),
                (float) getCurrentJogSpeed().toUnit(unit),
                unit
        );
        // The direction is set before the operation starts, so jogging is already true when the
        // machine begins moving.
        currentJogDirection.set(direction);
        currentJogOperation = backGaugeModel.getMachine().continuousJogOperation(jogCommand);
        // The finish callback releases the held operation and clears the direction, which is what
        // allows the next continuousJog call.
        currentJogOperation.setOnFinished(FxUtil.fx( () -> {
            currentJogOperation = null;
            currentJogDirection.set(null);
        }));
        currentJogOperation.start();
    }

    /**
     * This only clears the direction that jogging reports; it sends nothing to the machine.
     */
    public void releaseStepJog() {
        currentJogDirection.set(null);
    }

    /**
     * A held continuous operation is stopped, and its finish callback then clears the state.
     * Otherwise the cancel goes straight to the machine, which must be connected.
     */
    public void cancelJog() {
        if (currentJogOperation !=  null)
            currentJogOperation.stop();
        else
            backGaugeModel.getMachine().cancelJog();
    }

    public UnitValue getCurrentJogStep() {
        return currentJogStep.get();
    }

    public ObjectProperty<UnitValue> currentJogStepProperty() {
        return currentJogStep;
    }

    /**
     * Setting the property already updates the stored setting through the subscription; the
     * explicit set and save write it to persistent settings.
     */
    public void setCurrentJogStep(UnitValue newJogStep) {
        currentJogStep.set(newJogStep);
        localSettingsModel.backGaugeJogStepProperty().set(new PresetUnitValue(newJogStep));
        localSettingsModel.saveSettings();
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

    public ReadOnlyObjectProperty<ValuePreset> jogStepPresetProperty() {
        return jogStepPreset;
    }


    public boolean isContinuous() {
        return continuous.get();
    }
    public BooleanProperty continuousProperty() {
        return continuous;
    }
    /**
     * Updating the property also pushes the value through the bidirectional binding; the explicit
     * set and saveSettings persist it.
     */
    public void setContinuous(boolean continuous) {
        this.continuous.set(continuous);
        localSettingsModel.backGaugeContinuousJogProperty().set(continuous);
        localSettingsModel.saveSettings();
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
    /**
     * As with the step, the subscription updates the stored speed, and saveSettings persists it.
     */
    public void setCurrentJogSpeed(UnitValue currentJogSpeed) {
        this.currentJogSpeed.set(currentJogSpeed);
        localSettingsModel.backGaugeJogSpeedProperty().set(new PresetUnitValue(currentJogSpeed));
        localSettingsModel.saveSettings();
    }


    public Direction getCurrentJogDirection() {
        return currentJogDirection.get();
    }
    public ReadOnlyObjectProperty<Direction> currentJogDirectionProperty() {
        return currentJogDirection;
    }


    public boolean isJogging() {
        return jogging.get();
    }
}
