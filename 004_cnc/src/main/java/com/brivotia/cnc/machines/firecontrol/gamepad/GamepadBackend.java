package com.brivotia.cnc.machines.firecontrol.gamepad;

/**
 * Platform-specific gamepad input backend.
 * Implementations provide raw polling of physical controller state.
 */
public interface GamepadBackend {

    /**
     * Initialize the backend.
     * Called once before polling begins.
     */
    void init();

    /**
     * Poll the current input state. Returns a snapshot of all buttons and axes.
     * Must be non-blocking and fast (called at 20Hz).
     *
     * @return current gamepad state, or {@link GamepadState#DISCONNECTED} if no controller is connected
     */
    GamepadState poll();

    /**
     * Release all resources held by this backend.
     */
    void shutdown();

    /**
     * Check whether the underlying OS device is still present.
     * Called every poll cycle (~50ms) before polling.
     * Default returns true — platform implementations that can query the OS
     * should override with an accurate check.
     */
    default boolean isDeviceConnected() {
        // With this default, a disconnect is seen only when poll returns DISCONNECTED or throws.
        return true;
    }
}
