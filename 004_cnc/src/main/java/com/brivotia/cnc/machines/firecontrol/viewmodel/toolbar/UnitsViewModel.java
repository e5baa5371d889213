/*
 * Exposes the measurement unit to the toolbar view. After initialize() runs, currentUnit is
 * two-way bound to the unit held by LocalSettingsModel, so a change made on either side shows up
 * on the other.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.toolbar;

import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.machines.firecontrol.model.LocalSettingsModel;

import de.saxsys.mvvmfx.ViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.inject.Inject;

public class UnitsViewModel implements ViewModel {

    /*          FIELDS          */

    // Data
    private final ObjectProperty<Unit> currentUnit = new SimpleObjectProperty<>();

    // Services
    private final NotificationCenter notificationCenter;

    private final LocalSettingsModel localSettingsModel;

    /*          INIT        */

    @Inject
    public UnitsViewModel(final NotificationCenter notificationCenter,
                          final LocalSettingsModel localSettingsModel) {
        this.notificationCenter = notificationCenter;
        this.localSettingsModel = localSettingsModel;
    }

    /**
     * Until this runs, currentUnit is not linked to the settings and holds null.
     */
    public void initialize() {
        initBindings();
    }

    private void initBindings(){
        // bindBidirectional first copies the settings value into currentUnit and then keeps the
        // two properties in sync.
        currentUnit.bindBidirectional(localSettingsModel.currentUnitProperty());
    }

    /*      PUBLIC INTERFACE        */

    public ObjectProperty<Unit> currentUnitProperty() {
        return currentUnit;
    }
}
