package com.brivotia.cnc.desktop.viewmodel.firecontrol;

import com.brivotia.cnc.services.api.inner.ConnectionService;

import de.saxsys.mvvmfx.ViewModel;

import javax.inject.Inject;

/**
 * ViewModel of the dry run switch.
 */
public class DryRunViewModel implements ViewModel {

    private final ConnectionService connectionService;

    @Inject
    public DryRunViewModel(final ConnectionService connectionService) {
        this.connectionService = connectionService;
    }

    /**
     * Asks the machine to turn dry run on or off.
     */
    public void switchDryMode() {
        connectionService.getMachineRequestHandler().switchDryMode();
    }
}
