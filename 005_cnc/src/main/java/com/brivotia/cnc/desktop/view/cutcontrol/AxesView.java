/*
 * Shows the work position of the X, Y and Z axes in three editable DRO fields and sends the value
 * typed into a field to the view model as that axis's new position. Position updates from the view
 * model reach a field only when that field allows it. The text fields stay disabled from
 * "program-started" until "program-cancelled" or "program-finished" arrives. After each set
 * action, focus goes back to the main view through the notification center.
 */
package com.brivotia.cnc.desktop.view.cutcontrol;

import com.brivotia.cnc.core.base.gcode.Axis;
import com.brivotia.cnc.desktop.controls.DroAxis;
import com.brivotia.cnc.desktop.viewmodel.cutcontrol.AxesViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;
import de.saxsys.mvvmfx.utils.notifications.NotificationObserver;

import javafx.fxml.FXML;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class AxesView implements FxmlView<AxesViewModel> {

  @InjectViewModel
  private AxesViewModel viewModel;

  @Inject
  private NotificationCenter notificationCenter;

  @FXML
  private DroAxis droAxisX, droAxisY, droAxisZ;

  @FXML
  private void initialize() {
    // Handle program runner notifications
    configureObserver();

    // A new X position is written into the field only if droAxisX.canUpdateText() returns true at
    // that moment; otherwise that value is dropped, not queued, and the field shows the next
    // position that passes the check. Y and Z work the same way.
    viewModel.workPositionXProperty().addListener((observable, oldX, newX) -> {
      if (droAxisX.canUpdateText()) {
        droAxisX.getTextField().setText(newX);
      }
    });

    viewModel.workPositionYProperty().addListener((observable, oldY, newY) -> {
      if (droAxisY.canUpdateText()) {
        droAxisY.getTextField().setText(newY);
      }
    });

    viewModel.workPositionZProperty().addListener((observable, oldZ, newZ) -> {
      if (droAxisZ.canUpdateText()) {
        droAxisZ.getTextField().setText(newZ);
      }
    });
  }

  @FXML
  private void setAxisX() {
    // Sends the value currently held by the X control to the view model, which applies it to
    // Axis.X; the Y and Z handlers do the same for their axes.
    viewModel.setAxis(Axis.X, droAxisX.getValue());

    // Return focus to the main view
    notificationCenter.publish("request-main-focus");
  }

  @FXML
  private void setAxisY() {
    viewModel.setAxis(Axis.Y, droAxisY.getValue());

    // Return focus to the main view
    notificationCenter.publish("request-main-focus");
  }

  @FXML
  private void setAxisZ() {
    viewModel.setAxis(Axis.Z, droAxisZ.getValue());

    // Return focus to the main view
    notificationCenter.publish("request-main-focus");
  }

  private void configureObserver() {
    // One observer handles all three keys, so the fields lock on program start and unlock on
    // either cancel or finish.
    NotificationObserver observer = (key, payload) -> {

      if ("program-started".equals(key)) {
        disableTextFields(true);
      }
      else if (StringUtils.equalsAny(key, "program-cancelled", "program-finished")) {
        disableTextFields(false);
      }
    };

    notificationCenter.subscribe("program-cancelled", observer);
    notificationCenter.subscribe("program-finished", observer);
    notificationCenter.subscribe("program-started", observer);
  }

  /**
   * Changes only the text fields, and all three get the same flag.
   */
  private void disableTextFields(boolean disable) {
    droAxisX.getTextField().setDisable(disable);
    droAxisY.getTextField().setDisable(disable);
    droAxisZ.getTextField().setDisable(disable);
  }

}
