/*
 * Shows the About dialog whenever a "show-about-view" notification is published on the shared
 * NotificationCenter. The subscription is made in the constructor, but the popup is built only
 * when the notification fires. At that point the injected view model supplies the version and the
 * injected resource bundle supplies the title and button text, so both fields must be injected
 * before the first notification arrives.
 */
package com.brivotia.cnc.machines.firecontrol.view.popup;

import com.brivotia.cnc.core.ui.popup.DialogType;
import com.brivotia.cnc.core.ui.popup.MarkdownDialogBuilder;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.AboutViewModel;

import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.JavaView;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.util.ResourceBundle;

import javafx.scene.Parent;

import javax.inject.Inject;

public class AboutView extends Parent implements JavaView<AboutViewModel> {

    @InjectViewModel
    private AboutViewModel viewModel;
    @InjectResourceBundle
    private ResourceBundle resources;

    private final PopupManager popupManager;

    @Inject
    public AboutView(
            NotificationCenter notificationCenter,
            PopupManager popupManager
    ) {
        this.popupManager = popupManager;

        notificationCenter.subscribe("show-about-view", (title, args) -> showPopup());
    }


    /**
     * Builds a fresh information dialog, 500 wide, on every call. The view model's version goes to
     * the markdown content under the parameter key "version_number".
     */
    private void showPopup() {
        MarkdownDialogBuilder markdownDialogBuilder = new MarkdownDialogBuilder();
        popupManager.showPopup(markdownDialogBuilder.withDialogType(DialogType.INFORMATION)
                .withTitle(resources.getString("Popup.Title.About"))
                .withContent(getClass().getResource("/markdown/about.md"))
                .withParameter("version_number", viewModel.getVersion())
                .withButton(resources.getString("Popup.Button.Close"))
                .withWidth(500.0)
                .build());
    }
}
