package com.brivotia.cnc.machines.firecontrol.services.impl.transform;

import com.brivotia.cnc.core.base.gcode.Axis;
import com.brivotia.cnc.core.base.gcode.Word;
import com.brivotia.cnc.core.base.program.GeneratedData;
import com.brivotia.cnc.core.base.program.RunFromData;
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
 * Generates a G-code program that contains a subset of the selected file's G-code commands and
 * writes them to a temporary file.
 */
public final class RunFromLineGenerator extends RunFromGenerator {

    private static final Logger logger = LogManager.getLogger(RunFromLineGenerator.class);

    @Inject
    public RunFromLineGenerator(final ProgramModel programModel) {
        super(programModel);
    }

    /**
     * Adds the previous program's header to the temporary file, adds the last G0 X Y coordinates,
     * adds the feedrate, if it needs to be added, and adds the rest of the program beginning at
     * the starting line.
     *
     * @param generatedData The data containing the starting line number.
     * @return A program pointer.
     */
    public ProgramPointer generateProgram(final GeneratedData generatedData) {
        // Cast the provided data to the data type the generator is expecting.
        int startingLine = ((RunFromData) generatedData).getStartingLineNumber();

        // Get the currently selected G-code program to run from.
        Program program = this.programModel.getProgram();

        // Falls back to the first line when no G0 is found; an empty program throws.
        ProgramLine firstG0 = getFirstG0Line(program);
        int g0LineNumber = firstG0.getLineNumber();

        // Get the feedrate command. Start search by getting the first line after the first G0
        // that is a G-code with value and search from the line before it for a feedrate command.
        ProgramLine firstGWithValue = getFirstGWithValue(program, g0LineNumber + 1);
        // The feedrate search starts one before the first G-code-with-value line and scans
        // forward. If no line carries a feedrate, the first program line is used.
        int lastSpeedLineNumber = firstGWithValue.getLineNumber() - 1;
        String speedCommand = getFirstLineWithFeedRate(program, lastSpeedLineNumber).getSpeedCommand();

        // Create a temp file.
        ProgramPointer programPointer = createProgramPointer();

        // Create a file writer to add the new information to the temp file.
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(programPointer.getFile(), false))) {
            // Start with the original program header, up to the first G0 call, comments kept (the
            // program speed is read from one).
            for (int lineNumber = 0; lineNumber < (g0LineNumber - 1); lineNumber++) {
                // Copies indices 0 through g0LineNumber − 2. The next write adds a G0 to the last
                // X and Y found before the starting line.
                writer.write(program.get(lineNumber).getText() + System.lineSeparator());
            }

            // Add the last set XY values to the header.
            List<String> xyValues = getXYValues(program, (startingLine - 2));
            // Word and value strings are joined with no separator between them. An axis with no
            // value found is written with an empty value.
            writer.write(Word.G0.toString() + Axis.X + xyValues.get(0) + Axis.Y + xyValues.get(1)
                    + System.lineSeparator());

            // Write the original lines between the first G0 and the first G-code with value.
            for (int lineNumber = g0LineNumber; lineNumber < firstGWithValue.getLineNumber() - 1; lineNumber++) {
                // Copies indices from g0LineNumber up to firstGWithValue.getLineNumber() − 2.
                writer.write(program.get(lineNumber).getCleanCommand() + System.lineSeparator());
            }

            // In case the line does not have a feedrate command, get a valid feedrate and add it.
            if (program.get(startingLine - 1).isSpeedCommand()) {
                writer.write(program.get(startingLine - 1).getCleanCommand() + System.lineSeparator());
            } else {
                writer.write(program.get(startingLine - 1).getCleanCommand()
                        + Word.F + speedCommand + System.lineSeparator());
            }

            // Finally, write the rest of the original program starting from the specified line and
            // excluding the footer, then the footer as is.
            for (int lineNumber = startingLine; lineNumber < program.size() - 1; lineNumber++) {
                // Continues from index startingLine and stops before the last line.
                writer.write(program.get(lineNumber).getCleanCommand() + System.lineSeparator());
            }
            // The footer uses getText() rather than getCleanCommand() and gets no trailing line
            // separator.
            if (startingLine < program.size()) {
                writer.write(program.get(program.size() - 1).getText());
            }
        } catch (IOException e) {
            // A failed write is logged and reported to the caller instead of returning the pointer.
            logger.error(e.getMessage());
            throw new UncheckedIOException(e);
        }
        return programPointer;
    }

    /**
     * Finds the first G0 program line.
     *
     * @param lines The program being evaluated.
     * @return The program line representation of the first G0 command. If no G0 command is found,
     * it returns the first line as a program line.
     */
    private ProgramLine getFirstG0Line(final List<ProgramLine> lines) {
        // Set the return line to the first line.
        ProgramLine firstG0 = lines.get(0);

        // For the lines in the program, find the first G0 line and return it.
        for (ProgramLine line : lines) {
            if (line.isG0()) {
                firstG0 = line;
                break;
            }
        }

        return firstG0;
    }

    /**
     * Finds the last set XY values from the current program.
     *
     * @param lines  The list of file lines used to search for the coordinates.
     * @param endIndex The last line of the file to begin the search at.
     * @return A list where the first index is the X value and the second index is the Y value.
     */
    private List<String> getXYValues(final List<ProgramLine> lines, int endIndex) {
        // Initialize X and Y as empty strings so the check can be made when writing the file.
        List<String> xy = Arrays.asList("", "");

        // Iterate in reverse from the start index until the X and Y values are found.
        for (int lineNumber = endIndex; lineNumber > 1; lineNumber--) {
            // Scans backward from endIndex down to index 2, taking X and Y independently from the
            // nearest lines that carry them. For example, X5 at index 10 and Y3 at index 8 give
            // ["5", "3"].
            String xValue = lines.get(lineNumber).getXValue();
            String yValue = lines.get(lineNumber).getYValue();

            // If there is data for X or Y in the line, update the X or Y entry in the list.
            if (!xValue.isEmpty() && xy.get(0).isEmpty()) { xy.set(0, xValue); }
            if (!yValue.isEmpty() && xy.get(1).isEmpty()) { xy.set(1, yValue); }
            if (!xy.get(0).isEmpty() && !xy.get(1).isEmpty()) { break; }
        }
        return xy;
    }

    /**
     * Finds the first G-code program line with a value, starting at an index.
     *
     * @param lines      The list of file lines to search.
     * @param startIndex The starting index of the list to search.
     * @return The first G-code line with a value, while ignoring anything previous to it. If none
     * is found, the first line of the list.
     */
    private ProgramLine getFirstGWithValue(List<ProgramLine> lines, int startIndex) {
        // Set the default line to the first program line.
        ProgramLine line = lines.get(0);

        // Search from the specified start index.
        final List<ProgramLine> subListLines = startIndex > 0 ? lines.subList(startIndex, lines.size()) : lines;
        // A start index of zero or less searches the whole list, and one greater than the list
        // size throws.
        for (ProgramLine subListLine : subListLines) {
            if (subListLine.isAnyGWithValue()) {
                line = subListLine;
                break;
            }
        }

        return line;
    }

    /**
     * Finds the first G-code program line with feedrate data starting at an index to use for
     * searching for the feedrate.
     *
     * @param lines      The list of file lines to search.
     * @param startIndex The starting index of the list to search.
     * @return The first line with feedrate data, while ignoring anything previous to it.
     */
    private ProgramLine getFirstLineWithFeedRate(List<ProgramLine> lines, int startIndex) {
        // Set the default line to the first program line.
        ProgramLine line = lines.get(0);

        // Search from the specified start index.
        final List<ProgramLine> subListLines = startIndex > 0 ? lines.subList(startIndex, lines.size()) : lines;
        // The same range rule applies as in getFirstGWithValue, and the line at startIndex itself
        // counts.
        for (ProgramLine subListLine : subListLines) {
            if (subListLine.isSpeedCommand()) {
                line = subListLine;
                break;
            }
        }

        return line;
    }
}
