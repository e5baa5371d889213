/*
 * Round-trips a settings object through DefaultJsonService to a temporary file and back, then
 * reads a truncated file and a missing one. The service gets its custom adapters at construction,
 * as a map from type to TypeAdapter. Version reaches the file only through that map.
 */
package com.brivotia.cnc.core.services.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.File;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Settings files are written and read back with their JavaFX properties as plain values and the programs' own
 * type adapters; a broken or missing file reads as null.
 */
class DefaultJsonServiceTest {

    /** A version written as "major.minor", as the programs' version adapter does. */
    record Version(int major, int minor) {
    }

    /**
     * Mixes JavaFX properties, which must come out as plain values, with a record that only the
     * registered adapter can write.
     */
    static class Settings {
        StringProperty language = new SimpleStringProperty();
        DoubleProperty jogSpeed = new SimpleDoubleProperty();
        Version firmware;
    }

    static class VersionAdapter extends TypeAdapter<Version> {
        @Override
        public void write(JsonWriter out, Version value) throws java.io.IOException {
            // Writes a single string, so version (1, 12) is "1.12" and reads back with minor 12
            // rather than as the number 1.12.
            out.value(value.major() + "." + value.minor());
        }

        @Override
        public Version read(JsonReader in) throws java.io.IOException {
            // The dot is escaped because split takes a regular expression, where a bare dot
            // matches any character.
            String[] parts = in.nextString().split("\\.");
            return new Version(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
        }
    }

    @TempDir
    Path folder;

    @Test
    void settingsRoundTripAndBrokenFilesReadAsNull() throws Exception {
        DefaultJsonService json = new DefaultJsonService(Map.<Type, TypeAdapter<?>>of(Version.class, new VersionAdapter()));
        Settings settings = new Settings();
        settings.language.set("de");
        settings.jogSpeed.set(1250.5);
        settings.firmware = new Version(1, 12);
        File file = folder.resolve("settings.json").toFile();

        json.saveObject(file, settings);
        String text = Files.readString(file.toPath());
        // The substring checks rely on a space after each colon; the same JSON written without
        // that space fails here.
        assertEquals(true, text.contains("\"language\": \"de\"") && text.contains("\"firmware\": \"1.12\""), text);

        Settings read = json.loadObject(file, Settings.class);
        assertEquals("de", read.language.get());
        assertEquals(1250.5, read.jogSpeed.get());
        assertEquals(new Version(1, 12), read.firmware);
        // The URL overload reads the same file.
        assertEquals("de", json.loadObject(file.toURI().toURL(), Settings.class).language.get());

        Files.writeString(file.toPath(), "{\"language\": ");
        // A truncated file gives null rather than an exception, and so does a missing file.
        assertNull(json.loadObject(file, Settings.class));
        assertNull(json.loadObject(folder.resolve("missing.json").toFile(), Settings.class));
    }
}
