package com.brivotia.cnc.desktop.viewmodel.common;

import com.brivotia.cnc.core.base.application.JogData;

import de.saxsys.mvvmfx.ViewModel;

import javax.inject.Inject;

/**
 * ViewModel class for jog speed pane.
 *
 */
public class JogSpeedViewModel implements ViewModel {

    private final JogData jogData;

    /**
     * Constructor.
     *
     * @param jogData
     */
    @Inject
    public JogSpeedViewModel(final JogData jogData) {
        this.jogData = jogData;
    }

    /**
     * Set the jog speed.
     *
     * @param jogSpeed the jog speed.
     */
    public void setJogSpeed(final double jogSpeed) {
        // JogPadViewModel casts the speed to int when it jogs, so 150.9 is sent as 150.
        jogData.setJogSpeed(jogSpeed);
    }

}
