package com.brivotia.cnc.bendcontrol.view.right;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineAbortJogType;
import com.brivotia.cnc.bendcontrol.viewmodel.left.MachineAbortViewModel;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;

import java.util.ResourceBundle;

import javafx.beans.binding.Bindings;
import javafx.fxml.FXML;
import javafx.scene.control.Button;

import javax.inject.Inject;

import org.kordamp.ikonli.javafx.FontIcon;

/**
 * Drives a single abort button. It is enabled while abort is allowed. Its text and icon switch
 * between a stop form and a cancel form, depending on the abort jog type. Pressing it calls the
 * view model's abort.
 */
public class MachineAbortView implements FxmlView<MachineAbortViewModel> {

	@InjectViewModel
	private MachineAbortViewModel viewModel;

	@InjectResourceBundle
	private ResourceBundle resources;

	@FXML
	private Button buttonAbort;

	@FXML
	private FontIcon iconAbort;

	@Inject
	public MachineAbortView() {
	}

	@FXML
	private void initialize() {
		initBindings();
		initListeners();
	}

	private void initBindings() {
		// Disabled whenever abortAllowedProperty is false.
		buttonAbort.disableProperty().bind(viewModel.abortAllowedProperty().not());
		// Both resource strings are read once, here. STOP shows the stop title, and any other
		// value, null included, shows the cancel title.
		buttonAbort.textProperty().bind(
				Bindings.when(viewModel.machineAbortJogTypeProperty().isEqualTo(PressMachineAbortJogType.STOP))
						.then(resources.getString("MachineAbortJogView.Button.Title.Stop"))
						.otherwise(resources.getString("MachineAbortJogView.Button.Title.Cancel")));
	}

	private void initListeners() {
		// EasyBind.subscribe calls the lambda at once with the current type, so the icon is
		// correct from the start. STOP gives "fas-stop", and anything else gives "fas-times".
		EasyBind.subscribe(viewModel.machineAbortJogTypeProperty(), type ->
				iconAbort.setIconLiteral(type == PressMachineAbortJogType.STOP ? "fas-stop" : "fas-times"));
	}

	@FXML
	public void abort() {
		viewModel.abort();
	}
}
