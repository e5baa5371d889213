/*
 * Shows an information popup with Markdown content and offers to save a .lnk shortcut file chosen
 * by the user. The view listens on the shared NotificationCenter: "main-window-created" shows the
 * popup only when the view model's startup check allows it, while "show-priority-shortcut-view"
 * shows it unconditionally. The create button opens a save dialog and hands the chosen file to the
 * view model, and the cancel button calls the view model's mute method.
 */
package com.brivotia.cnc.machines.firecontrol.view.popup;

import com.brivotia.cnc.core.ui.popup.DialogType;
import com.brivotia.cnc.core.ui.popup.MarkdownDialogBuilder;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.brivotia.cnc.core.ui.utils.FxUtils;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.PriorityModeViewModel;

import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.JavaView;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.io.File;
import java.nio.file.Paths;
import java.util.ResourceBundle;

import javafx.scene.Parent;
import javafx.stage.FileChooser;

import javax.inject.Inject;

public class PriorityModeView extends Parent implements JavaView<PriorityModeViewModel> {

    @InjectViewModel
    private PriorityModeViewModel viewModel;

    @InjectResourceBundle
    private ResourceBundle resources;

    private final NotificationCenter notificationCenter;
    private final PopupManager popupManager;
    private final FxUtils fxUtils;

    /**
     * Only the three services are constructor-injected; the view model and resource bundle are
     * field-injected by mvvmFX and are still null here.
     */
    @Inject
    public PriorityModeView(NotificationCenter notificationCenter, PopupManager popupManager, FxUtils fxUtils) {
        this.notificationCenter = notificationCenter;
        this.popupManager = popupManager;
        this.fxUtils = fxUtils;
    }

    /**
     * Subscribing here rather than in the constructor matters because both handlers read the view
     * model or resources, which are only set after construction.
     */
    public void initialize() {
        initNotifications();
    }

    private void initNotifications() {
        notificationCenter.subscribe("main-window-created", (key, payload) -> onMainWindowCreated());
        notificationCenter.subscribe("show-priority-shortcut-view", (key, payload) -> showPopup());
    }

    private void onMainWindowCreated() {
        if (viewModel.shouldShowPopupOnStartup()) {
            showPopup();
        }
    }

    /**
     * Every call builds a new dialog.
     */
    private void showPopup() {
        popupManager.showPopup(new MarkdownDialogBuilder()
                .withDialogType(DialogType.INFORMATION)
                .withTitle(resources.getString("Popup.Title.PriorityShortcut"))
                .withContent(getClass().getResource("/markdown/priority_shortcut.md"))
                .withButton(
                        resources.getString("Popup.Button.CreateHPShortcut"),
                        this::createShortcut)
                .withButton(
                        resources.getString("Popup.Button.Cancel"),
                        viewModel::mutePriorityPopup)
                .withWidth(500)
                .build());
    }

    private void createShortcut() {
        FileChooser fileChooser = new FileChooser();
        fileChooser.getExtensionFilters().add(new FileChooser.ExtensionFilter("Shortcut", "*.lnk"));

        // If the Desktop folder under the user's home is missing, no initial directory is set and
        // the FileChooser uses its own default.
        File desktop = Paths.get(System.getProperty("user.home"), "Desktop").toFile();
        if (desktop.exists() && desktop.isDirectory()) {
            fileChooser.setInitialDirectory(desktop);
        }

        fileChooser.setInitialFileName("FireControl.lnk");
        File file = fileChooser.showSaveDialog(fxUtils.getMainScene().getWindow());
        // A null result means the save dialog was dismissed, so no shortcut is created.
        if (file != null) {
            viewModel.createPriorityShortcut(file);
        }
    }

}
