package com.brivotia.cnc.desktop.view.firecontrol;

import com.brivotia.cnc.desktop.viewmodel.firecontrol.DryRunViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;
import de.saxsys.mvvmfx.utils.notifications.NotificationObserver;

import javafx.fxml.FXML;
import javafx.scene.control.ToggleButton;

import javax.inject.Inject;

import org.controlsfx.control.ToggleSwitch;

/**
 * Dry run is controlled by both a ToggleButton and a ToggleSwitch, and the two stay in step.
 */
public class DryRunView implements FxmlView<DryRunViewModel> {

  @InjectViewModel
  private DryRunViewModel viewModel;

  @Inject
  private NotificationCenter notificationCenter;

  @FXML
  private ToggleButton toggleButtonDryRun;

  @FXML
  private ToggleSwitch toggleSwitchDryRun;

  @FXML
  private void initialize() {
    // Handle machine notifications
    configureObserver();

    // ToggleButton and ToggleSwitch are kept in sync in both directions
    toggleButtonDryRun.selectedProperty().addListener((observable, wasSelected, isSelected) -> {
      // JavaFX only notifies on an actual change. Echoing the same value back therefore stops the
      // two listeners from calling each other forever.
      toggleSwitchDryRun.setSelected(isSelected);

      if (isSelected) {
        // Switch off manual torch control when a dry run is activated
        notificationCenter.publish("select-manual-torch", false);
      }

      // Enable or disable the manual torch panel depending on the dry run state
      notificationCenter.publish("disable-manual-torch", isSelected);

      // switchDryMode is called once per real change of the button. It relies on this listener not
      // firing for repeated identical values.
      viewModel.switchDryMode();
    });

    toggleSwitchDryRun.selectedProperty().addListener((observable, wasSelected, isSelected) -> {
      // Copying the value to the button also runs the button listener. That listener publishes the
      // torch notifications and switches dry mode.
      toggleButtonDryRun.setSelected(isSelected);

      // Return focus to the main view
      notificationCenter.publish("request-main-focus");
    });
  }

  private void configureObserver() {
    NotificationObserver observer = (key, payload) -> {

      if ("machine-disconnected".equals(key)) {
        // Deselecting the switch carries through to the button and turns dry mode off, but only if
        // it was on.
        toggleSwitchDryRun.setSelected(false);
      }
      else if ("program-parsing-finished".equals(key)) {
        toggleButtonDryRun.setDisable(false);
      }
    };

    notificationCenter.subscribe("machine-disconnected", observer);
    notificationCenter.subscribe("program-parsing-finished", observer);
  }

}
