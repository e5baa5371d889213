/*
 * mvvmFX view model with no state or behaviour, which Dagger builds through its empty injectable
 * constructor.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.middle;

import de.saxsys.mvvmfx.ViewModel;

import javafx.fxml.FXML;

import javax.inject.Inject;

public class AlertBarViewModel implements ViewModel {

    @Inject
    public AlertBarViewModel() {

    }

    @FXML
    public void initialize() {

    }
}
