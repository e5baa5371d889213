/*
 * Displays torch height control status. Four indicator circles turn orange when their view model
 * flag is true and grey when it is false. Labels show voltages, tolerance and speeds, and each is
 * bound one way from the view model. The nominal-voltage adjust buttons show only when neither
 * smart flag is set. The settings button publishes "show-thc-settings", which the settings dialog
 * view in this package subscribes to. The show-panel switch is bound both ways to the view model,
 * and the view model can disable it.
 */
package com.brivotia.cnc.desktop.view.firecontrol;

import com.brivotia.cnc.desktop.viewmodel.firecontrol.ThcViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;

import javax.inject.Inject;

import org.controlsfx.control.ToggleSwitch;
import org.tbee.javafx.scene.layout.MigPane;

public class ThcView implements FxmlView<ThcViewModel> {

	@InjectViewModel private ThcViewModel viewModel;
	
	@Inject private NotificationCenter notificationCenter;

	@FXML private Button buttonSettings;
	
	@FXML private Circle circleActive;

	@FXML private Circle circleDown;

	@FXML private Circle circleOk;

	@FXML private Circle circleUp;

	@FXML private Label labelLiveVoltage;

	@FXML private Label labelNominalVoltage;

	@FXML private Label labelProgramSpeed;

	@FXML private Label labelSmart;

	@FXML private Label labelTolerance;

	@FXML private Label labelTorchSpeed;

	@FXML private Label labelTorchSpeedCutoff;

	@FXML private MigPane panelNominalVoltageButtons;

	@FXML private MigPane panelThc;

	@FXML private ToggleSwitch toggleSwitchShowThcPanel;
	
	@FXML
	private void initialize() {
		// These listeners fire only on a change, so each circle keeps its FXML fill until its flag
		// first changes.
		viewModel.activeProperty().addListener((observable, wasActive, isActive) -> circleActive.setFill(isActive.booleanValue() ? Color.ORANGE : Color.GREY));
		viewModel.downProperty().addListener((observable, wasDown, isDown) -> circleDown.setFill(isDown.booleanValue() ? Color.ORANGE : Color.GREY));
		viewModel.okProperty().addListener((observable, wasOk, isOk) -> circleOk.setFill(isOk.booleanValue() ? Color.ORANGE : Color.GREY));
		viewModel.upProperty().addListener((observable, wasUp, isUp) -> circleUp.setFill(isUp.booleanValue() ? Color.ORANGE : Color.GREY));
		// The view model can disable the settings button.
		buttonSettings.disableProperty().bind(viewModel.disabledSettingsProperty());
		labelLiveVoltage.textProperty().bind(viewModel.liveVoltageProperty());
		labelNominalVoltage.textProperty().bind(viewModel.nominalVoltageProperty());
		labelProgramSpeed.textProperty().bind(viewModel.programSpeedProperty());
		labelSmart.visibleProperty().bind(viewModel.smartProperty());
		labelTolerance.textProperty().bind(viewModel.toleranceProperty());
		labelTorchSpeed.textProperty().bind(viewModel.torchSpeedProperty());
		labelTorchSpeedCutoff.textProperty().bind(viewModel.torchSpeedCutoffProperty());
		// The buttons are visible only when both smartNominalVoltage and smart are false. For
		// example, smart set to true hides them even if smartNominalVoltage is false.
		panelNominalVoltageButtons.visibleProperty().bind(viewModel.smartNominalVoltageProperty().or(viewModel.smartProperty()).not());
		panelThc.visibleProperty().bind(toggleSwitchShowThcPanel.selectedProperty());
		// Disabling the switch stops the user from toggling it, but the view model can still
		// change the selection through the bidirectional binding below.
		toggleSwitchShowThcPanel.disableProperty().bind(viewModel.disabledPanelProperty());
		toggleSwitchShowThcPanel.selectedProperty().bindBidirectional(viewModel.selectedProperty());
	}
	
	@FXML
	private void decreaseNominalVoltage() {
		viewModel.decreaseNominalVoltage();
	}
 	
	@FXML
	private void decreaseTorchSpeedCutoff() {
		viewModel.decreaseTorchSpeedCutoff();
	}

	@FXML
	private void increaseNominalVoltage() {
		viewModel.increaseNominalVoltage();
	}
	
	@FXML
	private void increaseTorchSpeedCutoff() {
		viewModel.increaseTorchSpeedCutoff();		
	}
	
	@FXML
	private void showSettings() {
		// Opening the dialog is left to the notification subscriber. This view holds no reference
		// to the dialog.
		notificationCenter.publish("show-thc-settings");
	}
}
