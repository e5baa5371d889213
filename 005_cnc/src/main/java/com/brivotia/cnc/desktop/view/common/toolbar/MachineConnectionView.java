/*
 * Toolbar section for choosing and connecting a CNC machine. initialize binds the controls' items,
 * visibility and enabled state to view-model properties, so the view shows state it never holds
 * itself. The connect, disconnect and reset actions are forwarded to the view model, and
 * disconnect also clears the combo box. A "machine-connection-error" notification from the shared
 * notification center clears the selection again on the JavaFX thread.
 */
package com.brivotia.cnc.desktop.view.common.toolbar;

import com.brivotia.cnc.core.pojos.CncDevice;
import com.brivotia.cnc.core.ui.utils.AlertBuilder;
import com.brivotia.cnc.core.ui.utils.FxUtils;
import com.brivotia.cnc.desktop.viewmodel.common.toolbar.MachineConnectionViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;
import de.saxsys.mvvmfx.utils.notifications.NotificationObserver;

import java.util.ResourceBundle;

import javafx.application.HostServices;
import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;

import javax.inject.Inject;

import org.tbee.javafx.scene.layout.MigPane;

public class MachineConnectionView implements FxmlView<MachineConnectionViewModel> {

    @InjectViewModel
    private MachineConnectionViewModel viewModel;

    @Inject
    private FxUtils fxUtils;

    @Inject
    private HostServices hostServices;

    @Inject
    private NotificationCenter notificationCenter;

    @FXML
    private Button buttonMachineUpdateAvailable;

    @FXML
    private ComboBox<CncDevice> comboBoxMachines;

    @FXML
    private Label labelMachineConnected;

    @FXML
    private Label labelNoMachineConnected;

    @FXML
    private MigPane panelConnectedMachine;

    @FXML
    private ResourceBundle resources;

    @FXML
    private void initialize() {
        // Bindings
        buttonMachineUpdateAvailable.visibleProperty().bind(viewModel.updateAvailableProperty());
        comboBoxMachines.itemsProperty().bind(viewModel.authorizedMachinesProperty());
        comboBoxMachines.visibleProperty().bind(viewModel.showMachinesBinding());

        // The cell factory shows the device's display name. Empty or null cells show the localized
        // prompt text instead, which is why the prompt appears whenever no machine is chosen.
        comboBoxMachines.setCellFactory(lv -> {
            return new ListCell<CncDevice>() {
                @Override
                protected void updateItem(CncDevice item, boolean empty) {
                    super.updateItem(item, empty);
                    setText(!empty && item != null ? item.getDisplayName()
                            : resources.getString("MachineConnectionView.ComboBox.Machines.PromptText"));
                }
            };
        });

        // The button cell is built by calling the same factory with a null list view, which the
        // lambda ignores. The closed combo box therefore renders exactly like the list cells,
        // prompt text included when the value is null.
        comboBoxMachines.setButtonCell(comboBoxMachines.getCellFactory().call(null));

        labelMachineConnected.textProperty().bind(viewModel.connectedMachineInfoProperty());
        labelNoMachineConnected.visibleProperty().bind(viewModel.showNoMachinesBinding());
        panelConnectedMachine.visibleProperty().bind(viewModel.machineConnectedProperty());
        panelConnectedMachine.disableProperty().bind(viewModel.machineDisabledProperty());

        // Configurations
        configureObserver();
    }

    @FXML
    private void connect() {
        // The selected device is handed over before connect(), so the connect step knows which
        // device to use. The device is passed as is, even when nothing is selected.
        viewModel.selectMachine(comboBoxMachines.getSelectionModel().getSelectedItem());
        viewModel.connect();
    }

    /**
     * An empty update URL gets an error alert instead of a browser launch, since showing an empty
     * document would do nothing useful.
     */
    @FXML
    private void openUpdateUrl() {
        final String updateUrl = viewModel.getUpdateUrl();

        if (updateUrl.isEmpty()) {
            new AlertBuilder() //
                    .withScene(fxUtils.getMainScene()) //
                    .withText(resources.getString("Alert.Error.NoRemoteServer")) //
                    .withType(Alert.AlertType.ERROR) //
                    .build() //
                    .show();

        } else {
            hostServices.showDocument(updateUrl);
        }
    }

    @FXML
    private void reset() {
        viewModel.reset();
    }

    /**
     * The selection is cleared after disconnecting, so the button cell falls back to the prompt
     * text.
     */
    @FXML
    private void disconnect() {
        viewModel.disconnect();
        comboBoxMachines.setValue(null);
    }

    /**
     * Whichever thread publishes the error, clearing the selection is posted to the JavaFX
     * application thread with Platform.runLater. This lets the combo box be changed safely and
     * resets it to the prompt text.
     */
    private void configureObserver() {
        NotificationObserver observer = (key, payload) -> {
            if ("machine-connection-error".equals(key)) {
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        comboBoxMachines.setValue(null);
                    }
                });
            }
        };

        notificationCenter.subscribe("machine-connection-error", observer);
    }

}
