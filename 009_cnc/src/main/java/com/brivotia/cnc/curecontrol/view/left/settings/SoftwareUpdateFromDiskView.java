/*
 * Runs a software update from disk as a JavaFX view backed by its view model. The updateSoftware
 * action checks the operating system, then asks for confirmation, and Yes starts the view model's
 * updateFromDisk. The progress bar and log label are bound to view-model properties. When the
 * current step becomes UPDATE_STARTED, the view opens the popupUpdating node as a popup. On a
 * success or failure event it closes that popup and shows a result dialog. The mainPopup field is
 * the state shared between the start listener and the two result handlers.
 */
package com.brivotia.cnc.curecontrol.view.left.settings;

import com.brivotia.cnc.bendcontrol.service.impl.UpdateStep;
import com.brivotia.cnc.curecontrol.viewmodel.left.settings.SoftwareUpdateFromDiskViewModel;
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
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SoftwareUpdateFromDiskView implements FxmlView<SoftwareUpdateFromDiskViewModel> {

    private final static Logger LOGGER = LogManager.getLogger(SoftwareUpdateFromDiskView.class);

    @InjectViewModel
    SoftwareUpdateFromDiskViewModel viewModel;

    @InjectResourceBundle
    ResourceBundle resources;
    @FXML
    Parent popupUpdating;
    @FXML
    ProgressBar progressBar;
    @FXML
    Label logMessageLabel;

    private final NotificationCenter notificationCenter;
    private final PopupManager popupManager;

    /**
     * Handle to the progress popup, set when the update starts; it stays null until then, and
     * closeMainPopup checks for that.
     */
    private Popup mainPopup;

    @Inject
    public SoftwareUpdateFromDiskView(NotificationCenter notificationCenter, PopupManager popupManager) {
        this.notificationCenter = notificationCenter;
        this.popupManager = popupManager;
    }

    @FXML
    public void initialize() {
        // Runs here rather than in the constructor because the FXML fields and the injected view
        // model are not yet set while the constructor runs.
        initBindings();
        initListeners();
    }

    private void initBindings() {
        progressBar.progressProperty().bind(viewModel.progressProperty());
        logMessageLabel.textProperty().bind(viewModel.logMessageProperty());
    }

    private void initListeners() {
        viewModel.currentStepProperty().addListener((observable, oldValue, newValue) -> {
            // Only the change into UPDATE_STARTED opens the progress popup; no other step opens
            // anything here.
            if (newValue.equals(UpdateStep.UPDATE_STARTED)) {
                showSoftwareUpdatingPopup();
            }
        });
        // Both result handlers close the progress popup before showing their own dialog, so the
        // two never stay open together.
        viewModel.onSuccessfulUpdate().subscribeFXThread(eventData -> showUpdateSuccessfulPopup());
        viewModel.onFailedUpdate().subscribeFXThread(eventData -> showUpdateFailedPopup());
    }

    @FXML
    public void updateSoftware() {
        // Proceeds only when the os.name property, lowercased, contains "linux", so "Linux"
        // matches; on any other system it logs a warning and returns without showing a dialog.
        if (!System.getProperty("os.name").toLowerCase().contains("linux")) {
            LOGGER.warn("Software update can be performed only in linux");
            return;
        }

        showConfirmationPopup();
    }

    private void showConfirmationPopup() {
        // Yes starts the update through the view model, while No is given an empty action.
        this.popupManager.showPopup(new MarkdownDialogBuilder().withDialogType(DialogType.CONFIRMATION)
                .withTitle(resources.getString("Popup.SoftwareUpdateConfirmation.Title"))
                .withContent(getClass().getResource("/markdown/software/software_update_from_disk_confirmation.md"))
                .withButton(resources.getString("Popup.Button.Yes"), () -> viewModel.updateFromDisk())
                .withButton(resources.getString("Popup.Button.No"), () -> {
                })
                .withWidth(500)
                .build());
    }

    private void showSoftwareUpdatingPopup() {
        // Keeps the returned popup so that a later success or failure handler can close it.
        this.mainPopup = this.popupManager.showPopup(new CustomPopup(popupUpdating, false));
    }

    private void showUpdateSuccessfulPopup() {
        closeMainPopup();

        // The default button publishes "restart-system" on the notification center; the Close
        // button is given no action here.
        this.popupManager.showPopup(new MarkdownDialogBuilder().withDialogType(DialogType.INFORMATION)
                .withTitle(resources.getString("Popup.SoftwareUpdateCompleted.Title"))
                .withContent(getClass().getResource("/markdown/software/software_update_complete.md"))
                .withDefaultButton(resources.getString("ActionBarView.Label.RestartSystem"), () -> notificationCenter.publish("restart-system"))
                .withButton(resources.getString("Popup.Button.Close"))
                .withWidth(500)
                .build());
    }

    private void showUpdateFailedPopup() {
        closeMainPopup();

        this.popupManager.showPopup(new MarkdownDialogBuilder().withDialogType(DialogType.ERROR)
                .withTitle(resources.getString("Popup.SoftwareUpdateFailed.Title"))
                .withContent(getClass().getResource("/markdown/software/software_update_from_disk_failed.md"))
                .withButton(resources.getString("Popup.Button.Close"))
                .withWidth(500)
                .build());
    }

    private void closeMainPopup() {
        // Skips the close when no progress popup was ever shown, or when it is no longer showing.
        if (this.mainPopup != null && this.mainPopup.isShowing()) {
            this.mainPopup.close();
        }
    }
}
