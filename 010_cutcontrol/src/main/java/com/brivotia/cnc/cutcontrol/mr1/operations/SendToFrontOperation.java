/*
 * Jogs the machine to a fixed machine-coordinate position, moving Z alone first and then X and Y
 * together. Feed rates come from device settings 110 and 112, converted to inches once in the
 * constructor. run() sends two GRBL jog commands in order.
 */
package com.brivotia.cnc.cutcontrol.mr1.operations;

import com.brivotia.cnc.core.base.units.UnitUtils;
import com.brivotia.cnc.expcore.grbl.exception.GrblException;
import com.brivotia.cnc.expcore.grbl.handler.GrblDeviceHandler;
import com.brivotia.cnc.expcore.grbl.handler.GrblOperation;

public class SendToFrontOperation extends GrblOperation {
    private final double xPosition;
    private final double yPosition;
    private final double zPosition;
    private final double xySpeed;
    private final double zSpeed;

    public SendToFrontOperation(GrblDeviceHandler grbl, double xPosition, double yPosition, double zPosition) {
        super(grbl);
        this.xPosition = xPosition;
        this.yPosition = yPosition;
        this.zPosition = zPosition;
        // The settings are read only here, so a change to settings 110 or 112 after construction
        // does not reach this operation.
        this.xySpeed = UnitUtils.convertToInches(grbl.getSettings().get(110));
        this.zSpeed = UnitUtils.convertToInches(grbl.getSettings().get(112));
    }

    @Override
    protected void run() throws GrblException, InterruptedException {
        // Z is sent first and on its own, so the vertical move is issued before any horizontal
        // move.
        executeCommand("""
            $J= G53 G20 G90 Z%.4f F%.2f""".formatted(zPosition, zSpeed));
        executeCommand("""
            $J= G53 G20 G90 X%.4f Y%.4f F%.2f""".formatted(xPosition, yPosition, xySpeed));
    }
}
