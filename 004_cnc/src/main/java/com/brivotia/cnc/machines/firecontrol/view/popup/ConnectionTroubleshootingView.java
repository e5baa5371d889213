/*
 * Shows a connection troubleshooting error dialog for a device when a "show-connection-help"
 * notification arrives on the shared NotificationCenter. The subscription is made in initialize(),
 * after the view model and resource bundle are injected. The dialog offers a Re-flash button,
 * which passes the device's type to the view model, next to a plain Close button. It also carries
 * HostServices, the JavaFX link-opening service.
 */
package com.brivotia.cnc.machines.firecontrol.view.popup;

import com.brivotia.cnc.core.base.device.Device;
import com.brivotia.cnc.core.ui.popup.DialogType;
import com.brivotia.cnc.core.ui.popup.MarkdownDialogBuilder;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.ConnectionTroubleshootingViewModel;

import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.JavaView;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.util.ResourceBundle;

import javafx.application.HostServices;
import javafx.scene.Parent;

import javax.inject.Inject;

public class ConnectionTroubleshootingView extends Parent implements JavaView<ConnectionTroubleshootingViewModel> {

    @InjectViewModel
    private ConnectionTroubleshootingViewModel viewModel;
    @InjectResourceBundle
    private ResourceBundle resources;

    private final NotificationCenter notificationCenter;
    private final PopupManager popupManager;
    private final HostServices hostServices;

    @Inject
    public ConnectionTroubleshootingView(
            NotificationCenter notificationCenter,
            PopupManager popupManager,
            HostServices hostServices
    )
    {
        this.notificationCenter = notificationCenter;
        this.popupManager = popupManager;
        this.hostServices = hostServices;
    }

    @SuppressWarnings("Duplicates")
    public void initialize()
    {
        initNotifications();
    }

    private void initNotifications()
    {
        // The first argument must be the Device. Any other value fails the cast.
        notificationCenter.subscribe("show-connection-help", (title, args) -> showPopup((Device) args[0]));
    }

    private void showPopup(Device device)
    {
        // The Re-flash lambda captures this device, so a later click re-flashes the device from
        // this notification even if other notifications have arrived since. The dialog is 700
        // wide, wider than the other popups here.
        popupManager.showPopup(
                new MarkdownDialogBuilder()
                        .withDialogType(DialogType.ERROR)
                        .withTitle(resources.getString("Popup.Title.ConnectionTroubleshooting"))
                        .withContent(getClass().getResource("/markdown/connection_troubleshooting.md"))
                        .withParameter("device_name", device.getName())
                        .withButton(resources.getString("Popup.Button.ReFlash"), () -> viewModel.reFlash(device.getType()))
                        .withButton(resources.getString("Popup.Button.Close"))
                        .withHostServices(hostServices)
                        .withWidth(700.0)
                        .build()
        );
    }
}
