/*
 * Turns the dwell timer model's remaining-seconds value into display text and relays its start and
 * finish events for the dwell popup. The text property stays unbound until initialize runs, so the
 * view must call it before relying on the text.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.popup;

import com.brivotia.cnc.bendcontrol.model.execution.DwellTimerModel;
import com.brivotia.cnc.core.base.event.Event;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import javax.inject.Inject;

public class DwellTimerViewModel implements ViewModel {

    private final DwellTimerModel dwellTimerModel;
    private final StringProperty runningDwellRemainingSecTextProperty = new SimpleStringProperty();

    @Inject
    public DwellTimerViewModel(DwellTimerModel dwellTimerModel) {
        this.dwellTimerModel = dwellTimerModel;
    }

    public void initialize() {
        // Formats with one decimal place in the default locale; for example, 2.36 shows as 2.4.
        // The binding then keeps the text in step with the model.
        runningDwellRemainingSecTextProperty.bind(dwellTimerModel.runningDwellRemainingSecProperty().asString("%.1f"));
    }

    public Event<Void> onDwellTimerFinishedEvent() {
        return dwellTimerModel.onDwellTimerFinishedEvent();
    }
    public Event<Void> onDwellTimerStartedEvent() {
        return dwellTimerModel.onDwellTimerStartedEvent();
    }

    public StringProperty runningDwellRemainingSecTextProperty() {
        return runningDwellRemainingSecTextProperty;
    }
}
