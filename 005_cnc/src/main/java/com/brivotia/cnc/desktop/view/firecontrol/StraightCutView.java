/*
 * Shows the straight-cut form, which takes a cut length, a cut speed, a pierce delay, a direction
 * and an IHS setting, and passes each of them one way into the view model. Each keystroke in a
 * numeric field runs the view model's check for that field. The focus-loss validators run only
 * between a "machine-connection-ok" notification and a "machine-disconnected" notification.
 * Turning the straight-cut switch off hides and disables the form and resets every field and
 * direction toggle. Each button action then publishes "request-main-focus".
 */
package com.brivotia.cnc.desktop.view.firecontrol;

import com.brivotia.cnc.core.ui.utils.AlertBuilder;
import com.brivotia.cnc.core.ui.utils.FxUtils;
import com.brivotia.cnc.desktop.viewmodel.firecontrol.StraightCutViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;
import de.saxsys.mvvmfx.utils.notifications.NotificationObserver;

import java.util.Optional;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleButton;

import javax.inject.Inject;

import org.controlsfx.control.ToggleSwitch;
import org.tbee.javafx.scene.layout.MigPane;

public class StraightCutView implements FxmlView<StraightCutViewModel> {

	@InjectViewModel private StraightCutViewModel viewModel;

	@Inject private FxUtils fxUtils;

	@Inject private NotificationCenter notificationCenter;

	@FXML private Button buttonGenerateProgram;

	@FXML private Label labelCutLengthUnit;

	@FXML private Label labelCutSpeedUnit;

	@FXML private MigPane panelStraightCutContainer;

	@FXML private MigPane panelStraightCutContent;

	@FXML private ResourceBundle resources;

	@FXML private TextField textFieldCutLength;

	@FXML private TextField textFieldCutSpeed;

	@FXML private TextField textFieldPierceDelay;

	@FXML private ToggleButton toggleButtonNegativeX;

	@FXML private ToggleButton toggleButtonNegativeY;

	@FXML private ToggleButton toggleButtonPositiveX;

	@FXML private ToggleButton toggleButtonPositiveY;

	@FXML private ToggleSwitch toggleSwitchStraightCut;

	@FXML private ToggleSwitch toggleSwitchIhs;

	/**
	 * Held in fields so that the observer can remove the very same instances it added, because
	 * removeListener matches by reference.
	 */
	private ChangeListener<Boolean> cutLengthListener;

	private ChangeListener<Boolean> cutSpeedListener;

	private ChangeListener<Boolean> pierceDelayListener;

	@FXML 
	private void initialize() {
		// The button stays disabled whenever the view model's canGenerateProgram binding is false.
		buttonGenerateProgram.disableProperty().bind(viewModel.canGenerateProgram().not());
		
		labelCutLengthUnit.textProperty().bind(viewModel.currentLengthUnitProperty());
		labelCutSpeedUnit.textProperty().bind(viewModel.currentSpeedUnitProperty());

		// Disables the whole container, switch included, while a program runs.
		panelStraightCutContainer.disableProperty().bind(viewModel.programRunningProperty());
		panelStraightCutContent.disableProperty().bind(toggleSwitchStraightCut.selectedProperty().not());
		panelStraightCutContent.disableProperty().addListener((observableValue, wasDisabled, 
				isDisabled) -> {
			// Enabling the content preselects +X as the direction. Disabling it clears +X here and
			// clears the other three directions below.
			toggleButtonPositiveX.setSelected(!isDisabled);
			if(isDisabled) {
				textFieldCutLength.setText("");
				textFieldCutSpeed.setText("");
				textFieldPierceDelay.setText("");
				toggleButtonNegativeY.setSelected(false);
				toggleButtonNegativeX.setSelected(false);
				toggleButtonPositiveY.setSelected(false);
			}
		});
		panelStraightCutContent.visibleProperty().bind(toggleSwitchStraightCut.selectedProperty());
		
		textFieldCutLength.textProperty().addListener(
				(observable, oldValue, newValue) ->  
		viewModel.checkCutLength()
		);
		// Validation on leaving the field is separate from the per-keystroke check above. It is
		// registered only in configureObserver.
		cutLengthListener = (observable, hadFocus, hasFocus) -> {
			if (!hasFocus) {
				viewModel.validateCutLength();
			}
		};
		textFieldCutSpeed.textProperty().addListener(
				(observable, oldValue, newValue) ->  
				viewModel.checkCutSpeed());
		cutSpeedListener = (observable, hadFocus, hasFocus) -> {
			if (!hasFocus) {
				viewModel.validateCutSpeed();
			}
		};

		textFieldPierceDelay.textProperty().addListener(
				(observable, oldValue, newValue) ->  
				viewModel.checkPierceDelay());
		pierceDelayListener = (observable, hadFocus, hasFocus) -> {
			if (!hasFocus) {
				viewModel.validatePierceDelay();
			}
		};

		// These are one-way bindings, so the view model's properties follow the text fields and
		// cannot be set from the view model while they stay bound.
		viewModel.cutLengthProperty().bind(textFieldCutLength.textProperty());
		viewModel.cutSpeedProperty().bind(textFieldCutSpeed.textProperty());
		viewModel.isIhsProperty().bind(toggleSwitchIhs.selectedProperty());
		viewModel.pierceDelayProperty().bind(textFieldPierceDelay.textProperty());


		// Called after the three listener fields are assigned, because the observer adds and
		// removes those instances.
		configureObserver();
	}

	@FXML 
	private void setPositiveX() {
		viewModel.setPositiveX();
		notificationCenter.publish("request-main-focus");
	}

	@FXML 
	private void setPositiveY() {
		viewModel.setPositiveY();
		notificationCenter.publish("request-main-focus");
	}

	@FXML 
	private void setNegativeX() {
		viewModel.setNegativeX();
		notificationCenter.publish("request-main-focus");
	}

	@FXML 
	private void setNegativeY() {
		viewModel.setNegativeY();
		notificationCenter.publish("request-main-focus");
	}

	@FXML 
	private void generateProgram() {
		// With a program already loaded, the user must confirm the replacement. Only an explicit
		// YES generates. Closing the dialog with no choice gives an empty Optional and cancels.
		if (viewModel.isProgramLoaded()) {
			final Alert alert = new AlertBuilder()
					.withScene(fxUtils.getMainScene())
					.withText(fxUtils.createTextNode(
							resources.getString("Alert.ReplaceProgram.Text.Warning")
							.concat(" "), true), 
							fxUtils.createTextNode(
									resources.getString("Alert.ReplaceProgram.Text.Message")))
					.withType(Alert.AlertType.CONFIRMATION)
					.build();
			final Optional<ButtonType> result = alert.showAndWait();
			if (result.isPresent() && result.get() == ButtonType.YES) {
				viewModel.generateProgram();
			}
		} else {
			viewModel.generateProgram();
		}
		// Published whether or not the program was generated or confirmed.
		notificationCenter.publish("request-main-focus");
	}

	private void configureObserver() {
		final NotificationObserver observer = (key, payload) -> {
			if ("error-message".equals(key)) {
				new AlertBuilder()
						.withScene(fxUtils.getMainScene())
						.withText(payload[0].toString())
						.withType(Alert.AlertType.ERROR)
						.build()
						.showAndWait();
			} else if ("machine-connection-ok".equals(key)) {
				// Focus-loss validation is only active while a machine is connected
				textFieldCutLength.focusedProperty().addListener(cutLengthListener);
				textFieldCutSpeed.focusedProperty().addListener(cutSpeedListener);
				textFieldPierceDelay.focusedProperty().addListener(pierceDelayListener);
			} else if ("machine-disconnected".equals(key)) {
				// Removes the same instances that were added on connection, so leaving a field no
				// longer validates it.
				textFieldCutLength.focusedProperty().removeListener(cutLengthListener);
				textFieldCutSpeed.focusedProperty().removeListener(cutSpeedListener);
				textFieldPierceDelay.focusedProperty().removeListener(pierceDelayListener);
				toggleSwitchStraightCut.setSelected(false);
			}
		};

		notificationCenter.subscribe("machine-connection-ok", observer);
		notificationCenter.subscribe("machine-disconnected", observer);
		viewModel.subscribe("error-message", observer);
	}
}
