/*
 * Stateless view model with a no-argument injectable constructor.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.popup;

import de.saxsys.mvvmfx.ViewModel;

import javax.inject.Inject;

public class ManualTorchFailedViewModel implements ViewModel {

    @Inject
    public ManualTorchFailedViewModel() {

    }
}
