package com.brivotia.cnc.bendcontrol.view.right;

import com.brivotia.cnc.bendcontrol.viewmodel.right.KillHydraulicPowerViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;

import javafx.fxml.FXML;

import javax.inject.Inject;

/**
 * The view's only behaviour is forwarding the FXML button action to the view model's
 * killHydraulicPower.
 */
public class KillHydraulicPowerView implements FxmlView<KillHydraulicPowerViewModel> {

	@InjectViewModel
	KillHydraulicPowerViewModel viewModel;

	@Inject
	public KillHydraulicPowerView() {
	}

	@FXML
	public void killHydraulicPower() {
		viewModel.killHydraulicPower();
	}
}
