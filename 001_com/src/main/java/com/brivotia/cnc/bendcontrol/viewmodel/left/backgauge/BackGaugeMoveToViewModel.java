/*
 * Turns a requested back gauge target into a machine move. moveTo reads the current display unit,
 * the active coordinate system and the current jog speed from the injected models at the moment of
 * the call. It then builds a move operation on the back gauge machine and starts it straight away,
 * so a change to any of these settings affects only later moves.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.left.backgauge;

import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeJogModel;
import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeModel;
import com.brivotia.cnc.bendcontrol.model.backgauge.BackgaugeCoordinateSystemModel;
import com.brivotia.cnc.bendcontrol.model.settings.LocalSettingsModel;

import de.saxsys.mvvmfx.ViewModel;

import javax.inject.Inject;

public class BackGaugeMoveToViewModel implements ViewModel {
    private final LocalSettingsModel localSettingsModel;
    private final BackGaugeModel backGaugeModel;
    private final BackgaugeCoordinateSystemModel coordinateSystemModel;
    private final BackGaugeJogModel jogModel;

    @Inject
    public BackGaugeMoveToViewModel(LocalSettingsModel localSettingsModel, BackGaugeModel backGaugeModel, BackgaugeCoordinateSystemModel coordinateSystemModel, BackGaugeJogModel jogModel) {
        this.localSettingsModel = localSettingsModel;
        this.backGaugeModel = backGaugeModel;
        this.coordinateSystemModel = coordinateSystemModel;
        this.jogModel = jogModel;
    }

    /**
     * x and r are passed on as given, in the current unit. The jog speed is converted to that same
     * unit so that target and speed agree; for example, a speed held in one unit is re-expressed
     * in the display unit before it is sent.
     */
    public void moveTo(double x, double r) {
        this.backGaugeModel.getMachine().moveToOperation(
                localSettingsModel.getCurrentUnit(),
                coordinateSystemModel.getCoordinateSystem(),
                x, r,
                jogModel.getCurrentJogSpeed().toUnit(localSettingsModel.getCurrentUnit())
        )
                .start();
    }
}
