/*
 * Relays the idle monitor's hydraulic shutdown event to its popup without adding state, so the
 * popup's subscribers attach directly to the MachineIdleMonitorModel event.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.popup;

import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineIdleMonitorModel;
import com.brivotia.cnc.core.base.event.Event;

import de.saxsys.mvvmfx.ViewModel;

import javax.inject.Inject;

public class IdleHydraulicShutdownViewModel implements ViewModel {

    private final MachineIdleMonitorModel machineIdleMonitorModel;

    @Inject
    public IdleHydraulicShutdownViewModel(MachineIdleMonitorModel machineIdleMonitorModel) {
        this.machineIdleMonitorModel = machineIdleMonitorModel;
    }

    public Event<Void> onMachineIdleHydraulicShutdown() {
        return machineIdleMonitorModel.onMachineIdleHydraulicShutdown();
    }

}
