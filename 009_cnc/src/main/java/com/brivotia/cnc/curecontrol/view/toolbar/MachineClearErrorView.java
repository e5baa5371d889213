/*
 * Toolbar view with a single clear-error button, shown only while the view model reports a machine
 * shutdown; pressing it asks the view model to clear the error.
 */
package com.brivotia.cnc.curecontrol.view.toolbar;

import com.brivotia.cnc.curecontrol.viewmodel.toolbar.MachineClearErrorViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;

import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.control.Button;

import javax.inject.Inject;

public class MachineClearErrorView implements FxmlView<MachineClearErrorViewModel> {

    @InjectViewModel
    MachineClearErrorViewModel viewModel;
    @InjectResourceBundle
    ResourceBundle resources;

    @FXML
    Button buttonClearError;

    @Inject
    public MachineClearErrorView() {

    }

    @FXML
    public void initialize() {
        initBindings();
        initListeners();
    }

    private void initBindings() {
        // Only visibility is bound, so the hidden button still takes up its layout space.
        buttonClearError.visibleProperty().bind(viewModel.machineShutdownProperty());
    }

    private void initListeners() {

    }

    @FXML
    private void clearError() {
        viewModel.executeClearError();
    }
}
