/*
 * Runs a software update from disk behind dialogs: the update button checks the operating system
 * and asks for confirmation, Yes calls viewModel.updateFromDisk, and the view model's state then
 * drives what is shown. When the current step becomes UPDATE_STARTED, a progress popup built from
 * the popupUpdating node appears, its bar and log label bound to the view model. The success or
 * failure event closes that popup and opens a result dialog. mainPopup is the only state these
 * steps share.
 */
package com.brivotia.cnc.bendcontrol.view.left.settings;

import com.brivotia.cnc.bendcontrol.service.impl.UpdateStep;
import com.brivotia.cnc.bendcontrol.viewmodel.left.settings.SoftwareUpdateFromDiskViewModel;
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

    private static final Logger LOGGER = LogManager.getLogger(SoftwareUpdateFromDiskView.class);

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
     * Set only when the progress popup is shown; stays null if the update never reaches
     * UPDATE_STARTED.
     */
    private Popup mainPopup;

    @Inject
    public SoftwareUpdateFromDiskView(NotificationCenter notificationCenter, PopupManager popupManager) {
        this.notificationCenter = notificationCenter;
        this.popupManager = popupManager;
    }

    @FXML
    public void initialize() {
        initBindings();
        initListeners();
    }

    private void initBindings() {
        progressBar.progressProperty().bind(viewModel.progressProperty());
        logMessageLabel.textProperty().bind(viewModel.logMessageProperty());
    }

    private void initListeners() {
        viewModel.currentStepProperty().addListener((observable, oldValue, newValue) -> {
            // Only the switch into UPDATE_STARTED opens the progress popup; other steps are
            // ignored by this listener.
            if (newValue.equals(UpdateStep.UPDATE_STARTED)) {
                showSoftwareUpdatingPopup();
            }
        });

        // Both results are subscribed with subscribeFXThread because the handlers close and open
        // popups.
        viewModel.onSuccessfulUpdate().subscribeFXThread(eventData -> showUpdateSuccessfulPopup());
        viewModel.onFailedUpdate().subscribeFXThread(eventData -> showUpdateFailedPopup());
    }

    @FXML
    public void updateSoftware() {
        // os.name is lowercased first, so a value such as Linux matches; on any other system the
        // button only logs a warning and no dialog appears.
        final String os = System.getProperty("os.name").toLowerCase();

        if (!os.contains("linux")) {
            LOGGER.warn("Software update can be performed only in linux");
            return;
        }
        showConfirmationPopup();
    }

    private void showConfirmationPopup() {
        popupManager.showPopup(new MarkdownDialogBuilder()
            .withDialogType(DialogType.CONFIRMATION)
            .withTitle(resources.getString("Popup.SoftwareUpdateConfirmation.Title"))
            .withContent(
                getClass().getResource("/markdown/software/software_update_from_disk_confirmation.md"))
            .withButton(resources.getString("Popup.Button.Yes"), () -> viewModel.updateFromDisk())
            .withButton(resources.getString("Popup.Button.No"), () -> {
            })
            .withWidth(500)
            .build());
    }

    private void showSoftwareUpdatingPopup() {
        // The returned popup is kept so the success or failure handler can close it later.
        mainPopup = popupManager.showPopup(new CustomPopup(popupUpdating, false));
    }

    private void showUpdateSuccessfulPopup() {
        closeMainPopup();
        // The restart button publishes restart-system through NotificationCenter; Close is added
        // without any action.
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
            .withContent(getClass().getResource("/markdown/software/software_update_from_disk_failed.md"))
            .withButton(resources.getString("Popup.Button.Close"))
            .withWidth(500)
            .build());
    }

    private void closeMainPopup() {
        // Covers the cases where no progress popup was ever shown or it has already been closed.
        if (mainPopup != null && mainPopup.isShowing()) {
            mainPopup.close();
        }
    }
}
