package com.brivotia.cnc.machines.firecontrol.services.impl.transform;

import com.brivotia.cnc.core.base.gcode.GcodeUtils;
import com.brivotia.cnc.core.base.program.GeneratedData;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.utils.FileUtils;
import com.brivotia.cnc.core.base.visualizer.ToolPath;
import com.brivotia.cnc.machines.firecontrol.core.program.Program;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramLine;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramPointer;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramType;
import com.brivotia.cnc.machines.firecontrol.core.toolpath.ToolPathGenerator;
import com.brivotia.cnc.machines.firecontrol.core.transform.PatterningData;
import com.brivotia.cnc.machines.firecontrol.model.ProgramModel;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.geometry.Point2D;
import javafx.geometry.Point3D;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Generates a Firecontrol program and writes it to a temporary file.
 * <p>
 * This generator repeats the selected program by adding programs that have
 * had their X and Y origins moved. The distance the X / Y origins are moved
 * is determined by the part height / width and the gap between parts. The
 * program body is repeated between the original header and footer.
 * <p>
 * Repeating the program requires that the XY origins of the program need to be
 * offset. This is accomplished by simply adding an offset to existing XY
 * coordinates and by adjusting IJ values that are relative to previous XY
 * coordinates.
 */
public class PatterningGenerator extends TransformationGenerator {

    private static final Logger logger = LogManager.getLogger(PatterningGenerator.class);

    private static final String TEMP_DIR = System.getProperty("java.io.tmpdir");
    /**
     * Filled with parts per row, then parts per column, so 3 per row and 2 per column gives "3x2
     * PATTERN - " ahead of the program name.
     */
    private static final String PREFIX = "%dx%d PATTERN - ";

    private final ToolPathGenerator toolPathGenerator;
    private final ProgramModel programModel;

    @Inject
    public PatterningGenerator(final ToolPathGenerator toolPathGenerator,
                               final ProgramModel programModel) {
        this.toolPathGenerator = toolPathGenerator;
        this.programModel = programModel;
    }

    /**
     * Generates a patterned version of the current program and writes it to
     * a temporary file.
     *
     * @param generatedData The data used to generate the program.
     * @return A {@code ProgramPointer} containing the temporary file path.
     */
    public ProgramPointer generateProgram(final GeneratedData generatedData) {
        // Throws ClassCastException unless the data is a PatterningData.
        PatterningData data = (PatterningData) generatedData;

        final String prefix = String.format(PREFIX,
                data.getPartsPerRow(), data.getPartsPerColumn());

        // Generate the program then write it to disk.
        final List<String> replicatedProgram = generateProgram(data, programModel.getProgram());
        // If writing fails, the error is logged and an UncheckedIOException is thrown.
        final File tempFile = writeTemporaryFile(replicatedProgram);

        // Return the temporary file wrapped into a ProgramPointer with a PATTERN type.
        return new ProgramPointer(tempFile, prefix + programModel.getProgram().getName(),
                ProgramType.PATTERN);
    }

    /**
     * The output keeps the first line as header and the last as footer. The body is emitted once
     * unchanged, then once more, translated, for each extra origin. The program needs at least two
     * lines: with one, subList(1, 0) throws, and with two, the body is empty.
     */
    @Override
    public List<String> generateProgram(final GeneratedData generatedData, final Program program) {
        PatterningData data = (PatterningData) generatedData;

        // Generate or acquire the program tool path and it's bounds.
        final ToolPath toolPath = this.toolPathGenerator.fromProgram(program);

        // Scale the tool path size and gap from millimetres to inches unless the program is in millimetres.
        double factor = programModel.getProgram().getUnit() == Unit.MILLIMETER ? 1.0: 1 / 25.4;

        // Calculate the space between parts.
        final double xIncrement = (toolPath.getWidth() + data.getGapBetweenParts()) * factor;
        // Both increments follow the unit of the model's current program, not of the program
        // argument. In an inch program, a width of 100 and a gap of 10 give an X step of 110 /
        // 25.4, about 4.33.
        final double yIncrement = (toolPath.getHeight() + data.getGapBetweenParts()) * factor;

        // Generate the XY origins based on the specified part dimensions.
        final List<Point2D> origins = generateOrigins(
                data.getPartsPerRow(),
                data.getPartsPerColumn(),
                xIncrement,
                yIncrement
        );

        // Add the header.
        final List<String> commands = new ArrayList<>();
        // Only the first line is treated as the header, and it is never translated.
        commands.add(program.get(0).getText());

        // Add the program body.
        final List<ProgramLine> body = program.subList(1, program.size() - 1);
        // The untranslated body is the part at origin (0, 0), which is why generateOrigins leaves
        // that origin out.
        commands.addAll(body.stream().map(ProgramLine::getText).collect(Collectors.toList()));

        // Add the translated programs that line up the parts.
        for (Point2D origin : origins) {
            // Each copy is translated from the original body and position tracking restarts at
            // zero, so copies never build on each other.
            commands.addAll(translate(body, origin.getX(), origin.getY()));
        }
        // Add the footer.
        commands.add(program.get(program.size() - 1).getText());

        return commands;
    }

    /**
     * Generates the XY origins for each additional program.
     *
     * @param partsPerRow The number of parts per row.
     * @param partsPerColumn The number of parts per column.
     * @param xIncrement The distance between parts in the X direction.
     * @param yIncrement The distance between parts in the Y direction.
     * @return A list of XY point pairs.
     */
    private List<Point2D> generateOrigins(final int partsPerRow, final int partsPerColumn,
                                          final double xIncrement, final double yIncrement) {
        // Returns partsPerRow × partsPerColumn − 1 origins in serpentine order. A count of zero or
        // less in either direction gives an empty list, so only the original body is output. With
        // 3 per row, 2 per column and steps of 10 and 20, the origins are (10,0), (20,0), (20,20),
        // (10,20), (0,20).
        final List<Point2D> points = new ArrayList<>();

        // Row by row, alternating direction on odd rows; the first origin is the original part.
        for (int rowIndex = 0; rowIndex < partsPerColumn; rowIndex++) {
            for (int columnIndex = 0; columnIndex < partsPerRow; columnIndex++) {
                // Origin (0, 0) is already covered by the untranslated body.
                if (rowIndex == 0 && columnIndex == 0)
                    continue;

                if (rowIndex % 2 == 0) {
                    points.add(new Point2D(columnIndex * xIncrement, rowIndex * yIncrement));
                } else {
                    // Odd rows run right to left, so the first origin of a row sits directly above
                    // the last origin of the row before it.
                    points.add(new Point2D((partsPerRow - 1 - columnIndex) * xIncrement, rowIndex * yIncrement));
                }
            }
        }

        return points;
    }

    /**
     * Translates each line of imported data by a specific XY offset.
     * <p>
     * This translation is done by adding the provided X/Y values to any X/Y
     * values found for the line and by taking the absolute position for the
     * previous line and adding it to the specified IJ values, modifying them
     * as necessary. The IJ values act as an absolute and the new IJ value
     * can be retrieved by converting to absolute, adding the provided offset
     * values, and converting to relative.
     *
     * @param commands A list of commands to offset.
     * @param xOffset The X distance to move the program.
     * @param yOffset The Y distance to move the program.
     * @return A list of translated commands.
     */
    private List<String> translate(final List<ProgramLine> commands, final double xOffset, final double yOffset) {
        final List<String> translatedCommands = new ArrayList<>();

        final Point3D offset = new Point3D(xOffset, yOffset, 0);

        // Both positions start at zero for every copy, and a line without X or Y inherits the last
        // original position.
        Point3D originalCommandPosition = Point3D.ZERO;
        Point3D translatedCommandPosition = Point3D.ZERO;

        // For each line of the program.
        //      Create a HashMap<String, Double> as the range to replace.
        //      If the line contains any XY contents.
        //          Get the current XY values, or the previous's if not available.
        //          Translate the XY point by the supplied offset.
        //          Add the new XY values to the range HashMap.
        //      If the line contains IJ contents.
        //          Get the current IJ values, or ZERO if not available.
        //          Convert to an absolute position by adding to its related point.
        //          Translate the absolute position by the supplied offset.
        //          Convert the absolute position back into a relative one.
        //          Add the new IJ values to the range HashMap.
        //      Modify the program line text with the HashMap range data.
        //      Add the new program line text to the translated commands.
        // Return the new program.
        for (ProgramLine line : commands) {
            HashMap<String, Double> replacementData = new HashMap<>();

            String processedCommand = preprocessLine(line.getText());

            // If no coordinates are set, just write the original command to the translated program.
            if (!hasCoordinates(processedCommand)) {
                // A line without coordinates passes through with only its leading whitespace
                // removed.
                translatedCommands.add(line.getText().stripLeading());
                continue;
            }

            // Sort the coordinates into words and their respective values.
            final var wordsInLine = GcodeUtils.splitCommandIntoWords(processedCommand);
            final Map<String, Double> coordinates = collectCoordinates(wordsInLine);

            // Get the command position and the special case absolute position.
            double x = coordinates.containsKey("X") ? coordinates.get("X") : originalCommandPosition.getX();
            double y = coordinates.containsKey("Y") ? coordinates.get("Y") : originalCommandPosition.getY();

            // A missing X or Y falls back to the previous original value, so every translated
            // coordinate line receives both X and Y replacements.
            Point3D commandPosition = new Point3D(x, y, 0);
            Point3D translatedPosition = commandPosition.add(offset);

            replacementData.put("X", translatedPosition.getX());
            replacementData.put("Y", translatedPosition.getY());

            // If the original command is an arc, translate its center.
            if (coordinates.containsKey("I") || coordinates.containsKey("J")) {
                double i = coordinates.containsKey("I") ? coordinates.get("I"): 0;
                double j = coordinates.containsKey("J") ? coordinates.get("J"): 0;

                final Point3D arcCenter = new Point3D(i, j, 0).add(originalCommandPosition);
                final Point3D updatedArcCenter = arcCenter.add(offset).subtract(translatedCommandPosition);

                replacementData.put("I", updatedArcCenter.getX());
                replacementData.put("J", updatedArcCenter.getY());
            }

            // These are updated only after the arc step, because that step needs the previous
            // positions.
            originalCommandPosition = commandPosition;
            translatedCommandPosition = translatedPosition;

            // Rebuild the line.
            translatedCommands.add(createOutputLine(wordsInLine, replacementData));
        }
        return translatedCommands;
    }

    /**
     * Writes a list of String data to a temporary file.
     *
     * @param fileData The data to serialize and write to disk.
     * @return A File object representing the data on disk.
     */
    private File writeTemporaryFile(final List<String> fileData) {
        // The file gets a random name in the system temp directory and is not marked for deletion
        // on exit.
        final File file = Paths.get(TEMP_DIR, FileUtils.generateRandomFileName()).toFile();
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
            // Write the raw program contents to the temp file, each line on it's own line.
            for (String data: fileData) {
                // Every line, the last included, ends with the platform line separator.
                writer.write(data + System.lineSeparator());
            }
        } catch (IOException e) {
            logger.error(e.getMessage());
            throw new UncheckedIOException(e);
        }
        return file;
    }
}
