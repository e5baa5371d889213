package com.brivotia.cnc.machines.firecontrol;

import com.brivotia.cnc.core.base.utils.DaemonThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Runs short device and model tasks off the FX thread. Tasks run one at a time, in the order they were given.
 */
public final class Background {
    private static final Logger LOGGER = LogManager.getLogger(Background.class);
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(DaemonThreadFactory.withName("Background"));

    private Background() {
    }

    public static void runInBackground(Runnable task) {
        EXECUTOR.execute(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                LOGGER.error("Background task failed", e);
            }
        });
    }
}
