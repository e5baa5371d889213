/*
 * Fills a reference panel with the keyboard shortcuts for jogging each axis in both directions,
 * pausing a program and toggling nudge jog. Each label's text comes from the matching Shortcuts
 * constant.
 */
package com.brivotia.cnc.core.ui.view;

import com.brivotia.cnc.core.ui.utils.Shortcuts;
import com.brivotia.cnc.core.ui.viewmodel.ShortcutsViewModel;

import de.saxsys.mvvmfx.FxmlView;

import javafx.fxml.FXML;
import javafx.scene.control.Label;

import javax.inject.Inject;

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

    @Inject
    public ShortcutsView() {
        //Does nothing
    }

    @FXML
    private void initialize() {
        // Texts are copied once at initialisation rather than bound. Each label keeps the
        // constant's toString value as it was when the view loaded.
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
