/*
 * Controller for the main FXML layout. After FXML injection, initialize wires the scene listeners
 * and schedules the startup safety panel to open as a popup after a delay, and proceedUnderstand
 * closes it again. The popup field links those two steps: it is null before the delayed call runs
 * and after the panel is dismissed, so an early or repeated proceedUnderstand does nothing.
 */
package com.brivotia.cnc.bendcontrol.view;

import com.brivotia.cnc.bendcontrol.util.FxUtil;
import com.brivotia.cnc.bendcontrol.viewmodel.MainViewModel;
import com.brivotia.cnc.ui.osk.VirtualInputManager;
import com.brivotia.cnc.core.ui.popup.CustomPopup;
import com.brivotia.cnc.core.ui.popup.Popup;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import javax.inject.Inject;

public class MainView implements FxmlView<MainViewModel> {

	@FXML
	VBox mainPanel;

	@FXML
	Pane panelStartupWarningSafety;

	@FXML
	Pane panelContent;

	private final VirtualInputManager virtualInputManager;
	private final PopupManager popupManager;

	private Popup popup;

	@Inject
	public MainView(VirtualInputManager virtualInputManager, PopupManager popupManager) {
		this.virtualInputManager = virtualInputManager;
		this.popupManager = popupManager;
	}

	public void initialize() {
		initListeners();
		// The popup is opened through FxUtil.runDelayedFx with a delay of 1_000, not directly, so
		// it shows some time after initialize returns.
		FxUtil.runDelayedFx(this::showStartupWarningSafetyPopup, 1_000);
	}

	private void initListeners() {
		// Each time panelContent is attached to a scene, that scene gets a click handler that
		// moves keyboard focus to panelContent; the null check skips the detach case.
		EasyBind.subscribe(panelContent.sceneProperty(), scene -> {
			if (scene != null)
				scene.setOnMouseClicked(e -> panelContent.requestFocus());
		});
		// newScene is null when mainPanel is removed from its scene, and it is passed on
		// unchanged.
		mainPanel.sceneProperty().addListener((obs, oldScene, newScene) ->
			virtualInputManager.includeScene(newScene)
		);
	}

	private void showStartupWarningSafetyPopup() {
		popup = new CustomPopup(panelStartupWarningSafety);
		popupManager.showPopup(popup);
	}

	public void proceedUnderstand(ActionEvent actionEvent) {
		if (popup != null) {
			popup.close();
			popup = null;
		}
	}
}
