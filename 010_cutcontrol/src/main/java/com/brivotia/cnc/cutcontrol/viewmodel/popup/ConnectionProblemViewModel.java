/*
 * Lets the connection-problem popup subscribe to the machine manager's connection-problem event
 * without holding the manager itself.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.popup;

import com.brivotia.cnc.cutcontrol.manager.machine.MachineManager;
import com.brivotia.cnc.core.base.event.Event;

import de.saxsys.mvvmfx.ViewModel;

import javax.inject.Inject;

public class ConnectionProblemViewModel implements ViewModel {
    private final MachineManager machineManager;

    @Inject
    public ConnectionProblemViewModel(MachineManager machineManager) {
        this.machineManager = machineManager;
    }

    /**
     * Returns the manager's onMachineConnectionProblem2 event unchanged; the Void payload means
     * listeners receive a signal that carries no data.
     */
    public Event<Void> onMachineConnectionProblem() {
        return machineManager.onMachineConnectionProblem2();
    }
}
