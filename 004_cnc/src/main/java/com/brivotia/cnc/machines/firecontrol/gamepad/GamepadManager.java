/*
 * Polls a platform backend on one daemon thread every 50 ms and turns each snapshot into connect,
 * disconnect and state-change callbacks that run on the JavaFX Application Thread. start picks a
 * backend from os.name, initializes it and only then schedules pollCycle. pollCycle and the
 * backend release in shutdown both lock this instance, so the backend is not torn down in the
 * middle of a poll. previousState is updated inside that lock, while the connected property and
 * listener calls happen later in Platform.runLater tasks.
 */
package com.brivotia.cnc.machines.firecontrol.gamepad;

import com.brivotia.cnc.machines.firecontrol.gamepad.platform.MacOSGamepadBackend;
import com.brivotia.cnc.machines.firecontrol.gamepad.platform.WindowsGamepadBackend;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Coordinates gamepad connection lifecycle and input polling.
 * Runs a background thread that polls the platform backend at 20Hz (50ms),
 * detects connect/disconnect events, and dispatches state changes
 * to registered listeners on the JavaFX Application Thread.
 *
 * <p>Disconnect detection uses {@link GamepadBackend#isDeviceConnected()}, which is
 * checked every cycle before polling.
 */
public class GamepadManager {

    private static final Logger logger = LogManager.getLogger(GamepadManager.class);

    /**
     * Period of the fixed-rate schedule: 50 ms gives 20 polls per second.
     */
    private static final long POLL_INTERVAL_MS = 50;

    /**
     * Every callback is invoked from a Platform.runLater task, in the order pollCycle queued them;
     * onGamepadStateChanged gets the new and the prior snapshot so listeners can work out button
     * edges.
     */
    public interface Listener {
        void onGamepadConnected();
        void onGamepadDisconnected();
        void onGamepadStateChanged(GamepadState current, GamepadState previous);
    }

    /**
     * Copy-on-write lets addListener run from any thread without disturbing an iteration already
     * under way in a runLater task.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Set only inside runLater tasks, so UI bindings observe changes on the JavaFX thread.
     */
    private final BooleanProperty connected = new SimpleBooleanProperty(false);

    private GamepadBackend backend;
    private ScheduledExecutorService pollExecutor;
    /**
     * Last snapshot passed to listeners, or DISCONNECTED after a disconnect; guarded by this
     * instance's monitor.
     */
    private GamepadState previousState = GamepadState.DISCONNECTED;

    /**
     * Start the gamepad manager. Creates the platform backend and begins polling.
     * If the backend cannot be created or initialized, logs and does nothing.
     */
    public void start() {
        backend = createBackend();
        if (backend == null) {
            logger.warn("No gamepad backend available for this platform: {}",
                    System.getProperty("os.name"));
            return;
        }

        try {
            backend.init();
        } catch (Exception e) {
            logger.error("Failed to initialize gamepad backend", e);
            // With a null backend, start returns without creating an executor.
            backend = null;
            return;
        }

        // A daemon thread, so polling does not keep the JVM alive at exit.
        pollExecutor = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "gamepad-poll");
            t.setDaemon(true);
            return t;
        });

        // Zero initial delay, so the first poll runs at once; at a fixed rate, a cycle longer than
        // 50 ms delays the next one instead of overlapping it.
        pollExecutor.scheduleAtFixedRate(this::pollCycle, 0, POLL_INTERVAL_MS, TimeUnit.MILLISECONDS);
        logger.info("Gamepad manager started ({}ms poll interval)", POLL_INTERVAL_MS);
    }

    /**
     * Shut down the manager and release the backend.
     */
    public void shutdown() {
        if (pollExecutor != null) {
            pollExecutor.shutdownNow();
            pollExecutor = null;
        }
        // Blocks until any running pollCycle, which holds the same lock, has finished before the
        // backend is released.
        synchronized (this) {
            if (backend != null) {
                try {
                    backend.shutdown();
                } catch (Exception e) {
                    logger.error("Error shutting down gamepad backend", e);
                }
                backend = null;
            }
        }
        logger.info("Gamepad manager shut down");
    }

    /**
     * Register a listener for gamepad events. Listeners are called on the JavaFX Application Thread.
     */
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /**
     * Observable connected state — for binding to UI elements.
     */
    public ReadOnlyBooleanProperty connectedProperty() {
        return connected;
    }

    // ---- Internal ----

    private synchronized void pollCycle() {
        try {
            if (backend == null) {
                return;
            }
            // Device availability check before polling
            if (!backend.isDeviceConnected()) {
                // Only the first cycle after the device vanishes notifies; later cycles with the
                // device still absent return silently.
                if (previousState.isConnected()) {
                    previousState = GamepadState.DISCONNECTED;
                    Platform.runLater(() -> {
                        connected.set(false);
                        logger.warn("Gamepad disconnected");
                        for (Listener l : listeners) {
                            l.onGamepadDisconnected();
                        }
                    });
                }
                return;
            }

            GamepadState state = backend.poll();

            // Skip listener dispatch if nothing changed and state is idle
            boolean changed = !state.equals(previousState);
            // Keeps dispatching every cycle while any button is held or the stick is not exactly
            // zero, even with an unchanged state; a D-pad held for 10 cycles yields 10
            // onGamepadStateChanged calls.
            boolean hasActivity = state.isConnected() && (
                    !state.pressedButtons().isEmpty()
                    || state.getLeftStickX() != 0 || state.getLeftStickY() != 0);

            if (changed || hasActivity) {
                final GamepadState old = previousState;
                final GamepadState current = state;
                // Updated before runLater, so the next cycle compares against this snapshot even
                // if the UI task has not run yet.
                previousState = current;

                boolean wasConnected = old.isConnected();
                boolean isConnected = current.isConnected();

                Platform.runLater(() -> {
                    connected.set(isConnected);

                    // Connect and disconnect callbacks run before the state callback in the same
                    // task; a disconnect transition sends no state callback.
                    if (!wasConnected && isConnected) {
                        logger.info("Gamepad connected");
                        for (Listener l : listeners) {
                            l.onGamepadConnected();
                        }
                    } else if (wasConnected && !isConnected) {
                        logger.warn("Gamepad disconnected");
                        for (Listener l : listeners) {
                            l.onGamepadDisconnected();
                        }
                    }

                    if (isConnected) {
                        for (Listener l : listeners) {
                            l.onGamepadStateChanged(current, old);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any exception from the device check, poll or comparison counts as a disconnect,
            // once; while already disconnected it is swallowed without logging.
            if (previousState.isConnected()) {
                previousState = GamepadState.DISCONNECTED;
                Platform.runLater(() -> {
                    connected.set(false);
                    logger.error("Gamepad poll error — treating as disconnect", e);
                    for (Listener l : listeners) {
                        l.onGamepadDisconnected();
                    }
                });
            }
        }
    }

    private GamepadBackend createBackend() {
        String os = System.getProperty("os.name", "").toLowerCase();
        // Order matters: "darwin" contains "win", so the mac check must come first or it would
        // pick the Windows backend.
        if (os.contains("mac") || os.contains("darwin")) {
            logger.info("Creating macOS IOKit HID gamepad backend");
            return new MacOSGamepadBackend();
        } else if (os.contains("win")) {
            logger.info("Creating Windows XInput gamepad backend");
            return new WindowsGamepadBackend();
        }
        // Any other system, such as Linux, gets no backend, and start logs a warning and returns.
        return null;
    }
}
