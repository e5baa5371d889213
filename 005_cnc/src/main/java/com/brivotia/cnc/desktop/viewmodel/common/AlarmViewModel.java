package com.brivotia.cnc.desktop.viewmodel.common;

import de.saxsys.mvvmfx.ViewModel;

/**
 * ViewModel class for alarm pane.
 *
 */
public class AlarmViewModel implements ViewModel {
    /**
     * Constructor.
     */
    public AlarmViewModel() {
    }
}
