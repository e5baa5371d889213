/*
 * Gives the toolbar the current measurement unit by handing out the local settings manager's own
 * writable property, so a unit picked in the view changes the setting directly and no copy is
 * kept.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.toolbar;

import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.cutcontrol.manager.settings.LocalSettingsManager;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.ObjectProperty;

import javax.inject.Inject;

public class UnitsViewModel implements ViewModel {

    private final LocalSettingsManager localSettingsManager;

    @Inject
    public UnitsViewModel(LocalSettingsManager localSettingsManager) {
        this.localSettingsManager = localSettingsManager;
    }

    public ObjectProperty<Unit> currentUnitProperty() {
        return localSettingsManager.currentUnitProperty();
    }
}
