/*
 * Gives a toolbar view one command, executeRestartCommand, which calls close() on the injected
 * BendControl object, and exposes the shared busy flag read-only so the view can block that
 * command while the flag is true.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.toolbar;

import com.brivotia.cnc.bendcontrol.BendControl;
import com.brivotia.cnc.bendcontrol.model.execution.BusyModel;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.fxml.FXML;

import javax.inject.Inject;

public class RestartSystemViewModel implements ViewModel {

    private final BusyModel busyModel;
    private final BendControl bendControl;

    @Inject
    public RestartSystemViewModel(BendControl bendControl, BusyModel busyModel) {
        this.busyModel = busyModel;
        this.bendControl = bendControl;
    }

    /**
     * Empty, because both public methods delegate on demand and need no listeners.
     */
    @FXML
    public void initialize() {
    }

    public void executeRestartCommand() {
        bendControl.close();
    }

    public ReadOnlyBooleanProperty actionPreventedProperty() {
        return busyModel.busyProperty();
    }
}
