/*
 * Shows the machine connection area of the toolbar: a list of available devices before connecting,
 * and a panel for the connected machine after. Pressing a device cell asks the view model to
 * connect, and a failed connection comes back as an event that opens an error dialog naming the
 * device and its port. The machine label switches format on the ready flag, and the panel is
 * dimmed until the machine is ready. initialize sets the list and cells first, then the bindings,
 * then the event subscription.
 */
package com.brivotia.cnc.bendcontrol.view.toolbar;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachine;
import com.brivotia.cnc.bendcontrol.viewmodel.toolbar.MachineConnectionViewModel;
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
        viewModel.onMachineConnectionFailed()
                .subscribeFXThread(this::showConnectionFailedPopup);
    }

    private void initComponents() {
        // The ComboBox uses the view model's list directly, so changes to the available
        // connections show up without extra code.
        comboBoxMachines.setItems(viewModel.getAvailableConnections());
        comboBoxMachines.setCellFactory(param -> new DeviceListCell());
    }

    private void initBindings() {
        // The no-connections label shows only when nothing is available, and the ComboBox shows
        // only when devices exist and no machine is connected.
        labelNoConnections.visibleProperty().bind(viewModel.connectionsAvailableBinding().not());
        comboBoxMachines.visibleProperty().bind(viewModel.connectionsAvailableBinding().and(viewModel.machineConnectedProperty().not()));
        panelMachine.visibleProperty().bind(viewModel.machineConnectedProperty());
        panelMachine.disableProperty().bind(viewModel.actionPreventedProperty());

        // Uses the ready format, with name and firmware version, when the machine is ready, and
        // the name-and-port format otherwise; with no connected machine, orElse gives an empty
        // label.
        labelMachine.textProperty().bind(
                Bindings.when(viewModel.machineReadyProperty())
                        .then(EasyBind.wrapNullable(viewModel.connectedMachineProperty())
                                .map(this::formatReadyMachineName).orElse(""))
                        .otherwise(EasyBind.wrapNullable(viewModel.connectedMachineProperty())
                                .map(this::formatConnectedMachineName).orElse("")));

        // A fully opaque panel means the machine is ready, while half opacity marks a connected
        // machine that is not ready yet.
        panelMachine.opacityProperty().bind(Bindings.when(viewModel.machineReadyProperty()).then(1).otherwise(0.5));
    }

    private void connect(Device device) {
        viewModel.connect(device);
    }

    @FXML
    public void softReset() {
        viewModel.softReset();
    }

    @FXML
    public void hardReset() {
        viewModel.hardReset();
    }

    private String formatDeviceName(Device device) {
        // The bundle's format string gets two arguments, in this order: the device name, then its
        // connection descriptor.
        return String.format(resources.getString("MachineConnectionView.String.DeviceFormat"), device.properties().getName(), device.deviceConnection().getDescriptor());
    }

    private String formatConnectedMachineName(PressMachine machine) {
        return formatDeviceName(machine.getDevice());
    }

    private String formatReadyMachineName(PressMachine machine) {
        return String.format(resources.getString("MachineConnectionView.String.ReadyMachineFormat"), machine.getDevice().properties().getName(), machine.getFirmwareVersion());
    }

    private void showConnectionFailedPopup(final Device device) {
        final String portDescriptor = device.deviceConnection().getDescriptor();
        popupManager.showPopup(new MarkdownDialogBuilder()
                .withDialogType(DialogType.ERROR)
                .withTitle(resources.getString("Popup.MachineConnectionFailed.Title"))
                .withContent(getClass().getResource("/markdown/machine/connection_failed.md"))
                .withParameter("device_name", device.properties().getName())
                .withParameter("port_name", portDescriptor.isEmpty() ? "" : "(" + portDescriptor + ")")
                .withWidth(500)
                .withDefaultButton(resources.getString("Popup.Button.Close"))
                .build());
    }

    /**
     * A list cell that connects as soon as it is pressed, rather than on a selection change.
     */
    private final class DeviceListCell extends ListCell<Device> {
        public DeviceListCell() {
            // The filter consumes every press, even on an empty cell, so the ComboBox's own press
            // handling never runs for these cells.
            addEventFilter(MouseEvent.MOUSE_PRESSED, e -> {
                if (getItem() != null) {
                    connect(getItem());
                }
                e.consume();
            });
        }

        @Override
        protected void updateItem(Device item, boolean empty) {
            super.updateItem(item, empty);

            // Only a cell that is empty and has a null item gets blank text; every other cell
            // shows the formatted device.
            if (empty && item == null) {
                setText(null);
            } else {
                setText(formatDeviceName(item));
            }
        }
    }

}
