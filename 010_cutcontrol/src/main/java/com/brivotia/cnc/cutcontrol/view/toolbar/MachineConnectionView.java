/*
 * Lets the operator pick a device to connect to, shows which machine is connected, and reports
 * connection failures. After FXML injection, initialize fills the combo box from the view model's
 * connection list. It then binds visibility, label text and opacity to the view model's connection
 * and readiness properties, and subscribes to connection-failure events. Pressing a device row in
 * the drop-down calls connect directly, while the reset and disconnect handlers forward to the
 * view model. The PopupManager passed to the constructor shows the failure dialog.
 */
package com.brivotia.cnc.cutcontrol.view.toolbar;

import com.brivotia.cnc.cutcontrol.viewmodel.toolbar.MachineConnectionViewModel;
import com.brivotia.cnc.expcore.device.Device;
import com.brivotia.cnc.expcore.grbl.GrblMachine;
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

    @InjectViewModel
    MachineConnectionViewModel viewModel;

    @InjectResourceBundle
    ResourceBundle resources;

    @FXML
    Label labelNoConnections;

    @FXML
    ComboBox<Device> comboBoxMachines;

    @FXML
    HBox panelMachine;

    @FXML
    Label labelMachine;

    private final PopupManager popupManager;

    @Inject
    public MachineConnectionView(PopupManager popupManager) {
        this.popupManager = popupManager;
    }

    @FXML
    public void initialize() {
        initComponents();
        initBindings();
        initEvents();
    }

    private void initEvents() {
        // Each failure event carries the Device that could not be connected; its name and
        // connection descriptor become the dialog's device and port parameters.
        viewModel.onMachineConnectionFailed().subscribeFXThread(this::showConnectionFailedPopup);
    }

    private void initComponents() {
        comboBoxMachines.setItems(viewModel.getAvailableConnections());
        // Each row gets its own DeviceListCell, and that cell, not the combo box's selection,
        // starts the connection.
        comboBoxMachines.setCellFactory(listView -> new DeviceListCell());
    }

    private void initBindings() {
        // With no connections, only the hint label shows and the combo box stays hidden. The combo
        // box also hides once a machine is connected, when panelMachine becomes visible instead.
        labelNoConnections.visibleProperty().bind(viewModel.connectionsAvailableBinding().not());

        comboBoxMachines.visibleProperty()
                .bind(viewModel.connectionsAvailableBinding().and(viewModel.machineConnectedProperty().not()));

        panelMachine.visibleProperty().bind(viewModel.machineConnectedProperty());

        // A ready machine shows its name plus firmware version, and a merely connected one shows
        // its name plus connection descriptor. wrapNullable with orElse yields an empty string
        // while no machine is connected, so neither formatter is called with null.
        labelMachine.textProperty()
                .bind(Bindings.when(viewModel.machineReadyProperty())
                        .then(EasyBind.wrapNullable(viewModel.connectedMachineProperty())
                                .map(this::formatReadyMachineName)
                                .orElse(""))
                        .otherwise(EasyBind.wrapNullable(viewModel.connectedMachineProperty())
                                .map(this::formatConnectedMachineName)
                                .orElse("")));

        // Full opacity only once the machine is ready; a connected machine that is not ready is
        // drawn at half opacity.
        panelMachine.opacityProperty()
                .bind(Bindings.when(viewModel.machineReadyProperty())
                        .then(1)
                        .otherwise(0.5));
    }

    private void connect(Device device) {
        viewModel.connect(device);
    }

    @FXML
    public void resetConnection() {
        viewModel.resetConnection();
    }

    @FXML
    public void disconnect() {
        viewModel.disconnect();
    }

    private String formatDeviceName(Device device) {
        // The format is read from the resource bundle on each call and receives the device name
        // first, then the connection descriptor.
        return String.format(resources.getString("MachineConnectionView.String.DeviceFormat"),
                device.properties().getName(), device.deviceConnection().getDescriptor());
    }

    private String formatConnectedMachineName(GrblMachine machine) {
        return formatDeviceName(machine.getDevice());
    }

    private String formatReadyMachineName(GrblMachine machine) {
        return String.format(resources.getString("MachineConnectionView.String.ReadyMachineFormat"),
                machine.getDevice().properties().getName(), machine.getFirmwareVersion());
    }

    private void showConnectionFailedPopup(Device device) {
        MarkdownDialogBuilder builder = new MarkdownDialogBuilder()
                .withDialogType(DialogType.ERROR)
                .withTitle(resources.getString("Popup.MachineConnectionFailed.Title"))
                .withContent(this.getClass().getResource("/markdown/machine/connection_failed.md"))
                .withParameter("device_name", device.properties().getName())
                .withParameter("port_name", device.deviceConnection().getDescriptor())
                .withWidth(500)
                .withDefaultButton(resources.getString("Popup.Button.Close"));

        popupManager.showPopup(builder.build());
    }

    private final class DeviceListCell extends ListCell<Device> {

        public DeviceListCell() {
            // An event filter runs in the capture phase, before the list's own handlers, so
            // pressing a row connects at once. Consuming the event keeps the combo box from
            // handling the press, even on empty rows where nothing is connected.
            this.addEventFilter(MouseEvent.MOUSE_PRESSED, e -> {
                if (this.getItem() != null) {
                    MachineConnectionView.this.connect(this.getItem());
                }
                e.consume();
            });
        }

        @Override
        protected void updateItem(Device item, boolean empty) {
            super.updateItem(item, empty);
            if (empty || item == null) {
                // Cells are reused, so an empty row must clear the text left from an earlier
                // device.
                setText(null);
            } else {
                setText(formatDeviceName(item));
            }
        }
    }

}
