/*
 * Shows the graphics driver version and graphics card name by binding two labels one-way to the
 * view model's text properties, so the labels follow any later change to them.
 */
package com.brivotia.cnc.core.ui.view;

import com.brivotia.cnc.core.ui.viewmodel.OutdatedDriverViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;

import javafx.fxml.FXML;
import javafx.scene.control.Label;

public class OutdatedDriverView implements FxmlView<OutdatedDriverViewModel> {

    @InjectViewModel
    private OutdatedDriverViewModel viewModel;

    @FXML
    private Label labelDriverVersion;
    @FXML
    private Label labelGraphicsCardName;

    @FXML
    private void initialize() {
        labelDriverVersion.textProperty().bind(viewModel.driverVersionProperty());
        labelGraphicsCardName.textProperty().bind(viewModel.graphicsCardNameProperty());
    }

}
