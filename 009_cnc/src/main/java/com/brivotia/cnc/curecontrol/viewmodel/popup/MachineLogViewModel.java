/*
 * Exposes to a log popup the MachineModel's list of serial log messages and its switch for logging
 * status reports, along with the BusyModel busy flag under the name of an action-prevented flag.
 * The class keeps no state of its own, and every method delegates to one of the two models.
 */
package com.brivotia.cnc.curecontrol.viewmodel.popup;

import com.brivotia.cnc.curecontrol.model.curemachine.MachineModel;
import com.brivotia.cnc.curecontrol.model.execution.BusyModel;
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

    /**
     * Delegates to MachineModel, so a view bound to this property reads and writes the model's
     * logging setting.
     */
    public BooleanProperty statusReportLoggingEnabledProperty() {
        return machineModel.statusReportLoggingEnabledProperty();
    }

    /**
     * The return type is read-only, so a view can watch the busy state through this method but
     * cannot change it.
     */
    public ReadOnlyBooleanProperty actionPreventedProperty() {
        return busyModel.busyProperty();
    }
}
