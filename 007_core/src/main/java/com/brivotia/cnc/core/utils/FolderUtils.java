package com.brivotia.cnc.core.utils;

import java.io.File;

/**
 * Folder helpers.
 */
public final class FolderUtils {

    private FolderUtils() {
        // Utility class
    }

    /**
     * Deletes a folder with everything in it.
     *
     * @return true when the folder is gone.
     */
    public static boolean deleteFolder(File folder) {
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteFolder(child);
                } else {
                    child.delete();
                }
            }
        }
        return folder.delete();
    }
}
