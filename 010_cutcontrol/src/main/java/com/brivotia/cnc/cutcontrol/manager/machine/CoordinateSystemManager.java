/*
 * Holds the active work coordinate system, mirrored from the machine's modal G-code state, and
 * sends coordinate commands to the machine. Each command method gets the machine from
 * MachineManager at call time and starts the operation at once. The mirrored coordinate system is
 * read when setting or zeroing axes, so those actions always apply to the system the machine last
 * reported.
 */
package com.brivotia.cnc.cutcontrol.manager.machine;

import com.brivotia.cnc.core.base.units.ConvertingUnitValue;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitValue;
import com.brivotia.cnc.expcore.gcode.GCodeModalState;
import com.brivotia.cnc.expcore.geometry.Axis;
import com.brivotia.cnc.expcore.grbl.GrblCoordinateSystem;
import com.brivotia.cnc.curecontrol.util.FxUtil;
import com.tobiasdiez.easybind.EasyBind;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class CoordinateSystemManager {
    /**
     * G54 is only the value before initialize() binds the property; from then on the binding
     * supplies the value.
     */
    private final ObjectProperty<GrblCoordinateSystem> coordinateSystem = new SimpleObjectProperty<>(GrblCoordinateSystem.G54);
    private final MachineManager machineManager;

    @Inject
    public CoordinateSystemManager(MachineManager machineManager) {
        this.machineManager = machineManager;
        initialize();
    }

    /**
     * If the machine has no G-code state yet, or the state has no coordinate system, the chain is
     * empty and the property falls back to G54.
     */
    private void initialize() {
        // Bind our CoordinateSystem to the one from the current machine state.
        coordinateSystem.bind(
            EasyBind.wrapNullable(machineManager.machineGCodeStateProperty())
                .map(GCodeModalState::getCoordinateSystem)
                .map(GrblCoordinateSystem::of)
                .orElse(GrblCoordinateSystem.G54)
        );
    }

    public void selectCoordinateSystem(final GrblCoordinateSystem newCoordinateSystem)
    {
        // The property is not changed here; it changes only when the machine reports a new modal
        // state through the binding.
        machineManager.getMachine().changeCoordinateSystemOperation(newCoordinateSystem).start();
    }

    public void setAxisValue(final Axis axis, final double value, final Unit unit)
    {
        final UnitValue unitValue = new ConvertingUnitValue(value, unit);
        // The value and unit are wrapped together so the unit travels with the number. The target
        // system is whatever the binding currently shows.
        machineManager.getMachine().setCoordinateSystemAxisOperation(coordinateSystem.get(), axis, unitValue).start();
    }

    // Zeroes all axes in current coordinate system.
    public void zeroAllAxes()
    {
        machineManager.getMachine().zeroAllAxesOperation(coordinateSystem.get()).start();
    }

    /**
     * The finish callback is passed through FxUtil.fx and attached before start(), so it is in
     * place before the homing operation can complete.
     */
    public void home(final Runnable onFinished)
    {
        machineManager.getMachine()
                      .homingOperation()
                      .setOnFinished(FxUtil.fx(onFinished))
                      .start();
    }

    /**
     * Homing is stopped with a soft reset of the machine, not by cancelling the homing operation
     * object.
     */
    public void cancelHoming()
    {
        machineManager.getMachine().softReset();
    }

    public void goToZeroXY()
    {
        machineManager.getMachine().goToWorkZeroOperation(Axis.X, Axis.Y).start();
    }

    public void goToZeroZ()
    {
        machineManager.getMachine().goToWorkZeroOperation(Axis.Z).start();
    }

    public GrblCoordinateSystem getCoordinateSystem() {
        return coordinateSystem.get();
    }

    /**
     * Because the property is bound, callers get it read-only; the only way to change it is
     * selectCoordinateSystem followed by the machine's state update.
     */
    public ReadOnlyObjectProperty<GrblCoordinateSystem> coordinateSystemProperty()
    {
        return coordinateSystem;
    }
}
