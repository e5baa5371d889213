/*
 * Exposes spindle on/off, speed and probe-warning state to the spindle view by forwarding calls to
 * five injected managers, and keeps no state of its own beyond those references. Speed, preset and
 * enabled values come straight from the spindle control manager's properties, so the view observes
 * the manager's state directly. The class itself combines the machine status and execution
 * managers for only one rule, isSpindleControlAllowed. Realtime toggling goes through the machine
 * manager, while the normal toggle goes through the spindle control manager.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.left;

import com.brivotia.cnc.cutcontrol.manager.machine.ExecutionManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineStatusManager;
import com.brivotia.cnc.cutcontrol.manager.machine.ProbeWarningManager;
import com.brivotia.cnc.cutcontrol.manager.machine.SpindleControlManager;
import com.brivotia.cnc.expcore.grbl.GrblState;
import com.brivotia.cnc.expcore.utility.IntegerPreset;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyObjectProperty;

import javax.inject.Inject;

/**
 * View model class that retrieves spindle related data and operations from the underlying managers and makes them available for display by the
 * SpindleControlView.
 */
public class SpindleControlViewModel
        implements ViewModel {

    private final SpindleControlManager spindleControlManager;
    private final MachineStatusManager machineStatusManager;
    private final ExecutionManager executionManager;
    private final MachineManager machineManager;
    private final ProbeWarningManager probeWarningManager;

    @Inject
    public SpindleControlViewModel(SpindleControlManager spindleControlManager, MachineStatusManager machineStatusManager,
                                   ExecutionManager executionManager, MachineManager machineManager,
                                   ProbeWarningManager probeWarningManager) {
        this.spindleControlManager = spindleControlManager;
        this.machineStatusManager = machineStatusManager;
        this.executionManager = executionManager;
        this.machineManager = machineManager;
        this.probeWarningManager = probeWarningManager;
    }

    /**
     * Goes through the spindle control manager, unlike toggleSpindleRealtime, which uses the
     * machine manager.
     */
    public void toggleSpindle() {
        spindleControlManager.toggleSpindle();
    }

    public void toggleSpindleRealtime() {
        machineManager.toggleSpindleRealtime();
    }

    /**
     * Reads the current value of the same property that spindleEnabledProperty returns, so the two
     * cannot disagree.
     */
    public boolean isSpindleEnabled() {
        return spindleEnabledProperty().get();
    }

    public ReadOnlyBooleanProperty spindleEnabledProperty() {
        return spindleControlManager.spindleEnabledProperty();
    }

    public IntegerPreset getSpindleSpeedPreset() {
        return spindleControlManager.getSpindleSpeedPreset();
    }

    public ReadOnlyObjectProperty<IntegerPreset> spindleSpeedPresetProperty() {
        return spindleControlManager.spindleSpeedPresetProperty();
    }

    public IntegerProperty spindleSpeedProperty() {
        return spindleControlManager.spindleSpeedProperty();
    }

    public void setSpindleSpeed(int spindleSpeed) {
        spindleControlManager.setSpindleSpeed(spindleSpeed);
    }

    public int getMinSpindleSpeed() {
        return spindleControlManager.getMinSpindleSpeed();
    }

    public int getMaxSpindleSpeed() {
        return spindleControlManager.getMaxSpindleSpeed();
    }

    /**
     * Polled on each call, not observable, so the view must call it again to see a change. It is
     * true only when the machine reports IDLE and no operation is executing; for example, IDLE
     * while a job runs gives false.
     */
    public boolean isSpindleControlAllowed() {
        return machineStatusManager.getState() == GrblState.IDLE && !executionManager.isOperationExecuting();
    }

    /**
     * Builds a new binding on every call that is true only while the machine state equals HOLD_0.
     * Callers should keep one instance rather than calling this repeatedly.
     */
    public BooleanBinding spindleToggleAllowed() {
        return machineStatusManager.stateProperty().isEqualTo(GrblState.HOLD_0);
    }

    public boolean checkProbeUsed() {
        return probeWarningManager.checkProbeUsed();
    }

    public void clearProbeUsed() {
        probeWarningManager.clearProbeUsed();
    }
}
