/*
 * Shows or hides the palm-switch and foot-pedal hints as the view model's two flags change.
 * Managed is bound along with visible, so a hidden hint takes no room in the layout.
 */
package com.brivotia.cnc.bendcontrol.view.right;

import com.brivotia.cnc.bendcontrol.viewmodel.right.SwitchControlHintViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;

import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;

import javax.inject.Inject;

public class SwitchControlHintView implements FxmlView<SwitchControlHintViewModel> {

    @InjectViewModel
    SwitchControlHintViewModel viewModel;

    public Label labelPalmSwitchControl;

    public Pane labelFootPedalControl;

    @Inject
    public SwitchControlHintView() {
    }

    @FXML
    public void initialize() {
        labelPalmSwitchControl.visibleProperty().bind(viewModel.showPalmSwitchControlHintProperty());
        labelPalmSwitchControl.managedProperty().bind(viewModel.showPalmSwitchControlHintProperty());
        labelFootPedalControl.visibleProperty().bind(viewModel.showFootPedalControlHintProeprty());
        labelFootPedalControl.managedProperty().bind(viewModel.showFootPedalControlHintProeprty());
    }
}
