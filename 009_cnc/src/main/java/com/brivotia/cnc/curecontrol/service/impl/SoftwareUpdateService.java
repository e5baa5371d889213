/*
 * Replaces the application's jar in the root directory with a new build, taken either from a local
 * path with cp or from a URL with wget, then moved over the old jar with mv. The public entry
 * points hand the work to a single daemon thread, guarded by a busy flag so only one update runs
 * at a time. Each step runs an external process through executeCommand, which streams its output
 * into logMessage and into progress events. Results reach callers through the onProgress,
 * onSuccess and onFailure events, not through return values or exceptions.
 */
package com.brivotia.cnc.curecontrol.service.impl;

import com.brivotia.cnc.bendcontrol.service.impl.UpdateProgressEventData;
import com.brivotia.cnc.bendcontrol.service.impl.UpdateStep;
import com.brivotia.cnc.curecontrol.CureControl;
import com.brivotia.cnc.bendcontrol.util.MathUtil;
import com.brivotia.cnc.core.base.event.Event;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SoftwareUpdateService {

  private static final Logger LOGGER = LogManager.getLogger(SoftwareUpdateService.class);

  /**
   * In minutes; the wait in executeCommand starts only after the process's output stream has
   * closed.
   */
  private static final long PROCESS_TIMEOUT_DELAY = 1;
  private static final String APP_NAME = "curecontrol";
  private static final String JAR_EXT = ".jar";
  private static final String TMP_EXT = ".new";
  private static final String USER_HOME_PATH = CureControl.getRootDirectory();
  /**
   * Both the copy and the download write curecontrol.jar.new next to curecontrol.jar, so mv can
   * swap it in.
   */
  private static final String TMP_FILE_PATH = USER_HOME_PATH + File.separator + APP_NAME + JAR_EXT + TMP_EXT;
  private static final String OLD_FILE_PATH = USER_HOME_PATH + File.separator + APP_NAME + JAR_EXT;
  /**
   * Matches a number followed by % or the word percent, optionally preceded by a number and a
   * dash, for example "45%" in a wget output line.
   */
  private static final Pattern PERCENT_PATTERN = Pattern.compile(
      "\\b(?:\\d+[—–-])?\\d+(?:%|percent\\b)");
  private static final String THREAD_NAME = "Software local update thread";

  private final Event<UpdateProgressEventData> onProgress = new Event<>();
  private final Event<Void> onSuccess = new Event<>();
  private final Event<Void> onFailure = new Event<>();
  private final AtomicBoolean busy = new AtomicBoolean();
  private final StringProperty logMessage = new SimpleStringProperty();

  /**
   * A daemon thread does not keep the JVM alive on exit, and a single thread runs tasks strictly
   * one after another.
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
    // getAndSet returns the previous value, so a second call while an update is pending or running
    // throws instead of queueing; the task's finally clears the flag even if the update throws.
    if (busy.getAndSet(true)) {
      throw new IllegalStateException(THREAD_NAME + " is already running");
    }

    executor.execute(() -> {
      try {
        performUpdateFromPath(pathToSoftwareFile);
      } finally {
        busy.set(false);
      }
    });
  }

  public void updateSoftwareFromUrl(String appJarUrl) {
    if (busy.getAndSet(true)) {
      throw new IllegalStateException(THREAD_NAME + " is already running");
    }

    executor.execute(() -> {
      try {
        performUpdateFromUrl(appJarUrl);
      } finally {
        busy.set(false);
      }
    });
  }

  private void performUpdateFromPath(Path pathToSoftwareFile) {
    // Progress for a local file runs 0.2, then 0.4 and 0.6 around the copy, 0.9 and 1.0 around the
    // move, then UPDATE_FINISHED at 1.0.
    onProgress.publish(new UpdateProgressEventData(UpdateStep.UPDATE_STARTED, 0.2));
    // On a failed copy onFailure has already been published, so returning here skips the move and
    // the finished event.
    if (!copyToUserFolder(pathToSoftwareFile)) {
      return;
    }
    replaceExistingWithCopied();
    onProgress.publish(new UpdateProgressEventData(UpdateStep.UPDATE_FINISHED, 1.0));
  }

  private void performUpdateFromUrl(String appJarUrl) {
    // Progress for a URL runs 0.0, 0.1, values taken from wget's percentages, 0.9 after the
    // download, then the move's 0.9 and 1.0.
    onProgress.publish(new UpdateProgressEventData(UpdateStep.UPDATE_STARTED,
        0.0));
    if (!downloadAppJar(appJarUrl)) {
      return;
    }
    replaceExistingWithCopied();
    onProgress.publish(new UpdateProgressEventData(UpdateStep.UPDATE_FINISHED, 1.0));
  }

  private boolean copyToUserFolder(Path copiedFile) {
    // The arguments go to the process one by one, not through a shell, so spaces in the path need
    // no quoting.
    String[] copyCommand = {"cp", copiedFile.toString(), TMP_FILE_PATH};

    LOGGER.info("Preparing to execute copy command: {}", Arrays.toString(copyCommand));

    try {
      onProgress.publish(new UpdateProgressEventData(UpdateStep.UPDATE_IN_PROGRESS, 0.4));
      executeCommand(copyCommand);
      onProgress.publish(new UpdateProgressEventData(UpdateStep.UPDATE_IN_PROGRESS, 0.6));
      return true;
    } catch (IOException | InterruptedException e) {
      LOGGER.error(e.getMessage(), e);
      onFailure.publish();
      return false;
    }
  }

  private void replaceExistingWithCopied() {
    String[] replaceCommand = {"mv", TMP_FILE_PATH, OLD_FILE_PATH};

    LOGGER.info("Preparing to execute replace command: {}", Arrays.toString(replaceCommand));

    try {
      onProgress.publish(new UpdateProgressEventData(UpdateStep.UPDATE_IN_PROGRESS, 0.9));
      executeCommand(replaceCommand);
      onProgress.publish(new UpdateProgressEventData(UpdateStep.UPDATE_IN_PROGRESS, 1.0));
      onSuccess.publish();
    } catch (IOException | InterruptedException e) {
      LOGGER.error(e.getMessage(), e);
      onFailure.publish();
    }
  }

  private boolean downloadAppJar(String appJarUrl) {
    String userHome = CureControl.getRootDirectory();
    Path userHomePath = Paths.get(userHome);
    Path appJarDownloadPath = userHomePath.resolve(APP_NAME + JAR_EXT + TMP_EXT);

    LOGGER.info("Downloading file from: {} to: {}", appJarUrl, appJarDownloadPath.toString());

    // "--" keeps the URL from being read as a wget option
    String[] downloadCommand = {"wget", "-O", appJarDownloadPath.toString(), "--", appJarUrl};

    onProgress.publish(new UpdateProgressEventData(UpdateStep.UPDATE_IN_PROGRESS, 0.1));

    try {
      executeCommand(downloadCommand);
    } catch (IOException | InterruptedException e) {
      LOGGER.error(e.getMessage(), e);
      onFailure.publish();
      return false;
    }

    onProgress.publish(new UpdateProgressEventData(UpdateStep.UPDATE_IN_PROGRESS, 0.9));
    return true;
  }

  private void executeCommand(String... parameters) throws IOException, InterruptedException {
    // Used only for logging: ["cp", "a", "b"] becomes "[cp a b]".
    String command = Arrays.toString(parameters).replace(",", "");
    LOGGER.info("Start executing command: {}", command);

    Process process = prepareProcess(parameters);

    boolean hasErrors = false;

    // Merged output is read to its end before waiting, so the process cannot stall on a full pipe;
    // each line updates the log, may publish progress, and any line containing "error" in any
    // letter case marks the run as failed even when the exit code is 0.
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
      String line;
      while ((line = reader.readLine()) != null) {
        updateLogMessage(line);
        updateProgressFromPercentage(line, 0.1, 0.9);
        if (line.toLowerCase().contains("error")) {
          hasErrors = true;
          LOGGER.error(line);
        }
      }
    }

    // false means the process was still running one minute after its output ended; exitValue would
    // throw in that case, so the timeout check must come first.
    boolean completed = process.waitFor(PROCESS_TIMEOUT_DELAY, TimeUnit.MINUTES);

    if (!completed) {
      throw new IOException("Execution of command [%s] timed out".formatted(command));
    }

    int exitCode = process.exitValue();

    if (hasErrors || exitCode != 0) {
      throw new IOException("Execution of command [%s] failed with exit code: %s".formatted(
          command, exitCode));
    }
  }

  private void updateLogMessage(String response) {
    LOGGER.info("SOFTWARE-UPDATE OUTPUT: {}", response);
    if (response != null) {
      // logMessage is a JavaFX property, so the set is posted to the FX application thread instead
      // of being done on the update thread.
      Platform.runLater(() -> logMessage.set(response));
    }
  }

  private Process prepareProcess(String... parameters) throws IOException {
    ProcessBuilder processBuilder = new ProcessBuilder();
    processBuilder.command(parameters);
    // Merges stderr into stdout so the single reader in executeCommand sees both.
    processBuilder.redirectErrorStream(true);

    return processBuilder.start();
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

  public String getSoftwareNameFilter() {
    // Returns "*curecontrol*.jar".
    return "*" + APP_NAME + "*" + JAR_EXT;
  }

  private void updateProgressFromPercentage(String line, double from, double to) {
    // This pre-check skips the regex for lines without a percent sign, so lines that use only the
    // word percent are never parsed.
    if (!line.contains("%")) {
      return;
    }
    Matcher matcher = PERCENT_PATTERN.matcher(line);
    if (matcher.find()) {
      // Only the first match is used: "45%" becomes 45.0, which is passed with its 0 to 100 scale
      // and the target range from..to to MathUtil.mapDoubleToRange.
      String downloadProgressAsString = matcher.group(0).replace("%", "");
      double downloadProgress = Double.parseDouble(downloadProgressAsString);
      double mappedUploadProgress = MathUtil.mapDoubleToRange(downloadProgress, 0.0, 100.0, from, to);
      onProgress.publish(new UpdateProgressEventData(UpdateStep.UPDATE_IN_PROGRESS, mappedUploadProgress));
    }
  }

  public StringProperty getLogMessage() {
    return logMessage;
  }

}
