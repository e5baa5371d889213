/*
 * Samples whole-system CPU load and CPU temperature every five seconds on a background scheduled
 * thread and publishes both through JavaFX properties. The constructor starts the schedule with no
 * initial delay. Each run reads the platform OperatingSystemMXBean and OSHI sensors, then hands
 * both values to the JavaFX Application Thread with Platform.runLater, so listeners on the
 * properties run there.
 */
package com.brivotia.cnc.curecontrol.model.os;

import com.brivotia.cnc.core.base.utils.DaemonThreadFactory;
import com.sun.management.OperatingSystemMXBean;

import java.lang.management.ManagementFactory;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import oshi.SystemInfo;
import oshi.hardware.HardwareAbstractionLayer;
import oshi.hardware.Sensors;

@Singleton
public class SysInfoModel
{
    private final Logger logger = LogManager.getLogger(SysInfoModel.class);

    /**
     * Holds the load as a percentage. For example, 0.25 from the bean becomes 25.0.
     */
    private final DoubleProperty cpuLoadProperty = new SimpleDoubleProperty();
    private final DoubleProperty cpuTemperatureProperty = new SimpleDoubleProperty();

    @Inject
    public SysInfoModel()
    {
        ScheduledExecutorService scheduledExecutor =
            Executors.newSingleThreadScheduledExecutor(DaemonThreadFactory.withName("sys-info-monitoring"));
        // The executor is kept only in this local and nothing here shuts it down. An unchecked
        // exception escaping refreshImpl would cancel every later run.
        scheduledExecutor.scheduleAtFixedRate(this::refreshImpl, 0, 5, TimeUnit.SECONDS);
    }

    private void refreshImpl()
    {
        OperatingSystemMXBean osBean = ManagementFactory.getPlatformMXBean(OperatingSystemMXBean.class);
        // getCpuLoad gives 0.0 to 1.0, or a negative value when unavailable, and that value stays
        // negative after scaling.
        double cpuLoad = osBean.getCpuLoad() * 100;

        // The OperatingSystemMXBean doesn't provide CPU temperatures, so we have to use OSHI.
        SystemInfo systemInfo = new SystemInfo();
        HardwareAbstractionLayer hal = systemInfo.getHardware();
        Sensors sensors = hal.getSensors();
        double cpuTemp = sensors.getCpuTemperature();

        // Both readings are captured first so that the two property writes happen together in one
        // FX-thread task.
        Platform.runLater(() -> {
            cpuLoadProperty.set(cpuLoad);
            cpuTemperatureProperty.set(cpuTemp);
        });
    }

    public DoubleProperty cpuLoadProperty()
    {
        return cpuLoadProperty;
    }

    public DoubleProperty cpuTemperatureProperty()
    {
        return cpuTemperatureProperty;
    }
}
