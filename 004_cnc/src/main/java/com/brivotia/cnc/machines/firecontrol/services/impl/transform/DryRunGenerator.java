package com.brivotia.cnc.machines.firecontrol.services.impl.transform;

import com.brivotia.cnc.core.base.utils.FileUtils;
import com.brivotia.cnc.machines.firecontrol.core.program.Program;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramLine;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramPointer;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramType;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Paths;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Generates dry run programs for existing {@link Program}s.
 */
public final class DryRunGenerator {

  private static final Logger LOGGER = LogManager.getLogger(DryRunGenerator.class);
  private static final String TEMP_DIR =
    System.getProperty("java.io.tmpdir");
  private static final String DRY_RUN_SUFFIX = "-DRY_RUN";

  /**
   * Create a new instance of {@link DryRunGenerator}.
   */
  @Inject
  public DryRunGenerator() {
  }

  /**
   * Generates a dry run program for the original program and creates a {@link ProgramPointer}. The {@link ProgramType}
   * is set to {@link ProgramType#DRY_RUN}. The new program file is generated using the following steps:
   * <ol>
   *   <li>A new file is created in the operating system temporary directory
   *   and marked for deletion on exit.</li>
   *   <li>All H0 and H1 commands are removed from the original program.</li>
   *   <li>All M3 and M5 commands are removed from the original program.</li>
   *   <li>All Z movement lines are removed.</li>
   *   <li>The name of the original program is used in the new program's name, with "-DRY_RUN" appended unless the
   *   name already contains it.</li>
   * </ol>
   *
   * @param program The original {@link Program} that will be used to generate the dry run program
   * @return The dry run {@link ProgramPointer}
   */
  public ProgramPointer generateProgram(final Program program) {
    // A random name in the temp directory means each call writes a new file.
    final File dryRunProgramFile = Paths.get(TEMP_DIR, FileUtils.generateRandomFileName()).toFile();
    dryRunProgramFile.deleteOnExit();

    try (BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(dryRunProgramFile, false))) {
      for (final ProgramLine line : program) {
        // A line is dropped if any one of these flags is set. All other lines are copied in their
        // original order.
        if (!line.isH0() && !line.isH1()
          && !line.isM3() && !line.isM5()
          && !line.isZMovement()) {
          bufferedWriter.write(line.getText() + System.lineSeparator());
        }
      }
    } catch (final IOException e) {
      // The error is logged and rethrown, so no pointer to a partial file is returned.
      LOGGER.error(e);
      dryRunProgramFile.delete();
      throw new UncheckedIOException("Could not write dry run program file", e);
    }

    String dryRunProgramName = program.getName();
    // The check uses contains, not endsWith, so "part-DRY_RUN" stays as is and a dry run of a dry
    // run never gets a second suffix.
    if (!dryRunProgramName.contains(DRY_RUN_SUFFIX)) {
      dryRunProgramName += DRY_RUN_SUFFIX;
    }
    return new ProgramPointer(dryRunProgramFile, dryRunProgramName, ProgramType.DRY_RUN);
  }
}
