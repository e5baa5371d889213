package com.brivotia.cnc.services.api;

/**
 * Defines a service for managing application threads.
 */
public interface ThreadManager {

    /**
     * Cancels scheduled {@link com.brivotia.cnc.core.enums.DeviceType#MACHINE} status reporter task.
     */
    void cancelMachineStatusReporter();

    /**
     * Cancels scheduled {@link com.brivotia.cnc.core.enums.DeviceType#MODULE} status reporter task.
     */
    void cancelModuleStatusReporter();

    /**
     * Cancels scheduled mouse event tracker task.
     */
    void cancelMouseEventTracker();

    /**
     * Cancels current execution timer thread.
     */
    void cancelProgramTimer();

    /**
     * Runs a starting {@link ConnectableDevice}s thread once with no delay.
     *
     * @param deviceQueryTask {@link com.brivotia.cnc.core.enums.DeviceType} query task.
     */
    void runDeviceReporter(Runnable deviceQueryTask);

    /**
     * Runs a thread with a task to request machine status report periodically.
     */
    void runMachineStatusReporter(Runnable statusReporterTask);

    /**
     * Runs a thread with a task to request module status report periodically.
     */
    void runModuleStatusReporter(Runnable statusReporterTask);

    /**
     * Runs a thread with a task to submit {@link Move}s for {@link com.brivotia.cnc.core.pojos.CncDevice} that is in jog mode.
     */
    void runMouseEventTracker(Runnable task);

    /**
     * Runs a thread once with no delay.
     */
    void runOnceImmediately(Runnable task);

    /**
     * Runs a thread once with given delay.
     */
    void runOnceAfterDelay(Runnable task, int delay);

    /**
     * Runs a thread to count the program execution time.
     */
    void runProgramTimer(Runnable task);
}
