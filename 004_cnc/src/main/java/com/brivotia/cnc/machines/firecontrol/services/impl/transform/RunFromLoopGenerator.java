package com.brivotia.cnc.machines.firecontrol.services.impl.transform;

import com.brivotia.cnc.core.base.gcode.Axis;
import com.brivotia.cnc.core.base.gcode.Word;
import com.brivotia.cnc.core.base.program.GeneratedData;
import com.brivotia.cnc.core.base.program.RunFromData;
import com.brivotia.cnc.core.services.api.ResourceService;
import com.brivotia.cnc.machines.firecontrol.core.program.Program;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramLine;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramPointer;
import com.brivotia.cnc.machines.firecontrol.model.ProgramModel;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Generate a program which starts from a line inside a loop. The user
 * specifies a line to pick up the program. This routine will travel to that
 * location and continue the program from there.
 */
public final class RunFromLoopGenerator extends RunFromGenerator {

  /**
   * Step order, with 1-based line numbers and index = line number − 1: lines before the first G0,
   * a rapid to the X/Y in effect at the selected line, the lines after the selected line up to the
   * first G1/G2/G3, that line with a feed rate, the rest but the last line, then the last line.
   */
  private final static Logger LOGGER = LogManager.getLogger(RunFromLoopGenerator.class);

  private final ResourceService resourceService;
  
  @Inject
  public RunFromLoopGenerator(ProgramModel programModel, ResourceService resourceService) {
    super(programModel);
    
    this.resourceService = resourceService;
  }

  /**
   * Starting from the starting line number, scan backwards looking for an M5 command.
   * That should indicate the last command of the previous loop. Then scan forward,
   * skipping Z moves, dwells and empty lines.
   *
   * @param lineNumber The line number of the chosen line
   * @return The line number of the first line after the M5 command that isn't a Z move,
   * a dwell or empty.
   * @throws IllegalArgumentException if no M5 has been found
   */
  public int calculateLoopStart(int lineNumber) {
    String cleanCommand;
    // lineNumber must be at least 1. The pre-decrement makes the first line examined index
    // lineNumber − 1, and 0 would index −1.
    int lineIndex = lineNumber;
    do {
      // The loop stops at index 0 without testing it, so an M5 on the very first line counts as
      // not found.
      cleanCommand = programModel.getProgram().get(--lineIndex).getCleanCommand();
    } while (lineIndex != 0 && !cleanCommand.startsWith(Word.M5.toString()));

    // Did we find the M5 command?
    if (lineIndex == 0) {
      throw new IllegalArgumentException(resourceService.getServiceBundleString("ProgramGenerator.Error.LineNumberTooSmall"));
    }

    // Now find the first thing that isn't a Z command, a dwell or an empty line
    do {
      // The pre-increment starts one past the M5. Running off the end of the program throws
      // IndexOutOfBoundsException.
      cleanCommand = programModel.getProgram().get(++lineIndex).getCleanCommand();
    } while (cleanCommand.startsWith(Word.G0 + Word.Z1.toString()) ||
        cleanCommand.startsWith(Word.G0 + Word.Z25_4.toString()) ||
        cleanCommand.isEmpty() ||
        cleanCommand.startsWith(Word.G4.toString()));

    // Converts the index back to a 1-based line number.
    return lineIndex + 1;
  }

  public ProgramPointer generateProgram(GeneratedData data) throws NoGLinesAfterLoopStartException {

    // data must be a RunFromData, otherwise this throws ClassCastException.
    RunFromData runFromData = (RunFromData) data;

    // Convert a line number (count from 1) to an index (count from zero).
    int jumpIndex = runFromData.getStartingLineNumber() - 1;
    ProgramPointer programPointer = createProgramPointer();
    Program program = programModel.getProgram();

    // The search starts after the selected line, so the selected line itself is never chosen.
    ProgramLine firstGAfterLoop = getFirstGLineAfterLoopStart(jumpIndex);
    if (firstGAfterLoop.getLineNumber() == -2){
      throw new NoGLinesAfterLoopStartException();
    }

    // false truncates any earlier content of the pointer's file.
    try (BufferedWriter writer = new BufferedWriter(new FileWriter(programPointer.getFile(), false))) {
      writeFirstStep(program, writer);
      writeSecondStep(jumpIndex, program, writer);
      // Example: selected line 20 gives jumpIndex 19. With the first G1 on line 25, this copies
      // indices 20–23, step four writes index 24 and step five starts at index 25.
      writeThirdStep(jumpIndex + 1, firstGAfterLoop.getLineNumber() - 1, program, writer);
      writeFourthStep(firstGAfterLoop, writer);
      writeFifthStep(firstGAfterLoop.getLineNumber(), program, writer);
      writeSixthStep(program, writer);
    } catch (IOException e) {
      // A write failure is rethrown, so no pointer to a partial file is returned.
      LOGGER.error(e.getMessage());
      throw new UncheckedIOException(e);
    }

    return programPointer;
  }

  /**
   * Write all the lines that precede the first G0 line, comments kept (the program speed is read from one).
   *
   * @throws IOException
   */
  private void writeFirstStep(List<ProgramLine> program, BufferedWriter writer) throws IOException {
    // With no G0 line the sentinel number −2 gives a bound of −3, and nothing is written.
    final int firstG0 = getFirstG0Line().getLineNumber() - 1;
    for (int i = 0; i < firstG0; i++) {
      writer.write(program.get(i).getText() + System.lineSeparator());
    }
  }

  /**
   * Write a G0 command to jump to the X and Y values of the selected line.
   *
   * @throws IOException
   */
  private void writeSecondStep(int jumpIndex, List<ProgramLine> program, BufferedWriter writer) throws IOException {
    // Values come from the selected line or the nearest earlier line that has them. An axis never
    // found is written with an empty value.
    List<String>xyValues = getXYValues(program, jumpIndex);
    writer.write(
      Word.G0.toString() + Axis.X + xyValues.get(0) + Axis.Y + xyValues.get(1) + "\n"
    );

  }

  /**
   * Write the lines from jump index to the first G1 line
   *
   * @param jumpIndex Where to start making copy
   * @param firstG1Line The last line to copy (firstG1Line - 1)
   * @param program The printed value of each line
   * @param writer The writer for the output
   * @throws IOException thrown by writer
   */
  private void writeThirdStep(int jumpIndex, int firstG1Line, List<ProgramLine> program, BufferedWriter writer) throws IOException {
    // Now copy until the first G1 or G2 or G3.
    for (int i = jumpIndex; i < firstG1Line; i++) {
      writer.write(program.get(i).getCleanCommand() + System.lineSeparator());
    }
  }

  private void writeFourthStep(ProgramLine firstGAfterLoop, BufferedWriter writer) throws IOException {
    // The jump skips any earlier F word, so a G line without its own feed gets the program's first
    // speed command appended.
    if (firstGAfterLoop.hasFeedRate()){
      writer.write(firstGAfterLoop.getCleanCommand() + System.lineSeparator());
    }
    else{
      writer.write(
        firstGAfterLoop.getCleanCommand() + Word.F + getFirstFLine().getSpeedCommand() + System.lineSeparator()
      );
    }
  }
  /**
   * Write all of the lines until the end of the file except for the last line of the file.
   * The last line will be written in the next step
   *
   * @throws IOException thrown by writer
   */
  private void writeFifthStep(int firstG1Line, List<ProgramLine> program, BufferedWriter writer) throws IOException {
    // firstG1Line is the 1-based number of the G line, which is also the index of the line after
    // it. The last index is left for step six.
    for (int i = firstG1Line; i < program.size() - 1; i++) {
      writer.write(program.get(i).getCleanCommand() + System.lineSeparator());
    }
  }
  /*
   * Grab the last line of the file, this should be the end of the program.
   */
  private void writeSixthStep(List<ProgramLine> program, BufferedWriter writer) throws IOException {
    // This uses getText rather than getCleanCommand, so the last line goes out as stored.
    writer.write(program.get(program.size() - 1).getText() + System.lineSeparator());
  }

  /**
   * Look for the first G1, G2 or G3 command after the selected line.
   * @param startIndex is the index of the selected line.
   * @return the first ProgramLine after the selected line with a G1, G2 or G3 command.
   * If no such commands are found then a ProgramLine with line number -1 is returned.
   */
  private ProgramLine getFirstGLineAfterLoopStart(int startIndex){
    // −2 marks "not found". A line found in the program replaces it.
    ProgramLine programLine = new ProgramLine(-2,"");
    for(int index = startIndex + 1 ; index < programModel.getProgram().size(); index++){
      ProgramLine curLine = programModel.getProgram().get(index);
      if (curLine.isG123()){
        programLine = curLine;
        break;
      }
    }
    return programLine;
  }

  /**
   * First speed-command line of the whole program, or a −2 sentinel line.
   */
  private ProgramLine getFirstFLine(){
    return programModel.getProgram().stream()
        .filter(ProgramLine::isSpeedCommand)
        .findFirst()
        .orElse(new ProgramLine(-2,""));
  }

  /**
   * First G0 line of the whole program, or a −2 sentinel line.
   */
  private ProgramLine getFirstG0Line() {
    return programModel.getProgram().stream()
        .filter(ProgramLine::isG0)
        .findFirst()
        .orElse(new ProgramLine(-2,""));
  }

  /**
   * Given a line somewhere deep in the program, find the X and Y values for the movement
   * commands that are active for the selected program. This will be an initial value or
   * a new value set by a movement command.
   *
   * @param program the list of programLines in the file
   * @param lineNumber the line number the user has selected anywhere in the file
   * @return List<String> {xvalue, yvalue}
   */
  private List<String> getXYValues(List<ProgramLine> program, int lineNumber) {
    // Arrays.asList is fixed-size: set works but add throws. An empty string means the axis is not
    // found yet.
    List<String> xyValues = Arrays.asList("", "");
    // Only the nearest value per axis is kept. Indices 0 and 1 are never scanned.
    for (int i = lineNumber; i > 1; i--) {
      // Did we find a new value?
      String xText = program.get(i).getXValue();
      String yText = program.get(i).getYValue();

      // Might we have a new X value?
      if (!xText.isEmpty() && xyValues.get(0).isEmpty()) {
        xyValues.set(0, xText);
      }

      // Might we have a new Y value?
      if (!yText.isEmpty() && xyValues.get(1).isEmpty()) {
        xyValues.set(1, yText);
      }

      // If we have both, we can quit looking for more.
      if (xyValues.get(0).isEmpty() == false && xyValues.get(1).isEmpty() == false) {
        // Setting i to 0 fails the i > 1 test and ends the scan.
        i = 0; // Force the for loop to exit.
      }
    }
    return xyValues;
  }

}
