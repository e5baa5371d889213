/*
 * Declares running runnables as device, machine-status and module-status reporters or as a
 * keep-active timer. It has cancel calls for the machine-status, module-status and keep-active
 * ones, plus one-shot runs either immediately or after a delay.
 */
package com.brivotia.cnc.core.services.api;

public interface ThreadManager {

    void cancelMachineStatusReporter();

    void cancelModuleStatusReporter();

    void runKeepActiveTimer(Runnable runnable);

    void cancelKeepActiveTimer();

    void runDeviceReporter(Runnable runnable);

    void runMachineStatusReporter(Runnable runnable);

    void runModuleStatusReporter(Runnable runnable);

    void runOnceAfterDelay(Runnable runnable, int delay);

    void runOnceImmediately(Runnable runnable);
}
