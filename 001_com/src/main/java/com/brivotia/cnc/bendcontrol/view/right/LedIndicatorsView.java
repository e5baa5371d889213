package com.brivotia.cnc.bendcontrol.view.right;

import com.brivotia.cnc.bendcontrol.controls.LedIndicator;
import com.brivotia.cnc.bendcontrol.viewmodel.right.LedIndicatorsViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;

import javafx.fxml.FXML;
import javafx.scene.paint.Color;

import javax.inject.Inject;

/**
 * Drives four LED indicators from boolean view model properties. Each LED's state is bound
 * directly to its property. A separate listener per property sets the LED color: onColor when
 * true, offColor when false. Bindings are made before the listeners are attached.
 */
public class LedIndicatorsView implements FxmlView<LedIndicatorsViewModel> {

	@InjectViewModel
	LedIndicatorsViewModel viewModel;

	@FXML
	LedIndicator ledLeftSafetyJog;

	@FXML
	LedIndicator ledRightSafetyJog;

	@FXML
	LedIndicator ledBendJogPedal;

	@FXML
	LedIndicator ledAntiBind;

	@Inject
	public LedIndicatorsView() {
	}

	@FXML
	public void initialize() {
		initBindings();
		initListeners();
	}

	/**
	 * These bindings are one-way, so the LEDs cannot be set from this view.
	 */
	private void initBindings() {
		ledLeftSafetyJog.stateProperty().bind(viewModel.leftSafetyJogOnProperty());
		ledRightSafetyJog.stateProperty().bind(viewModel.rightSafetyJogOnProperty());
		ledBendJogPedal.stateProperty().bind(viewModel.bendJogPedalOnProperty());
		ledAntiBind.stateProperty().bind(viewModel.antiBindSwitchOnProperty());
	}

	/**
	 * Colors are set only inside change listeners, so this method assigns no color for the value
	 * that is current at initialize. An LED keeps whatever color it already has until its property
	 * first changes.
	 */
	private void initListeners() {
		// Both colors are parsed once and shared by all four listeners.
		Color offColor = Color.web("#A82011");
		Color onColor = Color.web("#59A60C");
		// The listener sits on the view model property, not on the LED state, so it fires on the
		// same changes that drive the state binding.
		viewModel.leftSafetyJogOnProperty().addListener((observable, oldValue, newValue) -> {
			if( newValue ) {
				ledLeftSafetyJog.colorProperty().setValue(onColor);
			} else {
				ledLeftSafetyJog.colorProperty().setValue(offColor);
			}
		});
		viewModel.rightSafetyJogOnProperty().addListener((observable, oldValue, newValue) -> {
			if( newValue ) {
				ledRightSafetyJog.colorProperty().setValue(onColor);
			} else {
				ledRightSafetyJog.colorProperty().setValue(offColor);
			}
		});
		viewModel.bendJogPedalOnProperty().addListener((observable, oldValue, newValue) -> {
			if( newValue ) {
				ledBendJogPedal.colorProperty().setValue(onColor);
			} else {
				ledBendJogPedal.colorProperty().setValue(offColor);
			}
		});
		viewModel.antiBindSwitchOnProperty().addListener((observable, oldValue, newValue) -> {
			if( newValue ) {
				ledAntiBind.colorProperty().setValue(onColor);
			} else {
				ledAntiBind.colorProperty().setValue(offColor);
			}
		});
	}
}
