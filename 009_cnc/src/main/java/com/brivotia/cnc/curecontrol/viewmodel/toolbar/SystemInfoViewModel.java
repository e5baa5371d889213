/*
 * Gives the toolbar view CPU load and CPU temperature by returning the read-only double properties
 * of the injected SysInfoModel. The view therefore binds to whatever values that model publishes.
 * The view model keeps no state of its own besides that reference.
 */
package com.brivotia.cnc.curecontrol.viewmodel.toolbar;

import com.brivotia.cnc.curecontrol.model.os.SysInfoModel;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.ReadOnlyDoubleProperty;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SystemInfoViewModel implements ViewModel {

    private static final Logger logger = LogManager.getLogger(SystemInfoViewModel.class);
    private final SysInfoModel systemInfoModel;

    @Inject
    public SystemInfoViewModel(SysInfoModel systemInfoModel) {
        this.systemInfoModel = systemInfoModel;
    }

    public ReadOnlyDoubleProperty cpuLoadProperty() {
        return systemInfoModel.cpuLoadProperty();
    }

    public ReadOnlyDoubleProperty cpuTemperatureProperty() {
        return systemInfoModel.cpuTemperatureProperty();
    }
}
