/*
 * Toolbar section that picks a machine and shows the connected one. The combo box lists the view
 * model's available devices and is visible only while machines exist and none is selected.
 * Otherwise a label reports that none are available, or a panel shows the selected machine's name,
 * dimmed until it is ready. Pressing a device cell connects to it directly, and reset and
 * disconnect forward to the view model.
 */
package com.brivotia.cnc.machines.firecontrol.view.toolbar;

import com.brivotia.cnc.core.base.device.Device;
import com.brivotia.cnc.machines.firecontrol.viewmodel.toolbar.MachineConnectionViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;

import java.util.ResourceBundle;

import javafx.beans.binding.Bindings;
import javafx.fxml.FXML;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;

import javax.inject.Inject;

import org.tbee.javafx.scene.layout.MigPane;

public class MachineConnectionView implements FxmlView<MachineConnectionViewModel> {

    @InjectViewModel
    private MachineConnectionViewModel viewModel;

    @FXML
    private ComboBox<Device> comboBoxMachines;

    @FXML
    private Label labelConnectedMachine;

    @FXML
    private Label labelNoMachinesAvailable;

    @FXML
    private MigPane panelConnectedMachine;

    @FXML
    private ResourceBundle resources;

    @Inject
    public MachineConnectionView() {}

    @FXML
    private void initialize() {
        initComponents();
        initBindings();
    }

    private void initBindings() {
        labelNoMachinesAvailable
                .visibleProperty()
                .bind(viewModel
                        .machinesAvailableProperty()
                        .not());
        // The combo box uses the view model's observable list itself, so devices added or removed
        // there appear without rebinding.
        comboBoxMachines.setItems(viewModel.getAvailableMachines());
        comboBoxMachines.visibleProperty().bind(viewModel
                .machinesAvailableProperty()
                .and(viewModel
                        .machineSelectedProperty()
                        .not()));
        panelConnectedMachine.visibleProperty().bind(viewModel.machineSelectedProperty());
        labelConnectedMachine.textProperty().bind(viewModel.machineDisplayNameProperty());
        // Full opacity when the machine is ready, 0.7 otherwise, so a selected but not yet ready
        // machine looks faded.
        panelConnectedMachine
                .opacityProperty()
                .bind(Bindings.when(viewModel.machineReadyProperty()).then(1).otherwise(0.7));
    }

    private void initComponents() {
        // Connecting is driven by a mouse press on a cell, not by a value change. Cells are
        // reused, so the empty branch clears the handler to stop a blank cell connecting to a
        // device it showed earlier.
        comboBoxMachines.setCellFactory(listView -> new ListCell<>() {
            @Override
            protected void updateItem(Device device, boolean empty) {
                super.updateItem(device, empty);
                if (empty || device == null) {
                    setText(resources.getString("ConnectionView.ComboBox.PromptText"));
                    setOnMousePressed(null);
                } else {
                    setText(viewModel.formatMachineName(device));
                    setOnMousePressed(event -> connect(device));
                }
            }
        });
        // The button cell comes from the same factory with a null list view, so with no value it
        // shows the prompt text.
        comboBoxMachines.setButtonCell(comboBoxMachines.getCellFactory().call(null));
    }

    @FXML
    private void reset() {
        viewModel.reset();
    }

    @FXML
    private void disconnect() {
        viewModel.disconnect();
    }

    private void connect(Device device) {
        // Reset prompt text:
        comboBoxMachines.setValue(null);
        // The value is cleared before connecting, so the button cell shows the prompt again
        // whatever the connection outcome.
        viewModel.connect(device);
    }
}
