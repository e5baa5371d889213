/*
 * Writes a short G-code program to a randomly named file in the system temp directory and returns
 * a pointer to it typed as a straight cut. The program starts at X0 Y0, pierces after a dwell, and
 * cuts one straight line of the requested length along one axis. When the data's IHS flag is set,
 * probing and Z height moves are added around the cut. Both variants end with M30 followed by a
 * THC speed marker comment holding the cut speed.
 */
package com.brivotia.cnc.machines.firecontrol.services.impl.transform;

import com.brivotia.cnc.core.base.gcode.Axis;
import com.brivotia.cnc.core.base.gcode.Word;
import com.brivotia.cnc.core.base.grbl.StringCommand;
import com.brivotia.cnc.core.base.program.GeneratedData;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.utils.FileUtils;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramPointer;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramType;
import com.brivotia.cnc.machines.firecontrol.core.transform.StraightCutData;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Paths;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Generate a program which cuts a straight line of a given length along one axis.
 */
public final class StraightCutGenerator {

  private final static Logger logger = LogManager.getLogger(StraightCutGenerator.class);
  /**
   * This is read once when the class loads, so later changes to java.io.tmpdir are not seen.
   */
  private final static String TEMP_DIR =  System.getProperty("java.io.tmpdir");
  private final static String GENERATED_NAME = "GENERATED";

  @Inject
  public StraightCutGenerator(){
    // Empty constructor for dagger
  }

  public ProgramPointer generateProgram(GeneratedData data) {
    StraightCutData straightCutData = (StraightCutData) data;
    // Each call writes to its own new file, which deleteOnExit removes when the JVM exits
    // normally.
    File file = Paths.get(TEMP_DIR, FileUtils.generateRandomFileName()).toFile();
    file.deleteOnExit();
    try (FileWriter writer = new FileWriter(file, false)) {

      // Include IHS steps if requested
      if (straightCutData.isIhs()) {
        writeIhsProgram(writer, straightCutData);
      } else {
        writeRegularProgram(writer, straightCutData);
      }
    } catch (IOException e) {
      // A write failure is rethrown, so no pointer to a partial file is returned.
      logger.error(e.getMessage());
      throw new UncheckedIOException(e);
    }

    return new ProgramPointer(file, GENERATED_NAME, ProgramType.STRAIGHT_CUT);

  }

  private void writeIhsProgram(FileWriter writer, StraightCutData straightCutData) throws IOException {
    // INCH selects G20 and any other unit G21; G90 follows on the same line for absolute
    // positioning.
    writer.write(
      (straightCutData.getUnit() == Unit.INCH ? Word.G20 : Word.G21) + Word.G90.toString() + System.lineSeparator()
    );
    // The cut always starts from X0 Y0 of the active coordinate system.
    writer.write(Word.G0.toString() + Axis.X + "0. " + Axis.Y + "0." + System.lineSeparator());
    writer.write(Word.H0.toString() + System.lineSeparator());
    // Z is zeroed, probed down by G38.2 as far as -5 at feed 50, backed off with G38.4 toward 0.5
    // at feed 25, then zeroed again at the new contact point.
    writer.write(Word.G92.toString() + Axis.Z + "0" + System.lineSeparator());
    writer.write(Word.G38_2.toString() + Axis.Z + "-5" + Word.F + "50" + System.lineSeparator());
    writer.write(Word.G38_4.toString() + Axis.Z + "0.5" + Word.F + "25" + System.lineSeparator());
    writer.write(Word.G92.toString() + Axis.Z + "0" + System.lineSeparator());
    // The torch rises to 0.15 to pierce, starts with M3, dwells for the pierce delay, and then
    // drops to 0.080 to cut.
    writer.write(Word.G0.toString() + Axis.Z + "0.15" + System.lineSeparator());
    writer.write(Word.M3.toString() + System.lineSeparator());
    writer.write(Word.G4 + Word.P.toString() + straightCutData.getPierceDelay() + System.lineSeparator());
    writer.write(Word.G0.toString() + Axis.Z + "0.080" + System.lineSeparator());
    writer.write(Word.H1.toString() + System.lineSeparator());
    // Axis, sign and length are joined with no spaces, so axis X, sign "-" and length 10 form the
    // word X-10.
    writer.write(
      Word.G1.toString() + straightCutData.getAxis() + straightCutData.getSign() + straightCutData.getCutLength() +
        Word.F + straightCutData.getCutSpeed() + System.lineSeparator());
    writer.write(Word.H0.toString() + System.lineSeparator());
    writer.write(Word.M5.toString() + System.lineSeparator());
    // Z is lifted to 1 only after M5 and before M30.
    writer.write(Word.G0.toString() + Axis.Z + "1" + System.lineSeparator());
    writer.write(Word.M30.toString() + System.lineSeparator());
    // Include THC speed marker
    writer.write("(" + StringCommand.THC_PROGRAM_SPEED.get() + straightCutData.getCutSpeed() + ")");
  }

  /**
   * Follows the same start, pierce, cut and stop order as the IHS variant, but with no probing, Z
   * moves or H words.
   */
  private void writeRegularProgram(FileWriter writer, StraightCutData straightCutData) throws IOException {
    writer.write(
      (straightCutData.getUnit() == Unit.INCH ? Word.G20 : Word.G21) + Word.G90.toString() + System.lineSeparator()
    );
    writer.write(Word.G0.toString() + Axis.X + "0. " + Axis.Y + "0." + System.lineSeparator());
    writer.write(Word.M3.toString() + System.lineSeparator());
    writer.write(Word.G4 + Word.P.toString() + straightCutData.getPierceDelay() + System.lineSeparator());
    writer.write(
      Word.G1.toString() + straightCutData.getAxis() + straightCutData.getSign() + straightCutData.getCutLength() +
        Word.F + straightCutData.getCutSpeed() + System.lineSeparator()
    );
    writer.write(Word.M5.toString() + System.lineSeparator());
    writer.write(Word.M30.toString() + System.lineSeparator());
    // Include THC speed marker
    writer.write("(" + StringCommand.THC_PROGRAM_SPEED.get() + straightCutData.getCutSpeed() + ")");
  }
}
