/*
 * Drives the tool setter: switching the probe input between TOOL and PROBE_TOOLSET, running
 * calibration, and running automatic tool setting. Test mode is not stored here but bound to the
 * probe input selection the status manager reports, so toggleTestMode only sends a select
 * operation and the flag changes once the machine reports the new selection. Calibration and auto
 * tool set each build an operation from the current settings, coordinate system and Z distance to
 * the soft limits, attach callbacks, then start it.
 */
package com.brivotia.cnc.cutcontrol.manager.machine;

import com.brivotia.cnc.core.base.units.ConvertingUnitValue;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.cutcontrol.manager.settings.ToolSetterSettingsManager;
import com.brivotia.cnc.cutcontrol.mr1.operations.ToolSetterCalibrateOperation;
import com.brivotia.cnc.expcore.grbl.GrblError;
import com.brivotia.cnc.expcore.grbl.ProbeInputMux;
import com.brivotia.cnc.expcore.grbl.handler.GrblOperation;
import com.brivotia.cnc.curecontrol.util.FxUtil;

import java.util.function.Consumer;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Singleton
public class ToolSetterManager {

    private static final Logger logger = LogManager.getLogger(ToolSetterManager.class);

    private final BooleanProperty testModeActive = new SimpleBooleanProperty();

    private final ToolSetterSettingsManager toolSetterSettingsManager;
    private final CoordinateSystemManager coordinateSystemManager;
    private final DistanceToLimitsManager distanceToLimitsManager;
    private final MachineManager machineManager;
    private final MachineStatusManager machineStatusManager;

    @Inject
    public ToolSetterManager(ToolSetterSettingsManager toolSetterSettingsManager, MachineManager machineManager,
                             CoordinateSystemManager coordinateSystemManager, DistanceToLimitsManager distanceToLimitsManager,
                             MachineStatusManager machineStatusManager) {
        this.toolSetterSettingsManager = toolSetterSettingsManager;
        this.machineManager = machineManager;
        this.coordinateSystemManager = coordinateSystemManager;
        this.distanceToLimitsManager = distanceToLimitsManager;
        this.machineStatusManager = machineStatusManager;

        initialize();
    }

    private void initialize() {
        // True only while the reported selection is TOOL; any other value, PROBE included, reads
        // as inactive.
        testModeActive.bind(machineStatusManager.probeInputMuxSelectionProperty().isEqualTo(ProbeInputMux.TOOL));
    }

    public void toggleTestMode() {
        // Chooses from the current reported state: active (TOOL) selects PROBE_TOOLSET, anything
        // else selects TOOL.
        ProbeInputMux newMode = isTestModeActive() ? ProbeInputMux.PROBE_TOOLSET : ProbeInputMux.TOOL;
        machineManager.getMachine().probeInputMuxSelectOperation(newMode).start();
    }

    public void calibrate(boolean calibrateUsingProbe, Runnable onSuccess, Consumer<GrblError> onError) {
        // The Z distance to the soft limits is read in inches at call time and passed as a plain
        // number.
        ToolSetterCalibrateOperation op = machineManager.getMachine().calibrateToolSetterOperation(toolSetterSettingsManager.getSettings(), coordinateSystemManager.getCoordinateSystem(),
                calibrateUsingProbe, distanceToLimitsManager.distanceToSoftLimitsProperty().get().toInches().getZ());
        op.setOnSuccess(FxUtil.fx(() -> {
            // Offset is work Z in inches minus the retract plus the operation's probing error: Z
            // 1.500, retract 0.250, error 0.002 gives 1.252, stored as an INCH value. The
            // coordinate system is read again here, when success fires, not when the operation was
            // started.
            double offset = (machineStatusManager.getWorkPosition().toInches().getZ() - toolSetterSettingsManager.getRetract()) + op.getProbingError();
            logger.info("[{}] Calculated a new tool setter offset: {} in", coordinateSystemManager.getCoordinateSystem(), offset);
            toolSetterSettingsManager.getToolOffsets().put(coordinateSystemManager.getCoordinateSystem(), new ConvertingUnitValue(offset, Unit.INCH));
            onSuccess.run();
        }));
        op.setOnGrblError(FxUtil.fxc(onError));
        // Both callbacks are attached before start() so they are in place when the operation runs.
        op.start();
    }

    public void autoToolset(Runnable onSuccess, Consumer<GrblError> onError) {
        GrblOperation op = machineManager.getMachine().autoToolSetOperation(toolSetterSettingsManager.getSettings(), coordinateSystemManager.getCoordinateSystem(),
                distanceToLimitsManager.distanceToSoftLimitsProperty().get().toInches().getZ());
        op.setOnSuccess(FxUtil.fx(onSuccess));
        op.setOnGrblError(FxUtil.fxc(onError));
        op.start();
    }

    public boolean isTestModeActive() {
        return testModeActive.get();
    }

    public BooleanProperty testModeActiveProperty() {
        return testModeActive;
    }
}
