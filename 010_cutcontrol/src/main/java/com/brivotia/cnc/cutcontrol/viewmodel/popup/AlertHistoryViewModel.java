/*
 * Stateless mvvmFX view model that Dagger builds through its empty injectable constructor.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.popup;

import de.saxsys.mvvmfx.ViewModel;

import javax.inject.Inject;

public class AlertHistoryViewModel implements ViewModel {

    @Inject
    public AlertHistoryViewModel() {
    }
}
