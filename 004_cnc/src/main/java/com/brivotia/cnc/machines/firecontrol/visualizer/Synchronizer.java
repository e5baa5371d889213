/*
 * Paces a loop to at most one pass per interval milliseconds: sync does timed waits, rechecking
 * after each wakeup, until interval has passed since its last return, then records the time.
 * Because lastSync starts at 0, the first call returns at once.
 */
package com.brivotia.cnc.machines.firecontrol.visualizer;

import static java.lang.System.currentTimeMillis;

public final class Synchronizer {

    private final int interval;

    private long lastSync;

    public Synchronizer(int interval) {
        this.interval = interval;
    }

    public synchronized void sync() throws InterruptedException {
        while (true) {
            long truncatedTimeToWait = lastSync + interval - currentTimeMillis();

            if (truncatedTimeToWait > 0L) {
                wait(truncatedTimeToWait);
            } else {
                lastSync = currentTimeMillis();
                return;
            }
        }
    }
}
