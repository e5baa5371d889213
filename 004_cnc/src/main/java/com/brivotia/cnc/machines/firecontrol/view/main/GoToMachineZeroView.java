/*
 * Button that asks the view model to move the machine to machine zero. The button is shown only
 * while the view model reports the action as supported and is enabled only while the action is
 * allowed. A click calls goToZero.
 */
package com.brivotia.cnc.machines.firecontrol.view.main;

import com.brivotia.cnc.machines.firecontrol.viewmodel.main.GoToMachineZeroViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;

import javafx.fxml.FXML;
import javafx.scene.control.Button;

import javax.inject.Inject;

public class GoToMachineZeroView implements FxmlView<GoToMachineZeroViewModel> {

    @InjectViewModel
    private GoToMachineZeroViewModel viewModel;
    @FXML private Button buttonGoToZero;

    @Inject
    public GoToMachineZeroView() {
    }

    @FXML
    private void initialize() {
        initBindings();
    }

    private void initBindings() {
        buttonGoToZero.disableProperty().bind(viewModel.goToMachineZeroAllowedProperty().not());
        buttonGoToZero.visibleProperty().bind(viewModel.goToMachineZeroSupportedProperty());
    }

    @FXML
    private void goToZero() {
        viewModel.goToZero();
    }
}
