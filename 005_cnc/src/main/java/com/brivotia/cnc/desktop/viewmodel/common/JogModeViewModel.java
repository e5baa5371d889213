package com.brivotia.cnc.desktop.viewmodel.common;

import com.brivotia.cnc.core.base.application.JogData;

import de.saxsys.mvvmfx.ViewModel;

import javax.inject.Inject;

/**
 * ViewModel class for jog mode pane.
 *
 */
public class JogModeViewModel implements ViewModel {

    private final JogData jogData;

    /**
     * Constructor.
     *
     * @param jogData
     */
    @Inject
    public JogModeViewModel(final JogData jogData) {
        this.jogData = jogData;
    }

    /**
     * Set the jog mode.
     *
     * @param jogMode the jog mode.
     */
    public void setJogMode(final double jogMode) {
        // JogPadViewModel multiplies the jog mode by the direction sign, e.g. 0.1 with sign -1
        // sends a -0.1 jog.
        jogData.setJogMode(jogMode);
    }

    /**
     * Set continuous jog.
     *
     * @param isContinuousJog boolean
     */
    public void setContinuousJog(final boolean isContinuousJog) {
        // When continuous jog is on, JogPadViewModel.cancelJog also sends a jog cancel to the
        // machine.
        jogData.setContinuousJog(isContinuousJog);
    }

}
