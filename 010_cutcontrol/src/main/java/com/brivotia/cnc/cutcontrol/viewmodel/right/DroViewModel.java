/*
 * Feeds the digital readout: axisInCurrentUnit combines a position from MachineStatusManager with
 * the display unit from LocalSettingsManager, converts the position with toUnit and picks one
 * axis, and each of the six position methods applies it to the work or machine position.
 * Coordinate system selection, setting one axis and zeroing all axes go to
 * CoordinateSystemManager, the value typed being tagged with the unit shown at call time. The
 * execution flag is passed through from ExecutionManager.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.right;

import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.cutcontrol.manager.machine.CoordinateSystemManager;
import com.brivotia.cnc.cutcontrol.manager.machine.ExecutionManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineStatusManager;
import com.brivotia.cnc.cutcontrol.manager.settings.LocalSettingsManager;
import com.brivotia.cnc.expcore.geometry.Axis;
import com.brivotia.cnc.expcore.grbl.GrblCoordinateSystem;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.ViewModel;

import java.util.function.ToDoubleFunction;

import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.value.ObservableValue;

import javax.inject.Inject;

/**
 * Work and machine position per axis in the current display unit, and the coordinate system
 * actions of the digital readout.
 */
public class DroViewModel implements ViewModel {

    private final MachineStatusManager machineStatusManager;
    private final LocalSettingsManager localSettingsManager;
    private final CoordinateSystemManager coordinateSystemManager;
    private final ExecutionManager executionManager;

    @Inject
    public DroViewModel(MachineStatusManager machineStatusManager, LocalSettingsManager localSettingsManager,
                        CoordinateSystemManager coordinateSystemManager, ExecutionManager executionManager) {
        this.machineStatusManager = machineStatusManager;
        this.localSettingsManager = localSettingsManager;
        this.coordinateSystemManager = coordinateSystemManager;
        this.executionManager = executionManager;
    }

    /**
     * The combined value recomputes when either input changes, so switching the display unit
     * updates every axis at once without a new position report from the machine; the conversion
     * happens before the axis is picked.
     */
    private ObservableValue<Double> axisInCurrentUnit(ObservableValue<UnitPosition> position, ToDoubleFunction<UnitPosition> axis) {
        return EasyBind.combine(position, localSettingsManager.currentUnitProperty(),
                (pos, unit) -> axis.applyAsDouble(pos.toUnit(unit)));
    }

    public ObservableValue<Double> workPositionXProperty() {
        // Each call creates a new combined binding instead of returning a stored one, so a view
        // should call it once and keep the result.
        return axisInCurrentUnit(machineStatusManager.workPositionProperty(), UnitPosition::getX);
    }

    public ObservableValue<Double> workPositionYProperty() {
        return axisInCurrentUnit(machineStatusManager.workPositionProperty(), UnitPosition::getY);
    }

    public ObservableValue<Double> workPositionZProperty() {
        return axisInCurrentUnit(machineStatusManager.workPositionProperty(), UnitPosition::getZ);
    }

    /**
     * Same conversion as the work position methods, but fed from the machine position.
     */
    public ObservableValue<Double> machinePositionXProperty() {
        return axisInCurrentUnit(machineStatusManager.machinePositionProperty(), UnitPosition::getX);
    }

    public ObservableValue<Double> machinePositionYProperty() {
        return axisInCurrentUnit(machineStatusManager.machinePositionProperty(), UnitPosition::getY);
    }

    public ObservableValue<Double> machinePositionZProperty() {
        return axisInCurrentUnit(machineStatusManager.machinePositionProperty(), UnitPosition::getZ);
    }

    public ReadOnlyObjectProperty<GrblCoordinateSystem> coordinateSystemProperty() {
        return coordinateSystemManager.coordinateSystemProperty();
    }

    public ReadOnlyBooleanProperty operationExecutingProperty() {
        return executionManager.operationExecutingProperty();
    }

    public void selectCoordinateSystem(GrblCoordinateSystem coordinateSystem) {
        coordinateSystemManager.selectCoordinateSystem(coordinateSystem);
    }

    /**
     * The value is read in the current display unit.
     */
    public void setAxisValue(Axis axis, double value) {
        // The unit is read at call time and sent with the number, so the manager receives the
        // value in the unit it was entered in; for example, 10 typed while inches are shown goes
        // as 10 with the inch unit.
        coordinateSystemManager.setAxisValue(axis, value, localSettingsManager.getCurrentUnit());
    }

    /**
     * No unit is passed here because zero is the same in every unit.
     */
    public void zeroAllAxes() {
        coordinateSystemManager.zeroAllAxes();
    }
}
