/*
 * Toolbar view that offers a system restart behind a confirmation dialog. When OSUtility.isPI()
 * returns true at initialize time, the button's disabled state follows the view model, and a
 * NotificationCenter message can also open the confirmation. Otherwise the button is hidden and
 * nothing is bound or subscribed. Confirming calls the view model's executeRestartCommand.
 */
package com.brivotia.cnc.curecontrol.view.toolbar;

import com.brivotia.cnc.curecontrol.util.OSUtility;
import com.brivotia.cnc.curecontrol.viewmodel.toolbar.RestartSystemViewModel;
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

    public static final String RESTART_SYSTEM_NOTIFICATION = "restart-system";

    @InjectViewModel
    RestartSystemViewModel viewModel;

    @InjectResourceBundle
    ResourceBundle resources;

    @FXML
    Button buttonRestartSystem;

    @FXML
    Parent popupUpdating;

    private final PopupManager popupManager;
    private final NotificationCenter notificationCenter;

    private Popup mainPopup;

    @Inject
    public RestartSystemView(PopupManager popupManager,
                             NotificationCenter notificationCenter) {
        this.popupManager = popupManager;
        this.notificationCenter = notificationCenter;
    }

    @FXML
    public void initialize() {
        // The platform check runs only once; when it fails, the notification is never subscribed,
        // so restartSystem can then be reached only by calling it directly.
        if (OSUtility.isPI()) {
            initBindings();
            initListeners();
        } else {
            buttonRestartSystem.setVisible(false);
            // Clearing managed as well as visible stops the hidden button from reserving toolbar
            // space.
            buttonRestartSystem.setManaged(false);
        }
    }

    private void initBindings() {
        buttonRestartSystem.disableProperty().bind(viewModel.actionPreventedProperty());
    }

    private void initListeners() {
        // Any message on RESTART_SYSTEM_NOTIFICATION opens the same confirmation as a click, and
        // its value is ignored.
        notificationCenter.subscribe(RESTART_SYSTEM_NOTIFICATION,
                (key, value) -> restartSystem());
    }

    @FXML
    public void restartSystem() {
        showConfirmationPopup();
    }

    private void showConfirmationPopup() {
        popupManager.showPopup(
                new MarkdownDialogBuilder()
                        .withDialogType(DialogType.CONFIRMATION)
                        .withTitle(resources.getString("Popup.RestartSystem.Title"))
                        .withContent(getClass().getResource("/markdown/popup/reset_system_confirmation.md"))
                        .withButton(resources.getString("Popup.Button.Yes"), () -> {
                            // Only the Yes button runs the restart command; the No button carries
                            // no action.
                            viewModel.executeRestartCommand();
                            closeMainPopup();
                        })
                        .withButton(resources.getString("Popup.Button.No"))
                        .withWidth(500.0)
                        .build());
    }

    private void closeMainPopup() {
        if (mainPopup != null && mainPopup.isShowing()) {
            mainPopup.close();
        }
    }
}
