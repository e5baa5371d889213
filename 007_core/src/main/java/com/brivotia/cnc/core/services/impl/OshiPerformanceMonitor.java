/*
 * Samples total system CPU load every 25 seconds on its own scheduled thread, started in the
 * constructor. It publishes onCpuOverload whenever the load since the previous sample is above 90
 * percent. Each check reads the tick counters saved by the check before it.
 */
package com.brivotia.cnc.core.services.impl;

import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.core.base.utils.DaemonThreadFactory;
import com.brivotia.cnc.core.services.api.PerformanceMonitor;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import oshi.SystemInfo;
import oshi.hardware.CentralProcessor;

public class OshiPerformanceMonitor implements PerformanceMonitor
{
    private static final Logger                   logger           = LogManager.getLogger( OshiPerformanceMonitor.class );
    private static final String                   THREAD_NAME      = "Performance Monitor";
    private static final long                     CHECK_INTERVAL   = 25000;
    private static final int                      CPU_UTILIZATION_THRESHOLD = 90;

    private final Event<Void>           onCpuOverload = new Event<>();
    private final CentralProcessor            cpu;
    /**
     * Starts as all zeros, one slot per tick type, so the first check, which runs at once,
     * measures load since the counters began rather than over the last 25 seconds.
     */
    private       long[]                      prevTicks        = new long[ CentralProcessor.TickType.values().length ];

    @Inject
    public OshiPerformanceMonitor()
    {
        cpu = new SystemInfo().getHardware().getProcessor();
        ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor( DaemonThreadFactory.withName( THREAD_NAME ) );
        executorService.scheduleAtFixedRate( this::checkCpuLoad, 0, CHECK_INTERVAL, TimeUnit.MILLISECONDS );

    }

    private void checkCpuLoad()
    {
        // The fraction is scaled to a percentage: 0.93 gives 93, which trips the warning, while
        // exactly 90 does not, since the test is strictly greater.
        double load = cpu.getSystemCpuLoadBetweenTicks( prevTicks ) * 100;
        // Saved after the reading, so the next check covers the interval that starts here.
        prevTicks = cpu.getSystemCpuLoadTicks();
        if( load > CPU_UTILIZATION_THRESHOLD )
        {
            logger.warn( "System CPU utilization is exceeding {}% stability might be compromised", CPU_UTILIZATION_THRESHOLD );
            onCpuOverload.publish();
        }
    }

    @Override
    public Event<Void> onCpuOverload()
    {
        return onCpuOverload;
    }
}
