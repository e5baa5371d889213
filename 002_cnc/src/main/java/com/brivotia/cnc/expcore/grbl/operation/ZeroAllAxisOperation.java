/*
 * Makes the machine's current position the X, Y and Z zero of one work coordinate system. It
 * builds a single G10 L20 command from the template and sends it through the command execution
 * inherited from the base operation.
 */
package com.brivotia.cnc.expcore.grbl.operation;

import com.brivotia.cnc.expcore.grbl.GrblCoordinateSystem;
import com.brivotia.cnc.expcore.grbl.exception.GrblException;
import com.brivotia.cnc.expcore.grbl.handler.GrblDeviceHandler;
import com.brivotia.cnc.expcore.grbl.handler.GrblOperation;

public class ZeroAllAxisOperation extends GrblOperation {
    private static final String template = "G10 L20 %s X0 Y0 Z0";
    private final GrblCoordinateSystem coordinateSystem;

    public ZeroAllAxisOperation(GrblDeviceHandler handler, GrblCoordinateSystem coordinateSystem) {
        super(handler);
        this.coordinateSystem = coordinateSystem;
    }

    @Override
    protected void run() throws GrblException, InterruptedException {
        // The coordinate system's alternate code fills the one %s slot, and run adds no handling
        // of its own around that single executeCommand call.
        executeCommand(template.formatted(coordinateSystem.getAltCode()));
    }

    @Override
    public String toString() {
        return "ZeroAllAxisOperation(coordinateSystem=" + coordinateSystem + ")";
    }
}
