package com.brivotia.cnc.desktop.viewmodel.firecontrol;

import com.brivotia.cnc.core.base.program.ProgramType;
import com.brivotia.cnc.core.pojos.RuntimeSettings;
import com.brivotia.cnc.core.base.utils.PointUtils;
import com.brivotia.cnc.core.utils.VisualizerUtils;
import com.brivotia.cnc.core.visualizer.GcodeParseHelper;
import com.brivotia.cnc.core.visualizer.GcodeParser;
import com.brivotia.cnc.core.visualizer.Position;
import com.brivotia.cnc.services.api.ProgramParsingService;

import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.ViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;
import de.saxsys.mvvmfx.utils.notifications.NotificationObserver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.geometry.Point3D;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * View model for the TransformProgramView.
 */
public class TransformProgramViewModel implements ViewModel {

    private static final Logger logger = LogManager.getLogger(TransformProgramViewModel.class);

    @Inject
    private NotificationCenter notificationCenter;

    @InjectResourceBundle
    private ResourceBundle resources;

    /**
     * Both transforms always start from these lines. Transformed programs never replace them (see
     * configureObserver), so scaling or rotating again does not compound on the previous result.
     */
    private final ArrayList<String> originalLines = new ArrayList<>();

    private final GcodeParser gcodeParser = new GcodeParser();

    /**
     * Both flags start false and change only through the listeners in initialize. The initial ""
     * therefore stays invalid until the text changes.
     */
    private final BooleanProperty validScaleFactor = new SimpleBooleanProperty(false);
    private final BooleanProperty validRotationAngle = new SimpleBooleanProperty(false);
    private final BooleanProperty programRunning = new SimpleBooleanProperty(false);

    private final ProgramParsingService parsingService;
    private final RuntimeSettings runtimeSettings;

    private final StringProperty rotationAngle = new SimpleStringProperty("");
    private final StringProperty scaleFactor = new SimpleStringProperty("");

    private String originalName = "";

    /**
     * Constructor.
     * 
     * @param parsingService The service that provides an up-to-date GCode representation of the
     *            original program.
     * @param runtimeSettings The runtime settings containing information about the external file
     *            directories.
     */
    @Inject
    public TransformProgramViewModel(ProgramParsingService parsingService,
            RuntimeSettings runtimeSettings) {
        this.parsingService = parsingService;
        this.runtimeSettings = runtimeSettings;
    }

    /**
     * Called by mvvmFx when view is created.
     *
     * <p>
     * Subscribes to {@code NotificationObserver}s and configures input validity checking.
     * </p>
     */
    public void initialize() {
        configureObserver();
        rotationAngle.addListener(
                (observable, oldRotationAngle, newRotationAngle) -> validRotationAngle.set(
                        isValidRotationAngle(newRotationAngle)));
        scaleFactor.addListener(
                (observable, oldScaleFactor, newScaleFactor) -> validScaleFactor.set(
                        isValidScaleFactor(newScaleFactor)));
    }

    public BooleanProperty validScaleFactorProperty() {
        return validScaleFactor;
    }

    public BooleanProperty validRotationAngleProperty() {
        return validRotationAngle;
    }

    public StringProperty rotationAngleProperty() {
        return rotationAngle;
    }

    public StringProperty scaleFactorProperty() {
        return scaleFactor;
    }

    /**
     * Applies scale transformation to original program and loads it into GUI.
     *
     * <p>
     * ASSUMPTIONS: OriginalGCODE has linear X,Y,I,J coordinates only
     * </p>
     *
     */
    public void generateScaledProgram() {
        // Unit match checking happens automatically in rendering
        // since unit of originalGCODE side effects in renderer too
        double scaleFactor = Double.parseDouble(this.scaleFactor.get());
        // Make sure program is already loaded
        if (originalLines.isEmpty()) {
            // With no original program stored, nothing is written or loaded and only a warning is
            // logged.
            logger.warn(resources.getString("TransformProgramViewModel.Warning.NoProgramLoaded"));
        } else {
            List<String> outputLines = new ArrayList<>();
            // Certainty: null pointers can't exists in following domain
            Point3D prevIniAbsXYPoint = Point3D.ZERO;
            // Both previous points start at the origin. A first coordinate line missing X or Y
            // takes 0 for it, and a first arc's I,J are taken relative to the origin.
            Point3D prevSclAbsXYPoint = Point3D.ZERO;
            for (String inputLine : originalLines) {
                Map<String, Double> sclGcodeCoords = new HashMap<>();
                // Strip line of all extraneous spacing and comments
                String strippedLine = preprocessLine(inputLine);
                // Check if line needs processing
                if (!hasCoordinates(strippedLine)) {
                    // Trim leading whitespace and push
                    outputLines.add(inputLine.stripLeading());
                    continue;
                }
                // Separate line into G-Code commands
                List<String> inputWords = gcodeParser.splitCommand(strippedLine);
                // Collect all relevant coordinates (X,Y,I,J) into a HashMap
                // If a X or Y does not exist, reuse the last known X or Y
                Map<String, Double> collectedCoords = collectCoordinates(inputWords);
                // Coordinates are modal, so a missing axis reuses the last original value. The
                // output always writes both X and Y explicitly.
                double coordX = (collectedCoords.containsKey("X"))
                        ? collectedCoords.get("X") : prevIniAbsXYPoint.getX();
                double coordY = (collectedCoords.containsKey("Y"))
                        ? collectedCoords.get("Y") : prevIniAbsXYPoint.getY();
                // Certainty: X,Y has been collected, rebuild into point
                Point3D iniAbsXYPoint = new Point3D(coordX, coordY, 0);
                // Certainty: X,Y is an absolute position
                Point3D sclAbsXYPoint
                        = PointUtils.scaleAbout(iniAbsXYPoint, Point3D.ZERO, scaleFactor);
                // Dump transformed X,Y into new HashMap of Gcode coordinates
                sclGcodeCoords.put("X", sclAbsXYPoint.getX());
                // Scaling is about the origin, not the part center. For example X10 Y-4 with
                // factor 2 becomes X20 Y-8.
                sclGcodeCoords.put("Y", sclAbsXYPoint.getY());
                // ARCS ONLY: If I or J exists, check for missing counterpart
                if (collectedCoords.containsKey("I") || collectedCoords.containsKey("J")) {
                    // Certainty: only 0.0 or Double in I,J
                    double coordI
                            = (collectedCoords.containsKey("I")) ? collectedCoords.get("I") : 0.0;
                    double coordJ
                            = (collectedCoords.containsKey("J")) ? collectedCoords.get("J") : 0.0;
                    // Certainty: I,J has been collected, rebuild into point
                    Point3D iniRelIJPoint = new Point3D(coordI, coordJ, 0);
                    // Certainty: I,J is a relative position to X,Y
                    Point3D iniAbsIJPoint = iniRelIJPoint.add(prevIniAbsXYPoint);
                    // I,J are offsets from the arc start, which is the previous endpoint. They are
                    // made absolute, scaled, and made relative again below. For example: start
                    // (10,0), I-10 J0 gives center (0,0). At factor 2 the start becomes (20,0),
                    // the center stays (0,0), and the output is I-20 J0.
                    Point3D sclAbsIJPoint
                            = PointUtils.scaleAbout(iniAbsIJPoint, Point3D.ZERO, scaleFactor);
                    // Certainty: I,J is circle center that might be incorrectly scaled
                    Point3D corSclAbsIJPoint = PointUtils
                            .correctArcCenter(prevSclAbsXYPoint, sclAbsXYPoint, sclAbsIJPoint);
                    // The offset must be taken from the scaled start, not the original one, or the
                    // arc center shifts.
                    Point3D sclRelIJPoint = corSclAbsIJPoint.subtract(prevSclAbsXYPoint);
                    // Dump transformed I,J into HashMap of Gcode coordinates
                    sclGcodeCoords.put("I", sclRelIJPoint.getX());
                    sclGcodeCoords.put("J", sclRelIJPoint.getY());
                }
                // The previous points are updated only after the arc block, because I,J refer to
                // this move's start point. Moving these lines up would make the offsets relative
                // to the move's end point.
                prevIniAbsXYPoint = iniAbsXYPoint;
                prevSclAbsXYPoint = sclAbsXYPoint;
                // Rebuild original line using transformed vertices
                outputLines.add(createOutputLine(inputWords, sclGcodeCoords));
            }
            // Write collected transformed vertices to temporary file and load it
            parsingService.loadProgram(
                    writeTemporaryFile(outputLines, this.scaleFactor.get() + "x SCALE - "),
                    ProgramType.TRANSFORMED);
        }
    }

    /**
     * Applies rotation transformation to original program and loads it into GUI.
     *
     * <p>
     * ASSUMPTIONS: OriginalGCODE has linear X,Y,I,J coordinates only
     * </p>
     *
     */
    public void generateRotatedProgram() {
        // Unit match checking happens automatically in rendering
        // since unit of originalGCODE side effects in renderer too
        // Making default angle counterclockwise
        final double signCorrection = -1.0;
        // The angle is negated before rotating, e.g. 90 becomes about -1.5708 rad.
        double angleInRadians = signCorrection * Math.toRadians(Double.parseDouble(rotationAngle.get()));
        // Make sure program is already loaded
        if (originalLines.isEmpty()) {
            logger.warn(resources.getString("TransformProgramViewModel.Warning.NoProgramLoaded"));
        } else {
            // The center is computed once from all original lines, so every point and arc center
            // rotates about the same point. No unit scaling is applied, so the center is in the
            // same units as the X/Y values it is used with.
            final Point3D aabbCenter = calculateAabbCenter(originalLines);
            logger.info(String.format(resources.getString(
                    "TransformProgramViewModel.Info.RotationCenter"), aabbCenter));

            Point3D prevIniAbsXYPoint = Point3D.ZERO;
            Point3D prevRotAbsXYPoint = Point3D.ZERO;
            List<String> outputLines = new ArrayList<>();

            for (String inputLine : originalLines) {
                Map<String, Double> rotGcodeCoords = new HashMap<>();
                // Strip line of all extraneous spacing and comments
                String strippedLine = preprocessLine(inputLine);
                // Check if line needs processing
                if (!hasCoordinates(strippedLine)) {
                    // Trim leading whitespace and push
                    outputLines.add(inputLine.stripLeading());
                    continue;
                }
                // Separate line into G-Code commands
                List<String> inputWords = gcodeParser.splitCommand(strippedLine);
                // Collect all relevant coordinates (X,Y,I,J) into a HashMap
                // If a X or Y does not exist, reuse the last known X or Y
                Map<String, Double> collectedCoords = collectCoordinates(inputWords);
                double coordX = (collectedCoords.containsKey("X"))
                        ? collectedCoords.get("X") : prevIniAbsXYPoint.getX();
                double coordY = (collectedCoords.containsKey("Y"))
                        ? collectedCoords.get("Y") : prevIniAbsXYPoint.getY();
                // Certainty: X,Y has been collected, rebuild into point
                Point3D iniAbsXYPoint = new Point3D(coordX, coordY, 0);
                // Certainty: X,Y is an absolute position
                Point3D rotAbsXYPoint
                        = PointUtils.rotateAbout(iniAbsXYPoint, aabbCenter, angleInRadians);
                // Dump transformed X,Y into new HashMap of Gcode coordinates
                rotGcodeCoords.put("X", rotAbsXYPoint.getX());
                rotGcodeCoords.put("Y", rotAbsXYPoint.getY());
                // ARCS ONLY: If I or J exists, check for missing counterpart
                // Certainty: only 0.0 or Double in I,J
                if (collectedCoords.containsKey("I") || collectedCoords.containsKey("J")) {
                    double coordI
                            = (collectedCoords.containsKey("I")) ? collectedCoords.get("I") : 0.0;
                    double coordJ
                            = (collectedCoords.containsKey("J")) ? collectedCoords.get("J") : 0.0;
                    // Certainty: I,J has been collected, rebuild into point
                    Point3D iniRelIJPoint = new Point3D(coordI, coordJ, 0);
                    // Certainty: I,J is a relative position to X,Y
                    Point3D iniAbsIJPoint = iniRelIJPoint.add(prevIniAbsXYPoint);
                    // This matches the scale path. The absolute center is rotated about the same
                    // center as the endpoints, corrected against the rotated endpoints, and then
                    // made relative to the rotated start.
                    Point3D rotAbsIJPoint
                            = PointUtils.rotateAbout(iniAbsIJPoint, aabbCenter, angleInRadians);
                    // Certainty: I,J is circle center that might be incorrectly rotated
                    Point3D corRotAbsIJPoint = PointUtils.correctArcCenter(prevRotAbsXYPoint,
                            rotAbsXYPoint, rotAbsIJPoint);
                    Point3D rotRelIJPoint = corRotAbsIJPoint.subtract(prevRotAbsXYPoint);
                    // Dump transformed I,J into HashMap of Gcode coordinates
                    rotGcodeCoords.put("I", rotRelIJPoint.getX());
                    rotGcodeCoords.put("J", rotRelIJPoint.getY());
                }
                prevIniAbsXYPoint = iniAbsXYPoint;
                prevRotAbsXYPoint = rotAbsXYPoint;
                // Create transformed line using line vertices
                outputLines.add(createOutputLine(inputWords, rotGcodeCoords));
            }
            // Write collected transformed vertices to temporary file
            String temporaryFileName = rotationAngle.get() + "\u00B0 ROTATE - ";
            File temporaryFile = writeTemporaryFile(outputLines, temporaryFileName);
            // Load temporary file into current program
            parsingService.loadProgram(temporaryFile, ProgramType.TRANSFORMED);
        }
    }

    /**
     * Checks the input (from the input property) against the RegEx that ensures that it is a proper
     * rotation angle, eg a decimal number containing only digits and at most ONE point.
     *
     * Checks also that it is in range ]0.0, 360.0[.
     *
     * @param textInput String entered in the text field
     */
    private boolean isValidRotationAngle(String textInput) {
        boolean isValid = false;
        // Up to three digits, an optional point, and up to four decimals. Empty text and "." match
        // the pattern but cannot be parsed, so they are excluded first. The range is open: 0 and
        // 360 are rejected, while "5." and ".5" pass.
        final String validationPattern = "\\d{0,3}([.]\\d{0,4}?)?";
        if (!textInput.isEmpty() && !textInput.equals(".")
                && textInput.matches(validationPattern)) {
            double parsedNumber = Double.parseDouble(textInput);
            isValid = parsedNumber > 0 && parsedNumber < 360;
        }
        return isValid;
    }

    /**
     * Checks the input (from the input property) against the RegEx that ensures that it is a proper
     * scale factor, eg a decimal number containing only digits and at most ONE point, with up to
     * three digits before and up to four after.
     *
     * Checks also that it is in range [0.1, 10.0].
     *
     * @param textInput String entered in the text field
     */
    private boolean isValidScaleFactor(String textInput) {
        boolean isValid = false;
        // The same shape as the rotation pattern. The range is closed, so 0.1 and 10 are accepted
        // and 0.05 is rejected.
        final String validationPattern = "\\d{0,3}([.]\\d{0,4})?";
        if (!textInput.isEmpty() && !textInput.equals(".")
                && textInput.matches(validationPattern)) {
            double parsedNumber = Double.parseDouble(textInput);
            isValid = parsedNumber >= 0.1 && parsedNumber <= 10.0;
        }
        return isValid;
    }

    /**
     * Writes a file with the contents of outputLines to the temporary directory.
     *
     * <p>
     * The file name is the prefix followed by the name of the original program.
     * </p>
     *
     * @param outputLines List of Strings representing the new G-Code
     * @param prefix      A prefix to the filename saying what transformation has been made
     *
     * @return Returns File object of generated file, or null if writing failed
     */
    private File writeTemporaryFile(List<String> outputLines, String prefix) {
        // Stays null when writing fails. The error message is only logged and the caller receives
        // null.
        File transformedFile = null;
        try {
            // The name is prefix + original name in the temporal directory. Files.write truncates
            // an existing file, so repeating the same transform replaces the earlier output.
            transformedFile = Files.write(
                    Paths.get(runtimeSettings.getTemporalDir(), prefix + originalName),
                    outputLines).toFile();
        } catch (IOException exception) {
            logger.error(exception.getMessage());
        }
        return transformedFile;
    }

    /**
     * Creates a new line for G-Code by writing all non-coordinate commands untouched to the output
     * and appending the coordinates from the map.
     *
     * @param inputWords           List of all G-Code commands for ONE line of a file to be transformed
     * @param transformedCoordsMap Transformed coordinates keyed by their letter
     *
     * @return The rebuilt G-Code line
     */
    private String createOutputLine(List<String> inputWords,
            Map<String, Double> transformedCoordsMap) {
        // Non-coordinate words keep their original order. The coordinates follow in map iteration
        // order, each as a letter plus four decimals. The line ends with a trailing space.
        StringBuilder outputLine = new StringBuilder();
        // Add all non-coordinate commands to the output line
        inputWords.stream()
                .filter(word -> !hasCoordinates(word))
                .forEach(word -> {
                    outputLine.append(word);
                    outputLine.append(" ");
                });
        // Add all (possibly transformed) coordinate command to the output line
        transformedCoordsMap.forEach((coordinateLabel, coordinateValue) -> {
            outputLine.append(coordinateLabel);
            // Locale.US keeps a dot as decimal separator regardless of the system locale
            outputLine.append(String.format(Locale.US, "%.4f", coordinateValue));
            outputLine.append(" ");
        });
        return outputLine.toString();
    }

    /**
     * The rotation center is defined as the center of the AABB for the toolpath.
     *
     * @param inputLines Lines of the G-Code to be transformed by rotation.
     * @return Point at the center of the toolpath.
     */
    private Point3D calculateAabbCenter(List<String> inputLines) {
        GcodeParseHelper gcodeViewParse = new GcodeParseHelper();
        // Extremes are taken without unit scaling, so the AABB stays in the program's own units.
        gcodeViewParse.convertAllToLineSegmentsWithoutUnitScaling(inputLines, 0.3);
        Position aabbMin = gcodeViewParse.getMinimumExtremes();
        Position aabbMax = gcodeViewParse.getMaximumExtremes();
        Position center = VisualizerUtils.findCenter(aabbMin, aabbMax);
        // Z is fixed at 0, so rotation only moves points in the XY plane.
        return new Point3D(center.getX(), center.getY(), 0d);
    }

    /**
     * Removes comments and remaining spaces in the line.
     *
     * <p>
     * Lines starting with $ are reduced to an empty string.
     * </p>
     *
     * @param inputLine A single line from the original file
     *
     * @return Returns the upper-cased input line with spaces and comments removed
     */
    private String preprocessLine(String inputLine) {
        // Spaces are removed before comments, and the greedy pattern removes everything from the
        // first "(" to the last ")" on a line. Upper-casing lets later checks match lower-case
        // coordinate letters.
        String result = inputLine.trim().strip() // Remove leading/trailing whitespace etc
                .replaceAll(" ", "")             // Remove any remaining spacing
                .replaceAll("\\(.*\\)", "")      // Remove anything in ( )
                .replaceAll("^$", "")
                .toUpperCase();
        // Remove $ commands
        if (result.startsWith("$")) {
            result = "";
        }
        return result;
    }

    /**
     * Determines whether specified substring contains a x,y,i,j coordinate id.
     *
     * @param inputString The text to check
     * @return True if inputString has any coordinate letters, false if not
     */
    private boolean hasCoordinates(String inputString) {
        // Any occurrence of the letters counts, not only a leading one. Callers pass stripped
        // lines or single words.
        String gcodeLine = inputString.toUpperCase();
        return gcodeLine.contains("X") || gcodeLine.contains("Y")
                || gcodeLine.contains("I") || gcodeLine.contains("J");
    }

    /**
     * Collects all GCode coordinates on one line into a Map with the letter (x,y,i or j) as key and
     * the numeric value as value.
     *
     * @param inputWords List of G-Code words of one line of a file to be transformed
     *
     * @return Returns the map of all located coordinates
     */
    private Map<String, Double> collectCoordinates(List<String> inputWords) {
        Map<String, Double> collectedCoordinates = new HashMap<>();
        for (String word : inputWords) {
            if (hasCoordinates(word)) {
                // First character is the coordinate letter, the rest its value
                String wordCommand = word.substring(0, 1);
                String wordValue = word.substring(1);
                collectedCoordinates.put(wordCommand, Double.parseDouble(wordValue));
            }
        }
        return collectedCoordinates;
    }

    /**
     * Keeps {@code originalLines} in sync with the last parsed original program and tracks
     * whether a program is running.
     *
     * <p>
     * Called by {@code initialize()}.
     * </p>
     */
    private void configureObserver() {
        NotificationObserver observer = (key, payload) -> {
            if ("program-parsing-finished".equals(key)) {
                // Only an original (not transformed) program replaces the stored lines
                if (parsingService.isProgramOriginal()) {
                    originalLines.clear();
                    originalLines.addAll(parsingService.getLines());
                    // The name is taken together with the lines, so output file names follow the
                    // stored original program.
                    originalName = parsingService.getProgramName();
                }
            } else if ("program-started".equals(key)) {
                // Only the running flag is tracked here; no other state of this view model changes
                // with program start or end.
                programRunning.set(true);
            } else if (StringUtils.equalsAny(key, "program-cancelled", "program-finished")) {
                programRunning.set(false);
            }
        };
        notificationCenter.subscribe("program-parsing-finished", observer);
        notificationCenter.subscribe("program-cancelled", observer);
        notificationCenter.subscribe("program-finished", observer);
        notificationCenter.subscribe("program-started", observer);
        notificationCenter.subscribe("unit-changed", observer);
    }

    public BooleanProperty programRunningProperty() {
        return programRunning;
    }

}
