/*
 * Shows the current feed rate override and offers plus and minus 1, plus and minus 10, and reset
 * buttons that call the matching view model methods. Each step button is disabled whenever the
 * view model says that step is not allowed, and the reset button is added to or removed from the
 * grid depending on whether a reset is possible. initialize wires the bindings first, then the
 * click handlers.
 */
package com.brivotia.cnc.cutcontrol.view.left;

import com.brivotia.cnc.cutcontrol.viewmodel.left.FeedOverrideViewModel;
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

public class FeedOverrideView implements FxmlView<FeedOverrideViewModel> {

    @InjectViewModel
    FeedOverrideViewModel viewModel;

    @InjectResourceBundle
    ResourceBundle resources;

    @FXML
    GridPane root;

    @FXML
    Label labelValue;

    @FXML
    Button buttonPlusTen;

    @FXML
    Button buttonMinusTen;

    @FXML
    Button buttonMinusOne;

    @FXML
    Button buttonPlusOne;

    @FXML
    Button buttonResetFeedRate;

    @Inject
    public FeedOverrideView() {
        // no-op
    }

    @FXML
    public void initialize() {
        initBindings();
        initEvents();
    }

    private void initBindings() {
        // The resource string is a format pattern given to asString, so the label reformats the
        // override value each time it changes.
        String valueFormat = resources.getString("OverrideView.Format.Value");
        labelValue.textProperty().bind(
                viewModel.currentFeedRateOverrideProperty().asString(valueFormat)
        );

        buttonPlusOne.disableProperty().bind(viewModel.canIncreaseBy1Property().not());
        buttonPlusTen.disableProperty().bind(viewModel.canIncreaseBy10Property().not());
        buttonMinusOne.disableProperty().bind(viewModel.canDecreaseBy1Property().not());
        buttonMinusTen.disableProperty().bind(viewModel.canDecreaseBy10Property().not());

        // includeWhen keeps the reset button among the grid's children only while canReset is
        // true, so it takes no room when a reset is not possible.
        EasyBind.includeWhen(root.getChildren(), buttonResetFeedRate, viewModel.canResetProperty());
    }
    
    private void initEvents() {
        // A disabled button does not fire its action, so the disable bindings above keep these
        // handlers from running for steps the view model disallows.
        buttonPlusOne.setOnAction(event -> viewModel.increaseBy1());
        buttonPlusTen.setOnAction(event -> viewModel.increaseBy10());
        buttonMinusOne.setOnAction(event -> viewModel.decreaseBy1());
        buttonMinusTen.setOnAction(event -> viewModel.decreaseBy10());
        buttonResetFeedRate.setOnAction(event -> viewModel.reset());
    }
}
