/*
 * Keeps the manual torch switch state and sends each change to the machine.
 */
package com.brivotia.cnc.desktop.viewmodel.firecontrol;

import com.brivotia.cnc.services.api.inner.ConnectionService;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import javax.inject.Inject;

/**
 * ViewModel of the manual torch: each switch turns the torch on or off.
 */
public class ManualTorchViewModel implements ViewModel {

    private final BooleanProperty manualTorchEnabled = new SimpleBooleanProperty(false);

    private final ConnectionService connectionService;

    @Inject
    public ManualTorchViewModel(final ConnectionService connectionService) {
        this.connectionService = connectionService;
    }

    public BooleanProperty manualTorchEnabledProperty() {
        return manualTorchEnabled;
    }

    public void switchManualTorch() {
        // The local state is flipped before the request, so the request carries the new state:
        // false becomes true and the torch is asked to turn on.
        manualTorchEnabled.set(!manualTorchEnabled.get());
        connectionService.getMachineRequestHandler().switchManualTorch(manualTorchEnabled.get());
    }

    /**
     * Turns the torch off.
     */
    public void reset() {
        // Sends off even when the switch already shows off.
        manualTorchEnabled.set(false);
        connectionService.getMachineRequestHandler().switchManualTorch(false);
    }
}
