/*
 * Shows an error dialog whenever the view model reports a machine connection problem, and offers
 * to re-flash the machine firmware. initialize subscribes showConnectionProblemPopup to the event.
 * That method builds a 450-wide markdown dialog from connection_problem.md with two buttons. The
 * re-flash button only publishes a notification for whatever listens on the NotificationCenter.
 */
package com.brivotia.cnc.bendcontrol.view.popup;

import com.brivotia.cnc.bendcontrol.viewmodel.popup.ConnectionProblemViewModel;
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
	private final PopupManager popupManager;
	private final NotificationCenter notificationCenter;
	
	@InjectViewModel
	ConnectionProblemViewModel viewModel;

	@InjectResourceBundle
	ResourceBundle resources;
	
	
	
	@Inject
	public ConnectionProblemView(PopupManager popupManager, NotificationCenter notificationCenter) {
		this.popupManager = popupManager;
		this.notificationCenter = notificationCenter;
	}

	@Override
	public void initialize(URL location, ResourceBundle resources) {
		viewModel.onMachineConnectionProblemEvent().subscribeFXThread(this::showConnectionProblemPopup);
	}
	
	/**
	 * There is no open-dialog check here, so each event leads to its own showPopup call.
	 */
	private void showConnectionProblemPopup(Void unused) {
		popupManager.showPopup(new MarkdownDialogBuilder()
									.withDialogType(DialogType.ERROR)
									.withTitle(resources.getString("Popup.ConnectionProblem.Title"))
									.withContent(getClass().getResource("/markdown/machine/connection_problem.md"))
									.withButton(resources.getString("Popup.ConnectionProblem.Button.ReFlashFirmware"), this::reFlashFirmware)
									.withButton(resources.getString("Popup.Button.Cancel"))
									.withWidth(450)
									.build());
	}
	
	private void reFlashFirmware() {
		// NotificationCenter routes by this topic name, so a subscriber's string must match it
		// exactly.
		notificationCenter.publish("update-machine-firmware");
	}

}
