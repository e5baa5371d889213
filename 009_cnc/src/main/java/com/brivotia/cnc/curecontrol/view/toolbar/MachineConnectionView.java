/*
 * Toolbar view that lets the user pick a detected device to connect to and, once connected, shows
 * that machine with soft-reset and disconnect actions. initialize() gives the combo box the view
 * model's connection list, binds visibility, text and opacity to view-model properties, and
 * subscribes to connection failures. A press on a list cell calls connect, which forwards to the
 * view model. Failures come back through onMachineConnectionFailed and open an error popup. Every
 * user action is handed to the view model, and the view keeps no connection state of its own.
 */
package com.brivotia.cnc.curecontrol.view.toolbar;

import com.brivotia.cnc.curecontrol.machines.curemachine.CureMachine;
import com.brivotia.cnc.curecontrol.viewmodel.toolbar.MachineConnectionViewModel;
import com.brivotia.cnc.expcore.device.Device;
import com.brivotia.cnc.core.ui.popup.DialogType;
import com.brivotia.cnc.core.ui.popup.MarkdownDialogBuilder;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.internal.viewloader.View;

import java.util.ResourceBundle;

import javafx.beans.binding.Bindings;
import javafx.fxml.FXML;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;

import javax.inject.Inject;

public class MachineConnectionView implements View<MachineConnectionViewModel> {

    private final PopupManager popupManager;

    @InjectViewModel
    public MachineConnectionViewModel viewModel;

    @InjectResourceBundle
    public ResourceBundle resources;

    @FXML
    public Label labelNoConnections;

    @FXML
    public ComboBox<Device> comboBoxMachines;

    @FXML
    public HBox panelMachine;

    @FXML
    public Label labelMachine;

    /**
     * PopupManager arrives through the constructor, while viewModel, resources and the FXML fields
     * are filled in later, so they can only be used from initialize() on.
     */
    @Inject
    public MachineConnectionView(PopupManager popupManager) {
        this.popupManager = popupManager;
    }

    @FXML
    public void initialize() {
        // All three steps read viewModel and the FXML fields, so they run here and not in the
        // constructor, where those fields are still unset.
        initComponents();
        initBindings();
        initEvents();
    }

    private void initEvents() {
        viewModel.onMachineConnectionFailed()
                .subscribeFXThread(this::showConnectionFailedPopup);
    }

    private void initComponents() {
        comboBoxMachines.setItems(viewModel.getAvailableConnections());
        // Each cell shows a Device through formatDeviceName and handles presses itself (see
        // DeviceListCell).
        comboBoxMachines.setCellFactory(listView -> new DeviceListCell());
    }

    private void initBindings() {
        // The "no connections" label is shown only while connectionsAvailableBinding is false.
        labelNoConnections.visibleProperty()
                .bind(viewModel.connectionsAvailableBinding().not());
        // The machine picker is shown only while connections exist and no machine is connected;
        // once a machine connects, panelMachine is shown instead.
        comboBoxMachines.visibleProperty()
                .bind(viewModel.connectionsAvailableBinding().and(viewModel.machineConnectedProperty().not()));
        panelMachine.visibleProperty().bind(viewModel.machineConnectedProperty());
        panelMachine.disableProperty().bind(viewModel.actionPreventedProperty());
        // A ready machine is labelled with its name and firmware version, and any other machine
        // with its name and connection descriptor; a null connected machine gives an empty string
        // in both branches.
        labelMachine.textProperty()
                .bind(Bindings.when(viewModel.machineReadyProperty())
                        .then(EasyBind.wrapNullable(viewModel.connectedMachineProperty())
                                .map(this::formatReadyMachineName)
                                .orElse(""))
                        .otherwise(EasyBind.wrapNullable(viewModel.connectedMachineProperty())
                                .map(this::formatConnectedMachineName)
                                .orElse("")));
        // A machine that is connected but not yet ready is drawn at half opacity, and a ready one
        // at full opacity.
        panelMachine.opacityProperty()
                .bind(Bindings.when(viewModel.machineReadyProperty())
                        .then(1)
                        .otherwise(0.5));
    }

    private void connect(Device device) {
        viewModel.connect(device);
    }

    @FXML
    public void softReset() {
        viewModel.softReset();
    }

    @FXML
    public void disconnect() {
        viewModel.disconnect();
    }

    /**
     * Fills the bundle's DeviceFormat pattern with the device name first and the connection
     * descriptor second, so the pattern's placeholders must follow that order.
     */
    private String formatDeviceName(Device device) {
        return String.format(
                resources.getString("MachineConnectionView.String.DeviceFormat"),
                device.properties().getName(),
                device.deviceConnection().getDescriptor());
    }

    private String formatConnectedMachineName(CureMachine machine) {
        return formatDeviceName(machine.getDevice());
    }

    private String formatReadyMachineName(CureMachine machine) {
        return String.format(
                resources.getString("MachineConnectionView.String.ReadyMachineFormat"),
                machine.getDevice().properties().getName(),
                machine.getFirmwareVersion());
    }

    private void showConnectionFailedPopup(Device device) {
        // An empty descriptor gives an empty port_name, and a descriptor X gives "(X)", so the
        // markdown never shows empty parentheses.
        String portDescriptor = device.deviceConnection().getDescriptor();
        popupManager.showPopup(
                new MarkdownDialogBuilder()
                        .withDialogType(DialogType.ERROR)
                        .withTitle(resources.getString("Popup.MachineConnectionFailed.Title"))
                        .withContent(getClass().getResource("/markdown/machine/connection_failed.md"))
                        .withParameter("device_name", device.properties().getName())
                        .withParameter("port_name", portDescriptor.isEmpty() ? "" : "("+ portDescriptor +")")
                        .withWidth(500d)
                        .withDefaultButton(resources.getString("Popup.Button.Close"))
                        .build());
    }

    /**
     * List cell that shows devices by their formatted name and turns a mouse press into a
     * connection attempt.
     */
    private final class DeviceListCell extends ListCell<Device> {

        public DeviceListCell() {
            super();
            // Connect on press instead of selecting the entry
            this.addEventFilter(MouseEvent.MOUSE_PRESSED, e -> {
                if (getItem() != null) {
                    connect(getItem());
                }
                // The press is consumed even on an empty cell, so empty rows neither select nor
                // connect.
                e.consume();
            });
        }

        @Override
        protected void updateItem(Device item, boolean empty) {
            super.updateItem(item, empty);
            // Empty cells clear their text so that a reused cell does not keep showing its
            // previous device.
            if (empty && item == null) {
                setText(null);
            } else {
                setText(formatDeviceName(item));
            }
        }
    }
}
