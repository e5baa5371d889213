package com.brivotia.cnc.cutcontrol.mr1.operations;

import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.cutcontrol.model.json.TouchProbeSettings;
import com.brivotia.cnc.expcore.grbl.GrblCoordinateSystem;
import com.brivotia.cnc.expcore.grbl.exception.GrblException;
import com.brivotia.cnc.expcore.grbl.handler.CommandResponse;
import com.brivotia.cnc.expcore.grbl.handler.GrblDeviceHandler;

/**
 * Automatic probing sequence that finds the center of a circular boss in XY,
 * zeroes the X and Y axes in the chosen work coordinate system, and ends over the center of the boss.
 */
public class BossProbingOperation extends MR1ProbingOperation {

    /**
     * Feed for the guarded travel moves, in inches per minute because run() selects G20.
     */
    private static final double FAST_SEEK = 40.;

    private final GrblCoordinateSystem coordinateSystem;
    private final TouchProbeSettings settings;

    public BossProbingOperation(GrblDeviceHandler grbl, GrblCoordinateSystem coordinateSystem, TouchProbeSettings settings) {
        super(grbl);
        this.coordinateSystem = coordinateSystem;
        this.settings = settings;
    }

    @Override
    protected void run() throws GrblException, InterruptedException {

        // Load settings
        final double maxSeekDistance = settings.getMaxSeekDistance();
        final double seekRate = settings.getSeekRate();
        final double bossRetractClearance = settings.getBossRetractClearance();
        final double bossEstimateDiameter = settings.getBossEstimateDiameter();
        final double bossDiameterBuffer = settings.getBossDiameterBuffer();

        // Grbl setup
        executeCommands("Q1", "G17 G20", "G91");
        // Probe positions are machine coordinates, so this offset, read in inches to match G20,
        // turns the computed centers into work coordinates for the G90 moves.
        UnitPosition wco = nextStatus().wco().toInches(); // Poll machine to get current work coordinate offset

        // X Axis Probe (1) - find max X
        executeCommand("G38.2 X%.4f F%.2f".formatted(maxSeekDistance, seekRate)); // Fast probe
        // Back off 0.03 in after the fast touch, then re-touch at F0.5 so the recorded contact
        // comes from the slow approach.
        executeCommand("G1 X-0.03 F20.");
        CommandResponse response = executeCommand("G38.2 X0.1 F0.5"); // Slow probe
        // orElseThrow fails the whole operation if the probe reply is missing.
        double plusXPrb = probePosition(handler, response).getX();

        // Back off and raise Z
        executeCommand("G1 X-0.005 F50");
        // Still in G91, so this lifts Z by the clearance above the probing height.
        executeCommand("G1 Z%.4f F%.2f".formatted(bossRetractClearance, seekRate));

        // X Axis Probe (2) - find min X and move to the X center of the boss
        safeProbe("G38.3 X%.4f F%.2f".formatted(bossEstimateDiameter + bossDiameterBuffer, FAST_SEEK));
        // Drops by the same clearance, returning to the height of the first touch.
        safeProbe("G38.3 Z-%.4f F%.2f".formatted(bossRetractClearance, FAST_SEEK));
        executeCommand("G38.2 X-%.4f F%.2f".formatted(bossEstimateDiameter, seekRate));
        executeCommand("G1 X0.03 F20.");
        response = executeCommand("G38.2 X-0.1 F0.5");
        double minusXPrb = probePosition(handler, response).getX();
        executeCommand("G1 X0.005 F50");
        // Midpoint of the two opposite contacts. The ball offset is equal on both sides and
        // cancels, e.g. 1.2000 and 3.0000 give 2.1000.
        double centerX = (plusXPrb + minusXPrb) / 2.0;
        executeCommand("G1 Z%.4f F%.2f".formatted(bossRetractClearance, seekRate));
        // Machine center minus offset gives the work target, e.g. 2.1000 - (-5.0000) = X7.1000.
        safeProbe("G90 G38.3 X%.4f F%.2f".formatted(centerX - wco.getX(), FAST_SEEK));

        // Y Axis Probe (1) - find max Y
        safeProbe("G91 G38.3 Y%.4f F%.2f".formatted(bossEstimateDiameter / 1.5 + bossDiameterBuffer, FAST_SEEK));
        safeProbe("G38.3 Z-%.4f F%.2f".formatted(bossRetractClearance, FAST_SEEK));
        executeCommand("G38.2 Y-%.4f F%.2f".formatted(bossEstimateDiameter, seekRate));
        executeCommand("G1 Y0.03 F20.");
        response = executeCommand("G38.2 Y-0.1 F0.5");
        double minusYPrb = probePosition(handler, response).getY();
        executeCommand("G1 Y0.005 F50");
        executeCommand("G1 Z%.4f F%.2f".formatted(bossRetractClearance, seekRate));

        // Y Axis Probe (2) - find min Y and move to the Y center of the boss
        safeProbe("G38.3 Y-%.4f F%.2f".formatted(bossEstimateDiameter + bossDiameterBuffer, FAST_SEEK));
        safeProbe("G91 G38.3 Z-%.4f F%.2f".formatted(bossRetractClearance, FAST_SEEK));
        executeCommand("G38.2 Y%.4f F%.2f".formatted(bossEstimateDiameter, seekRate));
        executeCommand("G1 Y-0.03 F20.");
        response = executeCommand("G38.2 Y0.1 F0.5");
        double plusYPrb = probePosition(handler, response).getY();
        executeCommand("G91 G1 Y-0.005 F50");
        double centerY = (plusYPrb + minusYPrb) / 2.0;
        executeCommand("G1 Z%.4f F%.2f".formatted(bossRetractClearance, seekRate));
        safeProbe("G90 G38.3 Y%.4f F%.2f".formatted(centerY - wco.getY(), FAST_SEEK));

        // Zero the current coordinate system
        executeCommand("G4 P0.5");
        // Selects the system, then L20 P0 makes the current position X0 Y0 in it.
        executeCommand("%s G10 P0 L20 X0 Y0".formatted(coordinateSystem)); // Set position to x, y = 0, 0
    }
}
