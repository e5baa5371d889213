/*
 * Publishes "run-from-here" on click; RunFromLineView subscribes to this key and opens its dialog.
 * This view does no other work.
 */
package com.brivotia.cnc.desktop.view.firecontrol;

import com.brivotia.cnc.desktop.viewmodel.firecontrol.RunFromHereViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javafx.fxml.FXML;

import javax.inject.Inject;

public class RunFromHereView implements FxmlView<RunFromHereViewModel> {

  @Inject
  private NotificationCenter notificationCenter;

  @FXML
  private void runFromHere() {
    notificationCenter.publish("run-from-here");
  }
}
