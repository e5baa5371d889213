/*
 * Gives the program error pane a read-only check, delegated to the connection service, of whether
 * a machine disconnection has been requested.
 */
package com.brivotia.cnc.desktop.viewmodel.common;

import com.brivotia.cnc.services.api.inner.ConnectionService;

import de.saxsys.mvvmfx.ViewModel;

import javax.inject.Inject;

/**
 * ViewModel class for program error pane.
 *
 */
public class ProgramErrorViewModel implements ViewModel {

    private final ConnectionService connectionService;

    /**
     * Constructor.
     *
     * @param connectionService
     */
    @Inject
    public ProgramErrorViewModel(final ConnectionService connectionService) {
        this.connectionService = connectionService;
    }

    /**
     * Asks the connection service on every call; nothing is cached here.
     */
    public boolean isMachineDisconnectionRequested() {
        return connectionService.isMachineDisconnectionRequested();
    }

}
