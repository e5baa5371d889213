package com.brivotia.cnc.desktop.view.firecontrol;

import com.brivotia.cnc.desktop.viewmodel.firecontrol.ManualTorchViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;
import de.saxsys.mvvmfx.utils.notifications.NotificationObserver;

import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.controlsfx.control.ToggleSwitch;
import org.tbee.javafx.scene.layout.MigPane;

/**
 * The manual torch panel is armed by a ToggleSwitch and fired by a button. It also reacts to dry
 * run, program and disconnect notifications.
 */
public class ManualTorchView implements FxmlView<ManualTorchViewModel> {

  @InjectViewModel
  private ManualTorchViewModel viewModel;

  @Inject
  private NotificationCenter notificationCenter;

  @FXML
  private Button buttonManualTorch;

  @FXML
  private Label labelManualTorch;

  @FXML
  private MigPane panelManualTorch;

  @FXML
  private ResourceBundle resources;

  @FXML
  private ToggleSwitch toggleSwitchManualTorch;

  @FXML
  private void initialize() {
    // Handle program runner and machine notifications
    configureObserver();

    // Manual torch controls are only enabled when the ToggleSwitch is selected
    buttonManualTorch.disableProperty().bind(toggleSwitchManualTorch.selectedProperty().not());

    // The label and button text depend on the selected state of the switch
    toggleSwitchManualTorch.selectedProperty().addListener((observableValue, wasSelected, isSelected) -> {

      if (isSelected) {
        // Index 2 of the button's style classes and index 3 of the label's are replaced. Both
        // lists must already be long enough.
        buttonManualTorch.getStyleClass().set(2, "button-manual-torch-on");
        buttonManualTorch.setText(resources.getString("ManualTorchView.Button.ManualTorchFireOn"));
        labelManualTorch.getStyleClass().set(3, "label-alt");
        labelManualTorch.setText(resources.getString("ManualTorchView.Label.Disable"));
      }
      else {

        // If the manual torch is enabled and the torch switch is disabled, disable the torch
        // and switch it off.
        if (viewModel.manualTorchEnabledProperty().get()) {
          viewModel.reset();
        }

        buttonManualTorch.getStyleClass().set(2, "button-manual-torch-fire");
        buttonManualTorch.setText(resources.getString("ManualTorchView.Button.ManualTorchFire"));
        labelManualTorch.getStyleClass().set(3, "label-manual-torch");
        labelManualTorch.setText(resources.getString("ManualTorchView.Label.Enable"));
      }

      // Return focus to the main view
      notificationCenter.publish("request-main-focus");
    });

    // Entering the on state only sets the button's look. The off state is handled through the
    // switch listener.
    viewModel.manualTorchEnabledProperty().addListener((observableValue, wasEnabled, isEnabled) -> {

      if (isEnabled) {
        buttonManualTorch.getStyleClass().set(2, "button-manual-torch-off");
        buttonManualTorch.setText(resources.getString("ManualTorchView.Button.ManualTorchFireOff"));
      }
      else {
        // The manual torch was switched off, so deselect the switch as well
        toggleSwitchManualTorch.setSelected(false);
      }
    });
  }

  @FXML
  private void switchManualTorch() {
    viewModel.switchManualTorch();

    // Return focus to the main view
    notificationCenter.publish("request-main-focus");
  }

  private void configureObserver() {
    NotificationObserver observer = (key, payload) -> {

      if ("disable-manual-torch".equals(key)) {
        // Requires at least one payload element. parseBoolean gives true only for "true", ignoring
        // case; any other text gives false.
        panelManualTorch.setDisable(Boolean.parseBoolean(payload[0].toString()));
      }
      else if ("select-manual-torch".equals(key)) {
        toggleSwitchManualTorch.setSelected(Boolean.parseBoolean(payload[0].toString()));
      }
      else if ("machine-disconnected".equals(key)) {
        toggleSwitchManualTorch.setSelected(false);
      }
      else if ("program-started".equals(key)) {

        // Deselecting the switch first lets its listener reset a lit torch and restore the labels
        // before the panel is disabled.
        if (toggleSwitchManualTorch.isSelected()) {
          // Change state of the ToggleSwitch, the label is updated via a listener
          toggleSwitchManualTorch.setSelected(false);
        }

        panelManualTorch.setDisable(true);
      }
      else if (StringUtils.equalsAny(key, "program-cancelled", "program-finished")) {
        panelManualTorch.setDisable(false);
      }
    };

    notificationCenter.subscribe("disable-manual-torch", observer);
    notificationCenter.subscribe("select-manual-torch", observer);
    notificationCenter.subscribe("machine-disconnected", observer);
    notificationCenter.subscribe("program-cancelled", observer);
    notificationCenter.subscribe("program-started", observer);
    notificationCenter.subscribe("program-finished", observer);
  }

}
