package com.brivotia.cnc.desktop.viewmodel.common;

import com.brivotia.cnc.services.api.inner.ConnectionService;

import de.saxsys.mvvmfx.ViewModel;

import javax.inject.Inject;

/**
 * ViewModel class for go to zero view.
 *
 */
public class GoToZeroViewModel implements ViewModel {

    private final ConnectionService connectionService;

    /**
     * Constructor.
     *
     * @param connectionService
     */
    @Inject
    public GoToZeroViewModel(final ConnectionService connectionService) {
        this.connectionService = connectionService;
    }

    /**
     * Send command to go to zero
     */
    public void goToZero() {
        // The handler is fetched on every call, so this uses whichever handler the connection
        // service holds at that moment.
        connectionService.getMachineRequestHandler().goToZero();
    }

}
