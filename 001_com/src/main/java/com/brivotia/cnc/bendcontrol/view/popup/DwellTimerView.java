/*
 * Shows a popup with the remaining dwell time between the view model's dwell-timer start and
 * finish events. initialize wires both events and binds the countdown label to the view model's
 * text property. showPopup wraps the FXML pane paneDwellTimerPopup in a CustomPopup. closePopup
 * closes it and clears currentPopup so the next start event opens a fresh one.
 */
package com.brivotia.cnc.bendcontrol.view.popup;

import com.brivotia.cnc.bendcontrol.viewmodel.popup.DwellTimerViewModel;
import com.brivotia.cnc.core.ui.popup.CustomPopup;
import com.brivotia.cnc.core.ui.popup.Popup;
import com.brivotia.cnc.core.ui.popup.PopupManager;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;

import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;

import javax.inject.Inject;

public class DwellTimerView implements FxmlView<DwellTimerViewModel> {
	@InjectViewModel
	DwellTimerViewModel viewModel;
	
	@FXML
	Label labelAutoClampBendPauseRemainingSec;
	@FXML
	Pane paneDwellTimerPopup;
	
	private final PopupManager popupManager;
	private Popup currentPopup;
	
	@Inject
	public DwellTimerView(PopupManager popupManager) {
		this.popupManager = popupManager;
	}
	
	@FXML
	public void initialize() {
		initEvents();
		initBindings();
	}
	
	private void initEvents() {
		viewModel.onDwellTimerFinishedEvent().subscribeFXThread(this::closePopup);
		viewModel.onDwellTimerStartedEvent().subscribeFXThread(this::showPopup);
	}
	
	private void initBindings() {
		labelAutoClampBendPauseRemainingSec.textProperty().bind(viewModel.runningDwellRemainingSecTextProperty());
	}
	
	private void showPopup(Void unused) {
		// A repeated start event does nothing while a popup is still tracked.
		if (currentPopup == null) {
			CustomPopup customPopup = new CustomPopup(paneDwellTimerPopup);
			customPopup.setAllowPopupsOnTop(true);
			currentPopup = popupManager.showPopup(customPopup);
		}
	}
	
	private void closePopup(Void unused) {
		if (currentPopup != null) {
			// The popup may already have been closed elsewhere, so close is called only if it is
			// still showing; the reference is cleared either way.
			if (currentPopup.isShowing()) {
				currentPopup.close();
			}
			currentPopup = null;
		}
	}

}
