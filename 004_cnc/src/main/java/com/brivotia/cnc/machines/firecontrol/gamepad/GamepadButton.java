package com.brivotia.cnc.machines.firecontrol.gamepad;

/**
 * Logical gamepad buttons shared across all platforms.
 * Platform backends map native button IDs to these values.
 */
public enum GamepadButton {
    DPAD_UP,
    DPAD_DOWN,
    DPAD_LEFT,
    DPAD_RIGHT,
    A,
    B,
    X,
    Y,
    LB,   // Left Bumper
    RB,   // Right Bumper
    /**
     * Triggers are reported as digital buttons; only their press edges are used.
     */
    LT,   // Left Trigger
    RT,   // Right Trigger
    START,
    BACK,
    L_STICK,  // Left Stick Click
    R_STICK   // Right Stick Click
}
