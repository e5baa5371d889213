/*
 * Shows a machine alarm overlay whose visibility follows the view model's alarm state, and dims
 * the neighbouring main panel while it is shown. initialize subscribes updateAlarmDetails to the
 * show-alarm event. That method sets a per-code CSS pseudo-class and fills the title and
 * troubleshooting labels from resource keys built from the alarm code. closePopup acknowledges the
 * alarm and publishes a notification asking for the pending program cancellation popup; the pane
 * itself hides only through the visibility binding.
 */
package com.brivotia.cnc.bendcontrol.view.popup;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineAlarm;
import com.brivotia.cnc.bendcontrol.viewmodel.popup.MachineAlarmPopupViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.util.ResourceBundle;

import javafx.css.PseudoClass;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.effect.ColorAdjust;
import javafx.scene.layout.Pane;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MachineAlarmPopupView implements FxmlView<MachineAlarmPopupViewModel>  {
	private final Logger logger = LogManager.getLogger(MachineAlarmPopupViewModel.class);
	@InjectViewModel
	MachineAlarmPopupViewModel viewModel;
	
	@InjectResourceBundle
	ResourceBundle resourceBundle;
	
	private final NotificationCenter notificationCenter;
	
	@FXML
	Pane  panePopup;
	@FXML
	Pane  paneContainer;	
	@FXML
	Label labelTitle;
	@FXML
	Button buttonClear;
	@FXML
	Label labelTroubleshoot;

	/**
	 * Zero means no code pseudo-class has been set yet.
	 */
	private int previousShownAlarmCode = 0;
	
	@Inject
	public MachineAlarmPopupView(NotificationCenter notificationCenter) {
		this.notificationCenter = notificationCenter;
	}

	@FXML
	public void initialize() {
		viewModel.onShowAlarm().subscribeFXThread(this::updateAlarmDetails);		
		// Added before the binding below, so visibility changes made by the binding reach this
		// listener.
		panePopup.visibleProperty().addListener(
				(observable, oldValue, newValue) -> {
					if (panePopup.getScene() == null) { return; }	
					final Node mainPanel = getSiblingById(panePopup, "mainPanel");
					
					if (mainPanel == null) { return; }	
					if (newValue) {						
						// Brightness -0.5 darkens the main panel behind the overlay; the effect is
						// removed when the pane hides.
						mainPanel.setEffect(new ColorAdjust(0, 0, -0.5, 0));
					}
					else {
						mainPanel.setEffect(null);
					}			
				});
		
		panePopup.visibleProperty().bind(viewModel.alarmStateProperty().isNotEqualTo(PressMachineAlarm.NO_ALARM));
	}
	
	private Pane getSiblingById(Node node, String sibling) {	
		return (Pane) node.getParent().lookup("#"+sibling);		
	}

	private void updateAlarmDetails(Void unused) {
		// Going from code 2 to code 5 turns off :code2 and turns on :code5, so only the current
		// code's CSS rules apply.
		if (previousShownAlarmCode > 0) {
			panePopup.pseudoClassStateChanged(PseudoClass.getPseudoClass("code" + previousShownAlarmCode), false);
		}

		panePopup.pseudoClassStateChanged(PseudoClass.getPseudoClass("code" + viewModel.getAlarmCode()), true);
		previousShownAlarmCode = viewModel.getAlarmCode();
		
		// Title keys are per code, such as Popup.MachineAlarmView.Title.5, followed by the code
		// formatted with the AlarmCodeFormat pattern; a missing key makes getString throw
		// MissingResourceException.
		labelTitle.setText(
				resourceBundle.getString("Popup.MachineAlarmView.Title." + viewModel.getAlarmCode())
				+ " "
				+ String.format(resourceBundle.getString("Popup.MachineAlarmView.AlarmCodeFormat" ),viewModel.getAlarmCode()));
		labelTroubleshoot.setText(resourceBundle.getString("Popup.MachineAlarmView.Troubleshoot." + viewModel.getAlarmCode()));
	}

	public void closePopup(ActionEvent unused) {
		viewModel.acknowledgeAlarm();
		notificationCenter.publish("SHOW_PENDING_PROGRAM_CANCELLATION_POPUP");
	}

}
