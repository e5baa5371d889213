/*
 * Toolbar view that runs a machine firmware update through a series of popups. An update request
 * comes from the button or from a NotificationCenter message. It first checks the view model for
 * an internet connection, then asks for confirmation, and the Yes button starts the update in the
 * view model. When the update step changes to FIRMWARE_UPDATE_STARTED, a progress popup built from
 * popupUpdating is shown and kept in mainPopup. The success or failure event closes that popup and
 * opens a result dialog, while the progress bar, log label and button state follow view-model
 * properties.
 */
package com.brivotia.cnc.curecontrol.view.toolbar;

import com.brivotia.cnc.core.firmware.FirmwareUpdateStep;
import com.brivotia.cnc.curecontrol.viewmodel.toolbar.MachineFirmwareUpdateViewModel;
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

import javafx.beans.value.ChangeListener;
import javafx.fxml.FXML;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;

import javax.inject.Inject;

public class MachineFirmwareUpdateView implements FxmlView<MachineFirmwareUpdateViewModel> {

    /**
     * Key under which other parts of the UI can publish a request to start this view's update
     * flow, just as a button press would.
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
     * Popup showing update progress; it is set when the update starts and read when the update
     * ends, so that the result dialog replaces it.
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
        progressBar.progressProperty().bind(viewModel.progressProperty());
        logMessageLabel.textProperty().bind(viewModel.logMessageProperty());
        // The button is disabled while the view model prevents actions, and it is shown only when
        // an update is required.
        buttonUpdateMachine.disableProperty().bind(viewModel.actionPreventedProperty());
        buttonUpdateMachine.visibleProperty().bind(viewModel.machineUpdateRequiredProperty());
        // Binding managed together with visible means the hidden button takes no space in the
        // toolbar layout.
        buttonUpdateMachine.managedProperty().bind(viewModel.machineUpdateRequiredProperty());
    }

    private void initListeners() {
        // The notification payload is ignored; any message on this key runs the same internet
        // check and confirmation as a click.
        notificationCenter.subscribe(UPDATE_FIRMWARE_NOTIFICATION,
                (key, payload) -> updateMachineFirmware());
        viewModel.updateStepProperty().addListener((ChangeListener<FirmwareUpdateStep>) (observable,
                                                                                       oldValue,
                                                                                         newValue) -> {
            // Only a change into FIRMWARE_UPDATE_STARTED opens the progress popup; changes to
            // other steps are ignored here.
            if (newValue.equals(FirmwareUpdateStep.FIRMWARE_UPDATE_STARTED)) {
                showMachineUpdatingPopup();
            }
        });
        // Success and failure both receive the Device being updated and use its name in the result
        // dialog.
        viewModel.onSuccessfulUpdate().subscribeFXThread(this::showUpdateSuccessfulPopup);
        viewModel.onFailedUpdate().subscribeFXThread(this::showUpdateFailedPopup);
    }

    @FXML
    public void updateMachineFirmware() {
        // Without an internet connection the confirmation is never shown, so the update cannot be
        // started from this view.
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
                        .withWidth(500.0)
                        .build());
    }

    /**
     * The dialog names the device and the latest firmware version from the view model; only Yes
     * calls viewModel.updateMachineFirmware(), and No has no action attached.
     */
    private void showConfirmationPopup() {
        popupManager.showPopup(
                new MarkdownDialogBuilder()
                        .withDialogType(DialogType.CONFIRMATION)
                        .withTitle(resources.getString("Popup.FirmwareUpdateConfirmation.Title"))
                        .withContent(getClass()
                                .getResource("/markdown/firmware/firmware_update_confirmation.md"))
                        .withParameter("device_name", viewModel.deviceName())
                        .withParameter("version", viewModel.latestFirmwareVersion())
                        .withButton(resources.getString("Popup.Button.Yes"), () -> viewModel.updateMachineFirmware())
                        .withButton(resources.getString("Popup.Button.No"))
                        .withWidth(500.0)
                        .build());
    }

    private void showMachineUpdatingPopup() {
        // Keeping the returned Popup lets closeMainPopup close this progress popup later.
        mainPopup = popupManager.showPopup(new CustomPopup(popupUpdating, false));
    }
    private void showUpdateSuccessfulPopup(Device device) {
        // The progress popup is closed first so that the result dialog does not appear alongside
        // it.
        closeMainPopup();
        popupManager.showPopup(
                new MarkdownDialogBuilder()
                        .withDialogType(DialogType.INFORMATION)
                        .withTitle(resources.getString("Popup.FirmwareUpdateCompleted.Title"))
                        .withContent(getClass().getResource("/markdown/firmware/firmware_update_complete.md"))
                        .withParameter("device_name", device.properties().getName())
                        .withButton(resources.getString("Popup.Button.Close"))
                        .withWidth(500.0)
                        .build());
    }

    private void showUpdateFailedPopup(Device device) {
        closeMainPopup();
        popupManager.showPopup(
                new MarkdownDialogBuilder()
                        .withDialogType(DialogType.ERROR)
                        .withTitle(resources.getString("Popup.FirmwareUpdateFailed.Title"))
                        .withContent(getClass().getResource("/markdown/firmware/firmware_update_failed.md"))
                        .withParameter("device_name", device.properties().getName())
                        .withButton(resources.getString("Popup.Button.Close"))
                        .withWidth(500.0)
                        .build());
    }
    private void closeMainPopup() {
        // mainPopup is null if no FIRMWARE_UPDATE_STARTED step was seen, and it may already be
        // closed; in both cases there is nothing to do.
        if (mainPopup != null && mainPopup.isShowing()) {
            mainPopup.close();
        }
    }
}
