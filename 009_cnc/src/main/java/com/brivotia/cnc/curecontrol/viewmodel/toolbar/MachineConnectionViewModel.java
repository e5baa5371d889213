/*
 * Drives the toolbar's machine connection controls. ConnectionsModel supplies the observable list
 * of available devices, and MachineModel connects, soft-resets and disconnects and holds the
 * connected machine and its state flags. initialize() installs a listener on the device list that
 * auto-connects when a device named LS-CURE appears while no machine is connected. Devices already
 * in the list at that moment are not examined, since only later additions fire the listener.
 * Connection failures arrive through MachineModel's event, and BusyModel's flag marks when actions
 * are blocked.
 */
package com.brivotia.cnc.curecontrol.viewmodel.toolbar;

import com.brivotia.cnc.curecontrol.machines.curemachine.CureMachine;
import com.brivotia.cnc.curecontrol.model.ConnectionsModel;
import com.brivotia.cnc.curecontrol.model.curemachine.MachineModel;
import com.brivotia.cnc.curecontrol.model.execution.BusyModel;
import com.brivotia.cnc.expcore.device.Device;
import com.brivotia.cnc.core.base.event.Event;

import de.saxsys.mvvmfx.ViewModel;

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
     * Compared case-insensitively, so a device named ls-cure also triggers auto-connect.
     */
    private static final String CURE_MACHINE_DEVICE_NAME = "LS-CURE";
    private final ConnectionsModel connectionsModel;
    private final MachineModel machineModel;
    private final BusyModel busyModel;

    /* ======================== CONSTRUCTOR ======================== */

    @Inject
    public MachineConnectionViewModel(ConnectionsModel connectionsModel, MachineModel machineModel, BusyModel busyModel) {
        this.connectionsModel = connectionsModel;
        this.machineModel = machineModel;
        this.busyModel = busyModel;
    }

    /**
     * Each call registers one more listener on the shared device list, so it runs once per
     * instance.
     */
    @FXML
    public void initialize() {
        initAutoConnect();
    }

    /* ======================== INIT METHODS ======================== */

    /**
     * set a listener on the list of available machines  so that
     * if a cure machine is found then try autoconnect to the machine
     */
    private void initAutoConnect() {
        getAvailableConnections().addListener((ListChangeListener<Device>) c -> {
            while (c.next()) {
                var addedDevices = c.getAddedSubList();
                // Skips changes with no added items, such as removals or permutations. It also
                // skips every change while a machine is already connected, so this listener never
                // replaces an existing connection.
                if (addedDevices.isEmpty() || machineModel.isMachineConnected()) {
                    continue;
                }
                // Every added device of a batch is checked, and the first cure machine found is
                // used. For example, adding [X, LS-CURE] in one batch auto-connects to LS-CURE.
                Device newDevice = addedDevices.stream()
                        .filter(d -> d.properties().getName().equalsIgnoreCase(CURE_MACHINE_DEVICE_NAME))
                        .findFirst()
                        .orElse(null);
                if (newDevice != null) {
                    connect(newDevice);
                    // The break stops processing any remaining changes in this notification once a
                    // connection has been started.
                    break;
                }
            }
        });
    }

    // ======================== METHODS ========================

    public void connect(Device device) {
        machineModel.connect(device);
    }

    public void softReset() {
        machineModel.softReset();
    }

    public void disconnect() {
        machineModel.disconnect();
    }

    /* ======================== PROPERTIES ======================== */

    public ObservableList<Device> getAvailableConnections() {
        return connectionsModel.availableMachinesProperty();
    }

    public BooleanBinding connectionsAvailableBinding() {
        // Bindings.isNotEmpty creates a new binding on each call. The binding is true while at
        // least one device is listed and updates as devices come and go.
        return Bindings.isNotEmpty(connectionsModel.availableMachinesProperty());
    }

    public ReadOnlyObjectProperty<CureMachine> connectedMachineProperty() {
        return machineModel.machineProperty();
    }

    public BooleanProperty machineConnectedProperty() {
        return machineModel.machineConnectedProperty();
    }

    public ReadOnlyBooleanProperty machineReadyProperty() {
        return machineModel.machineReadyProperty();
    }

    /* ======================== EVENTS ======================== */

    public Event<Device> onMachineConnectionFailed() {
        return machineModel.onMachineConnectionFailedEvent();
    }

    /* ======================== ACCESSORS ======================== */

    public ReadOnlyBooleanProperty actionPreventedProperty() {
        return busyModel.busyProperty();
    }
}
