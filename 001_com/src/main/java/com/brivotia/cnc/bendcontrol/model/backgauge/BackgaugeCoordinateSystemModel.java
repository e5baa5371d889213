/*
 * Tracks and changes the active work coordinate system of the back gauge machine. The current
 * system is bound to the model's G-code modal state, mapped through GrblCoordinateSystem.of, with
 * G54 used while no state is present. Changes, axis writes, homing and cancelling are sent to the
 * machine as operations or a soft reset. The property moves only when the machine reports a new
 * modal state.
 */
package com.brivotia.cnc.bendcontrol.model.backgauge;

import static com.brivotia.cnc.bendcontrol.util.FxUtil.fx;

import com.brivotia.cnc.core.base.units.ConvertingUnitValue;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitValue;
import com.brivotia.cnc.expcore.gcode.GCodeModalState;
import com.brivotia.cnc.expcore.geometry.Axis;
import com.brivotia.cnc.expcore.grbl.GrblCoordinateSystem;

import static com.tobiasdiez.easybind.EasyBind.wrapNullable;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class BackgaugeCoordinateSystemModel {
    /**
     * The initial G54 value is replaced as soon as initialize binds the property.
     */
    private final ObjectProperty<GrblCoordinateSystem> coordinateSystem = new SimpleObjectProperty<>(GrblCoordinateSystem.G54);

    private final BackGaugeModel backGaugeModel;

    @Inject
    public BackgaugeCoordinateSystemModel(BackGaugeModel backGaugeModel) {
        this.backGaugeModel = backGaugeModel;

        initialize();
    }

    private void initialize() {
        coordinateSystem.bind(wrapNullable(backGaugeModel.moduleGCodeStateProperty())
                .map(GCodeModalState::getCoordinateSystem)
                .map(GrblCoordinateSystem::of)
                .orElse(GrblCoordinateSystem.G54));
    }

    public void selectCoordinateSystem(GrblCoordinateSystem newCoordinateSystem) {
        // Only starts the change operation. getCoordinateSystem keeps returning the old system
        // until the machine reports the new modal state.
        backGaugeModel.getMachine().changeCoordinateSystemOperation(newCoordinateSystem).start();
    }

    /**
     * Writes into whichever system the property holds at call time, so a call made right after
     * selectCoordinateSystem can still target the previous system.
     */
    public void setAxisValue(Axis axis, double value, Unit unit) {
        UnitValue unitValue = new ConvertingUnitValue(value, unit);

        backGaugeModel.getMachine()
                .setCoordinateSystemAxisOperation(coordinateSystem.get(), axis, unitValue)
                .start();
    }

    public void home(Runnable onFinished) {
        // The callback is wrapped by fx before it is attached as the homing operation's finish
        // handler.
        backGaugeModel.getMachine().homingOperation()
                .setOnFinished(fx(onFinished))
                .start();
    }

    public void cancelHoming() {
        // Cancels homing by soft-resetting the machine rather than through the homing operation
        // itself.
        backGaugeModel.getMachine().softReset();
    }

    public GrblCoordinateSystem getCoordinateSystem() {
        return coordinateSystem.get();
    }

    public ReadOnlyObjectProperty<GrblCoordinateSystem> coordinateSystemProperty() {
        return coordinateSystem;
    }
}
