/*
 * Drives a settings panel that flashes press firmware through its view model. initialize binds the
 * progress bar, log label and button disabled state to the view model, and opens the confirmation
 * dialog when the notification topic is published. Confirming hands the flash to the view model.
 * When the view model's step becomes UPDATE_STARTED, a popup holding the flashing panel opens and
 * is kept in mainPopup. The later success or failure stream closes that popup and shows a result
 * dialog naming the device.
 */
package com.brivotia.cnc.bendcontrol.view.left.settings;

import com.brivotia.cnc.bendcontrol.service.impl.UpdateStep;
import com.brivotia.cnc.bendcontrol.viewmodel.left.settings.MachineFirmwareFlashViewModel;
import com.brivotia.cnc.core.ui.popup.CustomPopup;
import com.brivotia.cnc.core.ui.popup.DialogType;
import com.brivotia.cnc.core.ui.popup.MarkdownDialogBuilder;
import com.brivotia.cnc.core.ui.popup.Popup;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.brivotia.cnc.expcore.device.Device;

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
 * Flashes the press firmware from a file: asks for confirmation, shows progress while flashing,
 * then the outcome.
 */
public class MachineFirmwareFlashView implements FxmlView<MachineFirmwareFlashViewModel> {

    /**
     * Publishing this topic opens the same confirmation as the button.
     */
    public static final String FLASH_FIRMWARE_NOTIFICATION = "flash-machine-firmware";

    /**
     * Read by initialize for every binding, so it must be set before initialize runs.
     */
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
     * Null until the first UPDATE_STARTED step, and replaced on each later one; showResultPopup
     * closes only the latest popup stored here.
     */
    private Popup mainPopup;

    @Inject
    public MachineFirmwareFlashView(PopupManager popupManager, NotificationCenter notificationCenter) {
        this.popupManager = popupManager;
        this.notificationCenter = notificationCenter;
    }

    @FXML
    public void initialize() {
        // These are one-way bindings, so setting these control properties directly afterwards
        // would throw.
        progressBar.progressProperty().bind(viewModel.progressProperty());
        logMessageLabel.textProperty().bind(viewModel.logMessageProperty());
        // The button stays disabled for as long as the view model reports that actions are
        // prevented.
        buttonFlashMachine.disableProperty().bind(viewModel.actionPreventedProperty());

        // The callback ignores the topic's arguments and opens exactly the dialog the button
        // opens.
        notificationCenter.subscribe(FLASH_FIRMWARE_NOTIFICATION, (o, objects) -> flashMachineFirmware());
        viewModel.updateStepProperty().addListener((observable, oldStep, newStep) -> {
            // Only entering UPDATE_STARTED opens the flashing popup; every other step change
            // leaves the popup as it is.
            if (newStep == UpdateStep.UPDATE_STARTED) {
                mainPopup = popupManager.showPopup(new CustomPopup(popupFlashing, false));
            }
        });
        // Both outcome streams emit the flashed device and share showResultPopup, differing only
        // in dialog type, title key and markdown resource.
        viewModel.onSuccessfulUpdate().subscribeFXThread(device -> showResultPopup(device, DialogType.INFORMATION,
                "Popup.FirmwareFlashingCompleted.Title", "/markdown/firmware/firmware_update_complete.md"));
        viewModel.onFailedUpdate().subscribeFXThread(device -> showResultPopup(device, DialogType.ERROR,
                "Popup.FirmwareFlashingFailed.Title", "/markdown/firmware/firmware_update_failed.md"));
    }

    @FXML
    public void flashMachineFirmware() {
        // Nothing is flashed until Yes is pressed; No closes the dialog with an empty action. The
        // device name fills the markdown's device_name parameter.
        popupManager.showPopup(new MarkdownDialogBuilder()
                .withDialogType(DialogType.CONFIRMATION)
                .withTitle(resources.getString("Popup.FlashMachine.Title"))
                .withContent(getClass().getResource("/markdown/firmware/firmware_update_from_disk_confirmation.md"))
                .withParameter("device_name", viewModel.deviceName())
                .withButton(resources.getString("Popup.Button.Yes"), () -> viewModel.flashMachineFirmware())
                .withButton(resources.getString("Popup.Button.No"), () -> {})
                .build());
    }

    private void showResultPopup(Device device, DialogType type, String titleKey, String markdown) {
        // With no flash popup open, for example an outcome arriving without a prior
        // UPDATE_STARTED, only the result dialog appears.
        if (mainPopup != null && mainPopup.isShowing()) {
            mainPopup.close();
        }
        // The name comes from the emitted device rather than viewModel.deviceName(), so the dialog
        // reports the device the result belongs to.
        popupManager.showPopup(new MarkdownDialogBuilder()
                .withDialogType(type)
                .withTitle(resources.getString(titleKey))
                .withContent(getClass().getResource(markdown))
                .withParameter("device_name", device.properties().getName())
                .withButton(resources.getString("Popup.Button.Close"))
                .withWidth(500)
                .build());
    }
}
