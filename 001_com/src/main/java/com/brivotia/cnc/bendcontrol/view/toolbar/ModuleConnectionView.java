/*
 * Toolbar control that lets the user pick a device, connect to it, and then shows the connected
 * machine. initialize does three things. It gives the combo box the view model's connection list
 * and a custom cell, binds visibility, text and opacity to view-model state, and turns
 * connection-failure events into an error popup. Three parts take turns being visible: a label
 * when no connections exist, the combo box when connections exist but no machine is connected, and
 * the module panel once a machine is connected. Pressing a row in the drop-down connects at once
 * instead of selecting it.
 */
package com.brivotia.cnc.bendcontrol.view.toolbar;

import com.brivotia.cnc.bendcontrol.machines.backgauge.BackGaugeMachine;
import com.brivotia.cnc.bendcontrol.viewmodel.toolbar.ModuleConnectionViewModel;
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

/**
 * The toolbar button to show the available modules.
 * <p>
 * The button shows the currently connected module name or displays
 * available connection points.
 */
public class ModuleConnectionView implements View<ModuleConnectionViewModel> {

    /**
     * viewModel and resources are filled in by the mvvmFX loader, and every init step below reads
     * them.
     */
    @InjectViewModel
    ModuleConnectionViewModel viewModel;
    @InjectResourceBundle
    ResourceBundle resources;

    @FXML
    public Label labelNoConnections;
    @FXML
    public ComboBox<Device> comboBoxModules;
    @FXML
    public HBox panelModule;
    @FXML
    public Label labelModule;

    /**
     * Constructor-injected and used only to show the connection-failed dialog.
     */
    private final PopupManager popupManager;

    @Inject
    public ModuleConnectionView(PopupManager popupManager) {
        this.popupManager = popupManager;
    }


    @FXML
    public void initialize() {
        initComponents();
        initBindings();
        initEvents();
    }

    private void initEvents() {
        // Each failure event carries the Device that failed, and the popup takes its name and port
        // from it.
        viewModel.onMachineConnectionFailed()
            .subscribeFXThread(this::showConnectionFailedPopup);
    }

    private void initComponents() {
        // The combo box uses the view model's observable list as its items, so devices added or
        // removed there show up in the drop-down without extra code.
        comboBoxModules.setItems(viewModel.getAvailableConnections());
        comboBoxModules.setCellFactory(param -> new DeviceListCell());
    }


    private void initBindings() {
        labelNoConnections.visibleProperty()
            .bind(viewModel.connectionsAvailableBinding().not());

        // Shown only when at least one connection exists and no machine is connected. For example,
        // available=true and connected=true hides it, and the module panel is shown instead.
        comboBoxModules.visibleProperty()
            .bind(viewModel.connectionsAvailableBinding()
                          .and(viewModel.machineConnectedProperty().not()));

        panelModule.visibleProperty()
            .bind(viewModel.machineConnectedProperty());

        panelModule.disableProperty()
            .bind(viewModel.actionPreventedProperty());

        // When ready, the label shows name plus firmware version; otherwise it shows name plus
        // port descriptor. wrapNullable with orElse("") gives empty text while no machine is set,
        // so neither formatter is called with null.
        labelModule.textProperty().bind(
            Bindings.when(viewModel.machineReadyProperty())
                .then(EasyBind.wrapNullable(viewModel.connectedMachineProperty())
                          .map(this::formatReadyModuleName).orElse(""))
                .otherwise(EasyBind.wrapNullable(viewModel.connectedMachineProperty())
                               .map(this::formatConnectedModuleName).orElse("")));

        // A connected machine that is not yet ready is drawn at half opacity.
        panelModule.opacityProperty()
            .bind(Bindings.when(viewModel.machineReadyProperty())
                      .then(1).otherwise(0.5));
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


    /**
     * The bundle pattern gets two %s arguments, device name first and port descriptor second, so a
     * translated entry must keep that order.
     */
    private String formatDeviceName(Device device) {
        return String.format(
            resources.getString("ModuleConnectionView.String.DeviceFormat"),
            device.properties().getName(),
            device.deviceConnection().getDescriptor());
    }

    private String formatConnectedModuleName(BackGaugeMachine machine) {
        return formatDeviceName(machine.getDevice());
    }

    /**
     * Same pattern style as formatDeviceName, but the second argument is the firmware version
     * instead of the port.
     */
    private String formatReadyModuleName(BackGaugeMachine module) {
        return String.format(
            resources.getString("ModuleConnectionView.String.ReadyModuleFormat"),
            module.getDevice().properties().getName(),
            module.getFirmwareVersion());
    }

    private void showConnectionFailedPopup(Device device) {
        String portDescriptor = device.deviceConnection().getDescriptor();

        // The port is wrapped in parentheses only when its descriptor is non-empty. For example,
        // "COM3" becomes "(COM3)", and an empty descriptor leaves the parameter blank so no empty
        // "()" appears.
        popupManager.showPopup(new MarkdownDialogBuilder()
                                   .withDialogType(DialogType.ERROR)
                                   .withTitle(resources.getString("Popup.MachineConnectionFailed.Title"))
                                   .withContent(getClass().getResource("/markdown/machine/connection_failed.md"))
                                   .withParameter("device_name", device.properties().getName())
                                   .withParameter("port_name", portDescriptor.isEmpty() ? "" : "(" + portDescriptor + ")")
                                   .withWidth(500.0)
                                   .withDefaultButton(resources.getString("Popup.Button.Close"))
                                   .build());
    }


    /**
     * Drop-down row that connects on mouse press instead of acting as a normal selection.
     */
    private final class DeviceListCell extends ListCell<Device> {

        public DeviceListCell() {
            addEventFilter(MouseEvent.MOUSE_PRESSED, e -> {
                if (getItem() != null) {
                    connect(getItem());
                }
                // The press is consumed in an event filter, so it never reaches the cell's own
                // handlers and the combo box does not treat it as a selection click. Connecting
                // happens at press time.
                e.consume();
            });
        }

        @Override
        protected void updateItem(Device item, boolean empty) {
            super.updateItem(item, empty);

            if (empty && item == null) {
                setText(null);
            } else {
                // Rows are labelled with the same name-and-port format used for the connected
                // machine.
                setText(formatDeviceName(item));
            }
        }
    }
}
