package com.brivotia.cnc.machines.firecontrol.services.impl.transform;

import com.brivotia.cnc.core.base.gcode.Word;
import com.brivotia.cnc.core.base.program.GeneratedData;
import com.brivotia.cnc.core.base.utils.FileUtils;
import com.brivotia.cnc.machines.firecontrol.core.transform.AutodeskFusionData;
import com.brivotia.cnc.machines.firecontrol.services.api.program.ProgramGenerator;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Paths;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * {@link AutodeskFusionGenerator} converts an Autodesk Fusion Program into a FireControl-compatible program.
 */
public final class AutodeskFusionGenerator implements ProgramGenerator {

  private static final Logger LOGGER = LogManager.getLogger(AutodeskFusionGenerator.class);
  private static final String TEMP_DIR =
    System.getProperty("java.io.tmpdir");
  /**
   * The leading space keeps the appended F word separate from the Z value it follows.
   */
  private static final String FEED_RATE =
    " " + Word.F + "100";
  /**
   * String.matches needs the whole line to match, so only G38.2 lines that end right after a Z
   * value with one integer digit and at most one decimal (e.g. "Z-5.0") get the feed rate. A line
   * with two integer digits or a trailing F word is left as is.
   */
  private static final String REGEX =
    Word.G38_2 + ".*Z-\\d\\.?\\d?";

  @Inject
  public AutodeskFusionGenerator() {}

  /**
   * Generates an Autodesk Fusion Program that is compatible with FireControl.
   *
   * @param data The GeneratedData object that contains necessary information for the generation
   * @return The new program file
   */
  @Override
  public final File generateProgram(final GeneratedData data) {
    // Any GeneratedData that is not an AutodeskFusionData throws ClassCastException here.
    final AutodeskFusionData autodeskFusionData = (AutodeskFusionData) data;
    final File programFile = autodeskFusionData.getProgramFile();
    final File convertedFile = createConvertedFile();

    try (BufferedReader reader = new BufferedReader(new FileReader(programFile));
         BufferedWriter writer = new BufferedWriter(new FileWriter(convertedFile))
    ) {
      String line;
      while ((line = reader.readLine()) != null) {
        writeLine(line, writer);
      }
    } catch (final IOException e) {
      // The error is logged and rethrown, so an empty or partly written file is never returned.
      LOGGER.error(e);
      throw new UncheckedIOException(e);
    }
    return convertedFile;
  }

  private File createConvertedFile() {
    final File convertedFile = Paths.get(TEMP_DIR, FileUtils.generateRandomFileName()).toFile();
    // The file is removed when the JVM exits, so it does not survive a restart.
    convertedFile.deleteOnExit();
    return convertedFile;
  }

  /**
   * Each line is rewritten with the platform separator, whatever line ending the source used.
   */
  private void writeLine(final String line, final BufferedWriter writer) throws IOException {
    if (line.matches(REGEX)) {
      writer.write(line + FEED_RATE + System.lineSeparator());
      return;
    }
    writer.write(line + System.lineSeparator());
  }
}
