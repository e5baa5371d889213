/*
 * Shows a form for rotating or scaling the current program. The angle and factor fields are bound
 * one way into the view model, and each button stays enabled only while the view model marks its
 * input valid. The form is disabled while a program runs and is shown or hidden by a switch. The
 * button actions only delegate to the view model's generate methods.
 */
package com.brivotia.cnc.desktop.view.firecontrol;

import com.brivotia.cnc.desktop.viewmodel.firecontrol.TransformProgramViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;

import org.controlsfx.control.ToggleSwitch;
import org.tbee.javafx.scene.layout.MigPane;

public class TransformProgramView implements FxmlView<TransformProgramViewModel> {

	@InjectViewModel private TransformProgramViewModel viewModel;
	
	@FXML private Button buttonRotate;
	
	@FXML private Button buttonScale;
	
	@FXML private MigPane panelTransformContainer;
	
	@FXML private MigPane panelContainer;
	
	@FXML private TextField textFieldRotationAngle;
	
	@FXML private TextField textFieldScaleFactor;
	
	@FXML private ToggleSwitch toggleSwitchVisibility;
	
	@FXML
	private void initialize() {
		// Each button depends only on its own field's validity, so a valid angle enables Rotate
		// even if the scale factor is invalid.
		buttonRotate.disableProperty().bind(viewModel.validRotationAngleProperty().not());
		buttonScale.disableProperty().bind(viewModel.validScaleFactorProperty().not());
		panelContainer.visibleProperty().bind(toggleSwitchVisibility.selectedProperty());
		panelTransformContainer.disableProperty().bind(viewModel.programRunningProperty());
		
		// One-way bindings, so the view model reads the raw text and decides its own validity
		// flags.
		viewModel.rotationAngleProperty().bind(textFieldRotationAngle.textProperty());
		viewModel.scaleFactorProperty().bind(textFieldScaleFactor.textProperty());
	}
	
	@FXML 
	private void generateRotatedProgram() {
		viewModel.generateRotatedProgram();
	}
	
	@FXML 
	private void generateScaledProgram() {
		viewModel.generateScaledProgram();
	}
}
