/*
 * Gives the back gauge control panel two read-only flags, both passed straight through from
 * injected models: whether the back gauge module is connected and whether the busy model blocks
 * user actions.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.left.backgauge;

import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeModel;
import com.brivotia.cnc.bendcontrol.model.execution.BusyModel;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.ReadOnlyBooleanProperty;

import javax.inject.Inject;

public class BackGaugeControlViewModel implements ViewModel
{
    private final BackGaugeModel backGaugeModel;
    private final BusyModel busyModel;

    @Inject
    public BackGaugeControlViewModel(final BackGaugeModel backGaugeModel, final BusyModel busyModel)
    {
        this.backGaugeModel = backGaugeModel;
        this.busyModel = busyModel;
    }

    /**
     * Returns the back gauge model's own property, so a view bound to it follows connection
     * changes.
     */
    public ReadOnlyBooleanProperty machineConnectedProperty()
    {
        return backGaugeModel.moduleConnectedProperty();
    }

    /**
     * This is true while the busy model reports an action in progress.
     */
    public ReadOnlyBooleanProperty actionPreventedProperty()
    {
        return busyModel.busyProperty();
    }
}
