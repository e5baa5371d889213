/*
 * Backs the send-to-front controls: moving the tool is delegated to SendToFrontManager, and homing
 * is requested by publishing a notification rather than by calling a manager. The enable state
 * combines machine settings with execution state. MachineManager supplies only a one-off homed
 * check.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.right;

import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.cutcontrol.manager.machine.ExecutionManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineSettingsManager;
import com.brivotia.cnc.cutcontrol.manager.machine.SendToFrontManager;

import de.saxsys.mvvmfx.ViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javafx.beans.binding.BooleanBinding;

import javax.inject.Inject;

public class SendToFrontViewModel implements ViewModel {

    private final MachineSettingsManager machineSettingsManager;
    private final SendToFrontManager sendToFrontManager;
    private final NotificationCenter notificationCenter;
    private final MachineManager machineManager;
    private final ExecutionManager executionManager;

    @Inject
    public SendToFrontViewModel(MachineSettingsManager machineSettingsManager, SendToFrontManager sendToFrontManager, NotificationCenter notificationCenter, MachineManager machineManager, ExecutionManager executionManager) {
        this.machineSettingsManager = machineSettingsManager;
        this.sendToFrontManager = sendToFrontManager;
        this.notificationCenter = notificationCenter;
        this.machineManager = machineManager;
        this.executionManager = executionManager;
    }

    public void sendToolToFront() {
        sendToFrontManager.sendToolToFront();
    }

    public void homeMachine() {
        // Only publishes the message; whatever homes the machine must be subscribed to this same
        // name on the NotificationCenter.
        notificationCenter.publish("home-machine");
    }

    public UnitPosition getSendToFrontLocation() {
        return sendToFrontManager.getSendToFrontLocation();
    }

    public UnitPosition getSendToFrontDelta() {
        return sendToFrontManager.getSendToFrontDelta();
    }

    public BooleanBinding sendToFrontAllowed() {
       // Builds a new binding on every call. It is true only when hard limits are enabled and no
       // operation is executing; for example, hard limits on but an operation running gives false.
       return machineSettingsManager.hardLimitsEnabledProperty().and(executionManager.operationExecutingProperty().not());
    }

    /**
     * A snapshot read, not an observable, so callers must query again after homing.
     */
    public boolean isMachineHomed() {
        return machineManager.getMachineHomed();
    }

}
