/*
 * Binds the auto clamp-to-bend controls to the view model. A toggle button sets the mode two-way
 * and is disabled when switching is not allowed, while a separate Toggle only mirrors the state. A
 * label and the dwell box swap visibility with the mode, and the dwell box shows the total dwell
 * time.
 */
package com.brivotia.cnc.bendcontrol.view.left.run;

import com.brivotia.cnc.bendcontrol.viewmodel.left.run.AutoClampToBendViewModel;
import com.brivotia.cnc.core.ui.controls.Toggle;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;

import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleButton;
import javafx.scene.layout.VBox;

import javax.inject.Inject;

public class AutoClampToBendView implements FxmlView<AutoClampToBendViewModel> {

    @InjectViewModel
    AutoClampToBendViewModel viewModel;

    @FXML
    ToggleButton toggleButtonAutoClampToBend;
    @FXML
    Toggle toggleAutoClampToBend;
    @FXML
    Label labelAutoClampToBend;
    @FXML
    VBox vBoxWithDwellValue;
    @FXML
    Label labelDwellValue;

    /**
     * Empty injectable constructor; all wiring happens in initialize once the FXML nodes and view
     * model are set.
     */
    @Inject
    public AutoClampToBendView() {

    }

    @FXML
    private void initialize() {
        initBindings();
    }

    private void initBindings() {
        toggleButtonAutoClampToBend.disableProperty().bind(
                viewModel.toggleAutoClampToBendAllowedProperty().not());
        toggleButtonAutoClampToBend.selectedProperty().bindBidirectional(
                viewModel.autoClampToBendOnProperty());
        // One-way: this Toggle reflects the mode, and only the toggle button can change it.
        toggleAutoClampToBend.selectedProperty().bind(viewModel.autoClampToBendOnProperty());
        labelAutoClampToBend.visibleProperty().bind(viewModel.autoClampToBendOnProperty().not());
        vBoxWithDwellValue.visibleProperty().bind(viewModel.autoClampToBendOnProperty());
        // Example: a total of 2.34 renders as "Dwell: 2.3 sec". The default locale picks the
        // decimal separator.
        labelDwellValue.textProperty().bind(viewModel.totalDwellTotalSecProperty().asString("Dwell: %.1f sec"));
    }




}
