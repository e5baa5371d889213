/*
 * Drives the user side of a machine firmware update: a request from the update button or the
 * update-firmware notification passes an internet check, then a confirmation dialog whose Yes
 * button starts the update in the view model. When the view model's step becomes
 * FIRMWARE_UPDATE_STARTED, a popup built from the FXML-injected updating node is shown and kept in
 * mainPopup, with its progress bar bound to the view model's progress. Success and failure events
 * then close that popup and show a result dialog naming the device.
 */
package com.brivotia.cnc.cutcontrol.view.toolbar;

import com.brivotia.cnc.core.firmware.FirmwareUpdateStep;
import com.brivotia.cnc.cutcontrol.viewmodel.toolbar.FirmwareUpdateViewModel;
import com.brivotia.cnc.expcore.device.Device;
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
import javafx.scene.control.ProgressBar;

import javax.inject.Inject;

public class FirmwareUpdateView implements FxmlView<FirmwareUpdateViewModel> {
    /**
     * Key that other code can publish through the NotificationCenter to start the same flow as the
     * update button.
     */
    public static final String UPDATE_FIRMWARE_NOTIFICATION = "update-firmware";

    @InjectViewModel
    FirmwareUpdateViewModel viewModel;

    @InjectResourceBundle
    ResourceBundle resources;

    @FXML
    Button buttonUpdateMachine;

    @FXML
    Parent popupUpdating;

    @FXML
    ProgressBar progressBar;

    private final PopupManager popupManager;

    /**
     * Holds the progress popup from the step change that opens it until the success or failure
     * event that closes it; stays null until an update has started.
     */
    private Popup mainPopup;

    private final NotificationCenter notificationCenter;

    @Inject
    public FirmwareUpdateView(PopupManager popupManager, NotificationCenter notificationCenter) {
        this.popupManager = popupManager;
        this.notificationCenter = notificationCenter;
    }

    @FXML
    public void initialize() {
        initBindings();
        initListeners();
    }

    private void initBindings() {
        buttonUpdateMachine.visibleProperty().bind(viewModel.machineUpdateRequiredProperty());
        progressBar.progressProperty().bind(viewModel.progressProperty());
    }

    private void initListeners() {
        notificationCenter.subscribe(UPDATE_FIRMWARE_NOTIFICATION, (key, payload) -> updateMachineFirmware());

        // Only the started step opens the progress popup; every other step change is ignored here.
        viewModel.updateStepProperty().addListener((observable, oldStep, newStep) -> {
            if (newStep.equals(FirmwareUpdateStep.FIRMWARE_UPDATE_STARTED)) {
                showMachineUpdatingPopup();
            }
        });

        // Handled on the FX thread because the handlers open popups.
        viewModel.onSuccessfulUpdate().subscribeFXThread(value -> showUpdateSuccessfulPopup(value));

        // Failure gets the same device-name parameter as success, read from the Device carried by
        // the event.
        viewModel.onFailedUpdate().subscribeFXThread(value -> showUpdateFailedPopup(value));
    }

    @FXML
    public void updateMachineFirmware() {
        // Without a connection only the error dialog appears, and the view model is never asked to
        // update.
        if (viewModel.internetConnectionAvailable()) {
            showConfirmationPopup();
        } else {
            showNoInternetPopup();
        }
    }

    private void showNoInternetPopup() {
        popupManager.showPopup(
                new MarkdownDialogBuilder()
                        .withDialogType(DialogType.ERROR)
                        .withTitle(resources.getString("Popup.InternetConnectionRequired.Title"))
                        .withContent(getClass().getResource("/markdown/firmware/internet_connection_required.md"))
                        .withButton(resources.getString("Popup.Button.Close"))
                        .withWidth(500)
                        .build());
    }

    private void showConfirmationPopup() {
        // The device name and latest version are read when the dialog is built, and the view model
        // update runs only from the Yes button; the No button has no action attached.
        popupManager.showPopup(
                new MarkdownDialogBuilder()
                        .withDialogType(DialogType.CONFIRMATION)
                        .withTitle(resources.getString("Popup.FirmwareUpdateInfo.Title"))
                        .withContent(getClass().getResource("/markdown/firmware/update_confirmation.md"))
                        .withParameter("device_name", viewModel.deviceName())
                        .withParameter("version", viewModel.latestFirmwareVersion())
                        .withButton(
                            resources.getString("Popup.Button.Yes"),
                            () -> viewModel.updateMachineFirmware())
                        .withButton(resources.getString("Popup.Button.No"))
                        .withWidth(500)
                        .build());
    }

    private void showMachineUpdatingPopup() {
        // Keeps the returned handle so the result handlers can close this popup later; every call
        // shows the same updating node and progress bar.
        mainPopup = popupManager.showPopup(new CustomPopup(popupUpdating, true));
    }

    private void showUpdateSuccessfulPopup(Device device) {
        // Closing first keeps the result dialog from being stacked on top of the progress popup.
        closeMainPopup();

        popupManager.showPopup(
                new MarkdownDialogBuilder()
                        .withDialogType(DialogType.INFORMATION)
                        .withTitle(resources.getString("Popup.FirmwareUpdateCompleted.Title"))
                        .withContent(getClass().getResource("/markdown/firmware/update_complete.md"))
                        .withParameter("device_name", device.properties().getName())
                        .withButton(resources.getString("Popup.Button.Close"))
                        .withWidth(500)
                        .build());
    }

    private void showUpdateFailedPopup(Device device) {
        closeMainPopup();

        popupManager.showPopup(
                new MarkdownDialogBuilder()
                        .withDialogType(DialogType.ERROR)
                        .withTitle(resources.getString("Popup.FirmwareUpdateFailed.Title"))
                        .withContent(getClass().getResource("/markdown/firmware/update_failed.md"))
                        .withParameter("device_name", device.properties().getName())
                        .withButton(resources.getString("Popup.Button.Close"))
                        .withWidth(500)
                        .build());
    }

    private void closeMainPopup() {
        // The null check covers a result that arrives before any progress popup was shown, and
        // isShowing skips a popup that is already closed.
        if (mainPopup != null && mainPopup.isShowing()) {
            mainPopup.close();
        }
    }
}
