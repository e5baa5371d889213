/*
 * Shows the jog position and speed as text, with a unit label beside each. Each label's text is
 * bound through EasyBind.map to a view model property. The number labels go through
 * formatAxisValue or formatSpeedValue. The unit labels look up a resource bundle key picked from
 * the current unit. The machine state is read only when a mapping runs, so a change of state alone
 * does not refresh the text.
 */
package com.brivotia.cnc.bendcontrol.view.right;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineState;
import com.brivotia.cnc.bendcontrol.viewmodel.right.CommandedJogViewModel;
import com.brivotia.cnc.core.base.units.Unit;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;

import java.text.DecimalFormat;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.control.Label;

import javax.inject.Inject;

public class CommandedJogView implements FxmlView<CommandedJogViewModel> {

	/**
	 * One decimal place with at least one integer digit, so 3 becomes "3.0" and 12.34 becomes
	 * "12.3".
	 */
	public static final DecimalFormat SPEED_FORMAT = new DecimalFormat("0.0");
	/**
	 * Always four decimals, so 0.5 becomes "0.5000" and 1.23456 rounds to "1.2346".
	 */
	public static final DecimalFormat VALUE_FORMAT = new DecimalFormat("0.0000");

	@InjectViewModel
	CommandedJogViewModel viewModel;

	@InjectResourceBundle
	ResourceBundle resources;

	@FXML
	Label labelPosition;

	@FXML
	Label labelSpeed;

	@FXML
	Label labelSpeedUnit;

	@FXML
	Label labelPositionUnit;

	@Inject
	public CommandedJogView() {
	}

	@FXML
	public void initialize() {
		initBindings();
	}

	private void initBindings() {
		// Re-runs formatAxisValue each time the converted position changes.
		labelPosition.textProperty().bind(EasyBind.map(viewModel.convertedPositionProperty(), this::formatAxisValue));
		// Unit.INCH selects the "Unit.Inc" key, and every other unit, null included, selects
		// "Unit.Mm".
		labelPositionUnit.textProperty()
				.bind(EasyBind.map(viewModel.unitProperty(),
						unit -> resources.getString(unit == Unit.INCH ? "Unit.Inc" : "Unit.Mm")));
		// Same pattern as the position label, but uses the one-decimal speed format.
		labelSpeed.textProperty().bind(EasyBind.map(viewModel.convertedSpeedProperty(), this::formatSpeedValue));
		// Any unit other than INCH, null included, falls to the "Unit.MMM" key.
		labelSpeedUnit.textProperty()
				.bind(EasyBind.map(viewModel.unitProperty(),
						unit -> resources.getString(unit == Unit.INCH ? "Unit.IPM" : "Unit.MMM")));
	}

	// Shows "N/A" when the value is NaN or the machine state is unknown
	private String formatAxisValue(Number value) {
		// The NaN test runs first, so the machine state is only read for real numbers.
		if (!Double.isNaN(value.doubleValue()) && viewModel.getMachineState() != PressMachineState.UNKNOWN) {
			return VALUE_FORMAT.format(value);
		} else {
			return resources.getString("Value.NA");
		}
	}

	/**
	 * Same fallback rule as formatAxisValue, with one decimal instead of four.
	 */
	private String formatSpeedValue(Number value) {
		if (!Double.isNaN(value.doubleValue()) && viewModel.getMachineState() != PressMachineState.UNKNOWN) {
			return SPEED_FORMAT.format(value);
		} else {
			return resources.getString("Value.NA");
		}
	}
}
