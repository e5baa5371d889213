/*
 * Wires the set-origin toggle button to SetOriginViewModel. The button is disabled whenever
 * setting the origin is not allowed, and its pressed state follows the view model's active flag.
 */
package com.brivotia.cnc.machines.firecontrol.view.main;

import com.brivotia.cnc.machines.firecontrol.viewmodel.main.SetOriginViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;

import javafx.fxml.FXML;
import javafx.scene.control.ToggleButton;

import javax.inject.Inject;

public class SetOriginView implements FxmlView<SetOriginViewModel> {

    @FXML
    private ToggleButton toggleButtonSetOrigin;

    @InjectViewModel
    private SetOriginViewModel viewModel;

    @Inject
    public SetOriginView() {

    }

    @FXML
    private void initialize() {

        toggleButtonSetOrigin.disableProperty().bind(viewModel.setOriginAllowedProperty().not());
        // The binding runs both ways: clicking the button writes active, and a change to active
        // from the view model moves the button.
        toggleButtonSetOrigin.selectedProperty().bindBidirectional(viewModel.activeProperty());
    }

}
