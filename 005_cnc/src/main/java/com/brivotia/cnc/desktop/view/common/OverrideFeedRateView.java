/*
 * Shows the current feed-rate override as a label bound to the view model and sends ±1, ±10 and
 * reset clicks to it, each followed by a request-main-focus notification. On each label text
 * change the reset button is shown only away from the base rate, and the label's style switches
 * between label-alt and label-override.
 */
package com.brivotia.cnc.desktop.view.common;

import com.brivotia.cnc.desktop.viewmodel.common.OverrideFeedRateViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;

import javax.inject.Inject;

import org.tbee.javafx.scene.layout.MigPane;

public class OverrideFeedRateView implements FxmlView<OverrideFeedRateViewModel> {

    @InjectViewModel
    private OverrideFeedRateViewModel viewModel;

    @Inject
    private NotificationCenter notificationCenter;

    @FXML
    private Button buttonResetFeedRate;
    @FXML
    private MigPane panelFeedRate;
    @FXML
    private Label labelFeedRate;

    @FXML
    private void initialize() {
        labelFeedRate.textProperty().bind(viewModel.currentFeedRateOverrideProperty());
        // Visibility and style are recomputed from isBaseFeedRate() each time the override text
        // changes.
        labelFeedRate.textProperty().addListener((observableValue, oldText, newText) -> {
            buttonResetFeedRate.setVisible(!viewModel.isBaseFeedRate());
            // Replaces the style class at index 2, so the label needs at least three style
            // classes.
            labelFeedRate.getStyleClass().set(2, viewModel.isBaseFeedRate() ? "label-alt" : "label-override");
        });
        // The whole panel, buttons included, is disabled whenever the view model reports overrides
        // disabled.
        panelFeedRate.disableProperty().bind(viewModel.overrideDisabledProperty());
    }

    @FXML
    private void decreaseFeedRate1() {
        viewModel.decreaseFeedRate1();
        // Publishing request-main-focus after the change hands focus away from this button.
        notificationCenter.publish("request-main-focus");
    }

    @FXML
    private void decreaseFeedRate10() {
        viewModel.decreaseFeedRate10();
        notificationCenter.publish("request-main-focus");
    }

    @FXML
    private void increaseFeedRate1() {
        viewModel.increaseFeedRate1();
        notificationCenter.publish("request-main-focus");
    }

    @FXML
    private void increaseFeedRate10() {
        viewModel.increaseFeedRate10();
        notificationCenter.publish("request-main-focus");
    }

    @FXML
    private void resetFeedRate() {
        // Shows the same focus request as the step buttons after resetting.
        viewModel.resetFeedRateOverride();
        notificationCenter.publish("request-main-focus");
    }
}
