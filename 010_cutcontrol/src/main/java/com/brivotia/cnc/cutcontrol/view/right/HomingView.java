/*
 * Runs the machine-homing controls on the right-hand panel: it binds the home button to the view
 * model's homing state and routes every homing request through home(). home() picks one of three
 * dialogs: homing not allowed, limit switches open, or an info dialog whose default button starts
 * homing. homingImpl() then shows a progress popup and calls the view model. The request can come
 * from the button, from Alt+H, from the notification center, or from the "homing needed" dialog.
 * That dialog is opened when the view model asks for homing and is closed when a Grbl alarm
 * arrives, so both events share the homingNeededPopup field.
 */
package com.brivotia.cnc.cutcontrol.view.right;

import com.brivotia.cnc.cutcontrol.viewmodel.right.HomingViewModel;
import com.brivotia.cnc.core.ui.popup.CustomPopup;
import com.brivotia.cnc.core.ui.popup.DialogType;
import com.brivotia.cnc.core.ui.popup.MarkdownDialogBuilder;
import com.brivotia.cnc.core.ui.popup.Popup;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.util.ResourceBundle;

import javafx.application.HostServices;
import javafx.css.PseudoClass;
import javafx.fxml.FXML;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import javafx.scene.input.KeyEvent;

import javax.inject.Inject;

public class HomingView implements FxmlView<HomingViewModel> {
    /**
     * NotificationCenter key that other components can publish to make this view run home(),
     * including all of home()'s checks and dialogs.
     */
    public static final String HOME_MACHINE_NOTIFICATION = "home-machine";

    /**
     * Alt+H fires buttonHome, so the shortcut stays inert whenever the button is disabled.
     */
    private final KeyCombination homeKeyCombination = new KeyCodeCombination(KeyCode.H, KeyCombination.ALT_DOWN);


    @InjectViewModel
    HomingViewModel viewModel;
    @InjectResourceBundle
    ResourceBundle resources;

    @FXML
    Parent popupHoming;
    @FXML
    Button buttonHome;

    private final PopupManager popupManager;
    private final HostServices hostServices;
    private final NotificationCenter notificationCenter;
    /**
     * Remembers the open "homing needed" dialog so that a repeated request does not stack a second
     * copy and a Grbl alarm can close it; it is null until the first request.
     */
    private Popup homingNeededPopup;

    @Inject
    public HomingView(PopupManager popupManager, HostServices hostServices, NotificationCenter notificationCenter) {
        this.popupManager = popupManager;
        this.hostServices = hostServices;
        this.notificationCenter = notificationCenter;
    }

    @FXML
    public void initialize() {
        // Runs after FXML injection, so buttonHome and popupHoming are set; bindings, events and
        // shortcuts all depend on them.
        initBindings();
        initEvents();
        initShortcuts();
    }

    private void initBindings() {
        buttonHome.disableProperty().bind(viewModel.homingAllowedProperty().not());

        // Toggles the "homed" pseudo-class so CSS can style the button differently once the
        // machine reports it is homed; pseudoClass is static, so it is ready before this runs.
        EasyBind.subscribe(viewModel.machineHomedProperty(),
            (n) -> buttonHome.pseudoClassStateChanged(pseudoClass, n));
    }

    private void initEvents() {
        // The view model may raise this request off the FX thread; subscribeFXThread moves the
        // dialog work onto the FX thread.
        viewModel.onMachineHomingRequested().subscribeFXThread((alarm) -> showHomingNeededPopup() );

        viewModel.onGrblAlarm().subscribeFXThread( alarm -> {
            if(homingNeededPopup != null && homingNeededPopup.isShowing()) {
                homingNeededPopup.close();
            }
        });

        notificationCenter.subscribe(HOME_MACHINE_NOTIFICATION, (key, payLoad) -> home());
    }

    private void initShortcuts() {
        // A KEY_PRESSED handler is attached to each non-null scene the button joins, so the
        // shortcut works anywhere in that scene, not only when the button has focus.
        EasyBind.subscribe(buttonHome.sceneProperty(), scene -> {
            if(scene != null) {
                scene.addEventHandler(KeyEvent.KEY_PRESSED, (event) -> {
                    if(homeKeyCombination.match(event)) {
                        buttonHome.fire();
                    }
                });
            }
        });
    }




    @FXML
    public void home() {

        // Checked in priority order. If homing is not allowed, only that error is shown. Otherwise
        // an active X, Y1 or Y2/Z limit switch blocks homing with a list of the open switches.
        // Only when all three are clear does the confirmation dialog appear.
        if(!viewModel.isHomingAllowed()) {
            showHomingNotAllowedPopup();
        } else {
            if(viewModel.isLimitSwitchXActive() || viewModel.isLimitSwitchY1Active() || viewModel.isLimitSwitchY2ZActive()) {
                showLimitSwitchesPopup();
            } else {
                showHomingInfoPopup();
            }
        }
    }


    @FXML
    public void cancelHoming() {
        viewModel.cancelHoming();
    }

    private void showHomingNeededPopup() {
        // Opens a new dialog only if none has been shown yet or the last one was closed. Its
        // default button calls home(), not homingImpl(), so all the allowed and limit-switch
        // checks run again.
        if(this.homingNeededPopup == null || !this.homingNeededPopup.isShowing()) {
            this.homingNeededPopup = popupManager.showPopup(
                new MarkdownDialogBuilder()
                    .withDialogType(DialogType.INFORMATION)
                    .withTitle(resources.getString("Popup.HomingNeeded.Title"))
                    .withContent(this.getClass().getResource("/markdown/homing/homing_needed.md"))
                    .withCloseOnAnyKeyPress(true)
                    .withButton(resources.getString("Popup.HomingNeeded.Button.ProceedWithoutHoming"))
                    .withDefaultButton(resources.getString("Popup.HomingInfo.Button.Home"), this::home)
                    .withWidth(880)
                    .build());
        }
    }

    private void showLimitSwitchesPopup() {
            // Builds a space-separated list of active switches, e.g. X and Y1 active gives "X Y1
            // ", which trim() turns into "X Y1". home() calls this only when at least one switch
            // read as active.
            String limitSwitches = "";
            if (viewModel.isLimitSwitchXActive()) {
                limitSwitches += "X ";
            }
            if (viewModel.isLimitSwitchY1Active()) {
                limitSwitches += "Y1 ";
            }
            if (viewModel.isLimitSwitchY2ZActive()) {
                limitSwitches += "Y2/Z";
            }
            limitSwitches = limitSwitches.trim();
            popupManager.showPopup(
                new MarkdownDialogBuilder()
                .withDialogType(DialogType.ERROR)
                .withTitle(resources.getString("Popup.LimitSwitchesOpen.Title"))
                .withContent(this.getClass().getResource("/markdown/homing/limit_switches_open.md"))
                .withParameter("lim_switches", limitSwitches)
                .withButton(resources.getString("Popup.Button.Close"))
                .withHostServices(hostServices)
                .withWidth(700)
                .build());
    }

    private void showHomingInfoPopup() {
        popupManager.showPopup(
            new MarkdownDialogBuilder()
                .withDialogType(DialogType.INFORMATION)
                .withTitle(resources.getString("Popup.HomingInfo.Title"))
                .withContent(this.getClass().getResource("/markdown/homing/homing_info.md"))
                .withDefaultButton(resources.getString("Popup.HomingInfo.Button.Home"), this::homingImpl)
                .withButton(resources.getString("Popup.Button.Close"))
                .withWidth(700)
                .build());
    }

    private void showHomingNotAllowedPopup() {
        popupManager.showPopup(
            new MarkdownDialogBuilder()
                .withDialogType(DialogType.ERROR)
                .withTitle(resources.getString("Popup.HomingNotAllowed.Title"))
                .withContent(this.getClass().getResource("/markdown/homing/not_allowed.md"))
                .withDefaultButton(resources.getString("Popup.Button.Close"))
                .withWidth(500)
                .build());
    }

    private void homingImpl() {
        // Shows the popupHoming node from the FXML as a custom popup, then passes that popup's
        // close method as the callback argument of viewModel.home.
        CustomPopup popup = popupManager.showPopup(new CustomPopup(popupHoming, true));
        viewModel.home(popup::close);
    }



    private static final PseudoClass pseudoClass = PseudoClass.getPseudoClass("homed");



}
