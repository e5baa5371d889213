/*
 * Writes a copy of the currently loaded program to a randomly named temp file, replacing cut
 * speed, pierce delay and selected Z heights with the values from a ManualOverrideData. Lines are
 * processed in order, and two counters track how many G92 and M3 lines have been seen since the
 * last H1 line, so the right Z value is chosen by its place in the sequence. Each line matches at
 * most one else-if branch; lines with no override are copied unchanged. The result is a
 * ProgramPointer of type OVERRIDE whose name carries the override prefix exactly once.
 */
package com.brivotia.cnc.machines.firecontrol.services.impl.transform;

import com.brivotia.cnc.core.base.gcode.Axis;
import com.brivotia.cnc.core.base.gcode.Word;
import com.brivotia.cnc.core.base.grbl.StringCommand;
import com.brivotia.cnc.core.base.program.GeneratedData;
import com.brivotia.cnc.core.base.utils.FileUtils;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramLine;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramPointer;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramType;
import com.brivotia.cnc.machines.firecontrol.core.transform.ManualOverrideData;
import com.brivotia.cnc.machines.firecontrol.model.ProgramModel;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Paths;
import java.util.regex.Pattern;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
* This generator creates a program file based on the currently loaded program.
*
*/

public final class ManualProgramOverridesGenerator {

  private static final Logger LOGGER = LoggerFactory.getLogger(ManualProgramOverridesGenerator.class);
  private static final String TEMP_DIR = System.getProperty("java.io.tmpdir");
  private static final String OVERRIDES_PREFIX = "MANUAL_OVERRIDE-";
  private static final int IHS_SEQ_BACKLASH_POS = 2;
  private static final int IHS_SEQ_CUT_HEIGHT_PIERCE_HEIGHT_POS = 3;
  /**
   * Matches a speed comment such as (PS300) or (PS12.5); because of \d*, an empty (PS) also
   * matches.
   */
  private static final Pattern speedComment = Pattern.compile("\\(PS(\\d*(\\.\\d+)?)\\)");

  private final ProgramModel programModel;

  @Inject
  public ManualProgramOverridesGenerator(ProgramModel programModel) {
    this.programModel = programModel;
  }

  public ProgramPointer generateProgram(final GeneratedData programData) {

    // Any other GeneratedData type makes this cast throw ClassCastException.
    final ManualOverrideData manualOverrideData = (ManualOverrideData) programData;

    final File newFile = Paths.get(TEMP_DIR, FileUtils.generateRandomFileName()).toFile();
    // The file gets a random name in the JVM temp directory and is removed when the JVM exits.
    newFile.deleteOnExit();

    int occurrenceG92 = 0;
    int occurrenceM3 = 0;

    // Try-with-resources closes and flushes the writer before the pointer is built below.
    try (BufferedWriter writer = new BufferedWriter(new FileWriter(newFile, false))) {

      for (final ProgramLine line : programModel.getProgram()) {
        final String comment = line.getComment();
        String cleanCommand = line.getCleanCommand();

        // new loop? reset the counters!
        if (line.isH1()) {
          occurrenceG92 = 0;
          occurrenceM3 = 0;

        } else if (line.hasFeedRate() && !line.isZMovement()) { // must go before executable lines

          // The original comment is kept and re-appended after the rewritten command.
          final String appendComment = !comment.isEmpty()
                  ? " (" + comment + ")"
                  : "";
          // Feed rate placed before the X (or, without X, the Y) field: rewrite as G-command,
          // feed rate, then the rest
          int restIndex = cleanCommand.indexOf("X");
          if (restIndex < 0) {
            restIndex = cleanCommand.indexOf("Y");
          }
          // With "G1 F300. X17. Y6." X is at 9 and F at 3, so the output is "G1 F<cutSpeed> X17.
          // Y6.". If neither X nor Y is present, restIndex is -1 and the else branch runs.
          if (restIndex > cleanCommand.indexOf(Word.F.toString())) {
            String restCommand = cleanCommand.substring(restIndex);
            writer.write(line.getGCommand() + " " + Word.F + manualOverrideData.cutSpeed() + " "
                    + restCommand + appendComment
                    + System.lineSeparator());
          } else { // feed rate is the last field (ex: G1 X17. Y6. F300.)
            writer.write(cleanCommand.substring(0, cleanCommand.indexOf(Word.F.toString()))
                    + " " + Word.F + manualOverrideData.cutSpeed() + appendComment
                    + System.lineSeparator());
          }
          continue;

        } else if (line.isZMovement()) {
          if (line.isG92()) {
            occurrenceG92++;
          } else if (line.isG0() || line.isG1()) {
            String overrideValue = ""; // will override the original value
            // Only G0/G1 Z moves are changed. After two G92 lines and no M3 it is the backlash
            // move, after three G92 lines and no M3 it is the pierce height, and after three G92
            // lines and one M3 it is the cut height. Any other count leaves the value empty, and
            // the line is copied unchanged.
            if (occurrenceG92 == 2 && occurrenceM3 == 0) {
              overrideValue = manualOverrideData.ihsBacklash();
            } else if (occurrenceG92 == IHS_SEQ_CUT_HEIGHT_PIERCE_HEIGHT_POS && occurrenceM3 == 0) {
              overrideValue = manualOverrideData.pierceHeight();
            } else if (occurrenceG92 == IHS_SEQ_CUT_HEIGHT_PIERCE_HEIGHT_POS && occurrenceM3 == 1) {
              overrideValue = manualOverrideData.cutHeight();
            }
            if (!overrideValue.isEmpty()) {
              writer.write(line.getGCommand() + Axis.Z + overrideValue
                      + (!comment.isEmpty() ? (" (" + line.getComment() + ")") : "")
                      + System.lineSeparator());
              continue;
            }
          }
        } else if (line.isM3()) {
          occurrenceM3++;
        } else if (line.isG4() && line.getText().contains(Word.P.toString())) {
          // Dwell: change pierce delay
          writer.write(Word.G4.toString() + Word.P + manualOverrideData.pierceDelay()
                  + System.lineSeparator());
          continue;

        } else if (!comment.isEmpty() && speedComment.matcher(line.getText()).find()) {
          // If feed rate was not found, try comments. Format:  (PS{value})
          writer.write("(" + StringCommand.THC_PROGRAM_SPEED.get()
                  + manualOverrideData.cutSpeed() + ")"
                  + System.lineSeparator());
          continue;
        }

        // G92 lines, M3, H1 and Z moves with no override slot also end up here.
        writer.write(line.getText() + System.lineSeparator()); // Default case - just copy the line
      }
    } catch (IOException exception) {
      // The failure is logged and no pointer to the incomplete file is returned.
      LOGGER.error(String.valueOf(exception));
      throw new UncheckedIOException(exception);
    }
    String newName = programModel.getProgram().getName();
    // The prefix is added only if it is absent, so overriding an already overridden program does
    // not stack it.
    if (!newName.contains(OVERRIDES_PREFIX)) {
      newName = OVERRIDES_PREFIX + newName;
    }
    return new ProgramPointer(newFile, newName, ProgramType.OVERRIDE);
  }
}
