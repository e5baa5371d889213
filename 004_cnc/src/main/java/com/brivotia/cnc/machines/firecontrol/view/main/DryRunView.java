/*
 * Binds the dry-run button and toggle switch to DryRunViewModel. The button is disabled when dry
 * run is not allowed and takes the SELECTED pseudo-class while dry run is enabled. The switch
 * mirrors the enabled state, and toggleDryRun forwards the click to the view model.
 */
package com.brivotia.cnc.machines.firecontrol.view.main;

import com.brivotia.cnc.core.ui.controls.Toggle;
import com.brivotia.cnc.core.ui.utils.PseudoClasses;
import com.brivotia.cnc.machines.firecontrol.utils.BindUtils;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.DryRunViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;

import javafx.fxml.FXML;
import javafx.scene.control.Button;

import javax.inject.Inject;

public class DryRunView implements FxmlView<DryRunViewModel> {

	@InjectViewModel
	private DryRunViewModel				viewModel;

	@FXML
	private Button						buttonDryRun;
	@FXML
	private Toggle						toggleSwitchDryRun;

	@Inject
	public DryRunView() {
		// Nothing to do
	}

	@FXML
	private void initialize() {
		this.buttonDryRun.disableProperty().bind(this.viewModel.dryRunAllowedProperty().not());
		BindUtils.bindPseudoClass(this.buttonDryRun, PseudoClasses.SELECTED, this.viewModel.dryRunEnabledProperty());
		// The switch follows the view model one way; its state changes only through the view
		// model, for example via toggleDryRun.
		this.toggleSwitchDryRun.selectedProperty().bind(this.viewModel.dryRunEnabledProperty());
	}

	public void toggleDryRun() {
		this.viewModel.toggleDryRun();
	}

}
