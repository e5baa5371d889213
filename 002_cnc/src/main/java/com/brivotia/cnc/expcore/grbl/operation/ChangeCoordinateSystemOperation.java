/*
 * Operation that switches GRBL's active work coordinate system by sending that system's G word as
 * a single command.
 */
package com.brivotia.cnc.expcore.grbl.operation;

import com.brivotia.cnc.expcore.grbl.GrblCoordinateSystem;
import com.brivotia.cnc.expcore.grbl.exception.GrblException;
import com.brivotia.cnc.expcore.grbl.handler.GrblDeviceHandler;
import com.brivotia.cnc.expcore.grbl.handler.GrblOperation;

/**
 * Selects a work coordinate system with its G word, e.g. G55.
 */
public class ChangeCoordinateSystemOperation extends GrblOperation {
    private final GrblCoordinateSystem coordinateSystem;

    public ChangeCoordinateSystemOperation(GrblDeviceHandler handler, GrblCoordinateSystem coordinateSystem) {
        super(handler);
        this.coordinateSystem = coordinateSystem;
    }

    @Override
    protected void run() throws GrblException, InterruptedException {
        // The enum constant's name is sent unchanged as the command. The constant names must
        // therefore be valid G words, e.g. G55.
        executeCommand(coordinateSystem.name());
    }
}
