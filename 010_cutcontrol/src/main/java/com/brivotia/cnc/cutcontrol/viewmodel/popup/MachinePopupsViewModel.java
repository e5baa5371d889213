/*
 * Collects the machine manager's error, alarm and operation events so the popup view can subscribe
 * to each one without holding the manager. Each method returns the manager's event unchanged. The
 * four operation events carry the GrblOperation they concern, while the error and alarm events
 * carry a GrblError or GrblAlarm.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.popup;

import com.brivotia.cnc.cutcontrol.manager.machine.MachineManager;
import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.expcore.grbl.GrblAlarm;
import com.brivotia.cnc.expcore.grbl.GrblError;
import com.brivotia.cnc.expcore.grbl.handler.GrblOperation;

import de.saxsys.mvvmfx.ViewModel;

import javax.inject.Inject;

public class MachinePopupsViewModel implements ViewModel {
    private final MachineManager machineManager;

    @Inject
    public MachinePopupsViewModel(MachineManager machineManager) {
        this.machineManager = machineManager;
    }

    /**
     * Listeners receive the GrblError itself, so the popup can show its details.
     */
    public Event<GrblError> onGrblError() {
        return machineManager.onGrblError();
    }

    public Event<GrblAlarm> onGrblAlarm() {
        return machineManager.onGrblAlarm();
    }

    /**
     * All four operation events share the GrblOperation payload. A listener must subscribe to each
     * one separately to tell denial, abort, reset and disconnect apart.
     */
    public Event<GrblOperation> onOperationExecutionDenied() {
        return machineManager.onOperationExecutionDenied();
    }

    public Event<GrblOperation> onOperationAborted() {
        return machineManager.onOperationAborted();
    }

    public Event<GrblOperation> onMachineResetDuringOperation() {
        return machineManager.onMachineResetDuringOperation();
    }

    public Event<GrblOperation> onMachineDisconnectedDuringOperation() {
        return machineManager.onMachineDisconnectedDuringOperation();
    }
}
