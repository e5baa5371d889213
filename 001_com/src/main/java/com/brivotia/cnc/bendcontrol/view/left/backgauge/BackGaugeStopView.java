/*
 * Forwards the operator's stop request from the FXML layout to the back gauge view model. The
 * viewModel field is filled by mvvmFX injection, not by the constructor.
 */
package com.brivotia.cnc.bendcontrol.view.left.backgauge;

import com.brivotia.cnc.bendcontrol.viewmodel.left.backgauge.BackGaugeStopViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;

import javafx.fxml.FXML;

import javax.inject.Inject;

public class BackGaugeStopView implements FxmlView<BackGaugeStopViewModel> {

    @InjectViewModel
    BackGaugeStopViewModel viewModel;

    @Inject
    public BackGaugeStopView() {

    }

    @FXML
    public void stopBackgauge() {
        viewModel.stopBackGauge();
    }

}
