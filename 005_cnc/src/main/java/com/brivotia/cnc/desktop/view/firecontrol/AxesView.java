/*
 * Shows the X, Y and Z work positions as labels bound to the view model and zeroes one axis per
 * button click. All three zero buttons share one disabled flag, so they are enabled or disabled
 * together.
 */
package com.brivotia.cnc.desktop.view.firecontrol;

import com.brivotia.cnc.core.base.gcode.Axis;
import com.brivotia.cnc.desktop.viewmodel.firecontrol.AxesViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;

public class AxesView implements FxmlView<AxesViewModel> {

  @InjectViewModel
  private AxesViewModel viewModel;

  @FXML
  private Label labelAxisX, labelAxisY, labelAxisZ;

  @FXML
  private Button buttonZeroX, buttonZeroY, buttonZeroZ;

  @FXML
  private void initialize() {
    // While this binding holds, the disable state cannot be set directly on these buttons.
    buttonZeroX.disableProperty().bind(viewModel.zeroButtonDisabledProperty());
    buttonZeroY.disableProperty().bind(viewModel.zeroButtonDisabledProperty());
    buttonZeroZ.disableProperty().bind(viewModel.zeroButtonDisabledProperty());
    labelAxisX.textProperty().bind(viewModel.workPositionXProperty());
    labelAxisY.textProperty().bind(viewModel.workPositionYProperty());
    labelAxisZ.textProperty().bind(viewModel.workPositionZProperty());
  }

  @FXML
  private void zeroAxisX() {
    // Each zero handler passes only its own axis to the view model.
    viewModel.zeroAxis(Axis.X);
  }

  @FXML
  private void zeroAxisY() {
    viewModel.zeroAxis(Axis.Y);
  }

  @FXML
  private void zeroAxisZ() {
    viewModel.zeroAxis(Axis.Z);
  }

}
