/*
 * Ties the view to the back gauge module. It shows the available modules from the connections
 * model, passes connect, reset and disconnect commands to the back gauge model, and republishes
 * that model's connected, ready and failure state. After initialize() has run, a listener on the
 * available list connects automatically to a newly added device whenever no module is connected
 * yet.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.toolbar;

import com.brivotia.cnc.bendcontrol.machines.backgauge.BackGaugeMachine;
import com.brivotia.cnc.bendcontrol.model.ConnectionsModel;
import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeModel;
import com.brivotia.cnc.bendcontrol.model.execution.BusyModel;
import com.brivotia.cnc.expcore.device.Device;
import com.brivotia.cnc.core.base.event.Event;

import de.saxsys.mvvmfx.ViewModel;

import java.util.List;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;

import javax.inject.Inject;

public class ModuleConnectionViewModel implements ViewModel {

    private final ConnectionsModel connectionsModel;
    private final BackGaugeModel backGaugeModel;
    private final BusyModel busyModel;

    @Inject
    public ModuleConnectionViewModel(ConnectionsModel connectionsModel, BackGaugeModel backGaugeModel, BusyModel busyModel) {
        this.connectionsModel = connectionsModel;
        this.backGaugeModel = backGaugeModel;
        this.busyModel = busyModel;
    }

    @FXML
    public void initialize() {
        initAutoConnect();
    }

    private void initAutoConnect() {
        // The listener sits on the connections model's own list and so reacts to every later
        // change. Devices that are already listed when initialize() runs are not connected
        // automatically.
        getAvailableConnections().addListener((ListChangeListener<Device>) c -> {
            // One change can hold several sub-changes, and the loop stops at the first one that
            // adds devices while no module is connected. For example, if one change adds [A, B]
            // with nothing connected, only A is passed to connect, B is skipped, and later
            // sub-changes are not examined.
            while (c.next()) {
                List<? extends Device> addedDevices = c.getAddedSubList();
                // Removals, permutations and updates have an empty added sublist, so they never
                // trigger a connect.
                if (!addedDevices.isEmpty() && !backGaugeModel.isModuleConnected()) {
                    Device newDevice = addedDevices.get(0);
                    connect(newDevice);
                    break;
                }
            }
        });
    }

    public void connect(Device device) {
        backGaugeModel.connect(device);
    }

    public void resetConnection() {
        backGaugeModel.resetConnection();
    }

    public void disconnect() {
        backGaugeModel.disconnect();
    }

    public ObservableList<Device> getAvailableConnections() {
        return connectionsModel.availableModulesProperty();
    }

    public BooleanBinding connectionsAvailableBinding() {
        // Each call builds a new BooleanBinding that is true while the list holds at least one
        // device.
        return Bindings.isNotEmpty(connectionsModel.availableModulesProperty());
    }

    public ReadOnlyObjectProperty<BackGaugeMachine> connectedMachineProperty() {
        return backGaugeModel.machineProperty();
    }

    public ReadOnlyBooleanProperty machineConnectedProperty() {
        return backGaugeModel.moduleConnectedProperty();
    }

    public ReadOnlyBooleanProperty machineReadyProperty() {
        return backGaugeModel.moduleReadyProperty();
    }

    public Event<Device> onMachineConnectionFailed() {
        return backGaugeModel.onModuleConnectionFailed();
    }

    public ReadOnlyBooleanProperty actionPreventedProperty() {
        return busyModel.busyProperty();
    }
}
