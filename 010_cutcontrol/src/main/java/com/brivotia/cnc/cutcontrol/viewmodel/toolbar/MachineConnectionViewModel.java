/*
 * Connects a toolbar view to machine connection state. It forwards connect, reset and disconnect
 * requests to MachineManager and exposes the device list from ConnectionsManager. It also exposes
 * the manager's connection properties and its connection-failure event. Auto-connect works only
 * after initialize has added its listener to the device list.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.toolbar;

import com.brivotia.cnc.cutcontrol.manager.ConnectionsManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineManager;
import com.brivotia.cnc.cutcontrol.mr1.MR1Machine;
import com.brivotia.cnc.expcore.device.Device;
import com.brivotia.cnc.core.base.event.Event;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;

import javax.inject.Inject;

public class MachineConnectionViewModel implements ViewModel {

    private final ConnectionsManager connectionsManager;
    private final MachineManager machineManager;

    @Inject
    public MachineConnectionViewModel(ConnectionsManager connectionsManager,
            MachineManager machineManager) {
        this.connectionsManager = connectionsManager;
        this.machineManager = machineManager;
    }

    public void initialize() {
        initAutoConnect();
    }

    private void initAutoConnect() {
        // Connect to the first newly available device while no machine is connected
        getAvailableConnections().addListener((ListChangeListener.Change<? extends Device> c) -> {
            while (c.next()) {
                if (!machineManager.isMachineConnected()) {
                    if (!c.getAddedSubList().isEmpty()) {
                        connect(c.getAddedSubList().get(0));
                        return;
                    }
                }
            }
        });
    }

    public void connect(Device device) {
        machineManager.connect(device);
    }

    public void resetConnection() {
        machineManager.resetConnection();
    }

    public void disconnect() {
        machineManager.disconnect();
    }

    public ObservableList<Device> getAvailableConnections() {
        return connectionsManager.getAvailableDevices();
    }

    public BooleanBinding connectionsAvailableBinding() {
        // Each call builds a new binding over the device list, which is true while the list holds
        // at least one device.
        return Bindings.isNotEmpty(connectionsManager.getAvailableDevices());
    }

    public ReadOnlyObjectProperty<MR1Machine> connectedMachineProperty() {
        return machineManager.machineProperty();
    }

    public BooleanBinding machineConnectedProperty() {
        return machineManager.machineConnectedProperty();
    }

    public ReadOnlyBooleanProperty machineReadyProperty() {
        return machineManager.machineReadyProperty();
    }

    public Event<Device> onMachineConnectionFailed() {
        return this.machineManager.onMachineConnectionFailed();
    }

}
