package com.brivotia.cnc.cutcontrol.mr1.operations;

import com.brivotia.cnc.cutcontrol.model.json.TouchProbeSettings;
import com.brivotia.cnc.expcore.grbl.GrblCoordinateSystem;
import com.brivotia.cnc.expcore.grbl.exception.GrblException;
import com.brivotia.cnc.expcore.grbl.handler.CommandResponse;
import com.brivotia.cnc.expcore.grbl.handler.GrblDeviceHandler;

/**
 * Automatic probing sequence that finds the corner of a box in three dimensions,
 * zeroes axes (X, Y, Z) in the chosen work coordinate system, and goes to 0, 0 in XY on the plate.
 */
public class CornerProbingOperation extends MR1ProbingOperation {

    private final TouchProbeSettings settings;
    private final GrblCoordinateSystem coordinateSystem;
    /**
     * Each is +1 or -1 and multiplies every X or Y distance, so one sequence mirrors to any of the
     * four corners.
     */
    private final double xSign;
    private final double ySign;

    /**
     * Creates a CornerProbingOperation object that will find the corner of a box in 3D space corresponding to the provided
     * sign i and sign j depicted in the following ASCII art. In this documentation, the - i sign indicates the negative
     * X direction in XY work coordinates on the plate on mf06. The +j sign indicates the positive Y direction in XY plane
     * work coordinates on the plate on mf06.
     * <pre>
     *      _____
     *     /    /| +j, +Z
     *    /____/ |
     *    |    | |
     *    |____|/
     *       ______> +i, +Z
     * </pre>
     *
     * @param grbl the Grbl handler that this operation will execute on.
     * @param touchProbeSettings the settings for the touch probe that include bounding box, probe ball tip diameter, probe shaft lateral flex,
     *             and retract amount for probing.
     * @param coordinateSystem the native Grbl coordinate system that this operation shall set the origin to (0,0,0) in.
     * @param sign1 the orientation sign for the searched corner (+-1)
     * @param sign2 the orientation sign for the searched corner (+-1)
     */
    public CornerProbingOperation(GrblDeviceHandler grbl, TouchProbeSettings touchProbeSettings, GrblCoordinateSystem coordinateSystem, double sign1, double sign2) {
        super(grbl);
        this.settings = touchProbeSettings;
        this.coordinateSystem = coordinateSystem;
        this.xSign = sign1;
        this.ySign = sign2;
    }

    @Override
    protected void run() throws GrblException, InterruptedException {
        final double cornerProbeBoundingBox = settings.getCornerProbeBoundingBox();
        final double cornerProbeXYDepth = settings.getCornerProbeXYDepth();
        final double shaftLinearFlex = settings.getShaftLinearFlex();
        final double seekRate = settings.getSeekRate();
        final double retract =settings.getRetract();
        final double ballTipDiameter = settings.getBallTipDiameter();

        // Probe setup
        executeCommands("Q1", "G17", "G20", "G91 %s".formatted(coordinateSystem));

        // Find Z: fast probe down, back off, then slow probe to set Z Work Offset
        executeCommand("G38.2 Z%.4f F%.2f".formatted(-cornerProbeBoundingBox, seekRate));
        // Back off, then re-touch slowly so the Z contact is recorded at F0.5.
        executeCommand("G1 Z0.03 F20");
        CommandResponse zPrbResponse = executeCommand("G38.2 Z-0.1 F0.5");
        // The dwell lets motion stop before the status poll reads the machine position.
        executeCommand("G4P0.5");
        double probedZ = probePosition(handler, zPrbResponse).getZ();
        // The difference from probedZ is how far the machine travelled past the trigger point.
        double machineZ = nextStatus().machine().toInches().getZ();
        executeCommand("G91 G1 Z%.4f F50".formatted(0.005));
        executeCommand("G4P0.5");
        // Current Z is set so the touched surface reads 0. For example, trigger at -2.5000, stop
        // at -2.5010, then up 0.005 gives Z0.0040 at machine -2.4960.
        executeCommand("G20 G10 %s L20 Z%.4f".formatted(coordinateSystem.getAltCode(), machineZ - probedZ + 0.005));

        // Retract Z, move out in X, drop down Z and probe X to set X Work Offset
        safeProbe("G90 G38.3 Z%.4f F%.2f".formatted(retract, seekRate));
        // Rapid out past the X face, away from the part.
        executeCommand("G91 G0 X%.4f".formatted(xSign * -cornerProbeBoundingBox));
        // Lowers the ball center to the XY depth plus the ball radius, e.g. depth 0.2 and ball 0.1
        // give Z-0.2500.
        safeProbe("G90 G38.3 Z%.4f F%.2f".formatted(-(cornerProbeXYDepth + ballTipDiameter / 2.), seekRate));
        executeCommand("G91 G38.2 X%.4f F%.2f".formatted(xSign * cornerProbeBoundingBox, seekRate));
        executeCommand("G1 X%.4f F20".formatted(xSign * -0.03));
        CommandResponse xPrbResponse = executeCommand("G38.2 X%.4f F0.5".formatted(xSign * 0.1));
        executeCommand("G4P0.1");
        double probedX = probePosition(handler, xPrbResponse).getX();
        double machineX = nextStatus().machine().toInches().getX();
        executeCommand("G91 G1 X%.4f F50".formatted(xSign * -0.005));
        executeCommand("G4P0.5");
        // This sets the current X from ball radius, shaft flex, probe-to-stop difference and the
        // 0.005 back-off. For example, ball 0.1, flex 0.002 and equal readings give X-0.0530 for
        // xSign +1 and X0.0530 for -1.
        executeCommand("G20 G10 %s L20 X%.4f".formatted(coordinateSystem.getAltCode(),
                xSign * (-ballTipDiameter / 2.0 + shaftLinearFlex - 0.005) + machineX - probedX));

        // Retract Z, move half bounding box in X and out in Y, drop down Z and probe Y to set Y Work Offset
        safeProbe("G90 G38.3 Z%.4f F%.2f".formatted(retract, seekRate));
        // Shifts half the box back toward the part in X and out past the Y face in one move.
        executeCommand("G91 G38.3 X%.4f Y%.4f".formatted(xSign *  cornerProbeBoundingBox / 2, ySign * -cornerProbeBoundingBox));
        safeProbe("G90 G38.3 Z%.4f F%.2f".formatted(-(cornerProbeXYDepth + ballTipDiameter / 2.), seekRate));
        executeCommand("G91 G38.2 Y%.4f F%.2f".formatted(ySign * cornerProbeBoundingBox, seekRate));
        executeCommand("G1 Y%.4f F20".formatted(ySign * -0.03));
        CommandResponse yPrbResponse = executeCommand("G38.2 Y%.4f F0.5".formatted(ySign * 0.1));
        executeCommand("G4P0.1");
        double probedY = probePosition(handler, yPrbResponse).getY();
        double machineY = nextStatus().machine().toInches().getY();
        executeCommand("G91 G1 Y%.4f F50".formatted(ySign * -0.005));
        executeCommand("G4P0.5");
        executeCommand("G20 G10 %s L20 Y%.4f".formatted(coordinateSystem.getAltCode(),
                ySign * (-ballTipDiameter / 2.0 + shaftLinearFlex - 0.005) + machineY - probedY));

        // Retract Z and go to X0 Y0 in work coordinates on the plate
        safeProbe("G90 G38.3 Z%.4f F%.2f".formatted(retract, seekRate));
        // Runs at the retract height, so XY travel to the new origin stays above the surface.
        executeCommand("G90 G0 X0 Y0");
        // M30 ends the program on the controller.
        executeCommand("M30");
    }
}
