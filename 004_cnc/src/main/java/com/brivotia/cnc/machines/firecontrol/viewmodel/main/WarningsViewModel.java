/*
 * Gives a warnings view the application's warning list by returning the list from WarningsModel
 * without filtering or wrapping it.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.main;

import com.brivotia.cnc.core.base.application.Warning;
import com.brivotia.cnc.machines.firecontrol.model.WarningsModel;

import de.saxsys.mvvmfx.ViewModel;

import javafx.collections.ObservableList;

import javax.inject.Inject;

public class WarningsViewModel
        implements ViewModel {

    private final WarningsModel warningsModel;

    @Inject
    public WarningsViewModel(WarningsModel warningsModel) {
        this.warningsModel = warningsModel;
    }

    /**
     * Fetched from the model on each call rather than stored in this view model.
     */
    public ObservableList<Warning> getWarnings() {
        return warningsModel.getWarnings();
    }
}
