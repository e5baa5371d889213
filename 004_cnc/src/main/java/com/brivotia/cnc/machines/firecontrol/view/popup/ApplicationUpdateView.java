/*
 * Answers a "request-application-update" notification with one of two information dialogs,
 * depending on whether the view model reports an available update. The subscription is made in
 * initialize(), so the view model and resource bundle are injected before any handler runs. The
 * update-available dialog passes the installer URL into its markdown content. It also receives the
 * HostServices instance, the JavaFX service for opening a URL in the system browser. The other
 * dialog gets neither.
 */
package com.brivotia.cnc.machines.firecontrol.view.popup;

import com.brivotia.cnc.core.ui.popup.DialogType;
import com.brivotia.cnc.core.ui.popup.MarkdownDialogBuilder;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.ApplicationUpdateViewModel;

import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.JavaView;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.util.ResourceBundle;

import javafx.application.HostServices;
import javafx.scene.Parent;

import javax.inject.Inject;

@SuppressWarnings("Duplicates")
public class ApplicationUpdateView extends Parent implements JavaView<ApplicationUpdateViewModel>
{
    @InjectViewModel
    private ApplicationUpdateViewModel viewModel;
    @InjectResourceBundle
    private ResourceBundle resources;

    private final HostServices hostServices;
    private final NotificationCenter notificationCenter;
    private final PopupManager popupManager;

    /**
     * Constructor
     *
     * @param hostServices      HostServices
     * @param notificationCenter  NotificationCenter
     * @param popupManager      PopupManager
     */
    @Inject
    public ApplicationUpdateView(
            HostServices hostServices,
            NotificationCenter notificationCenter,
            PopupManager popupManager
    )
    {
        this.hostServices = hostServices;
        this.notificationCenter = notificationCenter;
        this.popupManager = popupManager;
    }

    public void initialize()
    {
        initNotifications();
    }

    private void initNotifications()
    {
        // The view model is asked when the notification arrives, not at subscription, so each
        // request sees the current update state.
        notificationCenter.subscribe("request-application-update", (title, args) -> {
            if(viewModel.isUpdateAvailable()) {
                this.showUpdateAvailablePopup();
            } else {
                this.showUpdateNotAvailableAlert();
            }
        });
    }

    /**
     * Displays an update NOT available popup, containing relevant information to the user
     */
    private void showUpdateNotAvailableAlert()
    {
        // No width is passed here, unlike the update-available dialog, which asks for 500.
        popupManager.showPopup(
                new MarkdownDialogBuilder()
                    .withDialogType(DialogType.INFORMATION)
                    .withTitle(resources.getString("Popup.Title.ApplicationUpdate"))
                    .withContent(getClass().getResource("/markdown/application_update_unavailable.md"))
                    .withButton(resources.getString("Popup.Button.Close"))
                    .build()
        );
    }

    /**
     * Displays an update IS available popup, containing relevant information to the user
     */
    private void showUpdateAvailablePopup() {
        // The view model's installer URL is passed under the parameter key "installer_url". The
        // HostServices instance the view received at construction is handed to the builder.
        popupManager.showPopup(
            new MarkdownDialogBuilder()
                .withDialogType(DialogType.INFORMATION)
                .withTitle(resources.getString("Popup.Title.ApplicationUpdate"))
                .withContent(getClass().getResource("/markdown/application_update_available.md"))
                .withParameter("installer_url", viewModel.getInstallerUrl())
                .withButton(resources.getString("Popup.Button.Close"))
                .withHostServices(hostServices)
                .withWidth(500.0)
                .build()
        );
    }
}
