/*
 * Reacts to machine connection problems from the view model by queuing an error alert for the
 * alert bar and opening an error popup with Markdown help text. The view draws nothing itself; it
 * extends Parent only to act as a Java view. The popup offers a button that publishes a firmware
 * update notification, and a cancel button. The subscription is made in initialize, once the view
 * model and resources are injected, and goes through subscribeFXThread.
 */
package com.brivotia.cnc.cutcontrol.view.popup;

import com.brivotia.cnc.cutcontrol.manager.AlertData;
import com.brivotia.cnc.cutcontrol.view.middle.AlertBarView;
import com.brivotia.cnc.cutcontrol.viewmodel.popup.ConnectionProblemViewModel;
import com.brivotia.cnc.core.ui.popup.DialogType;
import com.brivotia.cnc.core.ui.popup.MarkdownDialogBuilder;
import com.brivotia.cnc.core.ui.popup.PopupManager;

import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.JavaView;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.Initializable;
import javafx.scene.Parent;

import javax.inject.Inject;

public class ConnectionProblemView extends Parent implements JavaView<ConnectionProblemViewModel>, Initializable {

    @InjectViewModel ConnectionProblemViewModel viewModel;
    @InjectResourceBundle ResourceBundle resources;

    private final PopupManager popupManager;
    private final NotificationCenter notificationCenter;

    @Inject
    public ConnectionProblemView(final PopupManager popupManager,
                                 final NotificationCenter notificationCenter) {
        this.popupManager = popupManager;
        this.notificationCenter = notificationCenter;
    }

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        viewModel.onMachineConnectionProblem().subscribeFXThread(this::showConnectionProblemPopup);
    }

    /**
     * Each event both queues an alert and opens a new popup; repeated events are not merged here.
     * The alert and the popup share one title key, and the help text is a classpath resource.
     */
    private void showConnectionProblemPopup(Void unused) {
        notificationCenter.publish(AlertBarView.ADD_TO_ALERT_QUEUE, new AlertData(resources.getString("Popup.ConnectionProblem.Title"), AlertData.AlertLevel.ERROR));
        popupManager.showPopup(new MarkdownDialogBuilder()
                .withDialogType(DialogType.ERROR)
                .withTitle(resources.getString("Popup.ConnectionProblem.Title"))
                .withContent(getClass().getResource("/markdown/machine/connection_problem.md"))
                .withButton(resources.getString("Popup.ConnectionProblem.Button.ReFlashFirmware"), this::reFlashFirmware)
                .withButton(resources.getString("Popup.Button.Cancel"))
                .withWidth(600.)
                .build());
    }

    /**
     * Publishes the "update-firmware" key with no payload, for whichever subscriber listens to it.
     */
    private void reFlashFirmware() {
        notificationCenter.publish("update-firmware");
    }
}
