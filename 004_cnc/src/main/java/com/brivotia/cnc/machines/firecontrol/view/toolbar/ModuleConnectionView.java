/*
 * Lets the user connect one of the view model's available devices and shows the connected one.
 * initialize installs the cell factory before the bindings, which switch between three views: a
 * no-module label, the device combo box (modules available, none selected) and the
 * connected-module panel (one selected). Pressing an entry clears the combo box value and passes
 * the device to the view model; disconnect and reset only forward to it.
 */
package com.brivotia.cnc.machines.firecontrol.view.toolbar;

import com.brivotia.cnc.core.base.device.Device;
import com.brivotia.cnc.machines.firecontrol.viewmodel.toolbar.ModuleConnectionViewModel;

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

public class ModuleConnectionView implements FxmlView<ModuleConnectionViewModel> {

    @InjectViewModel
    private ModuleConnectionViewModel viewModel;

    @FXML private MigPane panelModules;
    @FXML private ComboBox<Device> comboBoxModules;
    @FXML private Label labelConnectedModule;
    @FXML private Label labelNoModuleConnected;
    @FXML private MigPane panelConnectedModule;
    @FXML private ResourceBundle resources;

    @Inject
    public ModuleConnectionView() {}

    @FXML
    private void initialize() {
        initComponents();
        initBindings();
    }

    private void initBindings() {
        panelModules.disableProperty().bind(viewModel.modulesAllowedProperty().not());
        labelNoModuleConnected.visibleProperty().bind(viewModel.modulesAvailableProperty().not());
        // The combo box shows the view model's own list, so additions and removals there appear
        // without further wiring.
        comboBoxModules.setItems(viewModel.getAvailableModules());
        comboBoxModules.visibleProperty().bind(viewModel.modulesAvailableProperty().and(viewModel.moduleSelectedProperty().not()));
        panelConnectedModule.visibleProperty().bind(viewModel.moduleSelectedProperty());
        labelConnectedModule.textProperty().bind(viewModel.moduleDisplayNameProperty());
        // Full opacity when the module is ready and 0.7 otherwise, so a module that is selected
        // but not ready looks dimmed.
        panelConnectedModule.opacityProperty().bind(
                Bindings.when(viewModel.moduleReadyProperty()).then(1).otherwise(0.7)
        );
    }

    private void initComponents() {
        comboBoxModules.setCellFactory(view -> new ListCell<>() {
            @Override
            protected void updateItem(Device device, boolean empty) {
                super.updateItem(device, empty);
                if (!empty && device != null) {
                    setText(viewModel.formatModuleName(device));
                    // Pressing an entry connects the module right away
                    setOnMousePressed(event -> connect(device));
                } else {
                    // Empty cells, including the button cell, show the prompt text, and the press
                    // handler is removed because JavaFX reuses cells for other rows.
                    setText(resources.getString("ConnectionView.ComboBox.PromptText"));
                    setOnMousePressed(null);
                }
            }
        });
        // The factory ignores its argument, so the button cell behaves like a list cell and shows
        // the prompt whenever no value is set.
        comboBoxModules.setButtonCell(comboBoxModules.getCellFactory().call(null));
    }

    private void connect(Device device) {
        comboBoxModules.setValue(null);
        viewModel.connect(device);
    }

    @FXML
    private void disconnect() {
        viewModel.disconnect();
    }

    @FXML
    private void reset() {
        viewModel.reset();
    }
}
