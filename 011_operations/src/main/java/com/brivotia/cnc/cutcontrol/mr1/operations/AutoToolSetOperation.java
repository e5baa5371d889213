/*
 * Measures the active tool on a fixed tool setter and writes a Z work offset for one coordinate
 * system through a GRBL device handler. The run moves over the setter in inch mode and probes down
 * fast. It backs off, probes again slowly, and reads the probe result and machine Z before
 * retracting and setting the offset.
 */
package com.brivotia.cnc.cutcontrol.mr1.operations;

import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.cutcontrol.model.json.ToolSetterSettings;
import com.brivotia.cnc.expcore.grbl.GrblCoordinateSystem;
import com.brivotia.cnc.expcore.grbl.exception.GrblException;
import com.brivotia.cnc.expcore.grbl.handler.CommandResponse;
import com.brivotia.cnc.expcore.grbl.handler.GrblDeviceHandler;
import com.brivotia.cnc.expcore.grbl.handler.GrblOperation;
import com.brivotia.cnc.expcore.grbl.message.GrblProbeMessage;

public class AutoToolSetOperation extends GrblOperation {
    private final ToolSetterSettings toolSetterSettings;
    private final GrblCoordinateSystem coordinateSystem;
    private final double zDistanceToSoftLimit;
    private final double safeZloc = 2.0;

    public AutoToolSetOperation(GrblDeviceHandler handler, ToolSetterSettings toolSetterSettings, GrblCoordinateSystem coordinateSystem, double zDistanceToSoftLimit) {
        super(handler);
        this.toolSetterSettings = toolSetterSettings;
        this.coordinateSystem = coordinateSystem;
        this.zDistanceToSoftLimit = zDistanceToSoftLimit;
    }

    @Override
    protected void run() throws GrblException, InterruptedException {
        // Location and offset are converted to inches because the commands below switch the
        // controller to G20 inch units.
        UnitPosition location = toolSetterSettings.getLocation().toInches();
        double offset = toolSetterSettings.getToolOffsets().get(coordinateSystem).toInches();
        double seekRate = toolSetterSettings.getSeekRate();
        double retract = toolSetterSettings.getRetract();
        // The fast probe travels 0.1 inch less than the distance to the soft limit, so it stops
        // before reaching that limit.
        executeCommands(new String[]{
                "Q2",
                "G17",                          // XY plane
                "G20 G90",
                "G53 G0 X%.4f Y%.4f".formatted(location.getX(), location.getY()),                // Move over tool probe
                "G91 %s".formatted(coordinateSystem),
                "G38.2 Z-%.4f F%.1f".formatted(zDistanceToSoftLimit - 0.1, seekRate),          // Probe towards tool probe
                "G38.4 Z0.3 F15",               // Back off until the probe releases
        });
        // Slow probe for the measured contact point
        CommandResponse response = executeCommand("G38.2 Z-.1 F0.5");
        executeCommand("G4P0.1");

        // orElseThrow fails the operation when the slow probe's response has no probe message.
        double probedZ = response.findMessage(GrblProbeMessage.class).orElseThrow().z();
        // Machine Z is read before the retract. The offset later set at the retracted position is
        // offset + retract + machineZ - probedZ, for example 1.0 + 0.5 + (-2.0) - (-2.05) = 1.55.
        double machineZ = nextStatus().machine().toInches().getZ();
        //Retract from tool probe
        executeCommands(new String[]{
                "G91 G0 Z%.4f".formatted(retract),
                "G4 P0.5",
        });
        //Set tool offset
        executeCommand("G20 G10 %s L20 Z%.4f".formatted(coordinateSystem.getAltCode(), offset + retract + machineZ - probedZ));
    }
}
