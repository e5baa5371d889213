package com.brivotia.cnc.expcore.gl.util;

/**
 * Tells the operating system apart by the os.name system property.
 */
public final class OsUtil {

    private static final String OS_NAME = System.getProperty("os.name", "").toLowerCase();

    private OsUtil() {
    }

    public static boolean isWindows() {
        return OS_NAME.startsWith("windows");
    }

    public static boolean isMac() {
        return OS_NAME.startsWith("mac");
    }
}
