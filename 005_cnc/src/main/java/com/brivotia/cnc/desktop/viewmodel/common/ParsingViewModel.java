package com.brivotia.cnc.desktop.viewmodel.common;

import de.saxsys.mvvmfx.ViewModel;

/**
 * ViewModel class for parsing view.
 *
 */
public class ParsingViewModel implements ViewModel {

    /**
     * Constructor.
     */
    public ParsingViewModel() {
    }

}
