package com.brivotia.cnc.machines.firecontrol.gamepad.platform;

import com.sun.jna.Callback;
import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.NativeLibrary;
import com.sun.jna.Pointer;

/**
 * IOKit and CoreFoundation JNA interface definitions.
 *
 * Provides the native bindings needed by {@link MacOSGamepadBackend}
 * for HID device discovery and input reading via the IOKit HID Manager.
 */
public interface MacOSNative {

    /** IOKit framework bindings */
    IOKit IOKIT = Native.load("IOKit", IOKit.class);
    /** CoreFoundation framework bindings */
    CF CF_LIB = Native.load("CoreFoundation", CF.class);

    /** CoreFoundation native library for getting constant values (e.g. kCFTypeDictionaryKeyCallBacks) */
    NativeLibrary CF_NATIVE = NativeLibrary.getInstance("CoreFoundation");

    // CoreFoundation constants

    /** Pointer to kCFTypeDictionaryKeyCallBacks constant */
    Pointer kCFTypeDictionaryKeyCallBacks = CF_NATIVE.getGlobalVariableAddress("kCFTypeDictionaryKeyCallBacks");
    /** Pointer to kCFTypeDictionaryValueCallBacks constant */
    Pointer kCFTypeDictionaryValueCallBacks = CF_NATIVE.getGlobalVariableAddress("kCFTypeDictionaryValueCallBacks");

    /** Pointer to kCFTypeArrayCallBacks constant */
    Pointer kCFTypeArrayCallBacks = CF_NATIVE.getGlobalVariableAddress("kCFTypeArrayCallBacks");

    /** Pointer to kCFRunLoopDefaultMode constant */
    Pointer kCFRunLoopDefaultMode = CF_NATIVE.getGlobalVariableAddress("kCFRunLoopDefaultMode")
            .getPointer(0);

    // HID usage constants

    /** Generic Desktop HID usage page */
    int kHIDPage_GenericDesktop = 0x01;
    /** Button HID usage page */
    int kHIDPage_Button = 0x09;
    /** Joystick HID usage */
    int kHIDUsage_GD_Joystick = 0x04;
    /** GamePad HID usage */
    int kHIDUsage_GD_GamePad = 0x05;
    /** X axis generic desktop usage */
    int kHIDUsage_GD_X = 0x30;
    /** Y axis generic desktop usage */
    int kHIDUsage_GD_Y = 0x31;
    /** Z axis generic desktop usage */
    int kHIDUsage_GD_Z = 0x32;
    /** Rx axis generic desktop usage */
    int kHIDUsage_GD_Rx = 0x33;
    /** Ry axis generic desktop usage */
    int kHIDUsage_GD_Ry = 0x34;
    /** Rz axis generic desktop usage */
    int kHIDUsage_GD_Rz = 0x35;
    /** Hat switch (D-pad) generic desktop usage */
    int kHIDUsage_GD_Hatswitch = 0x39;

    /** CFNumber int type identifier */
    int kCFNumberIntType = 9;

    // Device matching dictionary keys

    /** Matching key for the device usage page */
    String kIOHIDDeviceUsagePageKey = "DeviceUsagePage";
    /** Matching key for the device usage */
    String kIOHIDDeviceUsageKey = "DeviceUsage";

    /**
     * IOKit framework JNA interface.
     * Declares the native method signatures needed for HID Manager operations.
     */
    interface IOKit extends Library {
        /**
         * Returns an owned reference that must be passed to CFRelease; null on failure.
         */
        Pointer IOHIDManagerCreate(Pointer allocator, int options);
        void IOHIDManagerSetDeviceMatchingMultiple(Pointer manager, Pointer matchingArray);
        /**
         * Returns an IOReturn code where 0 means success.
         */
        int IOHIDManagerOpen(Pointer manager, int options);
        void IOHIDManagerClose(Pointer manager, int options);
        /**
         * Copy rule: the caller releases the returned CFSet; it can be null when no device
         * matches.
         */
        Pointer IOHIDManagerCopyDevices(Pointer manager);
        /**
         * A null matching argument returns all elements; the caller releases the returned array.
         */
        Pointer IOHIDDeviceCopyMatchingElements(Pointer device, Pointer matching, int options);
        /**
         * The one-slot array receives an IOHIDValue that the caller does not own.
         */
        int IOHIDDeviceGetValue(Pointer device, Pointer element, Pointer[] value);
        int IOHIDElementGetUsagePage(Pointer element);
        int IOHIDElementGetUsage(Pointer element);
        int IOHIDElementGetType(Pointer element);
        /**
         * Java long carries CFIndex, a signed 64-bit value on 64-bit macOS.
         */
        long IOHIDElementGetLogicalMin(Pointer element);
        long IOHIDElementGetLogicalMax(Pointer element);
        long IOHIDValueGetIntegerValue(Pointer value);

        /** Schedules the IOHIDManager with a CFRunLoop so hot-plug callbacks fire. */
        void IOHIDManagerScheduleWithRunLoop(Pointer manager, Pointer runLoop, Pointer runLoopMode);

        /** Unschedules the IOHIDManager from a CFRunLoop. */
        void IOHIDManagerUnscheduleFromRunLoop(Pointer manager, Pointer runLoop, Pointer runLoopMode);

        /** Registers a callback for device-matched events (hot-plug connect). */
        void IOHIDManagerRegisterDeviceMatchingCallback(Pointer manager, IOHIDDeviceCallback callback, Pointer context);

        /** Registers a callback for device-removal events (hot-plug disconnect). */
        void IOHIDManagerRegisterDeviceRemovalCallback(Pointer manager, IOHIDDeviceCallback callback, Pointer context);
    }

    /** Callback for IOHIDManager device match/removal events. */
    interface IOHIDDeviceCallback extends Callback {
        /**
         * Parameter order follows the native device callback: context, IOReturn result, sender,
         * device.
         */
        void invoke(Pointer context, int result, Pointer sender, Pointer device);
    }

    /**
     * CoreFoundation framework JNA interface.
     * Provides dictionary, array, number, and string operations needed
     * for constructing HID matching criteria.
     */
    interface CF extends Library {
        /**
         * The default allocator is NULL, which is why callers pass Pointer.NULL as allocator.
         */
        static final Pointer kCFAllocatorDefault = Pointer.NULL;
        /**
         * The encoding value passed as a literal in createMatchingDict.
         */
        static final int kCFStringEncodingUTF8 = 0x08000100;

        Pointer CFDictionaryCreateMutable(Pointer allocator, long capacity,
                                          Pointer keyCallBacks, Pointer valueCallBacks);
        void CFDictionarySetValue(Pointer dict, Pointer key, Pointer value);
        Pointer CFArrayCreateMutable(Pointer allocator, long capacity, Pointer callBacks);
        void CFArrayAppendValue(Pointer array, Pointer value);
        /**
         * The value pointer must point to native memory of the size implied by type.
         */
        Pointer CFNumberCreate(Pointer allocator, int type, Pointer value);
        Pointer CFStringCreateWithCString(Pointer allocator, String str, int encoding);
        long CFSetGetCount(Pointer set);
        /**
         * The array must hold at least CFSetGetCount entries; JNA copies the native pointers back
         * into it after the call.
         */
        void CFSetGetValues(Pointer set, Pointer[] values);
        long CFArrayGetCount(Pointer array);
        /**
         * Get rule: the returned element is not retained and must not be released.
         */
        Pointer CFArrayGetValueAtIndex(Pointer array, long index);
        /**
         * CFRelease on NULL crashes, so callers check for null before releasing.
         */
        void CFRelease(Pointer cf);
        Pointer CFRunLoopGetMain();
    }
}
