/*
 * Turns "thc-error" notifications into an error dialog whose title and Markdown text depend on the
 * ThcErrorCode carried in the payload. initialize subscribes on the shared notification center
 * rather than on the view model, so any publisher of that key reaches this view. showDialog looks
 * up the text resource and the localized title for the code, then offers two view-model actions.
 * The RetryCut button calls runFromLoop and the Reset button calls resetProgram. HostServices is
 * handed to the dialog builder.
 */
package com.brivotia.cnc.machines.firecontrol.view.popup;

import com.brivotia.cnc.core.base.device.module.ThcErrorCode;
import com.brivotia.cnc.core.ui.popup.DialogType;
import com.brivotia.cnc.core.ui.popup.MarkdownDialogBuilder;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.ThcErrorViewModel;

import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.JavaView;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.HostServices;
import javafx.scene.Parent;

import javax.inject.Inject;

public class ThcErrorView extends Parent implements JavaView<ThcErrorViewModel> {

    @InjectViewModel
    private ThcErrorViewModel viewModel;
    @InjectResourceBundle
    private ResourceBundle resources;
    private final HostServices hostServices;
    private final NotificationCenter notificationCenter;
    private final PopupManager popupManager;

    @Inject
    public ThcErrorView(HostServices hostServices, NotificationCenter notificationCenter, PopupManager popupManager) {
        this.hostServices = hostServices;
        this.notificationCenter = notificationCenter;
        this.popupManager = popupManager;
    }

    public void initialize() {
        initNotifications();
    }

    private void initNotifications() {
        // The first payload element must be a ThcErrorCode. An empty payload throws
        // ArrayIndexOutOfBoundsException, and any other type throws ClassCastException inside the
        // listener.
        notificationCenter.subscribe("thc-error", (key, payload) -> showDialog((ThcErrorCode) payload[0]));
    }

    private void showDialog(ThcErrorCode errorCode) {
        // Both lookups run before the dialog is built. A code that either switch does not list
        // throws IllegalArgumentException, and no dialog appears.
        URL url = resolveThcError(errorCode);
        String title = resolveThcErrorTitle(errorCode);
        popupManager.showPopup(new MarkdownDialogBuilder()
                .withDialogType(DialogType.ERROR)
                .withTitle(title)
                .withContent(url)
                .withButton(resources.getString("Popup.Button.RetryCut"), viewModel::runFromLoop)
                .withButton(resources.getString("Popup.Button.Reset"), viewModel::resetProgram)
                .withHostServices(hostServices)
                .withWidth(800)
                .build());
    }

    private URL resolveThcError(ThcErrorCode errorCode) {
        // Maps each listed code to its own Markdown file, for example ERROR_3 to
        // arc_voltage_lost_E3.md, while NONE gets the general file. A null code makes the switch
        // throw NullPointerException.
        switch (errorCode) {
            case ERROR_1: return getClass().getResource("/markdown/arc_voltage_lost_E1.md");
            case ERROR_2: return getClass().getResource("/markdown/arc_voltage_lost_E2.md");
            case ERROR_3: return getClass().getResource("/markdown/arc_voltage_lost_E3.md");
            case ERROR_4: return getClass().getResource("/markdown/arc_voltage_lost_E4.md");
            case NONE: return getClass().getResource("/markdown/arc_voltage_lost.md");
            // Reached only by an enum value not named in the cases above.
            default: throw new IllegalArgumentException();
        }
    }

    private String resolveThcErrorTitle(ThcErrorCode errorCode) {
        // Must list the same cases as resolveThcError. A code handled in one switch but not the
        // other still fails in showDialog, because both lookups run before the dialog is built.
        switch (errorCode) {
            case ERROR_1: return resources.getString("Popup.Title.ThcErrorE1");
            case ERROR_2: return resources.getString("Popup.Title.ThcErrorE2");
            case ERROR_3: return resources.getString("Popup.Title.ThcErrorE3");
            case ERROR_4: return resources.getString("Popup.Title.ThcErrorE4");
            case NONE: return resources.getString("Popup.Title.ThcErrorUnknown");
            default: throw new IllegalArgumentException();
        }
    }
}
