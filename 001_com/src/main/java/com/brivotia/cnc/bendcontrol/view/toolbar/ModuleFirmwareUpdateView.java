/*
 * Toolbar button and popups that run a module firmware update. An update starts from the button or
 * from a notification posted under UPDATE_FIRMWARE_NOTIFICATION. Both paths check internet access
 * first, then ask for confirmation, and only the Yes button asks the view model to update. When
 * the view model's step becomes FIRMWARE_UPDATE_STARTED, a progress popup opens and is kept in
 * mainPopup. Success and failure events close it before showing a result dialog. Progress, log
 * text and the button's state follow view-model properties through bindings.
 */
package com.brivotia.cnc.bendcontrol.view.toolbar;

import com.brivotia.cnc.bendcontrol.viewmodel.toolbar.ModuleFirmwareUpdateViewModel;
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

public class ModuleFirmwareUpdateView implements FxmlView<ModuleFirmwareUpdateViewModel> {

    /**
     * Key that other parts post to through NotificationCenter to start the same flow as pressing
     * the button.
     */
    public static final String UPDATE_FIRMWARE_NOTIFICATION = "update-module-firmware";

    @InjectViewModel
    ModuleFirmwareUpdateViewModel viewModel;

    @InjectResourceBundle
    ResourceBundle resources;

    @FXML Button buttonUpdateModule;
    /**
     * Node shown as the content of the progress popup.
     */
    @FXML Parent popupUpdating;
    @FXML ProgressBar progressBar;
    @FXML Label logMessageLabel;

    private final PopupManager popupManager;
    private final NotificationCenter notificationCenter;
    /**
     * Holds the progress popup once an update has started; it stays null until then. Result
     * handlers use it to close that popup.
     */
    private Popup mainPopup;

    @Inject
    public ModuleFirmwareUpdateView(PopupManager popupManager, NotificationCenter notificationCenter) {
        this.popupManager = popupManager;
        this.notificationCenter = notificationCenter;
    }


    @FXML
    private void initialize() {
        initBindings();
        initListeners();
    }

    private void initBindings() {
        progressBar.progressProperty().bind(viewModel.progressProperty());
        logMessageLabel.textProperty().bind(viewModel.logMessageProperty());
        buttonUpdateModule.disableProperty().bind(viewModel.actionPreventedProperty());

        // Visible and managed are bound together, so when no update is required the button both
        // hides and gives up its layout space.
        buttonUpdateModule.visibleProperty().bind(viewModel.moduleUpdateRequiredProperty());
        buttonUpdateModule.managedProperty().bind(viewModel.moduleUpdateRequiredProperty());
    }

    private void initListeners() {
        // The payload is ignored; any post under this key runs the full check-and-confirm flow.
        notificationCenter.subscribe(UPDATE_FIRMWARE_NOTIFICATION, (key, payload) -> {
            updateModuleFirmware();
        });

        // Only the change into FIRMWARE_UPDATE_STARTED opens the popup. Later steps reach the user
        // through the bound progress bar and log label.
        viewModel.updateStepProperty().addListener((observable, oldStep, newStep) -> {
            if (newStep.equals(FirmwareUpdateStep.FIRMWARE_UPDATE_STARTED)) {
                showModuleUpdatingPopup();
            }
        });

        viewModel.onSuccessfulUpdate().subscribeFXThread(this::showUpdateSuccessfulPopup);
        viewModel.onFailedUpdate().subscribeFXThread(this::showUpdateFailedPopup);
    }

    @FXML
    private void updateModuleFirmware() {
        // The internet check comes first, so no confirmation is offered while offline.
        if (viewModel.internetConnectionAvailable()) {
            showConfirmationPopup();
        } else {
            showNoInternetPopup();
        }
    }

    private void showModuleUpdatingPopup() {
        // The popup returned by showPopup is kept so the success and failure handlers can close it
        // later.
        mainPopup = popupManager.showPopup(new CustomPopup(popupUpdating, false));
    }

    private void showConfirmationPopup() {
        popupManager.showPopup(new MarkdownDialogBuilder()
                                   .withDialogType(DialogType.CONFIRMATION)
                                   .withTitle(resources.getString("Popup.FirmwareUpdateConfirmation.Title"))
                                   .withContent(getClass().getResource("/markdown/firmware/firmware_update_confirmation.md"))
                                   .withParameter("device_name", viewModel.deviceName())
                                   .withParameter("version", viewModel.latestFirmwareVersion())
                                   .withButton(resources.getString("Popup.Button.Yes"), () -> {
                                       // The update is requested only here; the No button has no
                                       // action attached.
                                       viewModel.updateModuleFirmware();
                                   })
                                   .withButton(resources.getString("Popup.Button.No"))
                                   .withWidth(500.0)
                                   .build());
    }

    private void showNoInternetPopup() {
        popupManager.showPopup(new MarkdownDialogBuilder()
                                   .withDialogType(DialogType.ERROR)
                                   .withTitle(resources.getString("Popup.InternetConnectionRequired.Title"))
                                   .withContent(getClass().getResource("/markdown/firmware/internet_connection_required.md"))
                                   .withButton(resources.getString("Popup.Button.Close"))
                                   .withWidth(500.0)
                                   .build());
    }

    private void showUpdateSuccessfulPopup(Device device) {
        // The progress popup is closed first, so the result dialog does not open on top of it.
        closeMainPopup();

        popupManager.showPopup(new MarkdownDialogBuilder()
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

        popupManager.showPopup(new MarkdownDialogBuilder()
                                   .withDialogType(DialogType.ERROR)
                                   .withTitle(resources.getString("Popup.FirmwareUpdateFailed.Title"))
                                   .withContent(getClass().getResource("/markdown/firmware/firmware_update_failed.md"))
                                   .withParameter("device_name", device.properties().getName())
                                   .withButton(resources.getString("Popup.Button.Close"))
                                   .withWidth(500.0)
                                   .build());
    }


    private void closeMainPopup() {
        // The null check covers result events that arrive with no progress popup ever opened, and
        // isShowing skips a popup that is already closed.
        if (mainPopup != null && mainPopup.isShowing()) {
            mainPopup.close();
        }
    }

}
