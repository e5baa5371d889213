/*
 * Drives the firmware update of the connected machine from a toolbar button or from a notification
 * sent through the NotificationCenter. Both paths check for an internet connection and then ask
 * for confirmation. Once confirmed, the view model performs the update, and this view watches its
 * update step so it can open a progress popup when the update starts. The view model's success and
 * failure events close that popup and show a result dialog naming the device. The button is shown
 * only while the view model says an update is required.
 */
package com.brivotia.cnc.bendcontrol.view.toolbar;

import com.brivotia.cnc.bendcontrol.viewmodel.toolbar.MachineFirmwareUpdateViewModel;
import com.brivotia.cnc.core.firmware.FirmwareUpdateStep;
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
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;

import javax.inject.Inject;

public class MachineFirmwareUpdateView implements FxmlView<MachineFirmwareUpdateViewModel> {

    /**
     * Publishing this key through the NotificationCenter starts the same internet check and
     * confirmation as pressing the button.
     */
    public static final String UPDATE_FIRMWARE_NOTIFICATION = "update-machine-firmware";

    @InjectViewModel
    MachineFirmwareUpdateViewModel viewModel;

    @InjectResourceBundle
    ResourceBundle resources;

    @FXML
    Button buttonUpdateMachine;

    @FXML
    Parent popupUpdating;

    @FXML
    ProgressBar progressBar;
    @FXML
    Label logMessageLabel;

    private final PopupManager popupManager;
    private final NotificationCenter notificationCenter;

    /**
     * The progress popup, kept so the success or failure handler can close it.
     */
    private Popup mainPopup;

    @Inject
    public MachineFirmwareUpdateView(PopupManager popupManager, NotificationCenter notificationCenter) {
        this.popupManager = popupManager;
        this.notificationCenter = notificationCenter;
    }

    @FXML
    public void initialize() {
        initBindings();
        initListeners();
    }

    private void initBindings() {
        // The progress bar and log label follow the view model's progress and log message live, as
        // long as the view exists.
        progressBar.progressProperty().bind(viewModel.progressProperty());
        logMessageLabel.textProperty().bind(viewModel.logMessageProperty());

        buttonUpdateMachine.disableProperty().bind(viewModel.actionPreventedProperty());
        // Binding managed as well as visible means a hidden button also takes no layout space.
        buttonUpdateMachine.visibleProperty().bind(viewModel.machineUpdateRequiredProperty());
        buttonUpdateMachine.managedProperty().bind(viewModel.machineUpdateRequiredProperty());
    }

    private void initListeners() {
        // The notification payload is ignored, and every notification runs the full
        // check-and-confirm flow.
        notificationCenter.subscribe(UPDATE_FIRMWARE_NOTIFICATION, (key, payload) -> updateMachineFirmware());
        viewModel.updateStepProperty().addListener((observable, oldStep, newStep) -> {
            // Only a change to FIRMWARE_UPDATE_STARTED opens the progress popup; the view ignores
            // all other steps.
            if (newStep.equals(FirmwareUpdateStep.FIRMWARE_UPDATE_STARTED)) {
                showMachineUpdatingPopup();
            }
        });

        viewModel.onSuccessfulUpdate()
                .subscribeFXThread(this::showUpdateSuccessfulPopup);
        viewModel.onFailedUpdate()
                .subscribeFXThread(this::showUpdateFailedPopup);
    }

    @FXML
    public void updateMachineFirmware() {
        // Without internet, the view shows an error dialog and never reaches the confirmation or
        // the update.
        if (viewModel.internetConnectionAvailable()) {
            showConfirmationPopup();
        } else {
            showNoInternetPopup();
        }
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

    private void showConfirmationPopup() {
        // The device name and latest version fill the markdown parameters; Yes starts the update
        // in the view model, and No has no action.
        popupManager.showPopup(new MarkdownDialogBuilder()
                .withDialogType(DialogType.CONFIRMATION)
                .withTitle(resources.getString("Popup.FirmwareUpdateConfirmation.Title"))
                .withContent(getClass().getResource("/markdown/firmware/firmware_update_confirmation.md"))
                .withParameter("device_name", viewModel.deviceName())
                .withParameter("version", viewModel.latestFirmwareVersion())
                .withButton(resources.getString("Popup.Button.Yes"), () -> viewModel.updateMachineFirmware())
                .withButton(resources.getString("Popup.Button.No"))
                .withWidth(500)
                .build());
    }

    private void showMachineUpdatingPopup() {
        mainPopup = popupManager.showPopup(new CustomPopup(popupUpdating, false));
    }

    private void showUpdateSuccessfulPopup(final Device device) {
        // The progress popup closes before the result dialog opens, so the two are never shown
        // together.
        closeMainPopup();

        popupManager.showPopup(new MarkdownDialogBuilder()
                .withDialogType(DialogType.INFORMATION)
                .withTitle(resources.getString("Popup.FirmwareUpdateCompleted.Title"))
                .withContent(getClass().getResource("/markdown/firmware/firmware_update_complete.md"))
                .withParameter("device_name", device.properties().getName())
                .withButton(resources.getString("Popup.Button.Close"))
                .withWidth(500)
                .build());
    }

    private void showUpdateFailedPopup(Device device) {
        closeMainPopup();

        popupManager.showPopup(new MarkdownDialogBuilder()
                .withDialogType(DialogType.ERROR)
                .withTitle(resources.getString("Popup.FirmwareUpdateFailed.Title"))
                .withContent(getClass().getResource("/markdown/firmware/firmware_update_failed.md"))
                .withParameter("device_name", device.properties().getName())
                .withButton(resources.getString("Popup.Button.Close"))
                .withWidth(500)
                .build());
    }

    private void closeMainPopup() {
        // Does nothing if the update never reached the started step or the popup is already
        // closed.
        if (mainPopup != null && mainPopup.isShowing()) {
            mainPopup.close();
        }
    }
}
