/*
 * Offers three fixed rapid-override settings and the current override value to the view. All of
 * them forward to one RapidOverrideManager and keep no state here.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.left;

import com.brivotia.cnc.cutcontrol.manager.machine.RapidOverrideManager;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.ReadOnlyIntegerProperty;

import javax.inject.Inject;

public class RapidOverrideViewModel implements ViewModel {

    private final RapidOverrideManager rapidOverrideManager;

    @Inject
    public RapidOverrideViewModel(RapidOverrideManager rapidOverrideManager) {
        this.rapidOverrideManager = rapidOverrideManager;
    }

    public void setTo25() {
        rapidOverrideManager.setTo25();
    }

    public void setTo50() {
        rapidOverrideManager.setTo50();
    }

    public void setTo100() {
        rapidOverrideManager.setTo100();
    }

    /**
     * The manager's own property is returned, so the view follows its changes directly.
     */
    public ReadOnlyIntegerProperty currentRapidOverrideProperty() {
        return rapidOverrideManager.currentRapidOverrideProperty();
    }
}
