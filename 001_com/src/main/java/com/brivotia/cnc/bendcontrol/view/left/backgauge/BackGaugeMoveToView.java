/*
 * Takes X and R target values from two numeric fields and, on run, passes both to the view model's
 * moveTo.
 */
package com.brivotia.cnc.bendcontrol.view.left.backgauge;

import com.brivotia.cnc.bendcontrol.controls.DecimalTextField;
import com.brivotia.cnc.bendcontrol.viewmodel.left.backgauge.BackGaugeMoveToViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;

import javafx.fxml.FXML;

import javax.inject.Inject;

public class BackGaugeMoveToView implements FxmlView<BackGaugeMoveToViewModel> {

    @InjectViewModel
    BackGaugeMoveToViewModel viewModel;

    @FXML
    DecimalTextField tfX;

    @FXML
    DecimalTextField tfR;

    @Inject
    public BackGaugeMoveToView() {
    }

    @FXML
    public void initialize() {
        // Each typed value is written straight back into its own field, with no clamping or
        // conversion.
        tfX.setValueListener(tfX::setValue);
        tfR.setValueListener(tfR::setValue);
    }

    @FXML
    public void run() {
        // Values are taken through commitAndGet, X before R, matching moveTo's argument order.
        viewModel.moveTo(tfX.commitAndGet(), tfR.commitAndGet());
    }

}
