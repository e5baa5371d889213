/*
 * Drives the firmware flashing screen. A request comes either from the FXML button or from a
 * FLASH_FIRMWARE_NOTIFICATION published on the notification center, and both paths show a
 * confirmation dialog first. Choosing Yes hands the work to the view model, while the progress
 * bar, log label and button state follow the view model's properties. When the view model's update
 * step becomes UPDATE_STARTED, the flashing popup opens and its reference is kept in mainPopup.
 * The view model's success or failure event then closes that popup and shows a result dialog
 * naming the device.
 */
package com.brivotia.cnc.curecontrol.view.left.settings;

import com.brivotia.cnc.bendcontrol.service.impl.UpdateStep;
import com.brivotia.cnc.curecontrol.viewmodel.left.settings.MachineFirmwareFlashViewModel;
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

/**
 * Controller for handling firmware updating.
 */
public class MachineFirmwareFlashView implements FxmlView<MachineFirmwareFlashViewModel> {

    /**
     * Topic that other components publish to start the same confirm-then-flash flow as the button;
     * the payload is ignored.
     */
    public static final String FLASH_FIRMWARE_NOTIFICATION = "flash-machine-firmware";

    @InjectViewModel
    MachineFirmwareFlashViewModel viewModel;

    @InjectResourceBundle
    ResourceBundle resources;

    @FXML
    Button buttonFlashMachine;

    @FXML
    Parent popupFlashing;

    @FXML
    ProgressBar progressBar;

    @FXML
    Label logMessageLabel;

    private final PopupManager popupManager;
    private final NotificationCenter notificationCenter;

    /**
     * Flashing popup currently open. It is set when an update starts and read by closeMainPopup,
     * and stays null until the first update starts in this view.
     */
    private Popup mainPopup;

    @Inject
    public MachineFirmwareFlashView(PopupManager popupManager,
                                    NotificationCenter notificationCenter) {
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
        // The flash button stays disabled for as long as the view model's actionPrevented property
        // is true.
        buttonFlashMachine.disableProperty().bind(viewModel.actionPreventedProperty());
    }

    private void initListeners() {
        // Every publication on this topic, whatever its payload, goes through the confirmation
        // dialog rather than flashing directly.
        notificationCenter.subscribe(FLASH_FIRMWARE_NOTIFICATION, (key, payload) -> {
            flashMachineFirmware();
        });
        // Only a change to UPDATE_STARTED opens the flashing popup. Other steps change nothing
        // here, and closing the popup is left to the success and failure handlers.
        viewModel.updateStepProperty().addListener((observable, oldStep, newStep) -> {
            if(newStep.equals(UpdateStep.UPDATE_STARTED))
                showMachineFlashingPopup();
        });
        // Both results are subscribed with subscribeFXThread because the handlers create and close
        // JavaFX popups.
        viewModel.onSuccessfulUpdate().subscribeFXThread(this::showUpdateSuccessfulPopup);
        viewModel.onFailedUpdate().subscribeFXThread(this::showUpdateFailedPopup);
    }

    @FXML
    public void flashMachineFirmware() {
        showConfirmationPopup();
    }

    private void showConfirmationPopup() {
        // The dialog text comes from a bundled markdown file, with device_name taken from the view
        // model. Yes starts flashing through the view model, and No runs an empty action.
        popupManager.showPopup(new MarkdownDialogBuilder()
                .withDialogType(DialogType.CONFIRMATION)
                .withTitle(resources.getString("Popup.FlashMachine.Title"))
                .withContent(this.getClass().getResource("/markdown/firmware/firmware_update_from_disk_confirmation.md"))
                .withParameter("device_name", viewModel.deviceName())
                .withButton(resources.getString("Popup.Button.Yes"), () -> viewModel.flashMachineFirmware())
                .withButton(resources.getString("Popup.Button.No"), () -> {})
                .build());
    }

    private void showMachineFlashingPopup() {
        // The reference is kept so a result handler can close this popup later. A second
        // UPDATE_STARTED overwrites it with the new popup.
        mainPopup = popupManager.showPopup(new CustomPopup(popupFlashing, false));
    }

    private void showUpdateSuccessfulPopup(Device device) {
        // The flashing popup is closed before the result dialog opens, so the two are not shown
        // together.
        closeMainPopup();
        // The device name comes from the Device passed with the event, not from the view model.
        popupManager.showPopup(new MarkdownDialogBuilder()
                .withDialogType(DialogType.INFORMATION)
                .withTitle(resources.getString("Popup.FirmwareFlashingCompleted.Title"))
                .withContent(this.getClass().getResource("/markdown/firmware/firmware_update_complete.md"))
                .withParameter("device_name", device.properties().getName())
                .withButton(resources.getString("Popup.Button.Close"))
                .withWidth(500)
                .build());
    }

    private void showUpdateFailedPopup(Device device) {
        closeMainPopup();
        popupManager.showPopup(new MarkdownDialogBuilder()
                .withDialogType(DialogType.ERROR)
                .withTitle(resources.getString("Popup.FirmwareFlashingFailed.Title"))
                .withContent(this.getClass().getResource("/markdown/firmware/firmware_update_failed.md"))
                .withParameter("device_name", device.properties().getName())
                .withButton(resources.getString("Popup.Button.Close"))
                .withWidth(500)
                .build());
    }

    private void closeMainPopup() {
        // mainPopup is null if no update has started in this view, and a popup that is already
        // closed is left alone.
        if(mainPopup != null && mainPopup.isShowing())
            mainPopup.close();
    }
}
