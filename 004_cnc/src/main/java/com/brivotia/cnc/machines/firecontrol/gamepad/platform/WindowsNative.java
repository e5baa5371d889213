/*
 * Declares the JNA bindings for reading an XInput controller on Windows: bit masks for the button
 * word, status codes, a trigger threshold, structures laid out like the native state record, and a
 * loader. loadXInput returns a library handle whose XInputGetState fills an XINPUT_STATE. The
 * nested Gamepad then holds the button mask and axis values that callers test against these
 * constants.
 */
package com.brivotia.cnc.machines.firecontrol.gamepad.platform;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Structure;

public interface WindowsNative
{
    /**
     * Each button constant is a single bit, so a press is tested as (wButtons & mask) != 0, and
     * several buttons can be set at once.
     */
    int DPAD_UP = 0x0001;
    int DPAD_DOWN = 0x0002;
    int DPAD_LEFT = 0x0004;
    int DPAD_RIGHT = 0x0008;
    int START = 0x0010;
    int BACK = 0x0020;
    int LEFT_THUMB = 0x0040;
    int RIGHT_THUMB = 0x0080;
    int LEFT_SHOULDER = 0x0100;
    int RIGHT_SHOULDER = 0x0200;
    int A = 0x1000;
    int B = 0x2000;
    int X = 0x4000;
    int Y = 0x8000;

    int ERROR_SUCCESS = 0;
    int ERROR_DEVICE_NOT_CONNECTED = 1167;

    /**
     * The trigger fields are signed Java bytes, so a raw value above 127 reads as negative unless
     * it is masked with 0xFF before it is compared with this threshold.
     */
    int TRIGGER_THRESHOLD = 128;

    /**
     * Matches Windows: XINPUT_GAMEPAD
     */
    @Structure.FieldOrder({"wButtons", "bLeftTrigger", "bRightTrigger", "sThumbLX", "sThumbLY", "sThumbRX", "sThumbRY"})
    class XINPUT_GAMEPAD extends Structure
    {
        // JNA lays out these fields in the FieldOrder listed above, so renaming or reordering a
        // field without updating that list breaks the match with the native layout.
        public short wButtons;
        public byte bLeftTrigger;
        public byte bRightTrigger;
        public short sThumbLX;
        public short sThumbLY;
        public short sThumbRX;
        public short sThumbRY;
    }

    /**
     * Matches Windows: XINPUT_STATE
     */
    @Structure.FieldOrder({"dwPacketNumber", "Gamepad"})
    class XINPUT_STATE extends Structure
    {
        public int dwPacketNumber;
        // The nested structure is created up front so that JNA has an instance to fill inline when
        // the state is read.
        public XINPUT_GAMEPAD Gamepad = new XINPUT_GAMEPAD();
    }

    interface XInput extends Library
    {
        int XInputGetState(int dwUserIndex, XINPUT_STATE state);
    }

    static XInput loadXInput()
    {
        // Names are tried in this order and the first that loads wins. Null comes back when none
        // of them loads, so callers must check for null before polling.
        final String[] candidates = {"xinput1_4", "xinput1_3", "xinput9_1_0"};
        for (String name : candidates) {
            try {
                return Native.load(name, XInput.class);
            } catch (UnsatisfiedLinkError ignored) {
                // try next
            }
        }
        return null;
    }
}
