/*
 * Runs the app's background work on one shared pool of five daemon threads, so the pool never
 * keeps the JVM alive, and the whole pool is stopped when the shutdown service signals. Four
 * fields each hold the future of one named periodic task. The run methods start a task in its slot
 * only when the slot is empty or cancelled, and the cancel methods stop a slot's task. One-shot
 * work goes straight to the pool.
 */
package com.brivotia.cnc.core.services.impl;

import com.brivotia.cnc.core.services.api.ShutdownService;
import com.brivotia.cnc.core.services.api.ThreadManager;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class DefaultThreadManager implements ThreadManager
{
    private final ScheduledExecutorService threadPool = Executors.newScheduledThreadPool( 5, runnable ->
    {
        Thread thread = new Thread( runnable );
        thread.setDaemon( true );
        return thread;
    } );
    private ScheduledFuture<?>             deviceReporter;
    private ScheduledFuture<?>             machineStatusReporter;
    private ScheduledFuture<?>             moduleStatusReporter;
    private ScheduledFuture<?>             keepActive;

    @Inject
    public DefaultThreadManager( ShutdownService shutdownService )
    {
        // shutdownNow interrupts running tasks and drops queued and periodic ones; after it the
        // pool rejects any further schedule or execute call.
        shutdownService.onShutdown().subscribe( signal -> threadPool.shutdownNow() );
    }

    @Override
    public void cancelMachineStatusReporter()
    {
        cancelFuture( machineStatusReporter );
    }

    @Override
    public void cancelModuleStatusReporter()
    {
        cancelFuture( moduleStatusReporter );
    }

    @Override
    public void runKeepActiveTimer( Runnable task )
    {
        keepActive = runScheduled( keepActive, task, 1, TimeUnit.MINUTES );
    }

    @Override
    public void cancelKeepActiveTimer()
    {
        cancelFuture( keepActive );
    }

    @Override
    public void runDeviceReporter( Runnable task )
    {
        deviceReporter = runScheduled( deviceReporter, task, 3, TimeUnit.SECONDS );
    }

    @Override
    public void runMachineStatusReporter( Runnable task )
    {
        machineStatusReporter = runScheduled( machineStatusReporter, task, 200, TimeUnit.MILLISECONDS );
    }

    @Override
    public void runModuleStatusReporter( Runnable task )
    {
        moduleStatusReporter = runScheduled( moduleStatusReporter, task, 100, TimeUnit.MILLISECONDS );
    }

    @Override
    public void runOnceAfterDelay( Runnable task, int delayInMillis )
    {
        threadPool.schedule( task, delayInMillis, TimeUnit.MILLISECONDS );
    }

    @Override
    public void runOnceImmediately( Runnable task )
    {
        threadPool.execute( task );
    }

    private void cancelFuture( Future<?> future )
    {
        if( future != null )
        {
            // Passing true interrupts the task if it is mid-run; the field keeps the cancelled
            // future, which runScheduled treats as a free slot.
            future.cancel( true );
        }
    }

    private ScheduledFuture<?> runScheduled( ScheduledFuture<?> future, Runnable task, int period, TimeUnit timeUnit )
    {
        // A live slot keeps its first task: runMachineStatusReporter(a) then
        // runMachineStatusReporter(b) leaves only a running, every 200 ms.
        if( future == null || future.isCancelled() )
        {
            // Initial delay 0 runs the task at once and then every period; a run longer than the
            // period delays the next one rather than overlapping it.
            future = threadPool.scheduleAtFixedRate( task, 0, period, timeUnit );
        }
        return future;
    }
}
