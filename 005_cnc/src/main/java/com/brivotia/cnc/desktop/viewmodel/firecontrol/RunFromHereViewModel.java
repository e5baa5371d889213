package com.brivotia.cnc.desktop.viewmodel.firecontrol;

import de.saxsys.mvvmfx.ViewModel;

/**
 * ViewModel of the run-from-here button, which needs no state.
 */
public class RunFromHereViewModel implements ViewModel {
}
