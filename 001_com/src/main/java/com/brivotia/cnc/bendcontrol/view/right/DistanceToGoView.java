package com.brivotia.cnc.bendcontrol.view.right;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineState;
import com.brivotia.cnc.bendcontrol.viewmodel.right.DistanceToGoViewModel;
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

/**
 * Shows the remaining distance as a four-decimal label, with a unit label beside it.
 */
public class DistanceToGoView implements FxmlView<DistanceToGoViewModel> {

	public static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("0.0000");

	@InjectViewModel
	DistanceToGoViewModel viewModel;

	@InjectResourceBundle
	ResourceBundle resources;

	@FXML
	Label labelPosition;

	@FXML
	Label labelPositionUnit;

	@Inject
	public DistanceToGoView() {
	}

	@FXML
	public void initialize() {
		initBindings();
	}

	private void initBindings() {
		// Formatting runs again only when the converted position changes, not when the machine
		// state does.
		labelPosition.textProperty().bind(EasyBind.map(viewModel.convertedPositionProperty(), this::formatAxisValue));
		// INCH maps to "Unit.Inc", and anything else, null included, maps to "Unit.Mm".
		labelPositionUnit.textProperty()
				.bind(EasyBind.map(viewModel.unitProperty(),
						unit -> unit == Unit.INCH
								? resources.getString("Unit.Inc")
								: resources.getString("Unit.Mm")));
	}

	private String formatAxisValue(Number value) {
		// Shows the "Value.NA" text for a NaN value, or while the machine state is UNKNOWN, as
		// read at the moment of formatting.
		if (!Double.isNaN(value.doubleValue()) && viewModel.getMachineState() != PressMachineState.UNKNOWN) {
			return DECIMAL_FORMAT.format(value);
		} else {
			return resources.getString("Value.NA");
		}
	}
}
