/*
 * Warns the operator with a dialog whenever the view model signals that the machine's hydraulics
 * were shut down after idling. initialize subscribes to that event and ignores its payload.
 * showPopup builds a 400-wide warning dialog from idle_hydraulic_shutdown.md with a single default
 * Close button.
 */
package com.brivotia.cnc.bendcontrol.view.popup;

import com.brivotia.cnc.bendcontrol.viewmodel.popup.IdleHydraulicShutdownViewModel;
import com.brivotia.cnc.core.ui.popup.DialogType;
import com.brivotia.cnc.core.ui.popup.MarkdownDialogBuilder;
import com.brivotia.cnc.core.ui.popup.PopupManager;

import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.JavaView;

import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.Parent;

import javax.inject.Inject;

public class IdleHydraulicShutdownView extends Parent implements JavaView<IdleHydraulicShutdownViewModel> {

	@InjectViewModel
	IdleHydraulicShutdownViewModel viewModel;

	@InjectResourceBundle
	ResourceBundle resources;
	private final PopupManager popupManager;
	
	@Inject
	public IdleHydraulicShutdownView(PopupManager popupManager) {
		this.popupManager = popupManager;
	}
	
	@FXML
	public void initialize() {
		viewModel.onMachineIdleHydraulicShutdown().subscribeFXThread(e -> showPopup());
	}
	
	private void showPopup() {
		// No reference to the dialog is kept, so this view cannot close it later, and nothing
		// stops a second event from showing another one.
		popupManager.showPopup(new MarkdownDialogBuilder()
									.withDialogType(DialogType.WARNING)
									.withTitle(resources.getString("Popup.IdleHydraulicShutdownView.Title"))
									.withContent(getClass().getResource("/markdown/machine/idle_hydraulic_shutdown.md"))
									.withDefaultButton(resources.getString("Popup.Button.Close"))
									.withWidth(400)
									.build());
	}
}
