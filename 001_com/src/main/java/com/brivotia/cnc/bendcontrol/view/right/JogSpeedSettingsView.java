/*
 * Connects two speed fields to the view model. Each field shows the model value converted to
 * inches. It sends user input back through a ClampAndSetUnitValueListener, and it is disabled
 * whenever the model does not allow editing. The bend and jog fields are wired the same way, each
 * with its own limits and setter.
 */
package com.brivotia.cnc.bendcontrol.view.right;

import com.brivotia.cnc.bendcontrol.controls.MeasurementTextField;
import com.brivotia.cnc.bendcontrol.external.ClampAndSetUnitValueListener;
import com.brivotia.cnc.bendcontrol.viewmodel.left.JogSpeedSettingsViewModel;
import com.brivotia.cnc.core.base.units.UnitValue;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;

import javafx.fxml.FXML;

import javax.inject.Inject;

public class JogSpeedSettingsView implements FxmlView<JogSpeedSettingsViewModel> {

	@InjectViewModel
	JogSpeedSettingsViewModel viewModel;

	@FXML
	MeasurementTextField tfBendRamSpeed;

	@FXML
	MeasurementTextField tfJogRamSpeed;

	@Inject
	public JogSpeedSettingsView() {
	}

	@FXML
	public void initialize() {
		// The shown value is always the inch conversion of the model's UnitValue, whatever unit is
		// current.
		tfBendRamSpeed.valueProperty().bind(EasyBind.map(viewModel.bendRamSpeedProperty(), UnitValue::toInches));
		// Input reaches setBendRamSpeed only through this listener, together with the bend speed
		// limits and the current unit, which is read at call time.
		tfBendRamSpeed.setValueListener(
				new ClampAndSetUnitValueListener(viewModel.bendRamSpeedLimits(), viewModel::getCurrentUnit,
						viewModel::setBendRamSpeed));
		// The binding is live, so the field locks and unlocks as editingAllowed changes.
		tfBendRamSpeed.disableProperty().bind(viewModel.editingAllowed().not());

		// Same wiring as the bend speed, using the jog limits, getter and setter.
		tfJogRamSpeed.valueProperty().bind(EasyBind.map(viewModel.jogRamSpeedProperty(), UnitValue::toInches));
		tfJogRamSpeed.setValueListener(
				new ClampAndSetUnitValueListener(viewModel.jogRamSpeedLimits(), viewModel::getCurrentUnit,
						viewModel::setJogRamSpeed));
		tfJogRamSpeed.disableProperty().bind(viewModel.editingAllowed().not());
	}
}
