/*
 * Shows the front alert of a shared alert queue in a bar and keeps it in step through
 * NotificationCenter topics. Adding to the queue goes to AlertManager and is republished as
 * "add-to-alerts". A queue change redraws the text and icon from the first entry, and a clear
 * empties the queue. The close button removes the first alert, and the expand button publishes
 * "show-alerts". The subscriptions are made in initialize, after the FXML fields are injected.
 */
package com.brivotia.cnc.cutcontrol.view.middle;

import com.brivotia.cnc.cutcontrol.manager.AlertData;
import com.brivotia.cnc.cutcontrol.manager.AlertManager;
import com.brivotia.cnc.cutcontrol.viewmodel.middle.AlertBarViewModel;
import com.brivotia.cnc.core.ui.popup.Popup;
import com.brivotia.cnc.core.ui.popup.PopupManager;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.paint.Color;

import javax.inject.Inject;

import org.kordamp.ikonli.javafx.FontIcon;

public class AlertBarView implements FxmlView<AlertBarViewModel> {
	
	@InjectViewModel
	AlertBarViewModel viewModel;
	@FXML Label alertText;
	@FXML FontIcon alertIcon;
	@FXML Button alertClose;

	@FXML public Button expandIcon;
	
	NotificationCenter notificationCenter;
	AlertManager alertBarManager;
	PopupManager popupManager;
	
	private Popup popup;

	@Inject
	public AlertBarView(NotificationCenter notificationCenter, AlertManager alertBarManager, PopupManager popupManager){
		this.notificationCenter = notificationCenter;
		this.alertBarManager = alertBarManager;
		this.popupManager = popupManager;
	}

	
	@FXML
	public void initialize(){
		initListeners();
		// The icon stays hidden until the first queue-changed notification picks a level for it.
		alertIcon.setVisible(false);
	}
	
	public static final String ADD_TO_ALERT_QUEUE = "add-to-alert-queue";
	public static final String ALERT_QUEUE_CHANGED = "alert-queue-changed";
	public static final String CLEAR_ALL = "clear-all";
	private void initListeners(){
		// Publishers must put an AlertData first in the payload, because it is cast without a
		// check.
		notificationCenter.subscribe(ADD_TO_ALERT_QUEUE, (key, payload) -> {
			AlertData data = (AlertData)payload[0];
			alertBarManager.AddToQueue(data);
			notificationCenter.publish("add-to-alerts", data);
		});
		
		notificationCenter.subscribe(CLEAR_ALL, (key, payload) -> {
			alertBarManager.ClearQueue();
		});
		
		// The level picks the icon and colour. NONE hides the icon and returns before the final
		// setVisible(true). A level that matches no branch keeps the previous icon but still shows
		// it.
		notificationCenter.subscribe(ALERT_QUEUE_CHANGED, (key, payload) -> {
			AlertData data = alertBarManager.GetFirstInQueue();
			alertText.setText(data.alert);
			
			if(data.level == AlertData.AlertLevel.CAUTION){
				alertIcon.setIconLiteral("fas-exclamation-triangle");
				alertIcon.setFill(Color.web("#e06b12"));
			}else if(data.level == AlertData.AlertLevel.ERROR){
				alertIcon.setIconLiteral("fas-minus-circle");
				alertIcon.setFill(Color.web("#cf1c0e"));
			}else if(data.level == AlertData.AlertLevel.DEFAULT){
				alertIcon.setIconLiteral("fas-exclamation-circle");
				alertIcon.setFill(Color.DEEPSKYBLUE);
			}else if(data.level == AlertData.AlertLevel.NONE){
				alertIcon.setVisible(false);
				return;
			}
			
			alertIcon.setVisible(true);
		});
	}
	
	
	@FXML
	public void closeFirstAlert(){
		// The icon is hidden only when RemoveFirstInQueue returns false. The label text is left as
		// it was.
		if(!alertBarManager.RemoveFirstInQueue())
			alertIcon.setVisible(false);
	}
	
	@FXML
	public void expandAlerts(){
		notificationCenter.publish("show-alerts");
	}
}
