/*
 * Starts touch-probe routines (single axis, corner, boss and bore) and toggles the probe input's
 * test mode. Each probing call first marks the probe as used through ProbeWarningManager, then
 * asks the machine for an operation built from the probe settings and current coordinate system,
 * attaches an error handler and starts it. Only a SAFE_PROBE_FAILED error is acted on, by
 * publishing onProbeUnexpectedlyTripped; other errors are dropped by these handlers. Module
 * expansion and close requests are delegated to ProbeWarningManager rather than kept here.
 */
package com.brivotia.cnc.cutcontrol.manager.machine;

import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.cutcontrol.manager.settings.TouchProbeSettingsManager;
import com.brivotia.cnc.cutcontrol.mr1.MR1ErrorCodes;
import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.expcore.geometry.Direction;
import com.brivotia.cnc.expcore.grbl.ProbeInputMux;
import com.brivotia.cnc.expcore.grbl.handler.GrblOperation;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class TouchProbeManager {

    /**
     * Bound to the reported probe input selection, true only while it is PROBE; toggleTestMode
     * changes it only indirectly, once the machine reports the new selection.
     */
    private final BooleanProperty testModeActive = new SimpleBooleanProperty();

    private final MachineManager machineManager;
    private final MachineStatusManager machineStatusManager;
    private final MachineSettingsManager machineSettingsManager;
    private final TouchProbeSettingsManager touchProbeSettingsManager;
    private final CoordinateSystemManager coordinateSystemManager;
    private final ProbeWarningManager probeWarningManager;

    /**
     * Owned here and fired with no payload; listeners subscribe through
     * onProbeUnexpectedlyTripped().
     */
    private final Event<Void> onProbeUnexpectedlyTripped = new Event<>();

    @Inject
    public TouchProbeManager(MachineManager machineManager, MachineStatusManager machineStatusManager, MachineSettingsManager machineSettingsManager, TouchProbeSettingsManager touchProbeSettingsManager, CoordinateSystemManager coordinateSystemManager,
                             ProbeWarningManager probeWarningManager) {
        this.machineManager = machineManager;
        this.machineStatusManager = machineStatusManager;
        this.machineSettingsManager = machineSettingsManager;
        this.touchProbeSettingsManager = touchProbeSettingsManager;
        this.coordinateSystemManager = coordinateSystemManager;
        this.probeWarningManager = probeWarningManager;

        initialize();
    }

    private void initialize() {
        testModeActive.bind(machineStatusManager.probeInputMuxSelectionProperty().isEqualTo(ProbeInputMux.PROBE));
    }

    public void startAxisProbing(Direction direction) {
        // Marked before the operation is requested, so the probe counts as used even if building
        // or starting the operation throws.
        markProbeUsed();
        GrblOperation op = machineManager.getMachine().axisProbingOperation(touchProbeSettingsManager.getSettings(), coordinateSystemManager.getCoordinateSystem(), direction);
        op.setOnGrblError(err -> { if (err.code() == MR1ErrorCodes.SAFE_PROBE_FAILED) onProbeUnexpectedlyTripped.publish(); });
        op.start();
    }

    /**
     * xSign and ySign go to the machine unchanged; which corner they pick is decided by
     * cornerProbingOperation.
     */
    public void startCornerProbing(double xSign, double ySign) {
        markProbeUsed();
        GrblOperation op = machineManager.getMachine().cornerProbingOperation(touchProbeSettingsManager.getSettings(), coordinateSystemManager.getCoordinateSystem(), xSign, ySign);
        op.setOnGrblError(err -> { if (err.code() == MR1ErrorCodes.SAFE_PROBE_FAILED) onProbeUnexpectedlyTripped.publish(); });
        op.start();
    }

    public void startBossProbing() {
        markProbeUsed();
        GrblOperation op = machineManager.getMachine().bossProbingOperation(touchProbeSettingsManager.getSettings(), coordinateSystemManager.getCoordinateSystem());
        op.setOnGrblError(err -> { if (err.code() == MR1ErrorCodes.SAFE_PROBE_FAILED) onProbeUnexpectedlyTripped.publish(); });
        op.start();
    }

    public void startBoreProbing() {
        markProbeUsed();
        // Soft limits are converted to inches and only their X and Y reach the bore operation; Z
        // is not used.
        UnitPosition softLimits = machineSettingsManager.getSoftLimits().toInches();
        GrblOperation op = machineManager.getMachine().boreProbingOperation(touchProbeSettingsManager.getSettings(), coordinateSystemManager.getCoordinateSystem(), softLimits.getX(), softLimits.getY());
        op.setOnGrblError(err -> { if (err.code() == MR1ErrorCodes.SAFE_PROBE_FAILED) onProbeUnexpectedlyTripped.publish(); });
        op.start();
    }

    public void toggleTestMode() {
        markProbeUsed();
        // Active (PROBE) selects PROBE_TOOLSET; any other reported selection selects PROBE. The
        // probe is marked used first, even when leaving test mode.
        ProbeInputMux newMode = isTestModeActive() ? ProbeInputMux.PROBE_TOOLSET : ProbeInputMux.PROBE;
        machineManager.getMachine().probeInputMuxSelectOperation(newMode).start();
    }

    /**
     * Returns what ProbeWarningManager returns, so listeners registered here are the ones that
     * manager fires.
     */
    public Event<Void> onProbeModuleCloseRequested() {
        return probeWarningManager.onProbeModuleCloseRequested();
    }

    public void markProbeUsed() {
        probeWarningManager.markProbeUsed();
    }

    public boolean isTestModeActive() {
        return testModeActive.get();
    }

    public BooleanProperty testModeActiveProperty() {
        return testModeActive;
    }

    public BooleanProperty probeModuleExpandedProperty() {
        return probeWarningManager.probeModuleExpandedProperty();
    }

    public Event<Void> onProbeUnexpectedlyTripped() {
        return onProbeUnexpectedlyTripped;
    }
}
