package com.brivotia.cnc.machines.firecontrol.gamepad;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Immutable snapshot of gamepad button and analog stick state.
 *
 * Pre-constructed DISCONNECTED and CONNECTED_IDLE instances are provided
 * for the common no-input cases.
 *
 * Digital face buttons (A/B/X/Y) are stored in the pressed set alongside
 * analog triggers (LT/RT). Analog stick values (left stick X/Y) are stored
 * as floats in the range -1.0 to 1.0.
 */
public final class GamepadState {

    /** Pre-constructed state for no-controller / poll-failure scenario */
    public static final GamepadState DISCONNECTED = new GamepadState(EnumSet.noneOf(GamepadButton.class), false, 0f, 0f);
    /** Pre-constructed state for connected-but-idle controller */
    public static final GamepadState CONNECTED_IDLE = new GamepadState(EnumSet.noneOf(GamepadButton.class), true, 0f, 0f);

    /**
     * Never modified after construction, which keeps instances immutable and lets DISCONNECTED and
     * CONNECTED_IDLE be shared by every caller.
     */
    private final EnumSet<GamepadButton> pressed;
    private final boolean connected;
    private final float leftStickX;
    private final float leftStickY;

    /**
     * Creates a new GamepadState with default left stick (0.0, 0.0).
     * @param pressed        set of currently pressed buttons (defensive copy stored)
     * @param connected      true when a controller is physically connected
     */
    public GamepadState(EnumSet<GamepadButton> pressed, boolean connected) {
        this(pressed, connected, 0f, 0f);
    }

    /**
     * Creates a new GamepadState with left stick values.
     * @param pressed        set of currently pressed buttons (defensive copy stored)
     * @param connected      true when a controller is physically connected
     * @param leftStickX      normalized left stick X axis (-1.0 to 1.0)
     * @param leftStickY      normalized left stick Y axis (-1.0 to 1.0)
     */
    public GamepadState(EnumSet<GamepadButton> pressed, boolean connected, float leftStickX, float leftStickY) {
        // Stores its own copy, so later changes to the caller's set do not alter this state; a
        // null set throws NullPointerException here.
        this.pressed = EnumSet.copyOf(pressed.isEmpty() ? EnumSet.noneOf(GamepadButton.class) : pressed);
        this.connected = connected;
        this.leftStickX = leftStickX;
        this.leftStickY = leftStickY;
    }

    /**
     * @return true when a controller is physically connected
     */
    public boolean isConnected() {
        return connected;
    }

    /**
     * @param button the button to check
     * @return true if the specified button is currently pressed
     */
    public boolean isPressed(GamepadButton button) {
        return pressed.contains(button);
    }

    /**
     * @return immutable view of the pressed button set
     */
    public Set<GamepadButton> pressedButtons() {
        // Read-only view over the internal set; because that set is never modified, the view never
        // changes.
        return Collections.unmodifiableSet(pressed);
    }

    /**
     * @return normalized left stick X axis value (-1.0 to 1.0)
     */
    public float getLeftStickX() {
        return leftStickX;
    }

    /**
     * @return normalized left stick Y axis value (-1.0 to 1.0)
     */
    public float getLeftStickY() {
        return leftStickY;
    }

    /**
     * Computes the buttons that transitioned from released to pressed between prev and this.
     * @param prev previous state
     * @return set of buttons that are now pressed but were not previously
     */
    public EnumSet<GamepadButton> justPressed(GamepadState prev) {
        // Returns a fresh set the caller may modify. Example: this {A, B}, prev {A} gives {B}. A
        // null prev throws NullPointerException.
        EnumSet<GamepadButton> result = EnumSet.copyOf(pressed.isEmpty() ? EnumSet.noneOf(GamepadButton.class) : pressed);
        result.removeAll(prev.pressed);
        return result;
    }

    /**
     * Computes the buttons that transitioned from pressed to released between prev and this.
     * @param prev previous state
     * @return set of buttons that were previously pressed but are now released
     */
    public EnumSet<GamepadButton> justReleased(GamepadState prev) {
        // Example: prev {A, B}, this {B} gives {A}. The empty branch builds a new set so the
        // result is always a separate, modifiable copy.
        EnumSet<GamepadButton> result = prev.pressed.isEmpty() ? EnumSet.noneOf(GamepadButton.class) : EnumSet.copyOf(prev.pressed);
        result.removeAll(pressed);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GamepadState)) return false;
        GamepadState that = (GamepadState) o;
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // floatToIntBits in hashCode, so equal states always hash alike.
        return connected == that.connected
                && pressed.equals(that.pressed)
                && Float.compare(leftStickX, that.leftStickX) == 0
                && Float.compare(leftStickY, that.leftStickY) == 0;
    }

    @Override
    public int hashCode() {
        int result = pressed.hashCode();
        result = 31 * result + (connected ? 1 : 0);
        result = 31 * result + Float.floatToIntBits(leftStickX);
        result = 31 * result + Float.floatToIntBits(leftStickY);
        return result;
    }

    @Override
    public String toString() {
        return "GamepadState{"
                + "connected=" + connected
                + ", pressed=" + pressed
                + ", stickX=" + leftStickX
                + ", stickY=" + leftStickY
                + '}';
    }
}
