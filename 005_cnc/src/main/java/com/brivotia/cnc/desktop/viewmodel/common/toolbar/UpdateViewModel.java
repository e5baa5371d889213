/*
 * Decides whether the toolbar shows an update as available, doing the server check on a worker
 * thread and writing the answer back on the FX thread.
 */
package com.brivotia.cnc.desktop.viewmodel.common.toolbar;

import com.brivotia.cnc.services.api.ThreadManager;
import com.brivotia.cnc.services.api.UpdateService;

import de.saxsys.mvvmfx.ViewModel;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import javax.inject.Inject;

/**
 * ViewModel of the toolbar update button: checks once at startup, off the FX thread, whether a
 * newer application is offered.
 */
public class UpdateViewModel implements ViewModel {

    private final BooleanProperty updateAvailable = new SimpleBooleanProperty(false);

    private final ThreadManager threadManager;

    private final UpdateService updateService;

    @Inject
    public UpdateViewModel(final ThreadManager threadManager, final UpdateService updateService) {
        this.threadManager = threadManager;
        this.updateService = updateService;
    }

    public void initialize() {
        threadManager.runOnceImmediately(() -> {
            // The update check is only made when the server answers; an unreachable server gives
            // false.
            final boolean available = updateService.isUpdateServerAvailable() && updateService.appRequiresUpdate();
            // The property is set through runLater because the FX view reads it.
            Platform.runLater(() -> updateAvailable.set(available));
        });
    }

    public BooleanProperty updateAvailableProperty() {
        return updateAvailable;
    }
}
