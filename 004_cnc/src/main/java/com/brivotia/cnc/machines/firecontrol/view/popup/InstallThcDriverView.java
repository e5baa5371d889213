/*
 * Shows an information dialog with the driver link each time the application-wide
 * "show-thc-driver-view" notification is published. The link comes from the view model and is
 * passed to a markdown template, and the dialog builder also receives HostServices.
 */
package com.brivotia.cnc.machines.firecontrol.view.popup;

import com.brivotia.cnc.core.ui.popup.DialogType;
import com.brivotia.cnc.core.ui.popup.MarkdownDialogBuilder;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.InstallThcDriverViewModel;

import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.JavaView;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.util.ResourceBundle;

import javafx.application.HostServices;
import javafx.scene.Parent;

import javax.inject.Inject;

public class InstallThcDriverView extends Parent implements JavaView<InstallThcDriverViewModel> {

    @InjectViewModel
    private InstallThcDriverViewModel viewModel;
    @InjectResourceBundle
    private ResourceBundle resources;

    private final NotificationCenter notificationCenter;
    private final PopupManager popupManager;
    private final HostServices hostServices;

    @Inject
    public InstallThcDriverView(NotificationCenter notificationCenter, PopupManager popupManager, HostServices hostServices) {
        this.notificationCenter = notificationCenter;
        this.popupManager = popupManager;
        this.hostServices = hostServices;
    }

    /**
     * Subscribes on the global NotificationCenter, so any component can request this dialog, and
     * each publication opens a new one.
     */
    public void initialize() {
        notificationCenter.subscribe("show-thc-driver-view", (key, payload) -> showPopup());
    }

    /**
     * The template receives the view model's driver URL as driver_url. HostServices is the JavaFX
     * service that can open documents such as web pages in the system's default handler.
     */
    private void showPopup() {
        MarkdownDialogBuilder builder = new MarkdownDialogBuilder()
                .withDialogType(DialogType.INFORMATION)
                .withTitle(resources.getString("Popup.Title.ManualThcDriver"))
                .withContent(getClass().getResource("/markdown/thc_driver.md"))
                .withParameter("driver_url", viewModel.getDriverUrl())
                .withButton(resources.getString("Popup.Button.Close"))
                .withHostServices(hostServices)
                .withWidth(500);
        popupManager.showPopup(builder.build());
    }

}
