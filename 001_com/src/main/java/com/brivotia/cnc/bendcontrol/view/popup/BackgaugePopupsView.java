/*
 * Shows an error dialog for backgauge alarms raised by the view model, and keeps at most one such
 * dialog open at a time. initialize subscribes showAlarmPopup to the alarm event. showAlarmPopup
 * builds a markdown dialog whose text file is picked by getAlarmMessage from the alarm code. The
 * dialog's Clear button clears the alarm through the view model and releases currentPopup, so a
 * later alarm can open a new dialog.
 */
package com.brivotia.cnc.bendcontrol.view.popup;

import com.brivotia.cnc.bendcontrol.viewmodel.popup.BackgaugePopupsViewModel;
import com.brivotia.cnc.expcore.grbl.GrblAlarm;
import com.brivotia.cnc.core.ui.popup.DialogType;
import com.brivotia.cnc.core.ui.popup.MarkdownDialogBuilder;
import com.brivotia.cnc.core.ui.popup.Popup;
import com.brivotia.cnc.core.ui.popup.PopupManager;

import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.JavaView;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.Parent;

import javax.inject.Inject;

public class BackgaugePopupsView extends Parent implements JavaView<BackgaugePopupsViewModel> {
	@InjectViewModel
	BackgaugePopupsViewModel viewmodel;

	@InjectResourceBundle
	ResourceBundle resources;
	
	private final PopupManager popupManager;
	/**
	 * Non-null while an alarm dialog is open; only the Clear button resets it.
	 */
	private Popup currentPopup;
	
	@Inject
	public BackgaugePopupsView(PopupManager popupManager) {
		this.popupManager = popupManager;
	}
	
	@FXML
	public void initialize() {
		viewmodel.onGrblAlarmEvent().subscribe(this::showAlarmPopup);
	}
	
	private void showAlarmPopup(GrblAlarm alarm) {
		// Alarms that arrive while a dialog is open are dropped, not queued.
		if (currentPopup != null) { return; } 
		
		currentPopup = new MarkdownDialogBuilder()
			.withDialogType(DialogType.ERROR)
			.withTitle(resources.getString("Popup.BackgaugePopupsView.Alarm.Title"))
			.withContent(getAlarmMessage(alarm.code()))			
			.withParameter("alarm_code", alarm.code())
			.withButton(
					resources.getString("Popup.Button.Clear"),
					() -> {
						viewmodel.clearAlarm();
						currentPopup.close();
						currentPopup = null;
					})
			.withWidth(500)
			.build();
		
		currentPopup.setAllowPopupsOnTop(true);
		popupManager.showPopup(currentPopup);
	}
	
	private URL getAlarmMessage(int alarmCode) {
		// Codes 1 to 10 have their own file: code 3 loads alarm_3.md, while 0 or 11 fall back to
		// alarm_unknown.md.
		if (alarmCode< 1 || alarmCode > 10) {
			return getClass().getResource("/markdown/backgauge/alarms/alarm_unknown.md");
		}
		return getClass().getResource("/markdown/backgauge/alarms/alarm_" + alarmCode + ".md");	
	}

}
