package com.brivotia.cnc.services.impl;

import com.brivotia.cnc.services.api.ThreadManager;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs every background task on one shared pool of five daemon threads, so these tasks never keep
 * the JVM alive. A shutdown hook interrupts them on exit. Each named periodic task keeps its
 * ScheduledFuture in a field so that it can be cancelled. Starting a task that is already running
 * keeps the existing schedule and ignores the new Runnable.
 */
public class DefaultThreadManager implements ThreadManager {

	private final ScheduledExecutorService 					threadPool;

	private ScheduledFuture<?> 								deviceReporter;
	private ScheduledFuture<?> 								machineStatusReporter;
	private ScheduledFuture<?> 								moduleStatusReporter;
	private ScheduledFuture<?> 								mouseEventTracker;
	private ScheduledFuture<?> 								programTimer;

	public DefaultThreadManager() {
		threadPool = Executors.newScheduledThreadPool(5, runnable -> {
			Thread thread = new Thread(runnable);
			thread.setDaemon(true);
			return thread;
		});

		// Interrupts running tasks when the JVM shuts down.
		Runtime.getRuntime().addShutdownHook(new Thread(threadPool::shutdownNow));
	}

	@Override
	public void cancelMachineStatusReporter() {
		cancelFuture(machineStatusReporter);
	}

	@Override
	public void cancelModuleStatusReporter() {
		cancelFuture(moduleStatusReporter);
	}

	@Override
	public void cancelMouseEventTracker() {
		cancelFuture(mouseEventTracker);
	}

	@Override
	public void cancelProgramTimer() {
		cancelFuture(programTimer);
	}

	@Override
	public void runDeviceReporter(final Runnable task) {
		deviceReporter = runScheduled(deviceReporter, task, 3, TimeUnit.SECONDS);
	}

	@Override
	public void runMachineStatusReporter(final Runnable task) {
		machineStatusReporter = runScheduled(machineStatusReporter, task, 200, TimeUnit.MILLISECONDS);
	}

	@Override
	public void runModuleStatusReporter(final Runnable task) {
		moduleStatusReporter = runScheduled(moduleStatusReporter, task, 100, TimeUnit.MILLISECONDS);
	}

	@Override
	public void runMouseEventTracker(final Runnable task) {
		mouseEventTracker = runScheduled(mouseEventTracker, task, 200, TimeUnit.MILLISECONDS);
	}

	@Override
	public void runOnceAfterDelay(final Runnable task, final int delayInMillis) {
		threadPool.schedule(task, delayInMillis, TimeUnit.MILLISECONDS);
	}

	@Override
	public void runOnceImmediately(final Runnable task) {
		threadPool.execute(task);
	}

	@Override
	public void runProgramTimer(final Runnable task) {
		programTimer = runScheduled(programTimer, task, 1, TimeUnit.SECONDS);
	}

	private void cancelFuture(final Future<?> future) {
		// Cancels with interruption. A task that was never started is ignored.
		if (future != null) future.cancel(true);
	}

	private ScheduledFuture<?> runScheduled(final ScheduledFuture<?> future, final Runnable task, final int period,
			final TimeUnit timeUnit) {
		ScheduledFuture<?> result = future;

		// A new schedule starts only when no task has been created or the previous one was
		// cancelled. It starts immediately and repeats at the given period.
		if (result == null || result.isCancelled()) {
			result = threadPool.scheduleAtFixedRate(task, 0, period, timeUnit);
		}
		return result;
	}
}
