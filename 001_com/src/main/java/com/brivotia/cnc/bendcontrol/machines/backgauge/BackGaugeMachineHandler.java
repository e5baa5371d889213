/*
 * Acts at once as the GRBL handler for a device and as the back gauge machine, so each factory
 * method returns a new operation bound to this handler. Calls return a fresh operation object each
 * time, with the arguments passed through unchanged.
 */
package com.brivotia.cnc.bendcontrol.machines.backgauge;

import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.expcore.device.Device;
import com.brivotia.cnc.expcore.geometry.Axis;
import com.brivotia.cnc.expcore.grbl.GrblCoordinateSystem;
import com.brivotia.cnc.expcore.grbl.handler.GrblDeviceHandler;

public class BackGaugeMachineHandler extends GrblDeviceHandler implements BackGaugeMachine {

    public BackGaugeMachineHandler(Device device) {
        super(device);
    }

    @Override
    public BackGaugeMoveToOperation moveToOperation(Unit unit, GrblCoordinateSystem coordinateSystem, double x, double y, double speed) {
        return new BackGaugeMoveToOperation(this, unit, coordinateSystem, x, y, speed);
    }

    @Override
    public BackGaugeBumpOperation singleAxisIncrementalMoveOperation(Unit unit, GrblCoordinateSystem coordinateSystem, Axis axis, double value, double speed) {
        // The interface passes value before speed, and the constructor takes them in that order
        // too.
        return new BackGaugeBumpOperation(this, unit, coordinateSystem, axis, value, speed);
    }

    @Override
    public BackGaugeHomingOperation homingOperation() {
        return new BackGaugeHomingOperation(this);
    }
}
