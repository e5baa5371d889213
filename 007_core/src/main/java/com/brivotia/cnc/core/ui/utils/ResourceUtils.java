package com.brivotia.cnc.core.ui.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Reads the programs' text resources.
 */
public final class ResourceUtils {

    private ResourceUtils() {
        // Utility class
    }

    /**
     * The whole text at the URL, read as UTF-8.
     */
    public static String readTextFromUrl(URL url) {
        try (InputStream input = url.openStream()) {
            return new String(input.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
