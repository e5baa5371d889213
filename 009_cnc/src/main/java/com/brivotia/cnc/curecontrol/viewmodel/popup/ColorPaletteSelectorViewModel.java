/*
 * Exposes to a view the machine log messages and the status-report logging switch, both taken from
 * the shared MachineModel, and the BusyModel busy flag, offered as the action-prevented flag. The
 * class keeps no state of its own, and each getter simply delegates to a model.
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

public class ColorPaletteSelectorViewModel implements ViewModel {

    private final MachineModel machineModel;
    private final BusyModel busyModel;

    @Inject
    public ColorPaletteSelectorViewModel(MachineModel machineModel, BusyModel busyModel) {
        this.machineModel = machineModel;
        this.busyModel = busyModel;
    }

    public ObservableList<SerialMessage> getMachineLogMessages() {
        return machineModel.getMachineLogMessages();
    }

    public BooleanProperty statusReportLoggingEnabledProperty() {
        return machineModel.statusReportLoggingEnabledProperty();
    }

    /**
     * The return type is read-only, so through this method the view can observe the busy state but
     * cannot set it.
     */
    public ReadOnlyBooleanProperty actionPreventedProperty() {
        return busyModel.busyProperty();
    }
}
