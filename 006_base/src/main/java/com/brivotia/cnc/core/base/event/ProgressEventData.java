/*
 * Immutable progress payload that pairs a task description with a numeric progress value. Neither
 * is checked, so null text or any number is kept as given.
 */
package com.brivotia.cnc.core.base.event;

public class ProgressEventData {

    private final String currentTask;
    private final double progress;

    public ProgressEventData(String currentTask, double progress) {
        this.currentTask = currentTask;
        this.progress = progress;
    }

    public String getCurrentTask() {
        return currentTask;
    }

    public double getProgress() {
        return progress;
    }
}
