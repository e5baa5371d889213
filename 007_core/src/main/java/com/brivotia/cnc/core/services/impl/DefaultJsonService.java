/*
 * Loads and saves JSON through a single Gson instance built from FxGson's core builder, extended
 * with injected type adapters and pretty printing. Each load opens a reader for its source and
 * delegates to parseObject. When reading or parsing fails, a load logs the error and returns null.
 * Saving logs IOExceptions instead of throwing them.
 */
package com.brivotia.cnc.core.services.impl;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.brivotia.cnc.core.services.api.JsonService;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Objects;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.hildan.fxgson.FxGson;

public class DefaultJsonService implements JsonService {

    private static final Logger logger = LogManager.getLogger(DefaultJsonService.class);
    private final Gson gson;

    @Inject
    public DefaultJsonService(Map<Type, TypeAdapter<?>> typeAdapters) {

        GsonBuilder gsonBuilder = FxGson.coreBuilder();
        // Each map entry registers its adapter under its Type key. Registration must happen before
        // create(), because the built Gson is fixed afterwards.
        typeAdapters.forEach(gsonBuilder::registerTypeAdapter);
        gson = gsonBuilder
                .setPrettyPrinting()
                .create();
    }

    @Override
    public <T> T loadObject(URL url, Class<T> classType) {

        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return parseObject(reader, classType);

        } catch (IOException | JsonSyntaxException exception) {

            logger.error(exception);
            return null;
        }
    }

    @Override
    public <T> T loadObject(File file, Class<T> classType) {

        try (Reader reader = new FileReader(file)) {

            return parseObject(reader, classType);

        } catch (IOException | JsonSyntaxException exception) {

            logger.error(exception);
            return null;
        }
    }

    @Override
    public <T> T loadObject(String resourceFile, Class<T> classType) {

        // A missing resource makes requireNonNull throw NullPointerException, which the catch does
        // not handle, so it reaches the caller. A name without a leading slash resolves relative
        // to this class's package.
        try (
                Reader reader = new InputStreamReader(Objects.requireNonNull(getClass().getResourceAsStream(resourceFile)))
        ) {
            return parseObject(reader, classType);

        } catch (IOException | JsonSyntaxException exception) {

            logger.error(exception);
            return null;
        }

    }

    @Override
    public <T> void saveObject(File file, T object) {

        // FileWriter creates the file or truncates an existing one before Gson writes.
        try (FileWriter fileWriter = new FileWriter(file)) {

            gson.toJson(object, fileWriter);

        } catch (IOException exception) {

            logger.error(exception);
        }
    }

    private <T> T parseObject(Reader reader, Class<T> classType) {

        // Gson returns null for an input that is already at end of stream, so an empty source also
        // yields null without an exception.
        return gson.fromJson(reader, classType);
    }
}
