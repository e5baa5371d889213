/*
 * Drives backgauge homing from a button and an Alt+H shortcut. home checks conditions in order: if
 * homing is not allowed it shows an error popup; if any of the X1, X2, R1 or R2 limit switches is
 * active it lists them in an error popup; otherwise it shows an info popup whose Home button runs
 * homingImpl. homingImpl opens the popupHoming node and gives the view model the popup's close
 * action, and cancelHoming forwards a cancel to the view model. The button stays highlighted until
 * the module reports homed, and then the indicator icon appears.
 */
package com.brivotia.cnc.bendcontrol.view.left.backgauge;

import com.brivotia.cnc.bendcontrol.util.ui.BendControlPseudoClasses;
import com.brivotia.cnc.bendcontrol.viewmodel.left.backgauge.BackGaugeHomingViewModel;
import com.brivotia.cnc.core.ui.popup.CustomPopup;
import com.brivotia.cnc.core.ui.popup.DialogType;
import com.brivotia.cnc.core.ui.popup.MarkdownDialogBuilder;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;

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

import org.kordamp.ikonli.javafx.FontIcon;

public class BackGaugeHomingView implements FxmlView<BackGaugeHomingViewModel> {
    /**
     * Alt+H, matched against every key press that reaches the scene.
     */
    private final KeyCombination homeKeyCombination = new KeyCodeCombination(KeyCode.H, KeyCombination.ALT_DOWN);
    private static final PseudoClass pseudoClass = PseudoClass.getPseudoClass("homed");

    @InjectViewModel
    BackGaugeHomingViewModel viewModel;
    @InjectResourceBundle ResourceBundle resources;

    @FXML Button buttonHome;
    @FXML public Parent popupHoming;
    @FXML public FontIcon iconHomedIndicator;

    private final PopupManager popupManager;
    private final HostServices hostServices;

    @Inject
    public BackGaugeHomingView(PopupManager popupManager, HostServices hostServices) {
        this.popupManager = popupManager;
        this.hostServices = hostServices;
    }

    @FXML
    public void initialize() {
        initBindings();
        initShortcuts();
    }

    private void initBindings() {
        // The button follows the view model's homing gate. Button.fire does nothing while the
        // button is disabled, so the shortcut obeys the same gate.
        buttonHome.disableProperty().bind(viewModel.homingAllowedProperty().not());
        // HIGHLIGHTED is on while the module is not homed, to draw attention to the button. The
        // icon's managed flag follows visibility, so the hidden icon takes no layout space.
        EasyBind.subscribe(viewModel.moduleHomedProperty(),
                homed -> buttonHome.pseudoClassStateChanged(BendControlPseudoClasses.HIGHLIGHTED, !homed));
        iconHomedIndicator.visibleProperty().bind(viewModel.moduleHomedProperty());
        iconHomedIndicator.managedProperty().bind(viewModel.moduleHomedProperty());
    }

    private void initShortcuts() {
        // The scene is null during initialize, so the handler is attached once the button is
        // placed in a scene. Because it is a handler rather than a filter, a node that consumes
        // Alt+H first keeps the shortcut from firing.
        EasyBind.subscribe(buttonHome.sceneProperty(), scene -> {
            if (scene != null) {
                scene.addEventHandler(KeyEvent.KEY_PRESSED, event -> {
                    if (homeKeyCombination.match(event)) {
                        buttonHome.fire();
                    }
                });
            }
        });
    }

    /**
     * Entry point for the Home button.
     */
    @FXML
    public void home() {
        if (!viewModel.isHomingAllowed()) {
            showHomingNotAllowedPopup();
            return;
        }

        // An active limit switch takes precedence over the info popup, so homing cannot start from
        // that popup while a switch is open.
        if (viewModel.isLimitSwitchX1Active() || viewModel.isLimitSwitchX2Active()
                || viewModel.isLimitSwitchR1Active() || viewModel.isLimitSwitchR2Active()) {
            showLimitSwitchesPopup();
        } else {
            showHomingInfoPopup();
        }
    }

    /**
     * Forwards a cancel request to the view model.
     */
    @FXML
    public void cancelHoming() {
        viewModel.cancelHoming();
    }

    /**
     * Builds a space-separated list in the fixed order X1, X2, R1, R2. For example, X1 and R2
     * active gives "X1 R2 ", and trim removes the trailing space. The result fills the
     * lim_switches parameter of the markdown.
     */
    private void showLimitSwitchesPopup() {
        String limitSwitches = "";
        if (viewModel.isLimitSwitchX1Active()) {
            limitSwitches = limitSwitches + "X1 ";
        }
        if (viewModel.isLimitSwitchX2Active()) {
            limitSwitches = limitSwitches + "X2 ";
        }
        if (viewModel.isLimitSwitchR1Active()) {
            limitSwitches = limitSwitches + "R1 ";
        }
        if (viewModel.isLimitSwitchR2Active()) {
            limitSwitches = limitSwitches + "R2 ";
        }
        limitSwitches = limitSwitches.trim();
        popupManager.showPopup(new MarkdownDialogBuilder()
            .withDialogType(DialogType.ERROR)
            .withTitle(resources.getString("Popup.LimitSwitchesOpen.Title"))
            .withContent(getClass().getResource("/markdown/homing/limit_switches_open.md"))
            .withParameter("lim_switches", limitSwitches)
            .withButton(resources.getString("Popup.Button.Close"))
            .withHostServices(hostServices)
            .withWidth(400)
            .build());
    }

    /**
     * Only the default Home button starts homing; Close just dismisses. device_name is filled from
     * the view model's machine name.
     */
    private void showHomingInfoPopup() {
        popupManager.showPopup(new MarkdownDialogBuilder()
            .withDialogType(DialogType.INFORMATION)
            .withTitle(resources.getString("Popup.HomingInfo.Title"))
            .withContent(getClass().getResource("/markdown/homing/homing_info.md"))
            .withParameter("device_name", viewModel.getMachineName())
            .withDefaultButton(resources.getString("Popup.Homing.Button.Home"), this::homingImpl)
            .withButton(resources.getString("Popup.Button.Close"))
            .withWidth(400)
            .build());
    }

    private void showHomingNotAllowedPopup() {
        popupManager.showPopup(new MarkdownDialogBuilder()
            .withDialogType(DialogType.ERROR)
            .withTitle(resources.getString("Popup.HomingNotAllowed.Title"))
            .withContent(getClass().getResource("/markdown/homing/not_allowed.md"))
            .withDefaultButton(resources.getString("Popup.Button.Close"))
            .withWidth(400)
            .build());
    }

    /**
     * The popup stays open until the view model invokes popup::close.
     */
    private void homingImpl() {

        CustomPopup popup = popupManager.showPopup(new CustomPopup(popupHoming, false));
        viewModel.home(popup::close);
    }


}
