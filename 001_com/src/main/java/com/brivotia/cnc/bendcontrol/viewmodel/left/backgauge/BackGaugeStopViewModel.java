/*
 * Forwards a stop request from the view to the back gauge stop model. stopBackGauge delegates
 * directly, and any effect on the machine comes from that model.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.left.backgauge;

import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeModel;
import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeStopModel;

import de.saxsys.mvvmfx.ViewModel;

import javax.inject.Inject;

public class BackGaugeStopViewModel implements ViewModel {
    private final BackGaugeStopModel backgaugeStopModel;
    private final BackGaugeModel backGaugeModel;

    @Inject
    public BackGaugeStopViewModel(BackGaugeStopModel backgaugeStopModel, BackGaugeModel backGaugeModel) {
        this.backgaugeStopModel = backgaugeStopModel;
        this.backGaugeModel = backGaugeModel;
    }

    public void stopBackGauge() {
        backgaugeStopModel.stopBackGauge();
    }
}
