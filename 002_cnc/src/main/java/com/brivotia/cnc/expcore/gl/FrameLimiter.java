/*
 * Paces a render loop to a frame-rate cap held in a JavaFX property, so the cap can be bound or
 * changed at runtime. Each sync blocks until at least the minimum frame interval has passed since
 * the previous sync returned.
 */
package com.brivotia.cnc.expcore.gl;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;

public final class FrameLimiter {

    private final DoubleProperty maxFramesPerSecond = new SimpleDoubleProperty(60);
    private long lastSync;

    /**
     * Called on every frame, will block if framerate limit has been reached.
     */
    public synchronized void sync() throws InterruptedException {
        // The interval is truncated to whole milliseconds: at the default 60 fps, 1000 / 60 =
        // 16.67 gives 16 ms, so the real rate runs slightly above the cap.
        long minFrameMillis = (long) (1000 / maxFramesPerSecond.get());

        // Wait for a new frame
        long waitingTime;
        // wait releases this object's monitor and can return early, so the loop recomputes the
        // remaining time and keeps waiting until it reaches zero.
        while ((waitingTime = (lastSync + minFrameMillis - System.currentTimeMillis())) > 0) {
            wait(waitingTime);
        }

        // The timestamp is taken after waiting, so the next interval is measured from the end of
        // this sync rather than from the start of the frame.
        lastSync = System.currentTimeMillis();
    }

    public double getMaxFramesPerSecond() {
        return maxFramesPerSecond.get();
    }

    public DoubleProperty maxFramesPerSecondProperty() {
        return maxFramesPerSecond;
    }

    public void setMaxFramesPerSecond(double maxFramesPerSecond) {
        this.maxFramesPerSecond.set(maxFramesPerSecond);
    }

}
