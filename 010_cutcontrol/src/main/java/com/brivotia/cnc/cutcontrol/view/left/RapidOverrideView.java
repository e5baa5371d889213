/*
 * Shows the current rapid override as text and wires three buttons that set it to fixed levels;
 * the view model does the setting and the label follows its property.
 */
package com.brivotia.cnc.cutcontrol.view.left;

import com.brivotia.cnc.cutcontrol.viewmodel.left.RapidOverrideViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;

import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;

import javax.inject.Inject;

public class RapidOverrideView implements FxmlView<RapidOverrideViewModel> {

    @InjectViewModel
    RapidOverrideViewModel viewModel;
    @InjectResourceBundle
    ResourceBundle resources;

    @FXML
    Button buttonTwentyFive;
    @FXML
    Button buttonFifty;
    @FXML
    Button buttonHundred;

    @FXML
    Label labelValue;

    @Inject
    public RapidOverrideView() {}

    @FXML
    public void initialize() {
        initBindings();
        initEvents();
    }

    private void initBindings() {
        // The pattern from the injected bundle is applied by asString through String.format, so it
        // needs one placeholder matching the property's value type; a missing key throws
        // MissingResourceException.
        final String valueFormat = resources.getString("OverrideView.Format.Value");

        labelValue.textProperty().bind(viewModel.currentRapidOverrideProperty().asString(valueFormat));
    }

    private void initEvents() {
        buttonTwentyFive.setOnAction(e -> viewModel.setTo25());
        buttonFifty.setOnAction(e -> viewModel.setTo50());
        buttonHundred.setOnAction(e -> viewModel.setTo100());
    }
}
