package com.brivotia.cnc.core.ui.utils;

import java.util.List;

/**
 * List helpers for observable lists that the UI is bound to.
 */
public final class ListUtils {

    private ListUtils() {
        // Utility class
    }

    /**
     * Makes the target hold the same items as the source, touching only what differs, so that the bound views keep
     * the items that stay (and their selection).
     */
    public static <T> void synchronizeLists(List<T> source, List<T> target) {
        target.retainAll(source);
        for (T item : source) {
            if (!target.contains(item)) {
                target.add(item);
            }
        }
    }
}
