/*
 * Checks that DelayedPropertyUpdater, given a 100 ms interval, writes to its property at most once
 * per interval and then only the newest value passed to updateValue. The test stops the updater
 * and calls handle itself with nanosecond timestamps, so the timing is exact.
 */
package com.brivotia.cnc.core.ui.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import org.junit.jupiter.api.Test;

/**
 * Fast changing values (positions, voltages) reach the display at most once per interval, and always the newest.
 */
class DelayedPropertyUpdaterTest {

    @Test
    void writesOnlyTheNewestValueOncePerInterval() throws Exception {
        try {
            Platform.startup(() -> { });
        } catch (IllegalStateException alreadyStarted) {
            // started by another test
        }
        StringProperty shown = new SimpleStringProperty("0.000");
        CompletableFuture<DelayedPropertyUpdater<String>> created = new CompletableFuture<>();
        Platform.runLater(() -> {
            DelayedPropertyUpdater<String> updater = new DelayedPropertyUpdater<>(shown, 100);
            updater.stop();     // the frames are driven by hand below
            created.complete(updater);
        });
        DelayedPropertyUpdater<String> updater = created.get(10, TimeUnit.SECONDS);
        // One millisecond in the nanosecond units handle takes, so 1000 * ms is one second.
        long ms = 1_000_000;

        updater.updateValue("1.000");
        updater.handle(1000 * ms);
        assertEquals("1.000", shown.get());

        updater.updateValue("2.000");
        updater.updateValue("3.000");
        // Only 50 ms after the last write, under the 100 ms interval, so the display still shows
        // 1.000.
        updater.handle(1050 * ms);
        assertEquals("1.000", shown.get());
        // Now 100 ms have passed, so the newest value, 3.000, is written and 2.000 is never shown.
        updater.handle(1100 * ms);
        assertEquals("3.000", shown.get());
    }
}
