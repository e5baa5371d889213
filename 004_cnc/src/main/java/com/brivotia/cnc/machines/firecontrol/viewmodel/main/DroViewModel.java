/*
 * Supplies position readouts converted to the current unit, plus limit-switch, homing and THC
 * flags, and runs axis commands. initialize must run once before use. It binds every derived
 * property to the injected models and then turns the homing flag into "homing-started" and
 * "homing-finished" notifications on this view model's own channel. The commands share one
 * pattern. With no machine handler they change only the simulated work position in
 * MachineStatusModel. With a handler they pass the command to Background.runInBackground and
 * record the resulting work position through LocalSettingsModel.setStoredPosition.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.main;

import com.brivotia.cnc.core.base.device.machine.MachineConfiguration;
import com.brivotia.cnc.core.base.device.machine.MachineState;
import com.brivotia.cnc.core.base.gcode.Axis;
import com.brivotia.cnc.core.base.units.PresetUnitValue;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.core.base.units.UnitValue;
import com.brivotia.cnc.machines.firecontrol.Background;
import com.brivotia.cnc.machines.firecontrol.model.ExecutionModel;
import com.brivotia.cnc.machines.firecontrol.model.LocalSettingsModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineStatusModel;
import com.brivotia.cnc.machines.firecontrol.model.ThcModel;
import com.brivotia.cnc.machines.firecontrol.model.ThcStatusModel;
import com.brivotia.cnc.machines.firecontrol.utils.BindUtils;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.inject.Inject;

public class DroViewModel implements ViewModel {

    /**
     * Axis limits used by updateWorkPosition and shared by all instances; each one is converted
     * with toUnit into the current unit before comparing.
     */
    private static final UnitValue axisLowerLimit = new PresetUnitValue(-12000d, -500d),
            axisUpperLimit = new PresetUnitValue(12000d, 500d);

    /**
     * Positions already converted to currentUnit; the X, Y and Z properties below are split out of
     * them for the view.
     */
    private final ObjectProperty<UnitPosition> workPosition = new SimpleObjectProperty<>(),
            machinePosition = new SimpleObjectProperty<>();
    private final ObjectProperty<Unit> currentUnit = new SimpleObjectProperty<>();
    private final DoubleProperty machinePositionX = new SimpleDoubleProperty(),
            machinePositionY = new SimpleDoubleProperty(),
            machinePositionZ = new SimpleDoubleProperty(),
            workPositionX = new SimpleDoubleProperty(),
            workPositionY = new SimpleDoubleProperty(),
            workPositionZ = new SimpleDoubleProperty();
    private final BooleanProperty homingSupported = new SimpleBooleanProperty(),
            machineCoordinatesSupported = new SimpleBooleanProperty(),
            actionsAllowed = new SimpleBooleanProperty(),
            thcControlled = new SimpleBooleanProperty(),
            zAxisLimitSwitchSupported = new SimpleBooleanProperty(),
            limitSwitchXActive = new SimpleBooleanProperty(),
            limitSwitchY1Active = new SimpleBooleanProperty(),
            limitSwitchY2Active = new SimpleBooleanProperty(),
            homing = new SimpleBooleanProperty();

    private final ExecutionModel executionModel;
    private final MachineModel machineModel;
    private final MachineStatusModel machineStatusModel;
    private final ThcModel thcModel;
    private final ThcStatusModel thcStatusModel;
    private final LocalSettingsModel localSettingsModel;

    @Inject
    public DroViewModel(ExecutionModel executionModel,
                        MachineModel machineModel,
                        MachineStatusModel machineStatusModel,
                        ThcModel thcModel,
                        ThcStatusModel thcStatusModel,
                        LocalSettingsModel localSettingsModel) {
        this.executionModel = executionModel;
        this.machineModel = machineModel;
        this.machineStatusModel = machineStatusModel;
        this.thcModel = thcModel;
        this.thcStatusModel = thcStatusModel;
        this.localSettingsModel = localSettingsModel;
    }

    public void initialize() {
        initBindings();
        initNotifications();
    }

    private void initBindings() {
        // Axis actions are allowed only while no program is executing.
        actionsAllowed.bind(executionModel.executingProperty().not());

        // Every position conversion and both limit values follow this unit, so changing it in the
        // settings recomputes the readouts.
        currentUnit.bind(localSettingsModel.currentUnitProperty());

        // The simulated position is shown while no machine is connected, the machine's otherwise.
        workPosition.bind(EasyBind.combine(
                Bindings.when(machineModel.simulationModeProperty())
                        .then(machineStatusModel.simulatedWorkPositionProperty())
                        .otherwise(machineStatusModel.workPositionProperty()),
                currentUnit,
                UnitPosition::toUnit));

        // Each coordinate is read from the converted position, so X, Y and Z always share one
        // unit.
        workPositionX.bind(EasyBind.map(workPosition, UnitPosition::getX));
        workPositionY.bind(EasyBind.map(workPosition, UnitPosition::getY));
        workPositionZ.bind(EasyBind.map(workPosition, UnitPosition::getZ));

        // The machine position has no simulated counterpart and is always taken from the status
        // model.
        machinePosition.bind(EasyBind.combine(machineStatusModel.machinePositionProperty(),
                currentUnit,
                UnitPosition::toUnit));

        machinePositionX.bind(EasyBind.map(machinePosition, UnitPosition::getX));
        machinePositionY.bind(EasyBind.map(machinePosition, UnitPosition::getY));
        machinePositionZ.bind(EasyBind.map(machinePosition, UnitPosition::getZ));

        limitSwitchXActive.bind(machineStatusModel.limitSwitchXActiveProperty());
        limitSwitchY1Active.bind(machineStatusModel.limitSwitchY1ActiveProperty());
        limitSwitchY2Active.bind(machineStatusModel.limitSwitchY2ActiveProperty());

        homingSupported.bind(BindUtils.mapNullable(machineModel.configurationProperty(),
                MachineConfiguration::isHomingCycleEnabled));
        machineCoordinatesSupported.bind(BindUtils.mapNullable(machineModel.configurationProperty(),
                MachineConfiguration::isHardLimitsEnabled));
        zAxisLimitSwitchSupported.bind(BindUtils.mapNullable(machineModel.configurationProperty(),
                MachineConfiguration::isZAxisLimitSwitchSupported));
        // THC counts as controlling only when it is ready, enabled and active at once; any one of
        // them false makes this false.
        thcControlled.bind(thcModel.readyProperty()
                .and(thcModel.enabledProperty())
                .and(thcStatusModel.activeProperty()));

        // True only while the machine state is HOME; its changes drive the notifications below.
        homing.bind(EasyBind.map(machineStatusModel.stateProperty(), (machineState) ->
                machineState == MachineState.HOME));
    }

    private void initNotifications() {
        // EasyBind.subscribe also delivers the current value at once, so initialize publishes one
        // of the two messages right away; binding homing first makes that first value match the
        // actual machine state.
        EasyBind.subscribe(homing, (isHoming) -> {
            if (isHoming) {
                publish("homing-started");
            } else {
                publish("homing-finished");
            }
        });
    }

    public void home() {
        if (machineModel.getHandler() == null) {
            return;
        }
        // Does nothing without a handler. The method reference evaluates getHandler() when this
        // line runs, so the background task calls home on the handler obtained here.
        Background.runInBackground(machineModel.getHandler()::home);
    }

    public void reset() {
        if (machineModel.getHandler() == null) {
            return;
        }
        // Same pattern as home, but sending a soft reset.
        Background.runInBackground(machineModel.getHandler()::softReset);
    }

    public void zeroAllAxes() {

        if (machineModel.getHandler() == null) {
            // Simulation path: the simulated position jumps to the origin, and the stored position
            // is left untouched.
            machineStatusModel.setSimulatedWorkPosition(UnitPosition.ORIGIN);
            return;
        }

        Background.runInBackground(machineModel.getHandler()::zeroAllAxes);

        // The stored work position is reset to the origin to match the zeroed axes.
        localSettingsModel.setStoredPosition(UnitPosition.ORIGIN);
    }

    public void zeroXAxis() {

        if (machineModel.getHandler() == null) {
            UnitPosition unitPosition = machineStatusModel.getSimulatedWorkPosition();
            // Only X changes; Y and Z keep their simulated values, and the zero is read in the
            // current unit.
            machineStatusModel.setSimulatedWorkPosition(
                    unitPosition.withX(0d, currentUnit.get())
            );
            return;
        }

        // Zero is the same in every unit, so passing Unit.INCH gives the same value as the current
        // unit would. Unlike home, this lambda calls getHandler() only when it runs.
        Background.runInBackground(() -> machineModel.getHandler().setAxisValue(Axis.X, 0d, Unit.INCH));

        // The stored position is the machine's current work position with X replaced by zero.
        localSettingsModel.setStoredPosition(
                machineStatusModel.workPositionProperty().get().withX(0d, Unit.INCH));
    }

    public void zeroYAxis() {

        if (machineModel.getHandler() == null) {
            UnitPosition unitPosition = machineStatusModel.getSimulatedWorkPosition();
            machineStatusModel.setSimulatedWorkPosition(
                    unitPosition.withY(0d, currentUnit.get())
            );
            return;
        }

        // Mirrors zeroXAxis for the Y axis.
        Background.runInBackground(() -> machineModel.getHandler().setAxisValue(Axis.Y, 0d, Unit.INCH));

        localSettingsModel.setStoredPosition(
                machineStatusModel.workPositionProperty().get().withY(0d, Unit.INCH));
    }

    /**
     * Sets one axis of the work position to axisValue, which is given in the current unit; any
     * axis other than X or Y is treated as Z.
     */
    public void updateWorkPosition(Axis axis, double axisValue) {

        if (machineModel.getHandler() == null) {
            // Without a handler only the simulated work position is updated,
            // using the value in the current unit.

            UnitPosition unitPosition = machineStatusModel.getSimulatedWorkPosition();
            Unit currentUnit = this.currentUnit.get();

            UnitPosition resultPosition;
            if (axis == Axis.X) {
                resultPosition = unitPosition.withX(axisValue, currentUnit);
            } else if (axis == Axis.Y) {
                resultPosition = unitPosition.withY(axisValue, currentUnit);
            } else {
                resultPosition = unitPosition.withZ(axisValue, currentUnit);
            }
            machineStatusModel.setSimulatedWorkPosition(resultPosition);
            return;
        }

        //Verification if the given value is within the work limits of the machine
        if (!(axisValue >= getAxisLowerLimit() && axisValue <= getAxisUpperLimit())) {
            //Value is outside of the work limits
            publish("axis-value-error", getAxisLowerLimit(), getAxisUpperLimit());
            // The simulation branch above returns before this check, so simulated positions are
            // never limited. NaN fails both comparisons and is rejected too. Example: with
            // current-unit limits of -10 and 10, a value of 10 passes, while 10.5 publishes
            // "axis-value-error" with -10 and 10 as payload.
            return;
        }

        /*
         * The axisValue parameter is given in the current unit, so the stored position is computed
         * with the current unit instead of Unit.INCH.
         */
        UnitPosition resultPosition = workPosition.get();

        // Starts from the displayed work position, so the other two axes keep the values currently
        // shown.
        if (axis == Axis.X) {
            resultPosition = resultPosition.withX(axisValue, currentUnit.get());
        } else if (axis == Axis.Y) {
            resultPosition = resultPosition.withY(axisValue, currentUnit.get());
        } else {
            resultPosition = resultPosition.withZ(axisValue, currentUnit.get());
        }
        final UnitPosition finalResultPosition = resultPosition;

        /*
         * The axis is moved in a background thread; the handler gets the value together with
         * the current unit of the settings model.
         */
        Background.runInBackground(() -> machineModel.getHandler().setAxisValue(axis, axisValue, localSettingsModel.getCurrentUnit()));
        // Stored right away and taken from the target value, not from a position reported back by
        // the machine.
        localSettingsModel.setStoredPosition(finalResultPosition);
    }

    /**
     * Both limits are recomputed on each call from the current unit, so switching units changes
     * the accepted range with no cached value.
     */
    private double getAxisLowerLimit() {
        return axisLowerLimit.toUnit(currentUnit.get());
    }

    private double getAxisUpperLimit() {
        return axisUpperLimit.toUnit(currentUnit.get());
    }

    public DoubleProperty machinePositionXProperty() {
        return machinePositionX;
    }

    public DoubleProperty machinePositionYProperty() {
        return machinePositionY;
    }

    public DoubleProperty machinePositionZProperty() {
        return machinePositionZ;
    }

    public DoubleProperty workPositionXProperty() {
        return workPositionX;
    }

    public DoubleProperty workPositionYProperty() {
        return workPositionY;
    }

    public DoubleProperty workPositionZProperty() {
        return workPositionZ;
    }

    public BooleanProperty actionsAllowedProperty() {
        return actionsAllowed;
    }

    public BooleanProperty thcControlledProperty() {
        return thcControlled;
    }

    public BooleanProperty homingSupportedProperty() {
        return homingSupported;
    }

    public BooleanProperty machineCoordinatesSupportedProperty() {
        return machineCoordinatesSupported;
    }

    public BooleanProperty zAxisLimitSwitchSupportedProperty() {
        return zAxisLimitSwitchSupported;
    }

    public BooleanProperty limitSwitchXActiveProperty() {
        return limitSwitchXActive;
    }

    public BooleanProperty limitSwitchY1ActiveProperty() {
        return limitSwitchY1Active;
    }

    public BooleanProperty limitSwitchY2ActiveProperty() {
        return limitSwitchY2Active;
    }

    /**
     * Reads the three current values once; unlike the properties above, the result is not
     * observable and must be called again to refresh.
     */
    public boolean isAnyLimitSwitchActive() {
        return limitSwitchXActive.get() || limitSwitchY1Active.get() || limitSwitchY2Active.get();
    }
}
