/*
 * Turns a button into a hold-to-run retract jog. Pressing starts the view model's jog, releasing
 * aborts it, and the button is disabled whenever the view model does not allow jogging.
 */
package com.brivotia.cnc.bendcontrol.view.right;

import com.brivotia.cnc.bendcontrol.util.ui.BendControlPseudoClasses;
import com.brivotia.cnc.bendcontrol.viewmodel.right.RetractJogViewModel;

import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.internal.viewloader.View;

import javafx.fxml.FXML;
import javafx.scene.control.Button;

import javax.inject.Inject;

public class RetractJogView implements View<RetractJogViewModel> {

    @Inject
    public RetractJogView() {
    }

    @InjectViewModel
    RetractJogViewModel viewModel;

    @FXML
    Button root;

    @FXML
    public void initialize() {
        root.disableProperty().bind(viewModel.allowedProperty().not());

        root.setOnMousePressed(e -> {
            // Mouse events synthesized from touch are ignored, so a touch press starts the jog
            // once through the touch handler rather than twice.
            if (!e.isSynthesized()) {
                viewModel.startJog();
            }
        });

        root.setOnMouseReleased(e -> {

            if (!e.isSynthesized()) {
                viewModel.abort();
            }
        });

        // The touch handlers also toggle the SELECTED pseudo-class to give feedback while the
        // button is held.
        root.setOnTouchPressed(e -> {
            viewModel.startJog();
            root.pseudoClassStateChanged(BendControlPseudoClasses.SELECTED, true);
        });
        root.setOnTouchReleased(e -> {
            viewModel.abort();
            root.pseudoClassStateChanged(BendControlPseudoClasses.SELECTED, false);
        });
    }
}
