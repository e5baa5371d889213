/*
 * Restarts the spindle clockwise with M3, adding the saved coolant word and spindle speed from the
 * modal state, then dwells for 0.2 seconds before finishing.
 */
package com.brivotia.cnc.cutcontrol.mr1.operations;

import com.brivotia.cnc.expcore.gcode.GCodeModalState;
import com.brivotia.cnc.expcore.grbl.exception.GrblException;
import com.brivotia.cnc.expcore.grbl.handler.GrblDeviceHandler;
import com.brivotia.cnc.expcore.grbl.handler.GrblOperation;

import java.util.Objects;

/**
 * Turns on the spindle at the specified speed and turns on the coolant.
 */
public class RunFromSpindleAndCoolantOperation extends GrblOperation {

    private final GCodeModalState modalState;

    public RunFromSpindleAndCoolantOperation(GrblDeviceHandler grbl, GCodeModalState modalState) {
        super(grbl);
        this.modalState = modalState;
    }

    @Override
    protected void run() throws GrblException, InterruptedException {
        // Objects.toString turns a null coolant state into an empty word, so the command still
        // carries M3 and the speed.
        executeCommand("M3 %s %s".formatted(Objects.toString(modalState.getCoolantState(), ""), modalState.getSpindleSpeed()));
        executeCommand("G4P0.2");
    }
}
