/*
 * Runs the user-facing side of a firmware update for either the machine or the module. A
 * "request-machine-firmware-update" or "request-module-firmware-update" notification goes through
 * update, which checks the OS and the internet connection before asking for confirmation;
 * confirming calls viewModel.update. The view model then publishes started, error or ok messages.
 * Started opens a blurred progress popup bound to the view model's message and progress and keeps
 * it in mainPopup. Error or ok closes that popup first, then shows a result dialog naming the
 * Device sent as the first payload element.
 */
package com.brivotia.cnc.machines.firecontrol.view.popup;

import com.brivotia.cnc.core.base.device.Device;
import com.brivotia.cnc.core.base.device.DeviceType;
import com.brivotia.cnc.core.ui.popup.BlurPopupBuilder;
import com.brivotia.cnc.core.ui.popup.DialogType;
import com.brivotia.cnc.core.ui.popup.MarkdownDialogBuilder;
import com.brivotia.cnc.core.ui.popup.Popup;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.FirmwareUpdateViewModel;

import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.JavaView;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.util.ResourceBundle;

import javafx.beans.value.ObservableValue;
import javafx.scene.Parent;

import javax.inject.Inject;

public class FirmwareUpdateView extends Parent implements JavaView<FirmwareUpdateViewModel> {

    @InjectViewModel
    private FirmwareUpdateViewModel viewModel;
    @InjectResourceBundle
    private ResourceBundle resources;

    /**
     * Application-wide channel that carries update requests from other components; the view
     * model's own messages arrive through viewModel.subscribe.
     */
    private final NotificationCenter notificationCenter;
    private final PopupManager popupManager;
    /**
     * Progress popup from the most recent update start. It is null until the first start and is
     * read only by closeMainPopup.
     */
    private Popup mainPopup;

    @Inject
    public FirmwareUpdateView(NotificationCenter notificationCenter, PopupManager popupManager) {
        this.notificationCenter = notificationCenter;
        this.popupManager = popupManager;
    }

    public void initialize() {
        initNotifications();
    }

    private void initNotifications() {
        notificationCenter.subscribe("request-machine-firmware-update", (key, payload) -> update(DeviceType.MACHINE));
        notificationCenter.subscribe("request-module-firmware-update", (key, payload) -> update(DeviceType.MODULE));
        viewModel.subscribe("firmware-update-started", (key, payload) -> showUpdatePopup());
        // Both result handlers cast payload[0] to Device, so the view model must publish these
        // messages with the device as the first argument.
        viewModel.subscribe("firmware-update-error", (key, payload) -> showUpdateFailedPopup((Device) payload[0]));
        viewModel.subscribe("firmware-updated-ok", (key, payload) -> showUpdateSuccessfulPopup((Device) payload[0]));
    }

    /**
     * The checks run in a fixed order. On macOS the unsupported dialog appears and no internet
     * check is made. The confirmation shows only when both checks pass.
     */
    private void update(DeviceType deviceType) {
        if (viewModel.isMacOs()) {
            showMacOsUnsupportedPopup();
        } else if (!viewModel.checkInternetConnection()) {
            showNoInternetPopup();
        } else {
            showConfirmationPopup(deviceType);
        }
    }

    /**
     * Any DeviceType other than MACHINE is treated as the module and takes its name and latest
     * version from the module getters. The Yes action captures deviceType, so the update runs on
     * the same device the dialog named.
     */
    private void showConfirmationPopup(DeviceType deviceType) {
        String deviceName;
        String latestVersion;
        if (deviceType == DeviceType.MACHINE) {
            deviceName = viewModel.getMachine().getName();
            latestVersion = viewModel.getLatestMachineFirmwareVersion();
        } else {
            deviceName = viewModel.getModule().getName();
            latestVersion = viewModel.getLatestModuleFirmwareVersion();
        }
        MarkdownDialogBuilder builder = new MarkdownDialogBuilder()
                .withDialogType(DialogType.CONFIRMATION)
                .withTitle(resources.getString("Popup.Title.FirmwareUpdate"))
                .withContent(getClass().getResource("/markdown/firmware_update_confirmation.md"))
                .withParameter("device_name", deviceName)
                .withParameter("version", latestVersion)
                .withButton(resources.getString("Popup.Button.Yes"), () -> viewModel.update(deviceType))
                .withButton(resources.getString("Popup.Button.No"))
                .withWidth(500);
        popupManager.showPopup(builder.build());
    }

    private void showNoInternetPopup() {
        MarkdownDialogBuilder builder = new MarkdownDialogBuilder()
                .withDialogType(DialogType.ERROR)
                .withTitle(resources.getString("Popup.Title.InternetConnectionRequired"))
                .withContent(getClass().getResource("/markdown/internet_connection_required.md"))
                .withButton(resources.getString("Popup.Button.Close"))
                .withWidth(500);
        popupManager.showPopup(builder.build());
    }

    private void showMacOsUnsupportedPopup() {
        MarkdownDialogBuilder builder = new MarkdownDialogBuilder()
                .withDialogType(DialogType.ERROR)
                .withTitle(resources.getString("Popup.Title.MacOsFirmwareFlashingUnsupported"))
                .withContent(getClass().getResource("/markdown/mac_os_flashing_unsupported.md"))
                .withButton(resources.getString("Popup.Button.Close"))
                .withWidth(500);
        popupManager.showPopup(builder.build());
    }

    private void showUpdateSuccessfulPopup(Device device) {
        closeMainPopup();
        MarkdownDialogBuilder builder = new MarkdownDialogBuilder()
                .withDialogType(DialogType.INFORMATION)
                .withTitle(resources.getString("Popup.Title.FirmwareUpdateComplete"))
                .withContent(getClass().getResource("/markdown/firmware_update_complete.md"))
                .withParameter("device_name", device.getName())
                .withButton(resources.getString("Popup.Button.Close"))
                .withWidth(500);
        popupManager.showPopup(builder.build());
    }

    private void showUpdateFailedPopup(Device device) {
        closeMainPopup();
        MarkdownDialogBuilder builder = new MarkdownDialogBuilder()
                .withDialogType(DialogType.ERROR)
                .withTitle(resources.getString("Popup.Title.FirmwareUpdateFailed"))
                .withContent(getClass().getResource("/markdown/firmware_update_failed.md"))
                .withParameter("device_name", device.getName())
                .withButton(resources.getString("Popup.Button.Close"))
                .withWidth(500);
        popupManager.showPopup(builder.build());
    }

    /**
     * The raw casts let the view model's properties fill the builder's ObservableValue parameters.
     * The returned Popup is kept so the result handlers can close it.
     */
    private void showUpdatePopup() {
        BlurPopupBuilder builder = new BlurPopupBuilder()
                .withMessage((ObservableValue) viewModel.messageProperty())
                .withProgress((ObservableValue) viewModel.progressProperty());
        mainPopup = popupManager.showPopup(builder.build());
    }

    /**
     * Skips when no update has started yet or the popup is no longer showing, so a result that
     * arrives after the popup was closed calls close only when it is still open.
     */
    private void closeMainPopup() {
        if (mainPopup != null && mainPopup.isShowing()) {
            mainPopup.close();
        }
    }
}
