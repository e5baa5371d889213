package com.brivotia.cnc.machines.firecontrol.gamepad.platform;

import com.brivotia.cnc.machines.firecontrol.gamepad.GamepadBackend;
import com.brivotia.cnc.machines.firecontrol.gamepad.GamepadButton;
import com.brivotia.cnc.machines.firecontrol.gamepad.GamepadState;

import java.util.EnumSet;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Windows XInput implementation of {@link GamepadBackend}.
 *
 * Uses the XInput API via direct JNA binding to read gamepad state
 * from user index 0. Provides synchronous polling via the
 * {@code XInputGetState} function.
 *
 * Supports: A/B/X/Y buttons, D-pad (DPAD_UP/DOWN/LEFT/RIGHT),
 * bumpers (LB/RB), triggers, start/back, stick clicks.
 */
public class WindowsGamepadBackend implements GamepadBackend {

    private static final Logger logger = LogManager.getLogger(WindowsGamepadBackend.class);

    /** XInput library JNA instance */
    private WindowsNative.XInput xinput;
    /** Reusable state buffer */
    private final WindowsNative.XINPUT_STATE state = new WindowsNative.XINPUT_STATE();

    @Override
    public void init() {
        // A null result leaves poll returning DISCONNECTED until init succeeds.
        xinput = WindowsNative.loadXInput();
        if (xinput == null) {
            logger.error("Failed to load XInput library");
        } else {
            logger.info("Windows XInput gamepad backend initialized");
        }
    }

    @Override
    public GamepadState poll() {
        if (xinput == null) return GamepadState.DISCONNECTED;

        // Only controller slot 0 is read; other connected controllers are ignored.
        int result = xinput.XInputGetState(0, state);
        // 1167 = ERROR_DEVICE_NOT_CONNECTED
        if (result == 1167) {
            return GamepadState.DISCONNECTED;
        }
        // Any other nonzero result is also reported as DISCONNECTED.
        if (result != 0) {
            return GamepadState.DISCONNECTED;
        }

        // Map XInput buttons to EnumSet
        EnumSet<GamepadButton> pressed = EnumSet.noneOf(GamepadButton.class);
        // wButtons is a signed short; Y sets bit 15, making b negative, but widening keeps the
        // bit, so b & 0x8000 still gives 0x8000.
        short b = state.Gamepad.wButtons;

        // DIGITAL pad
        if ((b & 0x0001) != 0) pressed.add(GamepadButton.DPAD_UP);
        if ((b & 0x0002) != 0) pressed.add(GamepadButton.DPAD_DOWN);
        if ((b & 0x0004) != 0) pressed.add(GamepadButton.DPAD_LEFT);
        if ((b & 0x0008) != 0) pressed.add(GamepadButton.DPAD_RIGHT);

        // Face buttons
        if ((b & 0x1000) != 0) pressed.add(GamepadButton.A);
        if ((b & 0x2000) != 0) pressed.add(GamepadButton.B);
        if ((b & 0x4000) != 0) pressed.add(GamepadButton.X);
        if ((b & 0x8000) != 0) pressed.add(GamepadButton.Y);

        // Bumpers
        if ((b & 0x0100) != 0) pressed.add(GamepadButton.LB);
        if ((b & 0x0200) != 0) pressed.add(GamepadButton.RB);

        // Stick clicks (thumbs)
        if ((b & 0x0040) != 0) pressed.add(GamepadButton.L_STICK);
        if ((b & 0x0080) != 0) pressed.add(GamepadButton.R_STICK);

        // Start / Back
        if ((b & 0x0010) != 0) pressed.add(GamepadButton.START);
        if ((b & 0x0020) != 0) pressed.add(GamepadButton.BACK);

        // Analog triggers → synthetic buttons (threshold 128 = 50% pull)
        if ((state.Gamepad.bLeftTrigger & 0xFF) > 128)  pressed.add(GamepadButton.LT);
        if ((state.Gamepad.bRightTrigger & 0xFF) > 128) pressed.add(GamepadButton.RT);

        // The two-argument constructor leaves both stick values at 0.
        return new GamepadState(pressed, true);
    }

    @Override
    public void shutdown() {
        // Clear the reference so poll() returns DISCONNECTED on any future call
        xinput = null;
        logger.info("Windows XInput gamepad backend shut down");
    }
}
