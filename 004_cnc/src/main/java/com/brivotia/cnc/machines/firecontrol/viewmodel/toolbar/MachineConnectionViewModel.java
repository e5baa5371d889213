/*
 * Mirrors the machine model's connection state into view-facing properties and forwards connect,
 * disconnect and reset commands to that model. initialize binds a local device list, the
 * connected, selected and ready flags and a display name; until then they keep their defaults. The
 * display name is recomputed from the current device and configuration, using patterns from the
 * injected resource bundle.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.toolbar;

import com.brivotia.cnc.core.base.device.Device;
import com.brivotia.cnc.core.base.device.machine.MachineConfiguration;
import com.brivotia.cnc.machines.firecontrol.model.MachineModel;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.ViewModel;

import java.util.ResourceBundle;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import javax.inject.Inject;

/**
 * This class is the view model class for the machine connection. It is bound to the {@link
 * MachineModel}.
 */
public class MachineConnectionViewModel implements ViewModel {

    @InjectResourceBundle
    private ResourceBundle resources;

    private final MachineModel machineModel;

    private final ObservableList<Device> availableMachines = FXCollections.observableArrayList();

    /**
     * Created at field initialisation, so it tracks the list from the start: false while the list
     * is empty, true once the mirrored content holds any device.
     */
    private final BooleanBinding machinesAvailable = Bindings.isNotEmpty(availableMachines);

    private final BooleanProperty machineConnected = new SimpleBooleanProperty();

    private final BooleanProperty machineSelected = new SimpleBooleanProperty();

    private final BooleanProperty machineReady = new SimpleBooleanProperty();

    private final StringProperty machineDisplayName = new SimpleStringProperty();

    @Inject
    public MachineConnectionViewModel(MachineModel machineModel) {

        this.machineModel = machineModel;
    }

    public void initialize() {

        initBindings();
    }

    private void initBindings() {

        // Keeps availableMachines' content equal to the model's list, so views observe this list
        // rather than the model's.
        EasyBind.bindContent(availableMachines, machineModel.getAvailableMachines());

        machineConnected.bind(machineModel.connectedProperty());
        // Stays true while a reset is in progress, so the machine still counts as selected if the
        // connection drops during the reset.
        machineSelected.bind(machineConnected.or(machineModel.resettingProperty()));
        machineReady.bind(machineModel.readyProperty());
        // Re-runs getMachineDisplayName whenever either the device or the configuration changes.
        machineDisplayName.bind(EasyBind.combine(machineModel.deviceProperty(), machineModel.configurationProperty(), this::getMachineDisplayName));
    }

    public void connect(Device machine) {

        machineModel.connect(machine);
    }

    public void disconnect() {

        machineModel.disconnect();
    }

    public void reset() {

        machineModel.reset();
    }

    private String getMachineDisplayName(Device device, MachineConfiguration configuration) {

        // Three cases. No device gives the unknown text. A device with a null configuration goes
        // to formatMachineName, giving its name and port. A device with a configuration gives its
        // name and configuration version.
        if (device != null) {
            if (configuration != null) {
                return formatFullMachineName(device, configuration);
            } else {
                return formatMachineName(device);
            }
        } else {
            return resources.getString("ConnectionViewModel.Text.Unknown");
        }
    }

    /**
     * Fills the pattern with the name first and the port second; device must not be null, since it
     * is dereferenced.
     */
    public String formatMachineName(Device device) {
        return String.format(resources.getString("ConnectionViewModel.Text.NamePattern"),
                device.getName(), device.getPortName());
    }

    private String formatFullMachineName(Device device, MachineConfiguration configuration) {
        return String.format(resources.getString("ConnectionViewModel.Text.FullNamePattern"),
                device.getName(), configuration.getVersion());
    }

    public BooleanBinding machinesAvailableProperty() {
        return machinesAvailable;
    }

    public ObservableList<Device> getAvailableMachines() {
        return availableMachines;
    }

    public BooleanProperty machineSelectedProperty() {
        return machineSelected;
    }

    public BooleanProperty machineReadyProperty() {
        return machineReady;
    }

    public StringProperty machineDisplayNameProperty() {
        return machineDisplayName;
    }
}
