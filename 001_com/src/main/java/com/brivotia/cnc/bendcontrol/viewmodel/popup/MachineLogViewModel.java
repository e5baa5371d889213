/*
 * Passes the machine model's serial message log and its status report logging flag to the log
 * popup, along with the busy model's flag under the name actionPreventedProperty. All three
 * accessors forward to the injected models, and whatever those models return is handed on
 * unchanged.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.popup;

import com.brivotia.cnc.bendcontrol.model.execution.BusyModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;
import com.brivotia.cnc.expcore.grbl.handler.SerialMessage;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.collections.ObservableList;

import javax.inject.Inject;

public class MachineLogViewModel implements ViewModel {

    private final MachineModel machineModel;
    private final BusyModel busyModel;

    @Inject
    public MachineLogViewModel(MachineModel machineModel, BusyModel busyModel) {
        this.machineModel = machineModel;
        this.busyModel = busyModel;
    }

    public ObservableList<SerialMessage> getMachineLogMessages() {
        return machineModel.getMachineLogMessages();
    }

    public BooleanProperty statusReportLoggingEnabledProperty() { return machineModel.statusReportLoggingEnabledProperty(); }

    public ReadOnlyBooleanProperty actionPreventedProperty() { return busyModel.busyProperty(); }
}
