/*
 * An empty view model for the logo view, with no dependencies and no state.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.toolbar;

import de.saxsys.mvvmfx.ViewModel;

import javax.inject.Inject;

public class LogoViewModel implements ViewModel {

    @Inject
    public LogoViewModel() {
    }

}
