/*
 * Backs the back gauge digital readout. It reads work and machine positions from the status model
 * and the active coordinate system from the coordinate system model, and writes axis values and
 * coordinate system choices back. Each entered axis value is tagged with the unit selected in
 * local settings, so the display unit and the write unit come from the same property. Coordinate
 * system names come from a separate settings model and are saved only when
 * saveCoordinateSystemName is called.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.left.backgauge;

import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeStatusModel;
import com.brivotia.cnc.bendcontrol.model.backgauge.BackgaugeCoordinateSystemModel;
import com.brivotia.cnc.bendcontrol.model.execution.BusyModel;
import com.brivotia.cnc.bendcontrol.model.settings.CoordinateSystemNamesModel;
import com.brivotia.cnc.bendcontrol.model.settings.LocalSettingsModel;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.expcore.geometry.Axis;
import com.brivotia.cnc.expcore.grbl.GrblCoordinateSystem;
import com.brivotia.cnc.expcore.grbl.GrblState;

import de.saxsys.mvvmfx.ViewModel;

import java.util.Map;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyObjectProperty;

import javax.inject.Inject;

public class BackGaugeDroViewModel implements ViewModel {

    private final CoordinateSystemNamesModel coordinateSystemNamesModel;
    private final BackGaugeStatusModel backGaugeStatusModel;
    private final BackgaugeCoordinateSystemModel coordinateSystemModel;
    private final LocalSettingsModel localSettingsModel;
    private final BusyModel busyModel;

    @Inject
    public BackGaugeDroViewModel(
            final CoordinateSystemNamesModel coordinateSystemNamesModel,
            final BackGaugeStatusModel backGaugeStatusModel,
            final BackgaugeCoordinateSystemModel coordinateSystemModel,
            final LocalSettingsModel localSettingsModel,
            final BusyModel busyModel
    ) {
        this.coordinateSystemNamesModel = coordinateSystemNamesModel;
        this.backGaugeStatusModel = backGaugeStatusModel;
        this.coordinateSystemModel = coordinateSystemModel;
        this.localSettingsModel = localSettingsModel;

        this.busyModel = busyModel;
    }

    /**
     * Sets the given axis to the given value in the current unit.
     */
    public void setAxisValue(final Axis axis, final double value) {
        // Reads the unit at call time. The value is not converted here, only passed on together
        // with that unit to the coordinate system model.
        coordinateSystemModel.setAxisValue(axis, value, currentUnitProperty().get());
    }

    /**
     * Selects the given coordinate system.
     */
    public void selectCoordinateSystem(final GrblCoordinateSystem coordinateSystem) {
        coordinateSystemModel.selectCoordinateSystem(coordinateSystem);
    }

    /**
     * Returns a map that relates a coordinate system to a name.
     *
     * @return a map that relates a coordinate system to a name.
     */
    public Map<GrblCoordinateSystem, String> getCoordinateSystemNames() {
        return coordinateSystemNamesModel.getCoordinateSystemNames();
    }

    public ReadOnlyObjectProperty<UnitPosition> workPositionProperty() {
        return backGaugeStatusModel.workPositionProperty();
    }

    public ReadOnlyObjectProperty<UnitPosition> machinePositionProperty() {
        return backGaugeStatusModel.machinePositionProperty();
    }

    /**
     * The property is returned writable, so changing it updates the shared local setting and also
     * the unit that setAxisValue sends.
     */
    public ObjectProperty<Unit> currentUnitProperty() {
        return localSettingsModel.currentUnitProperty();
    }

    public ReadOnlyObjectProperty<GrblCoordinateSystem> coordinateSystemProperty() {
        return coordinateSystemModel.coordinateSystemProperty();
    }

    /**
     * Each call creates a separate binding that is true only while the controller state equals
     * IDLE. A caller that keeps the returned binding sees it update as the state changes.
     */
    public BooleanBinding editingNameAllowed() {
        return backGaugeStatusModel.stateProperty().isEqualTo(GrblState.IDLE);
    }

    /**
     * Saves the names held by the names model. Nothing in this class saves them automatically.
     */
    public void saveCoordinateSystemName() {
        coordinateSystemNamesModel.saveSettings();
    }

    /**
     * Uses the same busy flag as the control panel. It is true while the busy model reports an
     * action in progress.
     */
    public ReadOnlyBooleanProperty actionPreventedProperty() {
        return busyModel.busyProperty();
    }
}
