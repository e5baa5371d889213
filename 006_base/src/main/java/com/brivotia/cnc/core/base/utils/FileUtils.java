package com.brivotia.cnc.core.base.utils;

import java.io.File;
import java.util.UUID;

/**
 * File name helpers.
 */
public final class FileUtils {

    private FileUtils() {
        // Utility class
    }

    /**
     * A new name that no other call gives, for temporary files.
     */
    public static String generateRandomFileName() {
        return UUID.randomUUID().toString();
    }

    /**
     * The file's name up to its last dot, e.g. "part" for "part.nc"; the whole name when it has no dot.
     */
    public static String getFileNameWithoutExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
