/*
 * Shows an error dialog whenever the view model reports a machine connection problem, and lets the
 * user ask for a firmware re-flash from it. After mvvmFX injects the view model and resource
 * bundle, initialize subscribes to the view model's event. Each event builds a Markdown dialog
 * with a localized title and buttons. The re-flash button publishes a notification for other
 * listeners to act on.
 */
package com.brivotia.cnc.curecontrol.view.popup;

import com.brivotia.cnc.curecontrol.viewmodel.popup.ConnectionProblemViewModel;
import com.brivotia.cnc.core.ui.popup.DialogType;
import com.brivotia.cnc.core.ui.popup.MarkdownDialogBuilder;
import com.brivotia.cnc.core.ui.popup.PopupManager;

import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.JavaView;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.Initializable;
import javafx.scene.Parent;

import javax.inject.Inject;

public class ConnectionProblemView extends Parent implements JavaView<ConnectionProblemViewModel>, Initializable {

  @InjectViewModel
  ConnectionProblemViewModel viewModel;
  @InjectResourceBundle
  ResourceBundle resources;

  private final PopupManager popupManager;
  private final NotificationCenter notificationCenter;

  @Inject
  public ConnectionProblemView(PopupManager popupManager, NotificationCenter notificationCenter) {
    this.popupManager = popupManager;
    this.notificationCenter = notificationCenter;
  }

  @Override
  public void initialize(URL location, ResourceBundle resources) {
    // The handler runs on the JavaFX thread. Nothing here suppresses repeats, so every event opens
    // another dialog.
    viewModel.onMachineConnectionProblemEvent().subscribeFXThread(this::showConnectionProblemPopup);
  }

  /**
   * The Void parameter only matches the subscriber signature and is ignored.
   */
  private void showConnectionProblemPopup(Void unused) {
    popupManager.showPopup(new MarkdownDialogBuilder().withDialogType(DialogType.ERROR)
        .withTitle(resources.getString("Popup.ConnectionProblem.Title"))
        .withContent(getClass().getResource("/markdown/machine/connection_problem.md"))
        .withButton(resources.getString("Popup.ConnectionProblem.Button.ReFlashFirmware"), this::reFlashFirmware)
        .withButton(resources.getString("Popup.Button.Cancel"))
        .withWidth(450d)
        .build());
  }

  private void reFlashFirmware() {
    // Publishes with no payload. The actual update is left to whatever subscribes to this key.
    notificationCenter.publish("update-machine-firmware");
  }
}
