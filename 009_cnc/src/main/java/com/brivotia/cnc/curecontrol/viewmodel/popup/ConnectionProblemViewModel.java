/*
 * Hands a view the MachineModel's connection-problem event, which carries no payload, so a popup
 * can subscribe to it; no state or logic is added here.
 */
package com.brivotia.cnc.curecontrol.viewmodel.popup;

import com.brivotia.cnc.curecontrol.model.curemachine.MachineModel;
import com.brivotia.cnc.core.base.event.Event;

import de.saxsys.mvvmfx.ViewModel;

import javax.inject.Inject;

public class ConnectionProblemViewModel implements ViewModel {

    private final MachineModel machineModel;

    @Inject
    public ConnectionProblemViewModel(MachineModel machineModel) {
        this.machineModel = machineModel;
    }

    public Event<Void> onMachineConnectionProblemEvent() {
        return machineModel.onMachineConnectionProblemEvent();
    }
}
