/*
 * Exposes the back gauge model's GRBL error, alarm and operation events to popup views, and lets a
 * popup clear an alarm. Every accessor forwards straight to the injected BackGaugeModel, so popups
 * subscribe to the model's own Event objects. The view model keeps no state of its own.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.popup;

import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeModel;
import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.expcore.grbl.GrblAlarm;
import com.brivotia.cnc.expcore.grbl.GrblError;
import com.brivotia.cnc.expcore.grbl.handler.GrblOperation;

import de.saxsys.mvvmfx.ViewModel;

import javax.inject.Inject;

public class BackgaugePopupsViewModel implements ViewModel {

    private final BackGaugeModel backGaugeModel;

    @Inject
    public BackgaugePopupsViewModel(BackGaugeModel backGaugeModel) {
        this.backGaugeModel = backGaugeModel;
    }

    public Event<GrblError> onGrblErrorEvent() {
        return backGaugeModel.onGrblErrorEvent();
    }

    public Event<GrblAlarm> onGrblAlarmEvent() {
        return backGaugeModel.onGrblAlarmEvent();
    }

    public Event<GrblOperation> onOperationExecutionDenied() {
        return backGaugeModel.onOperationExecutionDeniedEvent();
    }

    public Event<GrblOperation> onOperationAbortedEvent() {
        return backGaugeModel.onOperationAbortedEvent();
    }

    public Event<GrblOperation> onModuleResetDuringOperationEvent() {
        return backGaugeModel.onModuleResetDuringOperation();
    }

    public Event<GrblOperation> onModuleDisconnectedDuringOperationEvent() {
        return backGaugeModel.onModuleDisconnectedDuringOperationEvent();
    }

    /**
     * Only the model is told to clear the alarm; this view model holds no alarm state that would
     * need resetting alongside it.
     */
    public void clearAlarm() {
        backGaugeModel.clearAlarm();
    }
}
