/*
 * Calibrates against the tool setter and records how far the probed Z differs from the machine Z
 * reported afterwards. It moves over the setter, probes down fast, backs off, probes again slowly,
 * waits, and compares the probe result with the next status report. It then retracts by the
 * configured distance. The difference is only available through getProbingError after run()
 * finishes.
 */
package com.brivotia.cnc.cutcontrol.mr1.operations;

import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.cutcontrol.model.json.ToolSetterSettings;
import com.brivotia.cnc.expcore.grbl.GrblCoordinateSystem;
import com.brivotia.cnc.expcore.grbl.exception.GrblException;
import com.brivotia.cnc.expcore.grbl.handler.CommandResponse;
import com.brivotia.cnc.expcore.grbl.handler.GrblDeviceHandler;
import com.brivotia.cnc.expcore.grbl.handler.GrblOperation;

public class ToolSetterCalibrateOperation extends GrblOperation {
    private final ToolSetterSettings toolSetterSettings;
    private final GrblCoordinateSystem coordinateSystem;
    private final boolean calibrateUsingProbe;
    private final double zDistanceToSoftLimit;

    /**
     * Stays NaN until run() reaches the subtraction, so a failed or interrupted run leaves it NaN.
     */
    private double probingError = Double.NaN;

    public ToolSetterCalibrateOperation(GrblDeviceHandler grbl, ToolSetterSettings toolSetterSettings, GrblCoordinateSystem coordinateSystem, boolean calibrateUsingProbe, double zDistanceToSoftLimit) {
        super(grbl);
        this.toolSetterSettings = toolSetterSettings;
        this.coordinateSystem = coordinateSystem;
        this.calibrateUsingProbe = calibrateUsingProbe;
        this.zDistanceToSoftLimit = zDistanceToSoftLimit;
    }

    @Override
    protected void run() throws GrblException, InterruptedException {
        UnitPosition location = toolSetterSettings.getLocation().toInches();
        double seekRate = toolSetterSettings.getSeekRate();
        double retract = toolSetterSettings.getRetract();

        // G53 G0 moves to the setter in machine coordinates. The fast G38.2 probe travels 0.1 less
        // than zDistanceToSoftLimit, and G38.4 then backs off up to 0.3 until contact is lost.
        executeCommands(
                calibrateUsingProbe ? "Q0" : "Q2",
                "G17", "G20 G90",
                "G53 G0 X%.4f Y%.4f".formatted(location.getX(), location.getY()),
                "G91 %s".formatted(coordinateSystem),
                "G38.2 Z-%.4f F%.1f".formatted(zDistanceToSoftLimit - 0.1, seekRate),
                "G38.4 Z0.3 F15"
        );
        // This slow second touch, limited to 0.1, is the response used for the measurement. The
        // fast touch above only finds the surface.
        CommandResponse response = executeCommand("G38.2 Z-.1 F0.5");
        executeCommand(
                "G4P0.1"  // wait before retrieving position
        );

        // Example: probedZ -2.5000 and machine Z -2.4980 give a probingError of -0.0020. The
        // machine Z is taken from the first status after the dwell.
        double probedZ = MR1ProbingOperation.probePosition(handler, response).getZ();
        double machineZ = nextStatus().machine().toInches().getZ();
        probingError = probedZ - machineZ;

        // The retract is relative (G91), so it rises by retract from wherever the probe stopped.
        executeCommands(
                "G91 G0 Z%.4f".formatted(retract),
                "G4 P0.5"
        );
    }

    public double getProbingError() {
        return probingError;
    }
}
