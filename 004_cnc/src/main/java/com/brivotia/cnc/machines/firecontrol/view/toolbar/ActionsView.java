/*
 * Binds the toolbar's action area to ActionsViewModel. The version label is one computed string:
 * the formatted application version, a fixed MOD tag, and SIMULATION and GAMEPAD tags when their
 * conditions hold. The update and connection-help buttons and the actions label follow view model
 * flags, while the priority label is set once. The public handlers forward straight to the view
 * model.
 */
package com.brivotia.cnc.machines.firecontrol.view.toolbar;

import com.brivotia.cnc.machines.firecontrol.FireControl;
import com.brivotia.cnc.machines.firecontrol.gamepad.GamepadManager;
import com.brivotia.cnc.machines.firecontrol.viewmodel.toolbar.ActionsViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;

import java.util.ResourceBundle;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.StringBinding;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;

import javax.inject.Inject;

public class ActionsView implements FxmlView<ActionsViewModel> {

    @InjectViewModel
    private ActionsViewModel viewModel;

    @FXML
    private Label labelVersion;

    @FXML
    private Label labelActions;

    @FXML
    private Button buttonUpdateMachine;

    @FXML
    private Button buttonUpdateModule;

    @FXML
    private Button buttonUpdateApplication;

    @FXML
    private Button buttonConnectionHelp;

    @FXML
    private Label labelPriorityMode;

    @FXML
    private ResourceBundle resources;

    /**
     * Appended as " [MOD ...]" to every version text, whatever the view model state.
     */
    private static final String MOD_GIT_HASH = "v1.1";

    @Inject
    public ActionsView() {
    }

    @FXML
    private void initialize() {
        initBindings();
    }

    private void initBindings() {
        String versionFormat = resources.getString("ActionsView.Text.VersionFormat");
        String modTag = " [MOD " + MOD_GIT_HASH + "]";
        GamepadManager gm = FireControl.getGamepadManager();
        // The gamepad manager is read once here. If it is null, a fixed false property is used so
        // the binding still has a valid dependency and GAMEPAD never shows; a manager created
        // later is not picked up.
        ReadOnlyBooleanProperty gamepadConnected = gm != null ? gm.connectedProperty() : new SimpleBooleanProperty(false);
        // For example, with simulation on, machine not ready and a gamepad connected, the text
        // becomes the formatted version, then the MOD tag, then " [SIMULATION] [GAMEPAD]". Every
        // property read inside must also be listed as a dependency, or the label would go stale.
        StringBinding labelVersionText = Bindings.createStringBinding(() -> {
            String text = String.format(versionFormat, viewModel.applicationVersionProperty().get());
            StringBuilder sb = new StringBuilder(text);
            sb.append(modTag);
            // SIMULATION appears only while simulation mode is on and the machine is not yet
            // ready.
            if (viewModel.simulationModeProperty().get() && !viewModel.machineReadyProperty().get()) {
                sb.append(" [SIMULATION]");
            }
            if (gamepadConnected.get()) {
                sb.append(" [GAMEPAD]");
            }
            return sb.toString();
        }, viewModel.applicationVersionProperty(), viewModel.simulationModeProperty(), viewModel.machineReadyProperty(),
                gamepadConnected);
        labelVersion.textProperty().bind(labelVersionText);
        buttonUpdateMachine.visibleProperty().bind(viewModel.machineUpdateRequiredProperty());
        buttonUpdateModule.visibleProperty().bind(viewModel.moduleUpdateRequiredProperty());
        buttonUpdateApplication.visibleProperty().bind(viewModel.applicationUpdateAvailableProperty());
        buttonConnectionHelp.visibleProperty().bind(viewModel.connectionHelpRequiredProperty());
        // The actions label covers connection help and the machine and module updates, but not an
        // application update, so buttonUpdateApplication can show without it.
        labelActions.visibleProperty().bind(viewModel.connectionHelpRequiredProperty()
                .or(viewModel.machineUpdateRequiredProperty())
                .or(viewModel.moduleUpdateRequiredProperty()));
        // Set once, not bound, so a priority change after initialization is not reflected.
        labelPriorityMode.setVisible(viewModel.isHighPriority());
    }

    public void updateApplication() {
        viewModel.updateApplication();
    }

    public void updateModule() {
        viewModel.updateModule();
    }

    public void updateMachine() {
        viewModel.updateMachine();
    }

    public void requestConnectionHelp() {
        viewModel.requestConnectionHelp();
    }
}
