/*
 * Shows whether IHS and the torch are on by swapping a style class on two labels.
 */
package com.brivotia.cnc.desktop.view.firecontrol;

import com.brivotia.cnc.desktop.view.common.AbstractGcodeView;

import javafx.fxml.FXML;
import javafx.scene.control.Label;

public class GcodeView extends AbstractGcodeView {

  @FXML
  private Label labelTorchStatus, labelIhsStatus;

  @Override
  protected void checkIhsStatus() {
    // Replaces the entry at index 2, so each label's style class list must already hold at least
    // three entries, or set throws.
    labelIhsStatus.getStyleClass().set(2, viewModel.isIhsEnabled() ? "label-ihs-on" : "label-ihs-off");
  }

  @Override
  protected void checkTorchStatus() {
    labelTorchStatus.getStyleClass().set(2, viewModel.isTorchEnabled() ? "label-torch-on" : "label-torch-off");
  }

}
