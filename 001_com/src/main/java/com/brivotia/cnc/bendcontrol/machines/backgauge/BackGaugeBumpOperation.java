/*
 * Sends one relative move along a single axis. The command selects inch or millimeter mode,
 * relative positioning, the coordinate system and the axis, followed by the distance and the feed
 * rate.
 */
package com.brivotia.cnc.bendcontrol.machines.backgauge;

import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.expcore.geometry.Axis;
import com.brivotia.cnc.expcore.grbl.GrblCoordinateSystem;
import com.brivotia.cnc.expcore.grbl.exception.GrblException;
import com.brivotia.cnc.expcore.grbl.handler.GrblDeviceHandler;
import com.brivotia.cnc.expcore.grbl.handler.GrblOperation;

import java.util.Locale;

public class BackGaugeBumpOperation extends GrblOperation {

    private final Unit unit;
    private final GrblCoordinateSystem coordinateSystem;

    private final Axis axis;
    private final double speed;
    private final double value;

    public BackGaugeBumpOperation(GrblDeviceHandler handler, Unit unit, GrblCoordinateSystem coordinateSystem, Axis axis, double value, double speed) {
        super(handler);
        this.unit = unit;
        this.coordinateSystem = coordinateSystem;
        this.axis = axis;
        this.speed = speed;
        this.value = value;
    }

    @Override
    protected void run() throws GrblException, InterruptedException {
        // Any unit other than INCH selects millimeter mode.
        String unitString = unit == Unit.INCH ? "G20" : "G21";
        // Locale.ROOT keeps a dot as decimal mark; value 2.5 and speed 100 are written as 2.5000
        // and F 100.00.
        executeCommand(String.format(Locale.ROOT, "%s G91 %s %s %.4f F %.2f", unitString, coordinateSystem, axis.toString(), value, speed));
    }
}
