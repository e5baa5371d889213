/*
 * Runs the home-machine flow from a button. The button, or Alt+H, first opens an information
 * prompt. The prompt's default button calls homingImpl, which shows the homing popup and starts
 * homing with a callback that closes that popup. currentPopup holds the last popup opened by this
 * flow. cancelHoming cancels in the view model and closes that popup. Tonnage failures open an
 * error popup, suggestions toggle a highlight on the button, and a machine alarm cancels homing
 * while it is in progress.
 */
package com.brivotia.cnc.bendcontrol.view.right;

import com.brivotia.cnc.bendcontrol.util.ui.BendControlPseudoClasses;
import com.brivotia.cnc.bendcontrol.viewmodel.left.MachineHomingViewModel;
import com.brivotia.cnc.core.ui.popup.CustomPopup;
import com.brivotia.cnc.core.ui.popup.DialogType;
import com.brivotia.cnc.core.ui.popup.MarkdownDialogBuilder;
import com.brivotia.cnc.core.ui.popup.Popup;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;

import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import javafx.scene.input.KeyEvent;

import javax.inject.Inject;

public class MachineHomingView implements FxmlView<MachineHomingViewModel> {
    /**
     * Alt+H. It only fires the button, so it works only while the button is enabled.
     */
    private static final KeyCombination homeKeyCombination = new KeyCodeCombination(KeyCode.H, KeyCombination.ALT_DOWN);
    @InjectViewModel
    MachineHomingViewModel viewModel;
    @InjectResourceBundle
    ResourceBundle resources;

    @FXML
    Parent popupHoming;

    @FXML
    Button buttonHome;

    @FXML
    Label labelHomingTitle;
    private final PopupManager popupManager;
    /**
     * Either the prompt popup or the homing popup, whichever opened last. It is null after
     * cancelHoming clears it.
     */
    Popup currentPopup;

    @Inject
    public MachineHomingView(PopupManager popupManager) {
        this.popupManager = popupManager;
    }

    @FXML
    public void initialize() {
        initBindings();
        initShortcuts();
        initListener();
        initEvents();
    }

    private void initBindings() {
        // Live binding: the button, and so Alt+H, is disabled whenever homingAllowedProperty is
        // false.
        buttonHome.disableProperty().bind(viewModel.homingAllowedProperty().not());
    }

    private void initListener() {
        // Currently nothing
    }

    /**
     * The button may have no scene yet during initialize, so the key handler is added each time a
     * non-null scene is set. Button.fire does nothing on a disabled button, so the shortcut
     * follows the same enablement rule.
     */
    private void initShortcuts() {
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

    private void initEvents() {
        // The subscribeFXThread variant is used for all three events, so the popup and the
        // pseudo-class changes run on the FX thread.
        viewModel.onHomingTonnageFail().subscribeFXThread(this::showHomingTonnageFailedPopup);
        viewModel.onSuggestHoming().subscribeFXThread(this::showSuggestHoming);
        // An alarm cancels only while homing is in progress, and that also closes whatever
        // currentPopup holds.
        viewModel.onMachineAlarmEvent().subscribeFXThread(unused -> {
            if (viewModel.homingInProgressProperty().get()) {
                cancelHoming();
            }
        });

    }

    /**
     * Homing does not start here; it begins only if the user chooses the prompt's default button.
     */
    @FXML
    public void homeMachine() {
        showHomingPromptPopup();
    }

    @FXML
    public void cancelHoming() {
        // A null argument is passed to the view model's cancelHoming.
        viewModel.cancelHoming(null);

        // Clearing the reference after closing means a second cancel does not close the popup
        // again.
        if (this.currentPopup != null) {
            this.currentPopup.close();
            this.currentPopup = null;
        }
    }

    private void homingImpl() {
        // This replaces the prompt reference in currentPopup with the homing popup built from the
        // popupHoming node.
        this.currentPopup = popupManager.showPopup(new CustomPopup(popupHoming, false, true));
        // The method reference captures the popup object now, so the callback closes this homing
        // popup even if currentPopup is later changed or cleared.
        viewModel.home(this.currentPopup::close);
    }

    private void showHomingPromptPopup() {
        // The markdown comes from the classpath, with "device_name" filled from the machine name.
        // The Close button has no action attached, while the default button continues to
        // homingImpl.
        this.currentPopup = popupManager.showPopup(
            new MarkdownDialogBuilder()
                .withDialogType(DialogType.INFORMATION)
                .withTitle(resources.getString("Popup.HomingInfo.Title"))
                .withContent(getClass().getResource("/markdown/homing/homing_info.md"))
                .withParameter("device_name", viewModel.getMachineName())
                .withDefaultButton(resources.getString("Popup.Homing.Button.Home"), this::homingImpl)
                .withButton(resources.getString("Popup.Button.Close"))
                .withWidth(500.0)
                .withAllowPopupsOnTop(true)
                .build()
        );
    }

    private void showHomingTonnageFailedPopup(Void unused) {
        // This popup is not stored in currentPopup, so cancelHoming never closes it.
        popupManager.showPopup(new MarkdownDialogBuilder()
            .withDialogType(DialogType.ERROR)
            .withTitle(resources.getString("Popup.HomingTonnageError.Title"))
            .withContent(getClass().getResource("/markdown/homing/homing_tonnage_fail.md"))
            .withWidth(500.0)
            .withAllowPopupsOnTop(true)
            .withDefaultButton(resources.getString("Popup.Button.Close"))
            .build()
        );
    }

    private void showSuggestHoming(Boolean showSuggestion) {
        // A true value adds the HIGHLIGHTED pseudo-class, and a false value removes it.
        buttonHome.pseudoClassStateChanged(BendControlPseudoClasses.HIGHLIGHTED, showSuggestion);
    }

}
