/*
 * Makes the coolant button show and switch flood coolant: its root node is the button, styled
 * active while coolant is on, and each click asks the view model to toggle.
 */
package com.brivotia.cnc.cutcontrol.view.left;

import com.brivotia.cnc.cutcontrol.viewmodel.left.ToggleFloodCoolantViewModel;
import com.brivotia.cnc.ui.util.CommonPseudoClasses;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;

import javafx.fxml.FXML;
import javafx.scene.control.Button;

import javax.inject.Inject;

public class ToggleFloodCoolantView implements FxmlView<ToggleFloodCoolantViewModel> {

    @InjectViewModel
    ToggleFloodCoolantViewModel viewModel;

    @FXML
    Button root;

    @Inject
    public ToggleFloodCoolantView() {}

    @FXML
    public void initialize() {
        // subscribe also runs once with the current value, so the style is correct from the start.
        EasyBind.subscribe(viewModel.coolantEnabledProperty(), enabled -> root.pseudoClassStateChanged(CommonPseudoClasses.ACTIVE, enabled));
    }

    @FXML
    public void toggleFloodCoolant() {
        viewModel.toggleFloodCoolant();
    }
}
