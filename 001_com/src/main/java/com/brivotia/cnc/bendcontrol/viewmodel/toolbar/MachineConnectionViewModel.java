/*
 * Connects the toolbar view to press machines. initialize installs a listener on the
 * available-device list that connects on its own when a matching device appears while no machine
 * is connected. The other methods forward connect and reset commands and machine state to the
 * machine model, and list state to the connections model. The busy model's flag is exposed so the
 * view can block these actions.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.toolbar;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachine;
import com.brivotia.cnc.bendcontrol.model.ConnectionsModel;
import com.brivotia.cnc.bendcontrol.model.execution.BusyModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;
import com.brivotia.cnc.expcore.device.Device;
import com.brivotia.cnc.core.base.event.Event;

import de.saxsys.mvvmfx.ViewModel;

import java.util.List;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;

import javax.inject.Inject;

public class MachineConnectionViewModel implements ViewModel {
    /**
     * Compared case-insensitively, so "ls-bend" also matches.
     */
    private static final String PRESS_MACHINE_DEVICE_NAME = "LS-BEND";

    private final ConnectionsModel connectionsModel;
    private final MachineModel machineModel;
    private final BusyModel busyModel;

    @Inject
    public MachineConnectionViewModel(
            ConnectionsModel connectionsModel, MachineModel machineModel, BusyModel busyModel) {
        this.connectionsModel = connectionsModel;
        this.machineModel = machineModel;
        this.busyModel = busyModel;
    }

    @FXML
    public void initialize() {
        initAutoConnect();
    }

    @SuppressWarnings("unchecked")
    private void initAutoConnect() {
        // Only additions matter: a removal yields an empty added sublist and is skipped. Example:
        // if one change adds [X, ls-bend, LS-BEND] while disconnected, the second item is
        // connected and the loop stops.
        getAvailableConnections().addListener((ListChangeListener<Object>) c -> {
            while (c.next()) {
                List<? extends Device> addedDevices = (List<? extends Device>) c.getAddedSubList();
                // The connected flag is read again for each sub-change, so a machine that is
                // already connected blocks any automatic connect.
                if (!addedDevices.isEmpty() && !machineModel.isMachineConnected()) {
                    // The first device of each added batch whose name matches triggers the connect.
                    Device newDevice = addedDevices.stream()
                            .filter(d -> d.properties().getName().equalsIgnoreCase(PRESS_MACHINE_DEVICE_NAME))
                            .findFirst().orElse(null);
                    if (newDevice != null) {
                        connect(newDevice);
                        // Leaves the while loop, so any remaining sub-changes in this notification
                        // are not inspected.
                        break;
                    }
                }
            }
        });
    }

    public void connect(Device pressMachine) {
        machineModel.connect(pressMachine);
    }

    public void softReset() {
        machineModel.softReset();
    }

    public void hardReset() {
        machineModel.hardReset();
    }

    public ObservableList<Device> getAvailableConnections() {
        return connectionsModel.availableMachinesProperty();
    }

    public BooleanBinding connectionsAvailableBinding() {
        // Builds a new binding on each call; it is true while the model's device list has at least
        // one entry.
        return Bindings.isNotEmpty(connectionsModel.availableMachinesProperty());
    }

    public ReadOnlyObjectProperty<PressMachine> connectedMachineProperty() {
        return machineModel.machineProperty();
    }

    public BooleanProperty machineConnectedProperty() {
        return machineModel.machineConnectedProperty();
    }

    public ReadOnlyBooleanProperty machineReadyProperty() {
        return machineModel.machineReadyProperty();
    }

    public Event<Device> onMachineConnectionFailed() {
        return machineModel.onMachineConnectionFailedEvent();
    }

    public ReadOnlyBooleanProperty actionPreventedProperty() {
        return busyModel.busyProperty();
    }
}
