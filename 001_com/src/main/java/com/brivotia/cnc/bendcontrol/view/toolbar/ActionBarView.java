/*
 * Toolbar view that shows a version label and a button asking other parts of the application to
 * display the machine log. The view model supplies the version and a property that disables the
 * button. Clicking only publishes a notification through the shared notification center, so
 * whatever listens for "show-machine-log" does the actual work.
 */
package com.brivotia.cnc.bendcontrol.view.toolbar;

import com.brivotia.cnc.bendcontrol.viewmodel.toolbar.ActionBarViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;

import javax.inject.Inject;

public class ActionBarView implements FxmlView<ActionBarViewModel> {

  @InjectViewModel ActionBarViewModel viewModel;

  @InjectResourceBundle
  ResourceBundle resources;

  @FXML
  private Label labelVersion;
  @FXML
  Button buttonShowMachineLog;

  private final NotificationCenter notificationCenter;

  @Inject
  public ActionBarView(NotificationCenter notificationCenter) {
    this.notificationCenter = notificationCenter;
  }

  @FXML
  public void initialize() {
    initComponents();
  }

  private void initComponents() {
    // The bundle string is a format pattern filled with the version; a pattern that needs more
    // than one argument would throw when the view loads.
    labelVersion.setText(resources.getString("ActionBarView.Text.VersionFormat").formatted(viewModel.getVersion()));
    buttonShowMachineLog.disableProperty().bind(viewModel.showMachineLogPreventedProperty());
  }

  @FXML
  public void showMachineLog() {
    notificationCenter.publish("show-machine-log");
  }
}
