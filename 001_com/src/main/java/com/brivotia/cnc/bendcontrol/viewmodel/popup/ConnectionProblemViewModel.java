/*
 * Gives the connection-problem popup two payload-free events, one from the press machine model and
 * one from the back gauge model, so a single view can react to either link failing. Both accessors
 * forward to the injected models and keep no state here.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.popup;

import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;
import com.brivotia.cnc.core.base.event.Event;

import de.saxsys.mvvmfx.ViewModel;

import javax.inject.Inject;

public class ConnectionProblemViewModel implements ViewModel {

    private final MachineModel machineModel;
    private final BackGaugeModel backGaugeModel;

    @Inject
    public ConnectionProblemViewModel(MachineModel machineModel, BackGaugeModel backGaugeModel) {
        this.machineModel = machineModel;
        this.backGaugeModel = backGaugeModel;
    }

    public Event<Void> onMachineConnectionProblemEvent() {
        return machineModel.onMachineConnectionProblemEvent();
    }
    public Event<Void> onModuleConnectionProblemEvent() {
        return backGaugeModel.onModuleConnectionProblemEvent();
    }

}
