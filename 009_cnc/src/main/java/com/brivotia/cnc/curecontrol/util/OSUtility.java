package com.brivotia.cnc.curecontrol.util;

/**
 * Tells whether the program runs on the Raspberry Pi. Like CureControl.isPi, any aarch64 JVM
 * counts as a Pi.
 */
public final class OSUtility {

    private OSUtility() {
    }

    public static boolean isPI() {
        return "aarch64".equals(System.getProperty("os.arch"));
    }
}
