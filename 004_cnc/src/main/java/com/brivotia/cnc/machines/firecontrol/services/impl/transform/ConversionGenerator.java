package com.brivotia.cnc.machines.firecontrol.services.impl.transform;

import com.brivotia.cnc.core.base.program.GeneratedData;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.machines.firecontrol.core.program.Program;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramPointer;
import com.brivotia.cnc.machines.firecontrol.core.transform.ConversionData;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.stream.Stream;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * {@link ConversionGenerator} creates a program file that converts a deprecated program stored as an instance of
 * {@link Program} into a program compatible with the currently running version of FireControl.
 */
public final class ConversionGenerator {

  private static final Logger LOGGER = LogManager.getLogger(ConversionGenerator.class);
  private static final String VERSION_COMMENT = "(v1.6-fc)";
  /**
   * The three lines are joined with System.lineSeparator(), so they match only text built with the
   * same separator, as the content built below is. They cover a G92 Z0 line, a G0 Z line and a
   * G38.2 line to Z-5 (inch) or Z-127 (mm), in that order.
   */
  private static final String PATTERN_G20 = ".*G92.*Z0.?\\d*" + System.lineSeparator()
    + "G0.*Z\\d*\\.?\\d*" + System.lineSeparator()
    + "G38.2.*Z-5.?\\d*.*F\\d*\\.?\\d*";
  private static final String PATTERN_G21 = ".*G92.*Z0.?\\d*" + System.lineSeparator()
    + "G0.*Z\\d*\\.?\\d*" + System.lineSeparator()
    + "G38.2.*Z-127.?\\d*.*F\\d*\\.?\\d*";
  /**
   * The whole three-line sequence becomes this single line. Z0.5 inch and Z12.7 mm are the same
   * distance (0.5 × 25.4 = 12.7).
   */
  private static final String REPLACEMENT_G20 = "G38.4 Z0.5 F20.0";
  private static final String REPLACEMENT_G21 = "G38.4 Z12.7 F20.0";

  /**
   * Create a new instance of {@link ConversionGenerator}.
   */
  @Inject
  public ConversionGenerator() {

  }

  /**
   * Reads in the unconverted {@link Program} and generates a {@link ProgramPointer} pointing to the converted program.
   * The conversion process consists of the following steps:
   * <ol>
   *   <li>Add the version comment to the converted program.</li>
   *   <li>The file is read in line-by-line, skipping the first line, which is the comment indicating the version of
   *   the program to be converted.</li>
   *   <li>Depending on the unit of the program ({@code mm} or {@code inch}), the content is inspected against
   *   {@link #PATTERN_G21} or {@link #PATTERN_G20}. Matching sequences are replaced by the corresponding current
   *   command; if nothing matches, the remaining program code stays unchanged.</li>
   *   <li>The result is written to the converted file.</li>
   * </ol>
   *
   * @param program The deprecated program that will be converted into a compatible program file
   * @param data    The {@link GeneratedData} created for this conversion, which includes the location for the file to be
   *                saved
   * @return The {@link ProgramPointer} that contains the location for the converted program file
   */
  public ProgramPointer generateProgram(final Program program, final GeneratedData data) {
    // Any data that is not a ConversionData throws ClassCastException here.
    final File convertedFile = ((ConversionData) data).getConvertedFile();
    StringBuilder contentBuilder = new StringBuilder(VERSION_COMMENT + System.lineSeparator());
    try (Stream<String> stream = Files.lines(Paths.get(program.getFile().getAbsolutePath()))) {
      // The first line is dropped as the old version comment and replaced by VERSION_COMMENT. An
      // empty file converts to the version comment alone.
      stream.skip(1).forEach(line -> contentBuilder.append(line).append(System.lineSeparator()));
      // Any unit other than MILLIMETER is handled with the inch pattern.
      if (program.getUnit() == Unit.MILLIMETER) {
        Files.write(Paths.get(convertedFile.getAbsolutePath()), contentBuilder.toString()
          .replaceAll(PATTERN_G21, REPLACEMENT_G21).getBytes());
      } else {
        Files.write(Paths.get(convertedFile.getAbsolutePath()), contentBuilder.toString()
          .replaceAll(PATTERN_G20, REPLACEMENT_G20).getBytes());
      }
    } catch (IOException e) {
      // The message is logged and the failure is passed on, so no pointer is returned for a
      // converted file that was never written.
      LOGGER.error(e.getMessage());
      throw new UncheckedIOException(e);
    }
    return new ProgramPointer(convertedFile);
  }
}
