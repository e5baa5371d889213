package com.brivotia.cnc.desktop.view.firecontrol;

import com.brivotia.cnc.desktop.viewmodel.firecontrol.OverridePierceDelayViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;

import javax.inject.Inject;

import org.tbee.javafx.scene.layout.MigPane;

/**
 * Shows the current pierce delay override with step buttons. A reset button appears only while the
 * delay differs from the base value.
 */
public class OverridePierceDelayView implements FxmlView<OverridePierceDelayViewModel> {

  @InjectViewModel
  private OverridePierceDelayViewModel viewModel;

  @Inject
  private NotificationCenter notificationCenter;

  @FXML
  private Button buttonResetPierceDelay;

  @FXML
  private MigPane panelPierceDelay;

  @FXML
  private Label labelPierceDelay;

  @FXML
  private void initialize() {
    labelPierceDelay.textProperty().bind(viewModel.currentPierceDelayOverrideProperty());

    // Only show the reset button and the override style if the pierce delay override is set
    labelPierceDelay.textProperty().addListener((observableValue, oldText, newText) -> {
      buttonResetPierceDelay.setVisible(!viewModel.isBasePierceDelay());
      // Replaces the third style class, so at least three must exist.
      labelPierceDelay.getStyleClass().set(2, (viewModel.isBasePierceDelay() ? "label-alt" : "label-override"));
    });

    // Disabling the panel disables every step and reset control inside it.
    panelPierceDelay.disableProperty().bind(viewModel.overrideDisabledProperty());
  }

  @FXML
  private void decreasePierceDelay1() {
    viewModel.decreasePierceDelay1();

    // Return focus to the main view
    notificationCenter.publish("request-main-focus");
  }

  @FXML
  private void decreasePierceDelay10() {
    viewModel.decreasePierceDelay10();

    // Return focus to the main view
    notificationCenter.publish("request-main-focus");
  }

  @FXML
  private void increasePierceDelay1() {
    viewModel.increasePierceDelay1();

    // Return focus to the main view
    notificationCenter.publish("request-main-focus");
  }

  @FXML
  private void increasePierceDelay10() {
    viewModel.increasePierceDelay10();

    // Return focus to the main view
    notificationCenter.publish("request-main-focus");
  }

  @FXML
  private void resetPierceDelay() {
    viewModel.resetPierceDelayOverride();

    // Return focus to the main view
    notificationCenter.publish("request-main-focus");
  }

}
