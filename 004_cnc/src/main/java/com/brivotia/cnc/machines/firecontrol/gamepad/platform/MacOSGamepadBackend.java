package com.brivotia.cnc.machines.firecontrol.gamepad.platform;

import com.brivotia.cnc.machines.firecontrol.gamepad.GamepadBackend;
import com.brivotia.cnc.machines.firecontrol.gamepad.GamepadButton;
import com.brivotia.cnc.machines.firecontrol.gamepad.GamepadState;
import com.sun.jna.Memory;
import com.sun.jna.Pointer;

import java.util.EnumSet;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * macOS implementation of {@link com.brivotia.cnc.machines.firecontrol.gamepad.GamepadBackend}
 * using the IOKit HID Manager via JNA.
 *
 * Uses {@link MacOSNative} for the JNA bindings.
 * Device matching supports both Generic Desktop / Joystick (0x01/0x04)
 * and Generic Desktop / GamePad (0x01/0x05).
 *
 * Supports hot-plug via device matching (kIOHIDDeviceMatchedCallback)
 * and device removal (kIOHIDDeviceRemovalCallback) callbacks.
 *
 * Supports hot-plug: if no controller is connected at init, poll() will
 * re-check for devices on each call and pick up newly connected controllers.
 */
public class MacOSGamepadBackend implements GamepadBackend {

    private static final Logger logger = LogManager.getLogger(MacOSGamepadBackend.class);

    /** IOHIDManager reference */
    private Pointer hidManager;
    /** Flag indicating whether a device is currently connected */
    private volatile boolean deviceConnected = false;

    /** Callback for device matched events (hot-plug) */
    private MacOSNative.IOHIDDeviceCallback matchCallback;
    /** Callback for device removal events (hot-plug) */
    private MacOSNative.IOHIDDeviceCallback removalCallback;

    @Override
    public void init() {
        // Options 0 and a null allocator; a null result leaves hidManager null, so poll returns
        // DISCONNECTED.
        hidManager = MacOSNative.IOKIT.IOHIDManagerCreate(Pointer.NULL, 0);
        if (hidManager == null || hidManager == Pointer.NULL) {
            logger.error("Failed to create IOHIDManager");
            return;
        }
        logger.info("IOHIDManager created: {}", hidManager);

        // Create matching dictionaries for gamepad and joystick devices
        Pointer gamepadDict = createMatchingDict(MacOSNative.kHIDUsage_GD_GamePad);
        Pointer joystickDict = createMatchingDict(MacOSNative.kHIDUsage_GD_Joystick);
        logger.info("Matching dicts created: gamepad={}, joystick={}", gamepadDict, joystickDict);

        // Capacity 2 holds the two dictionaries; kCFTypeArrayCallBacks makes the array retain what
        // is appended, so the releases below drop only this method's references.
        Pointer matchingArray = MacOSNative.CF_LIB.CFArrayCreateMutable(Pointer.NULL, 2,
                MacOSNative.kCFTypeArrayCallBacks);
        MacOSNative.CF_LIB.CFArrayAppendValue(matchingArray, gamepadDict);
        MacOSNative.CF_LIB.CFArrayAppendValue(matchingArray, joystickDict);

        MacOSNative.IOKIT.IOHIDManagerSetDeviceMatchingMultiple(hidManager, matchingArray);
        logger.info("Device matching set");

        // Any nonzero IOReturn is a failure; hidManager is set to null so poll reports
        // DISCONNECTED.
        int result = MacOSNative.IOKIT.IOHIDManagerOpen(hidManager, 0);
        if (result != 0) {
            logger.error("IOHIDManagerOpen failed with result: {}", result);
            MacOSNative.CF_LIB.CFRelease(matchingArray);
            MacOSNative.CF_LIB.CFRelease(gamepadDict);
            MacOSNative.CF_LIB.CFRelease(joystickDict);
            MacOSNative.CF_LIB.CFRelease(hidManager);
            hidManager = null;
            return;
        }
        logger.info("IOHIDManager opened successfully");

        // Schedule with run loop to enable hot-plug callbacks
        Pointer runLoop = MacOSNative.CF_LIB.CFRunLoopGetMain();
        // Hot-plug callbacks are delivered through the main run loop in default mode, so they fire
        // only while that loop is running.
        MacOSNative.IOKIT.IOHIDManagerScheduleWithRunLoop(hidManager, runLoop, MacOSNative.kCFRunLoopDefaultMode);

        // Register hot-plug callbacks for device connect/disconnect
        matchCallback = (context, rawResult, sender, device) -> {
            logger.info("Gamepad device connected (hot-plug)");
            // Written on the run-loop thread and read by isDeviceConnected from other threads,
            // hence volatile.
            deviceConnected = true;
        };
        removalCallback = (context, rawResult, sender, device) -> {
            logger.info("Gamepad device removed (hot-plug)");
            deviceConnected = false;
        };
        MacOSNative.IOKIT.IOHIDManagerRegisterDeviceMatchingCallback(
                hidManager, matchCallback, Pointer.NULL);
        MacOSNative.IOKIT.IOHIDManagerRegisterDeviceRemovalCallback(
                hidManager, removalCallback, Pointer.NULL);

        MacOSNative.CF_LIB.CFRelease(matchingArray);
        MacOSNative.CF_LIB.CFRelease(gamepadDict);
        MacOSNative.CF_LIB.CFRelease(joystickDict);

        // Check if a device is already connected
        Pointer devices = MacOSNative.IOKIT.IOHIDManagerCopyDevices(hidManager);
        if (devices != null && devices != Pointer.NULL) {
            long count = MacOSNative.CF_LIB.CFSetGetCount(devices);
            logger.info("Devices found at init: {}", count);
            deviceConnected = count > 0;
            MacOSNative.CF_LIB.CFRelease(devices);
        } else {
            logger.info("No devices found at init (callbacks will detect hot-plug)");
        }

        logger.info("macOS IOKit HID gamepad backend initialized");
    }

    @Override
    public GamepadState poll() {
        if (hidManager == null) return GamepadState.DISCONNECTED;

        // Always re-query devices on each poll — enables hot-plug even after no-device-at-init
        Pointer devices = MacOSNative.IOKIT.IOHIDManagerCopyDevices(hidManager);
        if (devices == null || devices == Pointer.NULL) {
            return GamepadState.DISCONNECTED;
        }
        long count = MacOSNative.CF_LIB.CFSetGetCount(devices);
        if (count == 0) {
            MacOSNative.CF_LIB.CFRelease(devices);
            return GamepadState.DISCONNECTED;
        }
        // Take the first device found
        Pointer[] deviceArray = new Pointer[(int) count];
        MacOSNative.CF_LIB.CFSetGetValues(devices, deviceArray);
        MacOSNative.CF_LIB.CFRelease(devices);

        Pointer device = deviceArray[0];
        return readDeviceState(device);
    }

    @Override
    public boolean isDeviceConnected() {
        return deviceConnected;
    }

    @Override
    public void shutdown() {
        // Unschedule, then close, then release; a second call is a no-op because hidManager is
        // already null.
        if (hidManager != null) {
            Pointer runLoop = MacOSNative.CF_LIB.CFRunLoopGetMain();
            MacOSNative.IOKIT.IOHIDManagerUnscheduleFromRunLoop(hidManager, runLoop, MacOSNative.kCFRunLoopDefaultMode);
            MacOSNative.IOKIT.IOHIDManagerClose(hidManager, 0);
            MacOSNative.CF_LIB.CFRelease(hidManager);
            hidManager = null;
            matchCallback = null;
            removalCallback = null;
            logger.info("macOS IOKit HID gamepad backend shut down");
        }
    }

    /**
     * Reads the current state of a HID device by querying all input elements
     * for buttons (Button Page 0x09) and hat switch (Generic Desktop GD_Hatswitch 0x39).
     *
     * Also reads analog stick axes (GD_X, GD_Y) and normalizes them to
     * the range -1.0 to 1.0 based on logical min/max bounds.
     */
    private GamepadState readDeviceState(Pointer device) {
        EnumSet<GamepadButton> pressed = EnumSet.noneOf(GamepadButton.class);
        float leftStickX = 0f;
        float leftStickY = 0f;

        // A null matching dictionary returns every element of the device.
        Pointer elements = MacOSNative.IOKIT.IOHIDDeviceCopyMatchingElements(device, Pointer.NULL, 0);
        if (elements == null || elements == Pointer.NULL) {
            // The device exists but exposes no elements, so report connected with nothing pressed
            // and centred sticks.
            return GamepadState.CONNECTED_IDLE;
        }

        long elementCount = MacOSNative.CF_LIB.CFArrayGetCount(elements);
        for (long i = 0; i < elementCount; i++) {
            Pointer element = MacOSNative.CF_LIB.CFArrayGetValueAtIndex(elements, i);
            int usagePage = MacOSNative.IOKIT.IOHIDElementGetUsagePage(element);
            int usage = MacOSNative.IOKIT.IOHIDElementGetUsage(element);
            int type = MacOSNative.IOKIT.IOHIDElementGetType(element);

            // Only input elements (Misc = 1, Button = 2, Axis = 3)
            if (type < 1 || type > 3) continue;

            // One-slot array receives the IOHIDValue out-parameter; it is obtained by a Get call,
            // so it is not released.
            Pointer[] valueHolder = new Pointer[1];
            MacOSNative.IOKIT.IOHIDDeviceGetValue(device, element, valueHolder);
            if (valueHolder[0] == null || valueHolder[0] == Pointer.NULL) continue;

            long value = MacOSNative.IOKIT.IOHIDValueGetIntegerValue(valueHolder[0]);

            if (usagePage == MacOSNative.kHIDPage_Button) {
                // Any nonzero value counts as pressed, including analog button pages.
                mapButton(usage, value != 0, pressed);
            } else if (usagePage == MacOSNative.kHIDPage_GenericDesktop) {
                if (usage == MacOSNative.kHIDUsage_GD_Hatswitch) {
                    // Hat switch: value is interpreted relative to the element's logical range
                    long logMin = MacOSNative.IOKIT.IOHIDElementGetLogicalMin(element);
                    long logMax = MacOSNative.IOKIT.IOHIDElementGetLogicalMax(element);
                    mapHatSwitch(value, logMin, logMax, pressed);
                } else if (usage == MacOSNative.kHIDUsage_GD_X) {
                    // If a device reports several X or Y elements, the last one in the array wins;
                    // Z and rotation axes are not read.
                    leftStickX = normalizeAxis(value, element);
                } else if (usage == MacOSNative.kHIDUsage_GD_Y) {
                    leftStickY = normalizeAxis(value, element);
                }
            }
        }

        // Only reached after a non-null copy, so the release is always balanced.
        MacOSNative.CF_LIB.CFRelease(elements);
        return new GamepadState(pressed, true, leftStickX, leftStickY);
    }

    /**
     * Normalizes a HID axis value to the range -1.0 to 1.0 using logical min/max bounds.
     */
    private float normalizeAxis(long value, Pointer element) {
        long logMin = MacOSNative.IOKIT.IOHIDElementGetLogicalMin(element);
        long logMax = MacOSNative.IOKIT.IOHIDElementGetLogicalMax(element);
        // Example: min 0, max 255, value 0 gives -1.0, value 255 gives 1.0, value 128 gives about
        // 0.0039. Values outside the logical range give results beyond -1..1.
        long range = logMax - logMin;
        // Prevents a zero divisor, which would yield Infinity or NaN instead of a stick value.
        if (range == 0) return 0f;
        return (float) (2.0 * (value - logMin) / range - 1.0);
    }

    /**
     * Maps a HID button usage number to the corresponding GamepadButton and adds it
     * to the pressed set when the value is non-zero (i.e., pressed).
     */
    private void mapButton(int usage, boolean on, EnumSet<GamepadButton> pressed) {
        if (!on) return;
        GamepadButton button = null;
        // HID button usages are 1-based; usages above 12 press nothing.
        switch (usage) {
            case 1:  button = GamepadButton.X; break;
            case 2:  button = GamepadButton.A; break;
            case 3:  button = GamepadButton.B; break;
            case 4:  button = GamepadButton.Y; break;
            case 5:  button = GamepadButton.LB; break;
            case 6:  button = GamepadButton.RB; break;
            case 7:  button = GamepadButton.LT; break;
            case 8:  button = GamepadButton.RT; break;
            case 9:  button = GamepadButton.BACK; break;
            case 10: button = GamepadButton.START; break;
            case 11: button = GamepadButton.L_STICK; break;
            case 12: button = GamepadButton.R_STICK; break;
            default: break;
        }
        if (button != null) pressed.add(button);
    }

    /**
     * Maps a D-pad hat switch value to DPAD_UP/DOWN/LEFT/RIGHT GamepadButton constants.
     *
     * The value is taken as an offset from the logical minimum. Offsets outside
     * the logical range (e.g. the null/centered state) press nothing.
     *
     * 8-direction hats (offsets 0–7, clockwise from UP):
     * 0: UP, 1: UP + RIGHT, 2: RIGHT, 3: DOWN + RIGHT,
     * 4: DOWN, 5: DOWN + LEFT, 6: LEFT, 7: UP + LEFT
     *
     * 4-direction hats (offsets 0–3): 0: UP, 1: RIGHT, 2: DOWN, 3: LEFT
     */
    private void mapHatSwitch(long value, long logMin, long logMax, EnumSet<GamepadButton> pressed) {
        // Example: min 0, max 7 gives 8 positions, so a centred value of 8 presses nothing; min 1,
        // max 8, value 3 gives offset 2, RIGHT.
        long offset = value - logMin;
        long positions = logMax - logMin + 1;
        if (offset < 0 || offset >= positions) return;

        // Hats with any count other than 8 or 4 press nothing.
        if (positions == 8) {
            switch ((int)offset) {
                case 0: pressed.add(GamepadButton.DPAD_UP); break;
                case 1: pressed.add(GamepadButton.DPAD_UP); pressed.add(GamepadButton.DPAD_RIGHT); break;
                case 2: pressed.add(GamepadButton.DPAD_RIGHT); break;
                case 3: pressed.add(GamepadButton.DPAD_DOWN); pressed.add(GamepadButton.DPAD_RIGHT); break;
                case 4: pressed.add(GamepadButton.DPAD_DOWN); break;
                case 5: pressed.add(GamepadButton.DPAD_DOWN); pressed.add(GamepadButton.DPAD_LEFT); break;
                case 6: pressed.add(GamepadButton.DPAD_LEFT); break;
                case 7: pressed.add(GamepadButton.DPAD_UP); pressed.add(GamepadButton.DPAD_LEFT); break;
                default: break;
            }
        } else if (positions == 4) {
            switch ((int)offset) {
                case 0: pressed.add(GamepadButton.DPAD_UP); break;
                case 1: pressed.add(GamepadButton.DPAD_RIGHT); break;
                case 2: pressed.add(GamepadButton.DPAD_DOWN); break;
                case 3: pressed.add(GamepadButton.DPAD_LEFT); break;
                default: break;
            }
        }
    }

    /**
     * Treats an analog axis as a button: if the axis value exceeds half its
     * logical range, the given button is considered pressed.
     */
    private void mapTriggerAxis(long value, Pointer element, GamepadButton button, EnumSet<GamepadButton> pressed) {
        long logMin = MacOSNative.IOKIT.IOHIDElementGetLogicalMin(element);
        long logMax = MacOSNative.IOKIT.IOHIDElementGetLogicalMax(element);
        // Adding half the range to the minimum avoids overflow that (min + max) / 2 could hit.
        // Example: 0..255 gives 127, so 128 and above counts as pressed.
        long midpoint = logMin + (logMax - logMin) / 2;

        if (value > midpoint) {
            pressed.add(button);
        }
    }

    /**
     * Creates a CFDictionary matching criteria for a specific HID usage.
     */
    private Pointer createMatchingDict(int usage) {
        // Capacity 2 for the two keys; the type callbacks retain keys and values, so releasing
        // them below is balanced. The caller owns the returned dictionary and must release it.
        Pointer dict = MacOSNative.CF_LIB.CFDictionaryCreateMutable(Pointer.NULL, 2,
                MacOSNative.kCFTypeDictionaryKeyCallBacks, MacOSNative.kCFTypeDictionaryValueCallBacks);

        Pointer keyUsagePage = MacOSNative.CF_LIB.CFStringCreateWithCString(Pointer.NULL,
                "DeviceUsagePage", 0x08000100);
        Pointer keyUsage = MacOSNative.CF_LIB.CFStringCreateWithCString(Pointer.NULL,
                "DeviceUsage", 0x08000100);

        // Create int values via native memory buffer
        Memory usagePageMem = new Memory(4);
        usagePageMem.setInt(0, MacOSNative.kHIDPage_GenericDesktop);
        Pointer valUsagePage = MacOSNative.CF_LIB.CFNumberCreate(Pointer.NULL,
                MacOSNative.kCFNumberIntType, usagePageMem);

        Memory usageMem = new Memory(4);
        usageMem.setInt(0, usage);
        Pointer valUsage = MacOSNative.CF_LIB.CFNumberCreate(Pointer.NULL,
                MacOSNative.kCFNumberIntType, usageMem);

        MacOSNative.CF_LIB.CFDictionarySetValue(dict, keyUsagePage, valUsagePage);
        MacOSNative.CF_LIB.CFDictionarySetValue(dict, keyUsage, valUsage);

        MacOSNative.CF_LIB.CFRelease(keyUsagePage);
        MacOSNative.CF_LIB.CFRelease(keyUsage);
        MacOSNative.CF_LIB.CFRelease(valUsagePage);
        MacOSNative.CF_LIB.CFRelease(valUsage);
        return dict;
    }
}
