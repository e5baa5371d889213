/*
 * Relays machine alarm and disconnect events to the alarm popup as notifications on the FX thread,
 * and forwards the user's clear request to the machine's handler. Initialize must run before any
 * event can reach the view.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.popup;

import com.brivotia.cnc.core.base.event.AlarmEventData;
import com.brivotia.cnc.core.services.impl.device.MachineHandler;
import com.brivotia.cnc.machines.firecontrol.model.MachineModel;

import de.saxsys.mvvmfx.ViewModel;

import javax.inject.Inject;

public class AlarmViewModel implements ViewModel {

    private final MachineModel machineModel;

    @Inject
    public AlarmViewModel(MachineModel machineModel) {
        this.machineModel = machineModel;
    }

    public void initialize() {
        machineModel.onAlarm().subscribeFXThread(eventData -> {
            // The event payload is cast to AlarmEventData, so any other payload type on this
            // stream throws ClassCastException.
            publish("alarm", ((AlarmEventData) eventData).getAlarmCode());
        });
        machineModel.onDisconnected().subscribeFXThread(handler -> publish("hide-popup"));
    }

    public void clearAlarm() {
        machineModel.getHandler().clearAlarm();
    }
}
