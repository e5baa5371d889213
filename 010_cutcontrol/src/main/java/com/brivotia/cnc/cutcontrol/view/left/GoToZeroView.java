/*
 * Connects a panel of two go-to-zero buttons to its view model, disabling the whole panel while
 * going to zero is restricted and showing the active coordinate system; clicks are forwarded
 * unchanged.
 */
package com.brivotia.cnc.cutcontrol.view.left;

import com.brivotia.cnc.cutcontrol.viewmodel.left.GoToZeroViewModel;

import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.internal.viewloader.View;

import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

import javax.inject.Inject;

public class GoToZeroView implements View<GoToZeroViewModel> {

    @InjectViewModel
    GoToZeroViewModel viewModel;

    @FXML
    GridPane root;
    @FXML
    Label labelCoordinateSystem;

    @Inject
    public GoToZeroView() {}

    @FXML
    public void initialize() {
        // Disabling the root grid disables every child control, so both buttons lock and unlock
        // together.
        root.disableProperty().bind(viewModel.goToZeroRestrictedProperty());
        labelCoordinateSystem.textProperty().bind(viewModel.coordinateSystemProperty().asString());
    }

    @FXML
    public void goToZeroXY() {
        viewModel.goToZeroXY();
    }

    @FXML
    public void goToZeroZ() {
        viewModel.goToZeroZ();
    }
}
