/*
 * Provides the torch height control settings dialog: eight text fields bound both ways to view
 * model properties. The dialog opens on a "show-thc-settings" notification, which blurs the main
 * scene and wraps panelThcSettings in an alert. It closes through closeDialog, either from the UI
 * or on "module-disconnected". Saving first validates the fields in a fixed order and marks the
 * first invalid panel. It then shows the view model's message, or the exception's message, in
 * labelMessage with an ok or error style.
 */
package com.brivotia.cnc.desktop.view.firecontrol;

import com.brivotia.cnc.core.ui.utils.AlertBuilder;
import com.brivotia.cnc.core.ui.utils.FxUtils;
import com.brivotia.cnc.desktop.viewmodel.firecontrol.ThcSettingsViewModel;
import com.brivotia.cnc.core.services.util.exception.ServiceException;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;
import de.saxsys.mvvmfx.utils.notifications.NotificationObserver;

import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.effect.GaussianBlur;

import javax.inject.Inject;

import org.tbee.javafx.scene.layout.MigPane;

public class ThcSettingsView implements FxmlView<ThcSettingsViewModel> {

	@InjectViewModel private ThcSettingsViewModel viewModel;

	@Inject private FxUtils fxUtils; 

	@Inject private NotificationCenter notificationCenter; 

	@FXML private Label labelMessage;

	@FXML private MigPane panelNominalVoltage;

	@FXML private MigPane panelTorchSpeedCutoff;	

	@FXML private MigPane panelSmartDistance;

	@FXML private MigPane panelSmartOffset;

	@FXML private MigPane panelVoltageArcMin;		

	@FXML private MigPane panelVoltageSampleSize;

	@FXML private MigPane panelVoltageTolerance;

	@FXML private MigPane panelZSpeedFactor;

	@FXML private TextField textFieldNominalVoltage;

	@FXML private TextField textFieldSmartOffset;

	@FXML private TextField textFieldSmartDistance;

	@FXML private TextField textFieldVoltageSampleSize;

	@FXML private TextField textFieldVoltageTolerance;

	@FXML private TextField textFieldVoltageArcMin;

	@FXML private TextField textFieldTorchSpeedCutoff;

	@FXML private TextField textFieldZSpeedFactor;

	@FXML private MigPane panelThcSettings;

	/**
	 * Null until the first "show-thc-settings" notification. After that it holds the most recently
	 * built dialog.
	 */
	private Alert alert;

	@FXML
	private void initialize() {
		configureObserver();
		// The bindings are bidirectional, so values changed inside the view model, such as by
		// restoreDefaults, show up in the fields.
		textFieldNominalVoltage.textProperty().bindBidirectional(viewModel.nominalVoltageProperty());
		textFieldTorchSpeedCutoff.textProperty().bindBidirectional(viewModel.torchSpeedCutoff());
		textFieldSmartDistance.textProperty().bindBidirectional(viewModel.smartDistanceProperty());
		textFieldSmartOffset.textProperty().bindBidirectional(viewModel.smartOffsetProperty());
		textFieldVoltageSampleSize.textProperty().bindBidirectional(viewModel.voltageSampleSizeProperty());
		textFieldVoltageTolerance.textProperty().bindBidirectional(viewModel.voltageToleranceProperty());
		textFieldVoltageArcMin.textProperty().bindBidirectional(viewModel.voltageArcMinProperty());
		textFieldZSpeedFactor.textProperty().bindBidirectional(viewModel.zspeedFactorProperty());
	}

	@FXML
	private void closeDialog() {
		// Removes the blur that was applied when the dialog opened.
		fxUtils.getMainScene().getRoot().setEffect(null);
		if (alert != null) {
			// Hiding the dialog's window ends the showAndWait call in the observer.
			alert.getDialogPane().getScene().getWindow().hide();
		}
	}

	@FXML
	private void restoreDefaults() {
		viewModel.restoreDefaults();
		// setAll replaces every style class of the label, so an earlier error style does not
		// linger.
		labelMessage.getStyleClass().setAll("label-ok-message");
		labelMessage.setText(viewModel.getMessage()); 
	}

	@FXML 
	private void saveSettings() {
		if (areAllTextFieldsValid()) {
			try {
				viewModel.saveSettings();
				labelMessage.getStyleClass().setAll("label-ok-message");
				labelMessage.setText(viewModel.getMessage());
			} catch (ServiceException e) {
				labelMessage.getStyleClass().setAll("label-error-message");
				labelMessage.setText(e.getMessage());
			}
		} else {
			labelMessage.getStyleClass().setAll("label-error-message");
			labelMessage.setText(viewModel.getMessage());
		}
	}

	// Stops at the first invalid field, so only that panel gets marked
	private boolean areAllTextFieldsValid() {
		// The checks run in this order, not in field declaration order. For example, if only the
		// tolerance is invalid, the nominal-voltage panel is restyled as valid, and the six later
		// panels keep whatever style they had before.
		return isTextFieldValid(viewModel.isNominalVoltageValid(), panelNominalVoltage)
				&& isTextFieldValid(viewModel.isVoltageToleranceValid(), panelVoltageTolerance) 
				&& isTextFieldValid(viewModel.isVoltageSampleSizeValid(), panelVoltageSampleSize)
				&& isTextFieldValid(viewModel.isVoltageArcMinValid(), panelVoltageArcMin)
				&& isTextFieldValid(viewModel.isSmartOffsetValid(), panelSmartOffset)
				&& isTextFieldValid(viewModel.isSmartDistanceValid(), panelSmartDistance)
				&& isTextFieldValid(viewModel.isTorchSpeedCutoffValid(), panelTorchSpeedCutoff)
				&& isTextFieldValid(viewModel.isZSpeedFactorValid(), panelZSpeedFactor);
	}

	/**
	 * Overwrites only the first style class and keeps any others. The panel therefore needs at
	 * least one style class already, or set(0, …) throws IndexOutOfBoundsException.
	 */
	private boolean isTextFieldValid(boolean isValid, MigPane panel) {
		if(isValid) {
			panel.getStyleClass().set(0, "panel-thc-settings-value");			
		} else {
			panel.getStyleClass().set(0, "panel-error");
		}
		return isValid;
	}

	private void configureObserver() {
		final NotificationObserver observer = (key, payload) -> {
			if ("show-thc-settings".equals(key)) {
				// Blurs the main scene with a radius of 5 while the dialog is open. closeDialog
				// clears it.
				fxUtils.getMainScene().getRoot().setEffect(new GaussianBlur(5));
				// A new alert is built on each request, and it reuses the same panelThcSettings
				// node as its content.
				alert = new AlertBuilder()
						.withContent(panelThcSettings)
						.withScene(fxUtils.getMainScene())
						.build();
				// Blocks inside the observer until the dialog is hidden.
				alert.showAndWait();
			} else if ("module-disconnected".equals(key)) {			
				closeDialog();
			}
		};
		
		notificationCenter.subscribe("show-thc-settings", observer);
		notificationCenter.subscribe("module-disconnected", observer);
	}
}
