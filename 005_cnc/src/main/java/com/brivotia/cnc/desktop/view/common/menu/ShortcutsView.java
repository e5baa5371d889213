/*
 * Shows the keyboard-shortcut reference. Each label's text comes from the matching Shortcuts
 * constant's string form, so the dialog always reflects whatever those constants render. The view
 * takes no view model, and it is loaded and shown by the menu's shortcuts dialog.
 */
package com.brivotia.cnc.desktop.view.common.menu;

import com.brivotia.cnc.core.ui.utils.Shortcuts;
import com.brivotia.cnc.desktop.viewmodel.common.menu.ShortcutsViewModel;

import de.saxsys.mvvmfx.FxmlView;

import javafx.fxml.FXML;
import javafx.scene.control.Label;

public class ShortcutsView implements FxmlView<ShortcutsViewModel> {

    @FXML
    private Label labelJogNegativeX;

    @FXML
    private Label labelJogNegativeY;

    @FXML
    private Label labelJogNegativeZ;

    @FXML
    private Label labelJogPositiveX;

    @FXML
    private Label labelJogPositiveY;

    @FXML
    private Label labelJogPositiveZ;

    @FXML
    private Label labelPauseProgram;

    @FXML
    private Label labelToggleNudgeJog;

    /**
     * The eight labels are filled only once, when the FXML loads. A label's text therefore changes
     * only when the matching constant's toString output changes, never while the dialog is open.
     */
    @FXML
    private void initialize() {
        labelJogNegativeX.setText(Shortcuts.JOG_NEGATIVE_X.toString());
        labelJogNegativeY.setText(Shortcuts.JOG_NEGATIVE_Y.toString());
        labelJogNegativeZ.setText(Shortcuts.JOG_NEGATIVE_Z.toString());
        labelJogPositiveX.setText(Shortcuts.JOG_POSITIVE_X.toString());
        labelJogPositiveY.setText(Shortcuts.JOG_POSITIVE_Y.toString());
        labelJogPositiveZ.setText(Shortcuts.JOG_POSITIVE_Z.toString());
        labelPauseProgram.setText(Shortcuts.PAUSE_PROGRAM.toString());
        labelToggleNudgeJog.setText(Shortcuts.TOGGLE_NUDGE_JOG.toString());
    }

}
