package com.brivotia.cnc.expcore.grbl.operation;

import com.brivotia.cnc.expcore.geometry.Axis;
import com.brivotia.cnc.expcore.grbl.exception.GrblException;
import com.brivotia.cnc.expcore.grbl.handler.GrblDeviceHandler;
import com.brivotia.cnc.expcore.grbl.handler.GrblOperation;

/**
 * Rapid move to zero of the active work coordinate system on the given axes, e.g. "G90 G0 X0 Y0".
 */
public class GoToWorkZeroOperation extends GrblOperation {
    private final Axis[] axes;

    public GoToWorkZeroOperation(GrblDeviceHandler handler, Axis... axes) {
        super(handler);
        this.axes = axes;
    }

    @Override
    protected void run() throws GrblException, InterruptedException {
        StringBuilder command = new StringBuilder("G90 G0");
        for (Axis axis : axes) {
            command.append(' ').append(axis).append('0');
        }
        executeCommand(command.toString());
    }
}
