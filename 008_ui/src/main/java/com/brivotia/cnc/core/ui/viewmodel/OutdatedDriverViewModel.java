/*
 * Holds the driver version and graphics card name as text properties for the outdated-driver view
 * to bind. Both start as empty strings and are exposed through their property accessors.
 */
package com.brivotia.cnc.core.ui.viewmodel;

import com.brivotia.cnc.core.services.api.device.DeviceFinder;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import javax.inject.Inject;

public class OutdatedDriverViewModel implements ViewModel {

    private final StringProperty driverVersion = new SimpleStringProperty("");
    private final StringProperty graphicsCardName = new SimpleStringProperty("");

    @Inject
    public OutdatedDriverViewModel(final DeviceFinder deviceFinder) {
        //Does nothing
    }

    public void initialize() {
        //Does nothing
    }

    public StringProperty driverVersionProperty() {
        return driverVersion;
    }

    public StringProperty graphicsCardNameProperty() {
        return graphicsCardName;
    }

}
