/*
 * Runs a toolbar wizard that walks the operator through bleeding the machine hydraulics with a
 * chain of dialogs driven by the view model. startWizard opens a confirmation, and its Continue
 * button asks the view model to enable priming with one callback for success and one for failure.
 * While priming is being enabled, the view model's event shows a loading popup; the second-step
 * dialog, the error dialog or the safety dialog closes it. If priming turns off while the
 * second-step dialog is open, that dialog is swapped for a load-during-bleed error. The dialogs
 * that open in step order are placed 200 pixels left of their centred position.
 */
package com.brivotia.cnc.bendcontrol.view.toolbar;

import com.brivotia.cnc.bendcontrol.viewmodel.toolbar.BleedHydraulicsViewModel;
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

import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;
import javafx.stage.Screen;
import javafx.stage.Stage;

import javax.inject.Inject;

public class BleedHydraulicsView implements FxmlView<BleedHydraulicsViewModel> {

    @InjectViewModel
    BleedHydraulicsViewModel viewModel;

    @InjectResourceBundle
    ResourceBundle resources;

    @FXML
    Button root;

    @FXML
    Pane popupLoading;

    @FXML
    Label labelLoadingPrompt;

    private final PopupManager popupManager;
    /**
     * Holds only the second-step dialog, so the priming listener can tell whether that dialog is
     * open; it stays null until step two has been shown once.
     */
    private Popup popup;
    /**
     * Set when the view model reports that priming is being enabled, and closed by whichever of
     * the second-step, error or safety dialogs appears next.
     */
    private Popup loadingPopup;

    @Inject
    public BleedHydraulicsView(PopupManager popupManager) {
        this.popupManager = popupManager;
    }

    @FXML
    void initialize() {
        // The button stays disabled whenever the view model reports that bleeding is not allowed,
        // and re-enables as soon as that property turns true.
        root.disableProperty().bind(viewModel.bleedHydraulicsAllowedProperty().not());

        //close pop-up if priming is suddenly disabled
        EasyBind.subscribe(viewModel.primingEnabled(), enabled -> {
            // Acts only while the step-two dialog is showing, so priming changes before step two,
            // or after that dialog has closed, are ignored.
            if (!enabled && popup != null && popup.isShowing()) {
                popup.close();
                showLoadDuringBleedPopup();
            }
        });
        // Both events are handled on the FX thread because the handlers change a label and open or
        // close popups.
        viewModel.onEnablingPrimingEvent()
                .subscribeFXThread(ignored -> showLoadingPopup(resources.getString("Popup.BleedHydraulics.Label.ProceedingBleedProcedure")));
        viewModel.onFailedSafetyPressedEvent().subscribeFXThread(ignored -> showSafetyNeedToBeReleasedPopup());
    }

    private void showLoadingPopup(String text) {
        // The prompt text is set before the popup opens, so the popup never shows stale text from
        // an earlier call.
        labelLoadingPrompt.setText(text);
        loadingPopup = popupManager.showPopup(new CustomPopup(popupLoading, true));
    }

    @FXML
    public void startWizard() {
        showFirstPopup();
    }

    private void continueToBleedProcedure() {
        // The success callback moves on to step two and the failure callback shows the error
        // dialog; both close the loading popup first.
        viewModel.enablePriming(this::showSecondPopup, this::showErrorPopup);
    }

    private void exitProcedure() {
        viewModel.disablePriming();
    }

    private void killHydraulicPower() {
        viewModel.killHydraulicPower();
    }

    private void showFirstPopup() {
        // Continue starts the procedure, and the default Cancel button has no action, so
        // cancelling sends nothing to the view model.
        showPopupShiftedLeft(new MarkdownDialogBuilder()
                .withDialogType(DialogType.CONFIRMATION)
                .withTitle(resources.getString("Popup.BleedHydraulics.Title"))
                .withContent(getClass().getResource("/markdown/bleed_hydraulics/step1.md"))
                .withWidth(700)
                .withButton(resources.getString("Popup.BleedHydraulics.Button.Continue"), this::continueToBleedProcedure)
                .withDefaultButton(resources.getString("Popup.Button.Cancel"))
                .build());
    }

    /**
     * Show pop-up under normal settings and move it to the left
     */
    public Popup showPopupShiftedLeft(final Popup popup) {
        // Positioning has to follow showPopup because the code reads the popup's window and that
        // window's owner as Stages.
        final Popup shownPopup = popupManager.showPopup(popup);
        final Stage child = (Stage) popup.getScene().getWindow();
        final Stage parent = (Stage) child.getOwner();

        // Only the first screen that overlaps the child's current rectangle is used for clamping.
        final ObservableList<Screen> screensForRectangle = Screen.getScreensForRectangle(child.getX(), child.getY(), child.getWidth(), child.getHeight());
        // Centres the child on its owner; for example, an owner at x 0 that is 1920 wide and a
        // child 700 wide give x = 0 + 960 - 350 = 610.
        double x = parent.getX() + parent.getWidth() / 2 - child.getWidth() / 2;
        double y = parent.getY() + parent.getHeight() / 2 - child.getHeight() / 2;
        // Clamps the centred position so the child lies inside that screen's visual bounds on both
        // axes.
        x = Math.max(x, screensForRectangle.get(0).getVisualBounds().getMinX());
        x = Math.min(x, screensForRectangle.get(0).getVisualBounds().getMaxX() - child.getWidth());
        y = Math.max(y, screensForRectangle.get(0).getVisualBounds().getMinY());
        y = Math.min(y, screensForRectangle.get(0).getVisualBounds().getMaxY() - child.getHeight());

        // The shift is applied after clamping, so the example's 610 becomes 410.
        final int shiftX = -200;
        child.setX(x + shiftX);
        child.setY(y);

        return shownPopup;
    }

    private void showSecondPopup() {
        if (loadingPopup != null) {
            loadingPopup.close();
        }
        // Stored in the field so the priming listener can close it; Exit turns priming off through
        // the view model, and the other button cuts hydraulic power.
        popup = showPopupShiftedLeft(new MarkdownDialogBuilder()
                .withDialogType(DialogType.CONFIRMATION)
                .withTitle(resources.getString("Popup.BleedHydraulics.Title"))
                .withContent(getClass().getResource("/markdown/bleed_hydraulics/step2.md"))
                .withWidth(700)
                .withButton(resources.getString("Popup.BleedHydraulics.Button.KillHydraulicPower"), this::killHydraulicPower)
                .withDefaultButton(resources.getString("Popup.BleedHydraulics.Button.Exit"), this::exitProcedure)
                .build());
    }

    private void showErrorPopup() {
        if (loadingPopup != null) {
            loadingPopup.close();
        }
        // The failure path of enablePriming, shown centred and not shifted, with only a Close
        // button.
        popupManager.showPopup(new MarkdownDialogBuilder()
                .withDialogType(DialogType.ERROR)
                .withTitle(resources.getString("Popup.BleedHydraulicsFail.Title"))
                .withContent(getClass().getResource("/markdown/bleed_hydraulics/fail.md"))
                .withDefaultButton(resources.getString("Popup.Button.Close"))
                .withWidth(500)
                .build()
        );
    }

    private void showSafetyNeedToBeReleasedPopup() {
        if (loadingPopup != null) {
            loadingPopup.close();
        }
        // Shown for the view model's failed-safety event, after any loading popup is closed.
        popupManager.showPopup(new MarkdownDialogBuilder()
                .withDialogType(DialogType.ERROR)
                .withTitle(resources.getString("Popup.BleedHydraulicsFail.Title"))
                .withContent(getClass().getResource("/markdown/bleed_hydraulics/safety_need_to_be_released.md"))
                .withDefaultButton(resources.getString("Popup.Button.Close"))
                .withWidth(500)
                .build()
        );
    }

    private void showLoadDuringBleedPopup() {
        // Replaces the step-two dialog when priming drops; it is not stored, so the priming
        // listener never acts on it.
        showPopupShiftedLeft(new MarkdownDialogBuilder()
                .withDialogType(DialogType.ERROR)
                .withTitle(resources.getString("Popup.BleedHydraulics.Title"))
                .withContent(getClass().getResource("/markdown/bleed_hydraulics/load_during_bleed.md"))
                .withDefaultButton(resources.getString("Popup.Button.Close"))
                .withWidth(500)
                .build()
        );
    }
}
