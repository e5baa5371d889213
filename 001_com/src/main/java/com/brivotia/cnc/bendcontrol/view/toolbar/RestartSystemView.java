/*
 * Toolbar button that restarts the system after the user confirms. Pressing the button and posting
 * RESTART_SYSTEM_NOTIFICATION both lead to the same confirmation dialog, and only its Yes button
 * calls executeRestartCommand. The button is disabled while the view model reports that actions
 * are prevented.
 */
package com.brivotia.cnc.bendcontrol.view.toolbar;

import com.brivotia.cnc.bendcontrol.viewmodel.toolbar.RestartSystemViewModel;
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

import javax.inject.Inject;

public class RestartSystemView implements FxmlView<RestartSystemViewModel> {

    /**
     * Key that other parts post through NotificationCenter to open the restart confirmation
     * without pressing the button.
     */
    public static final String RESTART_SYSTEM_NOTIFICATION = "restart-system";

    @InjectViewModel
    RestartSystemViewModel viewModel;

    @InjectResourceBundle
    ResourceBundle resources;


    @FXML Button buttonRestartSystem;
    @FXML Parent popupUpdating;

    private final PopupManager popupManager;
    private final NotificationCenter notificationCenter;
    private Popup mainPopup;

    @Inject
    public RestartSystemView(PopupManager popupManager, NotificationCenter notificationCenter) {
        this.popupManager = popupManager;
        this.notificationCenter = notificationCenter;
    }


    @FXML
    public void initialize() {
        initBindings();
        initListeners();
    }

    private void initBindings() {
        buttonRestartSystem.disableProperty().bind(viewModel.actionPreventedProperty());
    }

    private void initListeners() {
        // The posted value is ignored; every post opens a new confirmation dialog.
        notificationCenter.subscribe(RESTART_SYSTEM_NOTIFICATION, (key, value) -> restartSystem());
    }

    @FXML
    public void restartSystem() {
        showConfirmationPopup();
    }

    private void showConfirmationPopup() {
        popupManager.showPopup(new MarkdownDialogBuilder()
                                   .withDialogType(DialogType.CONFIRMATION)
                                   .withTitle(resources.getString("Popup.RestartSystem.Title"))
                                   .withContent(getClass().getResource("/markdown/popup/reset_system_confirmation.md"))
                                   .withButton(resources.getString("Popup.Button.Yes"), () -> {
                                        // The restart command is sent before the main popup is
                                        // closed.
                                        viewModel.executeRestartCommand();
                                        closeMainPopup();
                                    })
                                   .withButton(resources.getString("Popup.Button.No"))
                                   .withWidth(500.0)
                                   .build());
    }

    /**
     * Closes mainPopup only when it is set and still showing, so a null or already-closed popup is
     * left alone.
     */
    private void closeMainPopup() {
        if (mainPopup != null && mainPopup.isShowing()) {
            mainPopup.close();
        }
    }

}
