/*
 * Runs the application update flow from the toolbar. A button, shown only while an update is
 * available, or an "update-application" notification starts a check that on Linux picks between a
 * no-internet error, an update-unavailable notice and a confirmation dialog. Confirming calls the
 * view model's update. When the view model's step becomes UPDATE_STARTED, a popup holding the
 * progress bar and log label is opened and kept in mainPopup. Success or failure events, delivered
 * on the FX thread, close that popup and show a result dialog, and the success dialog can publish
 * "restart-system".
 */
package com.brivotia.cnc.bendcontrol.view.toolbar;

import com.brivotia.cnc.bendcontrol.service.impl.UpdateStep;
import com.brivotia.cnc.bendcontrol.viewmodel.toolbar.ApplicationUpdateViewModel;
import com.brivotia.cnc.core.ui.popup.CustomPopup;
import com.brivotia.cnc.core.ui.popup.DialogType;
import com.brivotia.cnc.core.ui.popup.MarkdownDialogBuilder;
import com.brivotia.cnc.core.ui.popup.Popup;
import com.brivotia.cnc.core.ui.popup.PopupManager;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ApplicationUpdateView implements FxmlView<ApplicationUpdateViewModel> {

  private static final Logger LOGGER = LogManager.getLogger(ApplicationUpdateView.class);

  /**
   * Key other components can publish to run the same checks as pressing the button, including the
   * Linux guard.
   */
  public static final String UPDATE_APPLICATION_NOTIFICATION = "update-application";

  @InjectViewModel
  ApplicationUpdateViewModel viewModel;

  @InjectResourceBundle
  ResourceBundle resources;

  @FXML
  Button buttonUpdateApplication;

  @FXML
  Parent popupUpdating;
  @FXML
  ProgressBar progressBar;

  @FXML
  Label logMessageLabel;

  private final PopupManager popupManager;
  private final NotificationCenter notificationCenter;

  /**
   * Handle to the progress popup, set when the update starts; it stays null until then, and both
   * result handlers use it to close the popup.
   */
  private Popup mainPopup;

  @Inject
  public ApplicationUpdateView(PopupManager popupManager, NotificationCenter notificationCenter) {
    this.popupManager = popupManager;
    this.notificationCenter = notificationCenter;
  }

  /**
   * The FXML loader calls this public method after it injects the fields, so the bindings below
   * can read the controls and the view model.
   */
  public void initialize() {
    initBindings();
    initListeners();
  }

  private void initBindings() {
    progressBar.progressProperty().bind(viewModel.progressProperty());
    logMessageLabel.textProperty().bind(viewModel.logMessageProperty());
    // Binding managed as well as visible removes the button from the layout while it is hidden, so
    // it leaves no empty gap.
    buttonUpdateApplication.visibleProperty().bind(viewModel.updateAvailableProperty());
    buttonUpdateApplication.managedProperty().bind(viewModel.updateAvailableProperty());
  }

  private void initListeners() {
    notificationCenter.subscribe(UPDATE_APPLICATION_NOTIFICATION, (notification, arguments) -> updateApplication());

    // Only a change into UPDATE_STARTED opens the progress popup; every other step is ignored
    // here, and setting the same step again fires no change.
    viewModel.updateStepProperty().addListener((observable, oldValue, newStep) -> {
      if (newStep.equals(UpdateStep.UPDATE_STARTED)) {
        showApplicationUpdatePopup();
      }
    });

    // subscribeFXThread runs the popup work on the JavaFX thread, which scene changes require.
    viewModel.onSuccessfulUpdate().subscribeFXThread(unused -> showUpdateSuccessfulPopup());
    viewModel.onFailedUpdate().subscribeFXThread(unused -> showUpdateFailedPopup());
  }

  @FXML
  public void updateApplication() {
    // os.name is lower-cased before the check, so "Linux" matches; on any other system only a
    // warning is logged and no dialog appears.
    if (!System.getProperty("os.name").toLowerCase().contains("linux")) {
      LOGGER.warn("Software update can be performed only in linux");
      return;
    }

    // Connectivity is checked before availability, so without a connection the user sees the
    // internet error even if an update is flagged.
    if (!viewModel.internetConnectionAvailable()) {
      showNoInternetPopup();
    } else if (!viewModel.updateAvailable()) {
      showUpdateNotAvailableAlert();
    } else {
      showConfirmationPopup();
    }
  }

  private void showUpdateNotAvailableAlert() {
    popupManager.showPopup(new MarkdownDialogBuilder()
      .withDialogType(DialogType.INFORMATION)
      .withTitle(resources.getString("Popup.ApplicationUpdate.Title"))
      .withContent(getClass().getResource("/markdown/application/update_unavailable.md"))
      .withButton(resources.getString("Popup.Button.Close"))
      .build());
  }

  private void showConfirmationPopup() {
    popupManager.showPopup(new MarkdownDialogBuilder()
      .withDialogType(DialogType.CONFIRMATION)
      .withTitle(resources.getString("Popup.ApplicationUpdate.Title"))
      .withContent(getClass().getResource("/markdown/software/software_update_over_internet_confirmation.md"))
      .withButton(resources.getString("Popup.Button.Yes"), () -> viewModel.updateApplication())
      .withButton(resources.getString("Popup.Button.No"), () -> {})
      .build());
  }

  private void showNoInternetPopup() {
    popupManager.showPopup(new MarkdownDialogBuilder()
      .withDialogType(DialogType.ERROR)
      .withTitle(resources.getString("Popup.InternetConnectionRequired.Title"))
      .withContent(getClass().getResource("/markdown/firmware/internet_connection_required.md"))
      .withButton(resources.getString("Popup.Button.Close"))
      .withWidth(500)
      .build());
  }

  private void showApplicationUpdatePopup() {
    // The returned handle is stored so closeMainPopup can dismiss this popup when a result
    // arrives.
    mainPopup = popupManager.showPopup(new CustomPopup(popupUpdating, false));
  }

  private void showUpdateSuccessfulPopup() {
    // The progress popup is closed first, so the result dialog does not sit next to it.
    closeMainPopup();
    popupManager.showPopup(new MarkdownDialogBuilder()
      .withDialogType(DialogType.INFORMATION)
      .withTitle(resources.getString("Popup.SoftwareUpdateCompleted.Title"))
      .withContent(getClass().getResource("/markdown/software/software_update_complete.md"))
      .withButton(resources.getString("ActionBarView.Label.RestartSystem"), () -> notificationCenter.publish("restart-system"))
      .withButton(resources.getString("Popup.Button.Close"))
      .withWidth(500)
      .build());
  }

  private void showUpdateFailedPopup() {
    closeMainPopup();
    popupManager.showPopup(new MarkdownDialogBuilder()
      .withDialogType(DialogType.ERROR)
      .withTitle(resources.getString("Popup.SoftwareUpdateFailed.Title"))
      .withContent(getClass().getResource("/markdown/software/software_update_from_url_failed.md"))
      .withButton(resources.getString("Popup.Button.Close"))
      .withWidth(500)
      .build());
  }

  private void closeMainPopup() {
    // Handles a result that arrives before any progress popup was shown, or after it was already
    // closed.
    if (mainPopup != null && mainPopup.isShowing()) {
      mainPopup.close();
    }
  }
}
