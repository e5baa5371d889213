/*
 * Shows the spindle override value and wires four step buttons and a reset button to the view
 * model. Each step button is disabled when the view model reports that step as not possible, and
 * the reset button is present in the grid only while a reset is possible.
 */
package com.brivotia.cnc.cutcontrol.view.left;

import com.brivotia.cnc.cutcontrol.viewmodel.left.SpindleOverrideViewModel;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;

import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;

import javax.inject.Inject;

public class SpindleOverrideView implements FxmlView<SpindleOverrideViewModel> {

    @InjectViewModel
    SpindleOverrideViewModel viewModel;
    @InjectResourceBundle
    ResourceBundle resources;

    @FXML
    GridPane root;
    @FXML
    Button buttonResetSpindle;
    @FXML
    Button buttonMinusTen;
    @FXML
    Button buttonMinusOne;
    @FXML
    Label labelValue;
    @FXML
    Button buttonPlusOne;
    @FXML
    Button buttonPlusTen;

    @Inject
    public SpindleOverrideView() {}

    @FXML
    public void initialize() {
        initBindings();
        initEvents();
    }

    private void initBindings() {
        // The bundle pattern is passed to String.format with the override value, the same key the
        // rapid override panel uses, so both panels share one display format.
        final String valueFormat = resources.getString("OverrideView.Format.Value");

        labelValue.textProperty().bind(viewModel.currentSpindleOverrideProperty().asString(valueFormat));
        buttonPlusOne.disableProperty().bind(viewModel.canIncreaseBy1Property().not());
        buttonPlusTen.disableProperty().bind(viewModel.canIncreaseBy10Property().not());
        buttonMinusOne.disableProperty().bind(viewModel.canDecreaseBy1Property().not());
        buttonMinusTen.disableProperty().bind(viewModel.canDecreaseBy10Property().not());

        // includeWhen adds the button to or removes it from the grid's children as canReset
        // changes, so while absent it takes no space and gets no clicks, unlike a merely hidden
        // node.
        EasyBind.includeWhen(root.getChildren(), buttonResetSpindle, viewModel.canResetProperty());
    }

    private void initEvents() {
        buttonPlusOne.setOnAction(e -> viewModel.increaseBy1());
        buttonPlusTen.setOnAction(e -> viewModel.increaseBy10());
        buttonMinusOne.setOnAction(e -> viewModel.decreaseBy1());
        buttonMinusTen.setOnAction(e -> viewModel.decreaseBy10());
        buttonResetSpindle.setOnAction(e -> viewModel.reset());
    }
}
