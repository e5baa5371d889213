package com.brivotia.cnc.expcore.grbl.operation;

import com.brivotia.cnc.core.base.units.UnitValue;
import com.brivotia.cnc.expcore.gcode.GCodeWords;
import com.brivotia.cnc.expcore.geometry.Axis;
import com.brivotia.cnc.expcore.grbl.GrblCoordinateSystem;
import com.brivotia.cnc.expcore.grbl.exception.GrblException;
import com.brivotia.cnc.expcore.grbl.handler.GrblDeviceHandler;
import com.brivotia.cnc.expcore.grbl.handler.GrblOperation;

import java.util.Locale;

/**
 * G10 L20 makes the current position read value on one axis of a coordinate system. The value is
 * written in the unit the machine is in (G20 or G21), so its modal state stays as it is.
 */
public class SetCoordinateSystemAxisOperation extends GrblOperation {
    private final GrblCoordinateSystem coordinateSystem;
    private final Axis axis;
    private final UnitValue value;

    public SetCoordinateSystemAxisOperation(GrblDeviceHandler handler, GrblCoordinateSystem coordinateSystem, Axis axis, UnitValue value) {
        super(handler);
        this.coordinateSystem = coordinateSystem;
        this.axis = axis;
        this.value = value;
    }

    @Override
    protected void run() throws GrblException, InterruptedException {
        boolean inches = handler.getGcodeState().getUnitsMode() == GCodeWords.G20;
        executeCommand(String.format(Locale.ROOT, "G10 L20 %s %s%.4f", coordinateSystem.getAltCode(), axis,
                inches ? value.toInches() : value.toMillimeters()));
    }
}
