/*
 * Gives an update view the application update state and internet availability by forwarding each
 * call to ApplicationUpdateManager or RemoteSettingsManager. It keeps no state beyond the two
 * managers.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.toolbar;

import com.brivotia.cnc.cutcontrol.manager.ApplicationUpdateManager;
import com.brivotia.cnc.cutcontrol.manager.RemoteSettingsManager;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.BooleanProperty;

import javax.inject.Inject;

public class ApplicationUpdateViewModel implements ViewModel {

    private final ApplicationUpdateManager applicationUpdateManager;
    private final RemoteSettingsManager remoteSettingsManager;

    @Inject
    public ApplicationUpdateViewModel(
            ApplicationUpdateManager applicationUpdateManager,
            RemoteSettingsManager remoteSettingsManager) {
        this.applicationUpdateManager = applicationUpdateManager;
        this.remoteSettingsManager = remoteSettingsManager;
    }

    public BooleanProperty updateAvailableProperty() {
        return applicationUpdateManager.updateAvailableProperty();
    }

    public String getInstallerUrl() {
        return applicationUpdateManager.getInstallerUrl();
    }

    /**
     * Reads the current value of the same property that updateAvailableProperty returns, for
     * callers that need a one-off snapshot rather than a binding.
     */
    public boolean updateAvailable() {
        return updateAvailableProperty().get();
    }

    public boolean internetConnectionAvailable() {
        return remoteSettingsManager.internetConnectionAvailable();
    }

}
