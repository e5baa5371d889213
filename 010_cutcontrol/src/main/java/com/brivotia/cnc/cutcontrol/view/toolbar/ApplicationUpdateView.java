/*
 * Lets the user check for a new application version, either through the update button or by
 * posting the update-application notification, and answers with one of three markdown dialogs.
 * checkForUpdates asks the view model first about internet access and then about update
 * availability, so without a connection the error dialog appears whatever the update state is. The
 * update button is visible only while the view model reports an update, and every dialog takes its
 * title and button text from the injected resource bundle.
 */
package com.brivotia.cnc.cutcontrol.view.toolbar;

import com.brivotia.cnc.cutcontrol.viewmodel.toolbar.ApplicationUpdateViewModel;
import com.brivotia.cnc.core.ui.popup.DialogType;
import com.brivotia.cnc.core.ui.popup.MarkdownDialogBuilder;
import com.brivotia.cnc.core.ui.popup.PopupManager;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.util.ResourceBundle;

import javafx.application.HostServices;
import javafx.fxml.FXML;
import javafx.scene.control.Button;

import javax.inject.Inject;

public class ApplicationUpdateView implements FxmlView<ApplicationUpdateViewModel> {
    /**
     * Key that other code can publish through the NotificationCenter to run the same check as
     * pressing the button.
     */
    public static final String UPDATE_APPLICATION_NOTIFICATION = "update-application";

    @InjectViewModel
    ApplicationUpdateViewModel viewModel;

    @InjectResourceBundle
    ResourceBundle resources;

    @FXML
    Button buttonUpdateApplication;

    private final PopupManager popupManager;

    private final HostServices hostServices;

    private final NotificationCenter notificationCenter;

    @Inject
    public ApplicationUpdateView(
            PopupManager popupManager,
            HostServices hostServices,
            NotificationCenter notificationCenter) {
        this.popupManager = popupManager;
        this.hostServices = hostServices;
        this.notificationCenter = notificationCenter;
    }

    /**
     * Uses the injected button and view model, so it can only run once FXML loading has filled
     * them in.
     */
    public void initialize() {
        initBindings();
        initEvents();
    }

    private void initEvents() {
        notificationCenter.subscribe(UPDATE_APPLICATION_NOTIFICATION, (notification, arguments) -> checkForUpdates());
    }

    private void initBindings() {
        buttonUpdateApplication.visibleProperty().bind(viewModel.updateAvailableProperty());
    }

    @FXML
    public void checkForUpdates() {
        if (!viewModel.internetConnectionAvailable()) {
            showNoInternetPopup();
        } else if (!viewModel.updateAvailable()) {
            showUpdateNotAvailableAlert();
        } else {
            showUpdateAvailablePopup();
        }
    }

    private void showUpdateNotAvailableAlert() {
        popupManager.showPopup(
            new MarkdownDialogBuilder()
                .withDialogType(DialogType.INFORMATION)
                .withTitle(resources.getString("Popup.ApplicationUpdate.Title"))
                .withContent(getClass().getResource("/markdown/application/update_unavailable.md"))
                .withButton(resources.getString("Popup.Button.Close"))
                .build());
    }

    /**
     * The installer URL is read from the view model when the dialog is built and passed to the
     * markdown as the installer_url parameter; HostServices, which can open a URI in the system
     * browser, is handed to the dialog as well.
     */
    private void showUpdateAvailablePopup() {
        popupManager.showPopup(
                new MarkdownDialogBuilder()
                    .withDialogType(DialogType.INFORMATION)
                    .withTitle(resources.getString("Popup.ApplicationUpdate.Title"))
                    .withContent(getClass().getResource("/markdown/application/update_available.md"))
                    .withParameter("installer_url", viewModel.getInstallerUrl())
                    .withButton(resources.getString("Popup.Button.Close"))
                    .withHostServices(hostServices)
                    .withWidth(500)
                    .build());
    }

    /**
     * Uses the firmware section's connection-required markdown, so editing that file changes this
     * dialog and the firmware one alike.
     */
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
}
