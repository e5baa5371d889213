/*
 * Restores a saved modal state by sending its units mode, coordinate system and any non-null
 * plane, feed rate mode and feed rate words as separate commands, then rapids to the stored XY in
 * absolute mode and dwells.
 */
package com.brivotia.cnc.cutcontrol.mr1.operations;

import com.brivotia.cnc.expcore.gcode.GCodeModalState;
import com.brivotia.cnc.expcore.grbl.exception.GrblException;
import com.brivotia.cnc.expcore.grbl.handler.GrblDeviceHandler;
import com.brivotia.cnc.expcore.grbl.handler.GrblOperation;

/**
 * Restores the modal state and moves to the x, y position before program execution
 * resumes.
 *
 */
public class RunFromXYAndModalStateOperation extends GrblOperation {

    private final GCodeModalState modalState;
    private final double x;
    private final double y;

    public RunFromXYAndModalStateOperation(GrblDeviceHandler grbl, GCodeModalState modalState, double x, double y) {
        super(grbl);
        this.modalState = modalState;
        this.x = x;
        this.y = y;
    }

    @Override
    protected void run() throws GrblException, InterruptedException {
        // Units and coordinate system are sent without a null check, so the modal state must have
        // both set.
        executeCommand(modalState.getUnitsMode().toString());
        executeCommand(modalState.getCoordinateSystem().toString());
        if (modalState.getPlaneMode() != null) {
            executeCommand(modalState.getPlaneMode().toString());
        }
        if (modalState.getFeedRateMode() != null) {
            executeCommand(modalState.getFeedRateMode().toString());
        }
        if (modalState.getFeedRate() != null) {
            executeCommand(modalState.getFeedRate().toString());
        }
        // G90 is given here because no distance mode is restored above; X and Y use four decimals,
        // so 1.5 is sent as X1.5000.
        executeCommand("G90 G0 X%.4f Y%.4f".formatted(x, y));
        executeCommand("G4P0.4");
    }
}
