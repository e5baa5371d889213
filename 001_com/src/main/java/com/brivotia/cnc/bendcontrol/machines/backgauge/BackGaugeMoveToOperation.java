/*
 * Moves to an absolute x, y point in the given unit and coordinate system as two single-axis
 * moves. It first reads the current work X from the device and uses it to choose which axis moves
 * first.
 */
package com.brivotia.cnc.bendcontrol.machines.backgauge;

import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.expcore.grbl.GrblCoordinateSystem;
import com.brivotia.cnc.expcore.grbl.exception.GrblException;
import com.brivotia.cnc.expcore.grbl.handler.GrblDeviceHandler;
import com.brivotia.cnc.expcore.grbl.handler.GrblOperation;

import java.util.Locale;

public class BackGaugeMoveToOperation extends GrblOperation {

    private final Unit unit;
    private final GrblCoordinateSystem coordinateSystem;

    private final double x;
    private final double y;
    private final double speed;

    public BackGaugeMoveToOperation(GrblDeviceHandler handler, Unit unit, GrblCoordinateSystem coordinateSystem, double x, double y, double speed) {
        super(handler);
        this.unit = unit;
        this.coordinateSystem = coordinateSystem;
        this.x = x;
        this.y = y;
        this.speed = speed;
    }

    @Override
    protected void run() throws GrblException, InterruptedException {
        // Any unit other than INCH selects millimeter mode.
        String unitString = unit == Unit.INCH ? "G20" : "G21";
        // Converted into the requested unit so it compares with x in that unit; at X 50 with
        // target 20, 50 is above 20, so Y goes first.
        double currentWorkX = nextStatus().work().toUnit(unit).getX();
        // When X decreases, move Y first; otherwise move X first.
        if (currentWorkX > x) {
            // Each command carries its own unit and absolute mode rather than relying on modes
            // left by earlier commands.
            executeCommand(String.format(Locale.ROOT, "%s G90 %s G1 Y%.4f F%.2f", unitString, coordinateSystem, y, speed));
            executeCommand(String.format(Locale.ROOT, "%s G90 %s G1 X%.4f F%.2f", unitString, coordinateSystem, x, speed));
        } else {
            // Equal X falls here, so the X command is still sent before Y.
            executeCommand(String.format(Locale.ROOT, "%s G90 %s G1 X%.4f F%.2f", unitString, coordinateSystem, x, speed));
            executeCommand(String.format(Locale.ROOT, "%s G90 %s G1 Y%.4f F%.2f", unitString, coordinateSystem, y, speed));
        }
    }
}
