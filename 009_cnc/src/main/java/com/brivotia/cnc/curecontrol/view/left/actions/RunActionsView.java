/*
 * Main run button of the left column: its label, CSS pseudo classes, play icon and disabled state
 * all follow the machine state and readiness exposed by RunActionsViewModel, and a press is handed
 * to the view model's performAction(). initialize() sets up the bindings first and then the state
 * listener, and both read the same machineStateProperty. PopupManager, NotificationCenter and
 * MachineStatusModel are supplied through the constructor.
 */
package com.brivotia.cnc.curecontrol.view.left.actions;

import com.brivotia.cnc.curecontrol.machines.curemachine.CureMachineState;
import com.brivotia.cnc.curecontrol.model.curemachine.MachineStatusModel;
import com.brivotia.cnc.curecontrol.util.ui.CureControlPseudoClasses;
import com.brivotia.cnc.curecontrol.viewmodel.left.actions.RunActionsViewModel;
import com.brivotia.cnc.core.ui.popup.Popup;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;

import javax.inject.Inject;

import org.kordamp.ikonli.javafx.FontIcon;

public class RunActionsView implements FxmlView<RunActionsViewModel> {

    public static final String SHOW_PENDING_PROGRAM_CANCELLATION_POPUP_NOTIFICATION =
            "SHOW_PENDING_PROGRAM_CANCELLATION_POPUP";

    @InjectViewModel
    RunActionsViewModel viewModel;

    @InjectResourceBundle
    ResourceBundle resources;

    @FXML Button buttonActions;
    @FXML Label labelAction;
    @FXML FontIcon iconPlay;

    private final PopupManager popupManager;
    private final NotificationCenter notificationCenter;

    private final MachineStatusModel machineStatusModel;

    private Popup currentPopup;

    @Inject
    public RunActionsView(PopupManager popupManager, NotificationCenter notificationCenter,
                          MachineStatusModel machineStatusModel) {
        this.popupManager = popupManager;
        this.notificationCenter = notificationCenter;
        this.machineStatusModel = machineStatusModel;
    }

    @FXML
    private void initialize() {
        initBindings();
        initEvents();
        initListeners();
    }

    private void initListeners() {
        // EasyBind.subscribe runs the callback at once with the current state and again on each
        // change, so the label and styles are correct from the start.
        EasyBind.subscribe(viewModel.machineStateProperty(), state -> {

            // A null state leaves the previous label and pseudo classes as they were.
            if(state == null) return;

            switch(state) {
                // IDLE and COOLDOWN fall through to the same warm-up label.
                case IDLE:
                case COOLDOWN:
                    labelAction.setText(resources.getString("RunActionsView.Title.WarmUp"));
                    break;

                case WARMING_UP:
                    labelAction.setText(resources.getString("RunActionsView.Title.Warming"));
                    break;

                case AT_TEMP:
                    labelAction.setText(resources.getString("RunActionsView.Title.Start"));
                    break;

                case CURING:
                    labelAction.setText(resources.getString("RunActionsView.Title.Curing"));
                    break;

                case SHUTDOWN:
                    labelAction.setText(resources.getString("RunActionsView.Title.Error"));
                    break;

                // Any state not listed above shows the disconnected label, and the pseudo class
                // updates below then turn all five classes off.
                default:
                    labelAction.setText(resources.getString("RunActionsView.Title.Disconnected"));
                    break;
            }

            // Every update sets each of the five pseudo classes on or off, so at most one is
            // active. For example, CURING turns on only the CURING class, while COOLDOWN turns on
            // the IDLE class.
            buttonActions.pseudoClassStateChanged(
                    CureControlPseudoClasses.IDLE, state == CureMachineState.IDLE || state == CureMachineState.COOLDOWN);
            buttonActions.pseudoClassStateChanged(
                    CureControlPseudoClasses.WARMING_UP, state == CureMachineState.WARMING_UP);
            buttonActions.pseudoClassStateChanged(
                    CureControlPseudoClasses.AT_TEMP, state == CureMachineState.AT_TEMP);
            buttonActions.pseudoClassStateChanged(
                    CureControlPseudoClasses.CURING, state == CureMachineState.CURING);
            buttonActions.pseudoClassStateChanged(
                    CureControlPseudoClasses.SHUTDOWN, state == CureMachineState.SHUTDOWN);
        });
    }

    private void initBindings() {
        // The button can be pressed only while the view model reports the machine ready,
        // independently of the state label.
        buttonActions.disableProperty().bind(viewModel.machineReadyProperty().not());

        // The play icon shows only in IDLE, AT_TEMP and COOLDOWN. A null state makes every
        // isEqualTo false and hides the icon.
        iconPlay.visibleProperty().bind(
            viewModel.machineStateProperty().isEqualTo(CureMachineState.IDLE)
                    .or(viewModel.machineStateProperty().isEqualTo(CureMachineState.AT_TEMP))
                    .or(viewModel.machineStateProperty().isEqualTo(CureMachineState.COOLDOWN))
        );
    }

    private void initEvents() {

    }

    @FXML
    private void performAction() {

        viewModel.performAction();

    }

}
