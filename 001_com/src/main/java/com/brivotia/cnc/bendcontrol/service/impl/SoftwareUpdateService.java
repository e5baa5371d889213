/*
 * Runs a jar replacement on a single daemon worker thread and reports on it through three events
 * and a log-message property. Each public entry point wraps its source-specific copy step in a
 * Fetch and hands it to update. update claims the busy flag on the caller's thread. On the worker
 * it publishes progress, runs the fetch into the temporary file, moves that file over the
 * installed jar and publishes success; an IOException or RuntimeException is instead logged and
 * answered with the failure event. Events are published from the worker thread, while the log
 * property changes only on the JavaFX thread.
 */
package com.brivotia.cnc.bendcontrol.service.impl;

import com.brivotia.cnc.core.base.event.Event;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Replaces the application jar in the user's home directory with a new one, taken from a file or
 * downloaded. The new jar is first written next to the old one and then moved over it; the change
 * takes effect on the next start.
 */
public class SoftwareUpdateService {

  private static final Logger LOGGER = LogManager.getLogger(SoftwareUpdateService.class);

  private static final String APP_NAME = "bendcontrol";
  private static final String JAR_EXT = ".jar";
  /**
   * Both paths are in the user's home directory, so the final move replaces the jar within a
   * single directory.
   */
  private static final Path OLD_FILE_PATH = Paths.get(System.getProperty("user.home"), APP_NAME + JAR_EXT);
  private static final Path TMP_FILE_PATH = Paths.get(System.getProperty("user.home"), APP_NAME + JAR_EXT + ".new");
  private static final String THREAD_NAME = "Software local update thread";

  private final Event<UpdateProgressEventData> onProgress = new Event<>();
  private final Event<Void> onSuccess = new Event<>();
  private final Event<Void> onFailure = new Event<>();
  private final AtomicBoolean busy = new AtomicBoolean();
  private final StringProperty logMessage = new SimpleStringProperty();

  /**
   * With a single worker thread, fetches and moves run one after another. The daemon flag means a
   * running update does not keep the JVM alive at exit.
   */
  private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
    Thread t = new Thread(runnable);
    t.setName(THREAD_NAME);
    t.setDaemon(true);
    return t;
  });

  @Inject
  public SoftwareUpdateService() {
  }

  public void updateSoftwareFromPath(Path pathToSoftwareFile) {
    update(() -> {
      updateLogMessage("Copying " + pathToSoftwareFile);
      Files.copy(pathToSoftwareFile, TMP_FILE_PATH, StandardCopyOption.REPLACE_EXISTING);
    });
  }

  public void updateSoftwareFromUrl(String appJarUrl) {
    update(() -> {
      updateLogMessage("Downloading " + appJarUrl);
      try (InputStream in = new URL(appJarUrl).openStream()) {
        Files.copy(in, TMP_FILE_PATH, StandardCopyOption.REPLACE_EXISTING);
      }
    });
  }

  /**
   * One update at a time; a second call while one runs throws.
   */
  private void update(Fetch fetch) {
    // getAndSet checks and claims the flag in one atomic step, so of two racing callers only one
    // can pass. The flag is cleared only in the worker's finally block.
    if (busy.getAndSet(true)) {
      throw new IllegalStateException(THREAD_NAME + " is already running");
    }

    executor.execute(() -> {
      try {
        onProgress.publish(new UpdateProgressEventData(UpdateStep.UPDATE_STARTED, 0.0));
        fetch.run();
        // Progress goes to 0.0 before fetching, 0.6 once the new jar is complete in the temporary
        // file, and 1.0 after the move.
        onProgress.publish(new UpdateProgressEventData(UpdateStep.UPDATE_IN_PROGRESS, 0.6));
        // REPLACE_EXISTING lets the move overwrite the installed jar. If the move fails, the
        // temporary file stays in place, and the next update's copy overwrites it because the copy
        // also uses REPLACE_EXISTING.
        Files.move(TMP_FILE_PATH, OLD_FILE_PATH, StandardCopyOption.REPLACE_EXISTING);
        updateLogMessage("Installed " + OLD_FILE_PATH);
        onProgress.publish(new UpdateProgressEventData(UpdateStep.UPDATE_FINISHED, 1.0));
        onSuccess.publish();
      } catch (IOException | RuntimeException e) {
        LOGGER.error(e.getMessage(), e);
        updateLogMessage(e.getMessage());
        onFailure.publish();
      } finally {
        busy.set(false);
      }
    });
  }

  private void updateLogMessage(String message) {
    LOGGER.info("SOFTWARE-UPDATE: {}", message);
    // An exception's message can be null; such a message is still logged but leaves the property
    // unchanged.
    if (message != null) {
      // The property is handed out to other code, so it is written on the JavaFX thread through
      // runLater instead of from the worker.
      Platform.runLater(() -> logMessage.set(message));
    }
  }

  public Event<Void> onSuccess() {
    return onSuccess;
  }

  public Event<Void> onFailure() {
    return onFailure;
  }

  public Event<UpdateProgressEventData> onProgress() {
    return onProgress;
  }

  /**
   * Returns a glob built from the constants, giving *bendcontrol*.jar, which matches for example
   * bendcontrol-new.jar.
   */
  public String getSoftwareNameFilter() {
    return "*" + APP_NAME + "*" + JAR_EXT;
  }

  public StringProperty getLogMessage() {
    return logMessage;
  }

  /**
   * Like Runnable, but it may throw IOException, so that a copy step's I/O errors reach the catch
   * in update.
   */
  private interface Fetch {
    void run() throws IOException;
  }
}
