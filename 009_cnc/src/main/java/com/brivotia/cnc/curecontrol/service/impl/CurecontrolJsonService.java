/*
 * Reads JSON from a URL, a file or a classpath resource into an object of a given class, and
 * writes objects back to a file as pretty-printed JSON, all through one Gson instance built in the
 * constructor. Every load path opens a Reader and hands it to parseObject, and read or parse
 * failures are logged and turned into a null result rather than thrown.
 */
package com.brivotia.cnc.curecontrol.service.impl;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.brivotia.cnc.core.services.api.JsonService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.Objects;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.hildan.fxgson.FxGson;

public class CurecontrolJsonService implements JsonService {

  private static final Logger logger = LogManager.getLogger(CurecontrolJsonService.class);

  private final Gson gson;

  @Inject
  public CurecontrolJsonService(Map<Type, TypeAdapter<?>> typeAdapters) {
    GsonBuilder gsonBuilder = FxGson.coreBuilder();
    // Each map entry registers its adapter for exactly its key type; an empty map leaves the
    // FxGson core builder as it is.
    typeAdapters.forEach(gsonBuilder::registerTypeAdapter);
    this.gson = gsonBuilder.setPrettyPrinting().create();
  }

  @Override
  public <T> T loadObject(URL url, Class<T> clazz) {
    try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
      return parseObject(reader, clazz);
    } catch (IOException | JsonSyntaxException e) {
      logger.error(e);
    }

    // Reached only after a logged IOException or JsonSyntaxException, so callers must treat null
    // as a failed load.
    return null;
  }

  @Override
  public <T> T loadObject(File file, Class<T> clazz) {
    // FileReader here and the InputStreamReader in the resource variant use the platform default
    // charset, unlike the URL variant's explicit UTF-8.
    try (Reader reader = new FileReader(file)) {
      return parseObject(reader, clazz);
    } catch (IOException | JsonSyntaxException e) {
      logger.error(e);
    }

    return null;
  }

  @Override
  public <T> T loadObject(String resource, Class<T> clazz) {
    try (Reader reader = new InputStreamReader(
        Objects.requireNonNull(getClass().getResourceAsStream(resource)))) {
      return parseObject(reader, clazz);
    } catch (IOException | JsonSyntaxException e) {
      logger.error(e);
    }

    return null;
  }

  @Override
  public <T> void saveObject(File file, T object) {
    // Writes go to a sibling file with ".tmp" appended, for example config.json to
    // config.json.tmp, so the target is only ever replaced by a finished file.
    File tmp = new File(file.getAbsolutePath() + ".tmp");
    try {
      try (FileOutputStream fos = new FileOutputStream(tmp);
          Writer writer = new OutputStreamWriter(fos)) {
        gson.toJson(object, writer);
        writer.flush();
        // sync forces the bytes to disk before the rename, so the moved file is not left partly
        // written.
        fos.getFD().sync();
      }
      // Where the filesystem cannot rename atomically this throws an IOException; the catch then
      // removes the temp file and the old target stays as it was.
      Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING,
          StandardCopyOption.ATOMIC_MOVE);
    } catch (IOException e) {
      tmp.delete();
      logger.error(e);
    }
  }

  private <T> T parseObject(Reader reader, Class<T> clazz) {
    // Gson returns null when the reader is already at end of input, so an empty source also yields
    // null.
    return this.gson.fromJson(reader, clazz);
  }

}
