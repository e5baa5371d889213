/*
 * Mirrors the module model's connection state into view-facing properties and forwards connect,
 * disconnect and reset to that model, alongside a flag tied to the machine's connection.
 * initialize binds the device list, the allowed, connected, selected and ready flags and the
 * display name; before it runs they hold their defaults. Display names use the same
 * resource-bundle patterns as the machine view model, filled from the module's device and
 * configuration.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.toolbar;

import com.brivotia.cnc.core.base.device.Device;
import com.brivotia.cnc.core.base.device.module.ThcConfiguration;
import com.brivotia.cnc.machines.firecontrol.model.MachineModel;
import com.brivotia.cnc.machines.firecontrol.model.ThcModel;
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
 * This class is the view model class for the module connection. It is bound to the {@link
 * ThcModel} and the {@link MachineModel}.
 */
public class ModuleConnectionViewModel implements ViewModel {

    @InjectResourceBundle
    private ResourceBundle resources;

    private final ThcModel thcModel;

    private final MachineModel machineModel;

    /**
     * Follows the machine's connected state, not the module's, so it is true only while the
     * machine is connected.
     */
    private final BooleanProperty modulesAllowed = new SimpleBooleanProperty();

    private final ObservableList<Device> availableModules = FXCollections.observableArrayList();

    /**
     * Evaluated from field initialisation on: true as soon as the mirrored list holds at least one
     * module.
     */
    private final BooleanBinding modulesAvailable = Bindings.isNotEmpty(availableModules);

    private final BooleanProperty moduleConnected = new SimpleBooleanProperty();

    private final BooleanProperty moduleSelected = new SimpleBooleanProperty();

    private final BooleanProperty moduleReady = new SimpleBooleanProperty();

    private final StringProperty moduleDisplayName = new SimpleStringProperty();

    @Inject
    public ModuleConnectionViewModel(ThcModel thcModel, MachineModel machineModel) {

        this.thcModel = thcModel;
        this.machineModel = machineModel;
    }

    public void initialize() {

        initBindings();
    }

    private void initBindings() {

        modulesAllowed.bind(machineModel.connectedProperty());
        
        // Copies the module model's list and keeps following it, so views observe
        // availableModules.
        EasyBind.bindContent(availableModules, thcModel.getAvailableModules());
        
        moduleConnected.bind(thcModel.connectedProperty());
        // Remains true during a reset, even if the connection drops meanwhile.
        moduleSelected.bind(moduleConnected.or(thcModel.resettingProperty()));
        moduleReady.bind(thcModel.readyProperty());
        // Recomputed whenever either the module device or its configuration changes.
        moduleDisplayName.bind(EasyBind.combine(thcModel.deviceProperty(), thcModel.configurationProperty(), this::getModuleDisplayName));
    }

    public void connect(Device module) {

        thcModel.connect(module);
    }

    public void disconnect() {

        thcModel.disconnect();
    }

    public void reset() {

        thcModel.reset();
    }

    private String getModuleDisplayName(Device device, ThcConfiguration Configuration) {

        // Worked case: a present device with a null configuration yields the name-and-port text; a
        // null device yields the unknown text, whatever the configuration.
        if (device != null) {
            if (Configuration != null) {
                return formatFullModuleName(device, Configuration);
            } else {
                return formatModuleName(device);
            }
        } else {
            return resources.getString("ConnectionViewModel.Text.Unknown");
        }
    }

    /**
     * Arguments go name first, then port; a null device would fail when dereferenced.
     */
    public String formatModuleName(Device device) {
        return String.format(resources.getString("ConnectionViewModel.Text.NamePattern"),
                device.getName(), device.getPortName());
    }

    /**
     * Uses the configuration's version where the shorter pattern puts the port.
     */
    private String formatFullModuleName(Device device, ThcConfiguration Configuration) {
        return String.format(resources.getString("ConnectionViewModel.Text.FullNamePattern"),
                device.getName(), Configuration.getVersion());
    }

    public BooleanProperty modulesAllowedProperty() {
        return modulesAllowed;
    }

    public ObservableList<Device> getAvailableModules() {
        return availableModules;
    }

    public BooleanBinding modulesAvailableProperty() {
        return modulesAvailable;
    }

    public BooleanProperty moduleReadyProperty() {
        return moduleReady;
    }

    public BooleanProperty moduleSelectedProperty() {
        return moduleSelected;
    }

    public StringProperty moduleDisplayNameProperty() {
        return moduleDisplayName;
    }
}
