/*
 * Zeroes every axis on the connected machine through its request handler, then has the settings
 * service refresh the stored current position.
 */
package com.brivotia.cnc.desktop.viewmodel.common;

import com.brivotia.cnc.core.base.gcode.Axis;
import com.brivotia.cnc.services.api.SettingsService;
import com.brivotia.cnc.services.api.inner.ConnectionService;

import de.saxsys.mvvmfx.ViewModel;

import javax.inject.Inject;

public class ZeroAllAxesViewModel implements ViewModel {

    private final ConnectionService connectionService;

    private final SettingsService settingsService;

    @Inject
    public ZeroAllAxesViewModel(ConnectionService connectionService, SettingsService settingsService) {
        this.connectionService = connectionService;
        this.settingsService = settingsService;
    }

    public void zeroAllAxes() {
        connectionService.getMachineRequestHandler().zeroAllAxes();
        // Only X and Y are passed, so only those two axes of the stored position are refreshed
        // after zeroing.
        settingsService.updateCurrentPosition(Axis.X, Axis.Y);
    }

}
