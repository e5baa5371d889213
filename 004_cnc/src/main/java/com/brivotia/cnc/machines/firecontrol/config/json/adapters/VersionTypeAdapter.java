/*
 * Gson adapter that writes a Version as its dotted string and reads it back through
 * Version.fromString, so the JSON value "2.1" is read as 2.1.0.
 */
package com.brivotia.cnc.machines.firecontrol.config.json.adapters;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.brivotia.cnc.machines.firecontrol.config.json.Version;

import java.io.IOException;

public class VersionTypeAdapter extends TypeAdapter<Version> {
    @Override
    public void write(final JsonWriter out, final Version value) throws IOException {
        out.value(value.toString());
    }

    @Override
    public Version read(final JsonReader in) throws IOException {
        return Version.fromString(in.nextString());
    }
}
