/*
 * Toolbar section for choosing and connecting an add-on device (module). It follows the same
 * pattern as the machine section: controls are bound to view-model properties, and actions are
 * forwarded to the view model. connect adds a guard: it needs a selected value, and it needs the
 * view model to allow the connection. Otherwise it clears the selection and shows an error alert.
 * Notifications on the shared notification center clear the selection after a connection error or
 * a disconnect.
 */
package com.brivotia.cnc.desktop.view.common.toolbar;

import com.brivotia.cnc.core.pojos.CncDevice;
import com.brivotia.cnc.core.ui.utils.AlertBuilder;
import com.brivotia.cnc.core.ui.utils.FxUtils;
import com.brivotia.cnc.desktop.viewmodel.common.toolbar.ModuleConnectionViewModel;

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

public class ModuleConnectionView implements FxmlView<ModuleConnectionViewModel> {

    @InjectViewModel
    private ModuleConnectionViewModel viewModel;

    @Inject
    private FxUtils fxUtils;

    @Inject
    private HostServices hostServices;

    @Inject
    private NotificationCenter notificationCenter;

    @FXML
    private Button buttonModuleUpdateAvailable;

    @FXML
    private ComboBox<CncDevice> comboBoxModules;

    @FXML
    private Label labelModuleConnected;

    @FXML
    private Label labelNoModuleConnected;

    @FXML
    private MigPane panelConnectedModule;

    @FXML
    private ResourceBundle resources;

    /**
     * This differs from the machine section in that the combo box's disabled state is also bound,
     * so the view model can lock module selection completely.
     */
    @FXML
    private void initialize() {
        // Bindings
        buttonModuleUpdateAvailable.visibleProperty().bind(viewModel.updateAvailableProperty());
        comboBoxModules.disableProperty().bind(viewModel.modulesDisabledProperty());
        comboBoxModules.itemsProperty().bind(viewModel.authorizedModulesProperty());
        comboBoxModules.visibleProperty().bind(viewModel.showModulesBinding());

        // Same rendering rule as the machine list: display name for a real item, and the localized
        // prompt for empty or null cells.
        comboBoxModules.setCellFactory(lv -> new ListCell<CncDevice>() {
            @Override
            protected void updateItem(CncDevice item, boolean empty) {
                super.updateItem(item, empty);
                if (!empty && item != null) {
                    setText(item.getDisplayName());
                } else {
                    setText(resources.getString("ModuleConnectionView.ComboBox.Modules.PromptText"));
                }
            }
        });

        // Reusing the factory for the button cell makes the closed box show the prompt text
        // whenever the value is null.
        comboBoxModules.setButtonCell(comboBoxModules.getCellFactory().call(null));

        labelModuleConnected.textProperty().bind(viewModel.connectedModuleInfoProperty());
        labelNoModuleConnected.visibleProperty().bind(viewModel.showNoModulesBinding());
        panelConnectedModule.visibleProperty().bind(viewModel.moduleConnectedProperty());
        panelConnectedModule.disableProperty().bind(viewModel.moduleDisabledProperty());

        // Configurations
        configureObserver();
    }

    /**
     * Returns at once when nothing is selected. When the view model refuses the connection, the
     * selection is cleared and an alert that uses the "NoProgramSpeed" message key is shown.
     * selectModule and connect run only when both checks pass, in that order, so connect sees the
     * chosen module.
     */
    @FXML
    private void connect() {

        if (comboBoxModules.getValue() == null) {
            return;
        }

        if (!viewModel.canConnectToModule()) {

            // Clearing the selection is deferred to a later pulse of the JavaFX thread, so it
            // happens after the current action handler returns. The non-blocking alert below is
            // shown straight away.
            Platform.runLater(() -> {
                comboBoxModules.setValue(null);
            });

            new AlertBuilder() //
                    .withScene(fxUtils.getMainScene()) //
                    .withText(resources.getString("Alert.Error.NoProgramSpeed")) //
                    .withType(Alert.AlertType.ERROR) //
                    .build() //
                    .show();

            return;
        }

        viewModel.selectModule(comboBoxModules.getSelectionModel().getSelectedItem());
        viewModel.connect();
    }

    @FXML
    private void disconnect() {
        viewModel.disconnect();
    }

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
     * "module-connection-error" clears the selection through Platform.runLater.
     * "module-disconnected" clears it at once on whichever thread delivers the notification. Other
     * keys are ignored.
     */
    private void configureObserver() {
        NotificationObserver observer = (key, payload) -> {
            if ("module-connection-error".equals(key)) {

                Platform.runLater(() -> {
                    comboBoxModules.setValue(null);
                });

            } else if ("module-disconnected".equals(key)) {
                comboBoxModules.setValue(null);
            }
        };

        notificationCenter.subscribe("module-connection-error", observer);
        notificationCenter.subscribe("module-disconnected", observer);
    }

}
