/*
 * Gives the machine log popup the manager's list of serial messages, plus the switch that decides
 * whether status reports are logged.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.popup;

import com.brivotia.cnc.cutcontrol.manager.machine.MachineManager;
import com.brivotia.cnc.expcore.grbl.handler.SerialMessage;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.BooleanProperty;
import javafx.collections.ObservableList;

import javax.inject.Inject;

public class MachineLogViewModel implements ViewModel {
    private final MachineManager machineManager;

    @Inject
    public MachineLogViewModel(MachineManager machineManager) {
        this.machineManager = machineManager;
    }

    /**
     * The list is returned as the manager gives it, so the view sees entries as soon as they are
     * added to that list.
     */
    public ObservableList<SerialMessage> getMachineLogMessages() {
        return machineManager.getMachineLogMessages();
    }

    /**
     * Writable: toggling it in the view changes the manager's own property directly.
     */
    public BooleanProperty statusReportLoggingEnabledProperty() {
        return machineManager.statusReportLoggingEnabledProperty();
    }
}
