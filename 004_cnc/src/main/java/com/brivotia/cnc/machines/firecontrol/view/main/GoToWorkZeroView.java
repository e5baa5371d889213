/*
 * Button that asks the view model to move to work zero. It is enabled only while the view model
 * allows the move, and a click calls goToZero. Unlike the machine-zero view, its visibility is not
 * bound.
 */
package com.brivotia.cnc.machines.firecontrol.view.main;

import com.brivotia.cnc.machines.firecontrol.viewmodel.main.GoToWorkZeroViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;

import javafx.fxml.FXML;
import javafx.scene.control.Button;

import javax.inject.Inject;

public class GoToWorkZeroView implements FxmlView<GoToWorkZeroViewModel> {

    @InjectViewModel
    private GoToWorkZeroViewModel viewModel;
    @FXML private Button buttonGoToZero;

    @Inject
    public GoToWorkZeroView() {
    }

    @FXML
    private void initialize() {
        initBindings();
    }

    private void initBindings() {
        buttonGoToZero.disableProperty().bind(viewModel.goToZeroAllowedProperty().not());
    }

    @FXML
    private void goToZero() {
        viewModel.goToZero();
    }
}
