/*
 * Builds a G-code facing program for rectangular stock and loads it into the program manager.
 * generateProgram reads the current settings through this class's property accessors and asks
 * FacingParametersEstimator for the path vertices. It then joins string fragments in a fixed
 * machine order: header, work coordinates, retract, approach, coolant and spindle start, plunge,
 * roughing pass, optional finishing plunge and pass, then shutdown. The result is written to a
 * renamed temporary file and loaded from there. The firstFacingPathPerformed field is the only
 * state shared between calls; it is how the one toolpath method tells the roughing pass from the
 * finishing pass. The remaining public methods forward properties from the settings, limits and
 * coordinate-system managers.
 */
package com.brivotia.cnc.cutcontrol.manager;

import com.brivotia.cnc.cutcontrol.manager.machine.CoordinateSystemManager;
import com.brivotia.cnc.cutcontrol.manager.program.MultiProgramManager;
import com.brivotia.cnc.cutcontrol.manager.settings.AutomaticFacingLimitsManager;
import com.brivotia.cnc.cutcontrol.manager.settings.AutomaticFacingSettingsManager;
import com.brivotia.cnc.cutcontrol.program.FacingParametersEstimator;
import com.brivotia.cnc.expcore.geometry.Axis;
import com.brivotia.cnc.expcore.geometry.Corner;
import com.brivotia.cnc.expcore.grbl.GrblCoordinateSystem;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Objects;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.FloatProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyFloatProperty;
import javafx.beans.property.ReadOnlyObjectProperty;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.joml.Vector3f;

/**
 * The  {@code AutomaticFacingManager}  is responsible for performing facing operations on a rectangular stock of
 * material. This class provides methods to generate a Machine Control Program file for the GRBL controller using
 * information contained in the application managers and user settings.
 * <p>
 * @see AutomaticFacingSettingsManager
 * @see AutomaticFacingLimitsManager
 * @see CoordinateSystemManager
 * @see MultiProgramManager
 */
@Singleton
public class AutomaticFacingManager
{
    private static final Logger LOGGER = LogManager.getLogger(AutomaticFacingManager.class);

    /**
     * The header selects G94 and G20, so this plunge feed means 20 inches per minute. It is used
     * for both the roughing plunge and the finishing plunge.
     */
    private static final float PLUNGE_FEED_RATE = 20.0f;
    /**
     * These are the dwell times written after G4 P, once after setting the working speed and once
     * after setting S0.
     */
    private static final float WAIT_FOR_SPINDLE_ACCELERATES_DELAY = 1.0f;
    private static final float WAIT_FOR_SPINDLE_DECELERATES_DELAY = 2.0f;

    private final AutomaticFacingSettingsManager automaticFacingSettingsManager;
    private final AutomaticFacingLimitsManager automaticFacingLimitsManager;
    private final CoordinateSystemManager coordinateSystemManager;
    private final MultiProgramManager programManager;

    /**
     * Stays false until the first facingToolpath call finishes with finishing enabled. While
     * false, the pass gets the normal feed and the "First" label; once true, it gets the finishing
     * feed and the "Finishing" label.
     */
    private boolean firstFacingPathPerformed;

    @Inject
    public AutomaticFacingManager(
        AutomaticFacingSettingsManager automaticFacingSettingsManager,
        AutomaticFacingLimitsManager automaticFacingLimitsManager,
        CoordinateSystemManager coordinateSystemManager,
        MultiProgramManager programManager
    )
    {
        this.automaticFacingSettingsManager = automaticFacingSettingsManager;
        this.automaticFacingLimitsManager = automaticFacingLimitsManager;
        this.coordinateSystemManager = coordinateSystemManager;
        this.programManager = programManager;
    }

    /**
     * Generates a Machine Control Program for the provided position and facing parameters and loads it.
     */
    public void generateProgram()
    {
        // The estimator receives only the XY-related settings. Facing depth and finishing depth
        // enter the program through the plunge lines, not through the vertices.
        final FacingParametersEstimator facingEstimator =
            new FacingParametersEstimator(
                facingDirectionProperty().get(),
                originPositionProperty().get(),
                stockWidthProperty().get(),
                stockLengthProperty().get(),
                stockOffsetProperty().get(),
                toolDiameterProperty().get(),
                stepOverProperty().get()
            );

        // The flag must be reset before each generation. Without the reset, a second
        // generateProgram call would start its roughing pass with the finishing feed and label.
        firstFacingPathPerformed = false;
        final String facingProgram = generateFacingProgram(facingEstimator.generatePathVertices());

        try {
            final Path tempFilePath = createTemporaryFile(facingProgram);
            if (Objects.nonNull(tempFilePath)) {
                programManager.loadProgram(tempFilePath.toFile());
            } else {
                LOGGER.warn("Cannot create temporary file for automatic facing program.");
            }
        } catch (IOException e) {
            // A write or move failure is rethrown unchecked, so it reaches the caller of
            // generateProgram and nothing is loaded.
            throw new RuntimeException(e);
        }
    }

    private Path createTemporaryFile(String facingProgram) throws IOException
    {
        Path tempFilePath = Files.createTempFile(null, null);
        // Takes the text after the first dot of the temporary name, which becomes the final
        // name's suffix.
        final String extension = tempFilePath.getFileName().toString().split("\\.")[1];
        // Only the part up to the direction is lowercased by the first toLowerCase; the corner
        // string is lowercased separately and has underscores turned into dashes. For example,
        // direction "X" and corner "BOTTOM_LEFT" give "automatic-facing-x-bottom-left." plus the
        // extracted suffix.
        final String fileName = "automatic-facing-"
            .concat(facingDirectionProperty().get().toString()).toLowerCase()
            .concat("-")
            .concat(originPositionProperty().get().toString().toLowerCase().replace("_", "-"))
            .concat(".")
            .concat(extension);
        // The name depends only on direction and corner, so REPLACE_EXISTING overwrites a file
        // left by an earlier generation with the same two settings.
        tempFilePath = Files.move(tempFilePath, tempFilePath.resolveSibling(fileName), StandardCopyOption.REPLACE_EXISTING);
        // Registers the final path, not the original temporary name, so the renamed file is
        // removed when the JVM exits normally.
        tempFilePath.toFile().deleteOnExit();
        // The program is written after the move, so its text ends up under the final name that is
        // returned.
        tempFilePath = Files.writeString(tempFilePath, facingProgram);
        return tempFilePath;
    }

    private String generateFacingProgram(final List<Vector3f> vertices)
    {
        // Coolant and spindle start only after the retract and the rapid move to the plunge XY.
        // The second retract and approach are emitted even when finishing is off; in that case
        // only the finishing plunge and finishing pass become empty strings.
        return
            addProgramHeader() +
            selectCoordinateSystem() +
            goToSafeHeight() +
            approachToPlungePosition(vertices) +
            turnCoolantOn() +
            turnSpindleOn() + accelerateSpindle() +
            firstPlungeMovement() +
            facingToolpath(vertices) +
            goToSafeHeight() +
            approachToPlungePosition(vertices) +
            finishingPlungeMovement() +
            finishingFacingToolpath(vertices) +
            goToSafeHeight() +
            turnCoolantOff() +
            decelerateSpindle() +
            turnSpindleOff() +
            addProgramFooter();
    }

    private String addProgramHeader()
    {
        // Besides echoing the settings as G-code comments, the header sets absolute mode, feed per
        // minute, the XY plane and inches. Every later coordinate and feed is read in those modes.
        return ("(v1.6-sc)\n(Automatic Facing Milling)\n(The following settings were provided)\n"
            + "(Origin Position: %s)\n"
            + "(Stock dimensions: Width=%4.2f, Length=%4.2f)\n"
            + "(Facing pass: Depth=%4.2f, Direction=%s)\n"
            + "(Stock offset=%4.2f)\n"
            + "(Tool Options: Diameter=%4.4f, StepOver=%4.4f)\n"
            + "(Cut Parameters: FeedRate=%4.0f, SpindleRPM=%4.0f, CoolantEnabled=%s)\n"
            + "(Finishing Pass: Enabled=%s, Depth=%4.4f, FeedRate=%4.0f)\n"
            + "G90 G94 (Absolute distance mode, feed rate is in units per minute)\n"
            + "G17 (XY Plane)\n"
            + "G20 (Inches)\n\n")
            .formatted(
                originPositionProperty().get(),
                stockWidthProperty().get(),
                stockLengthProperty().get(),
                facingDepthProperty().get(),
                facingDirectionProperty().get(),
                stockOffsetProperty().get(),
                toolDiameterProperty().get(),
                stepOverProperty().get(),
                feedRateProperty().get(),
                spindleRpmProperty().get(),
                coolantOnProperty().get(),
                finishingPassOnProperty().get(),
                finishingDepthProperty().get(),
                finishingFeedRateProperty().get()
            );
    }

    private String goToSafeHeight()
    {
        // Because of G90, the retract distance is used as an absolute Z in the selected work
        // coordinate system, not as a relative lift.
        return "G90 G0 Z%4.4f (Go to safe Z height)\n".formatted(retractDistanceProperty().get());
    }

    private String selectCoordinateSystem()
    {
        // The coordinate system is written through its string form, so the generated line contains
        // whatever that form is.
        return "%s (Selected coordinate system)\n".formatted(coordinateSystemManager.getCoordinateSystem());
    }

    private String turnSpindleOn()
    {
        return "M3 (Turn spindle on)\n";
    }

    private String accelerateSpindle()
    {
        // The rpm is truncated to an int, so 12000.7 becomes S12000. The left-justified %-4.1f
        // turns the one-second delay into "P1.0 ".
        return "S%d G4 P%-4.1f (Set spindle rpm to working speed and wait spindle to reach it)\n"
            .formatted((int) spindleRpmProperty().get(), WAIT_FOR_SPINDLE_ACCELERATES_DELAY);
    }

    private String decelerateSpindle()
    {
        return "S0 G4 P%-4.1f (Decelerate spindle rpm to zero and wait spindle to reach it)\n"
            .formatted(WAIT_FOR_SPINDLE_DECELERATES_DELAY);
    }

    private String turnSpindleOff()
    {
        return "M5 (Turn spindle off)\n";
    }

    private String turnCoolantOn()
    {
        boolean coolantEnableRequested = coolantOnProperty().get();
        // With coolant disabled, a bare newline is emitted so the rest of the program layout stays
        // the same.
        return coolantEnableRequested ? "M8 (Turn coolant on)\n" : "\n";
    }

    private String turnCoolantOff()
    {
        boolean coolantEnableRequested = coolantOnProperty().get();
        return coolantEnableRequested ? "M9 (Turn coolant off)\n" : "\n";
    }

    private String approachToPlungePosition(final List<Vector3f> vertices)
    {
        // Vertex 0 is the plunge point, so the list must not be empty; an empty list throws
        // IndexOutOfBoundsException here.
        final Vector3f plungeLocation = vertices.get(0);
        return "G0 X%4.4f Y%4.4f (Approach to the plunge point in XY plane only)\n".formatted(plungeLocation.x, plungeLocation.y);
    }

    private String firstPlungeMovement()
    {
        boolean finishingEnabled = finishingPassOnProperty().get();
        float facingDepth = facingDepthProperty().get();
        float finishingDepth = finishingDepthProperty().get();

        // With finishing on, the first plunge leaves the finishing allowance. For example, depth
        // 0.05 and finishing 0.01 give Z-0.0400 here, and the finishing plunge later goes to
        // Z-0.0500. With finishing off, the plunge goes straight to Z-0.0500.
        float plungeHeight = finishingEnabled ? -(facingDepth - finishingDepth) : -facingDepth;
        return "G1 Z%4.4f F%4.1f (First plunge)%n".formatted(plungeHeight, PLUNGE_FEED_RATE);
    }

    private String facingToolpath(final List<Vector3f> vertices)
    {
        final StringBuilder sb = new StringBuilder();
        // Starts at index 1 because vertex 0 was already reached by the approach and plunge. The
        // bare X Y lines carry no G word, so they inherit the modal G1 from the plunge and run as
        // feed moves.
        for (int i = 1; i < vertices.size(); i++) {
            final Vector3f vertex = vertices.get(i);
            sb.append("X%4.4f Y%4.4f".formatted(vertex.x, vertex.y));
            // The feed rate of the pass (the finishing feed on the finishing pass) is stated once,
            // on the first move, and stays modal for the rest of the pass.
            if (i == 1) {
                sb.append(" F%4.1f (%s facing pass)%n"
                    .formatted(
                        firstFacingPathPerformed ? finishingFeedRateProperty().get() : feedRateProperty().get(),
                        firstFacingPathPerformed ? "Finishing" : "First"
                    )
                );
            } else {
                sb.append("\n");
            }
        }
        // The flag is set only when a finishing pass will follow. The second call, made from
        // finishingFacingToolpath, then emits the finishing feed and label.
        if (finishingPassOnProperty().get() && !firstFacingPathPerformed) {
            firstFacingPathPerformed = true;
        }
        return sb.toString();
    }

    private String finishingPlungeMovement()
    {
        // The finishing plunge goes to the full facing depth, removing the allowance left by the
        // first plunge.
        float finishingFacingDepth = -facingDepthProperty().get();
        return finishingPassOnProperty().get() ?
            "G1 Z%4.4f F%4.1f (Finishing plunge)%n".formatted(finishingFacingDepth, PLUNGE_FEED_RATE) :
            "";
    }

    private String finishingFacingToolpath(final List<Vector3f> vertices)
    {
        // Reuses facingToolpath and depends on the flag set by the earlier call.
        // generateFacingProgram must therefore keep the roughing toolpath before this one.
        return finishingPassOnProperty().get() ? facingToolpath(vertices) : "";
    }

    private String addProgramFooter()
    {
        // M30 ends the program. The parenthesised line after it is a G-code comment.
        return "M30\n(PS100)\n";
    }

    public BooleanProperty coolantOnProperty()
    {
        // generateProgram and every fragment builder read their settings through these forwarding
        // accessors, so the values seen are the settings manager's values at the moment of the
        // call.
        return automaticFacingSettingsManager.coolantOnProperty();
    }

    public BooleanProperty finishingPassOnProperty()
    {
        return automaticFacingSettingsManager.finishingPassOnProperty();
    }

    public ObjectProperty<Axis> facingDirectionProperty()
    {
        return automaticFacingSettingsManager.facingDirectionProperty();
    }

    public ObjectProperty<Corner> originPositionProperty()
    {
        return automaticFacingSettingsManager.originPositionProperty();
    }

    public FloatProperty stockLengthProperty()
    {
        return automaticFacingSettingsManager.stockLengthProperty();
    }

    public FloatProperty stockWidthProperty()
    {
        return automaticFacingSettingsManager.stockWidthProperty();
    }

    public FloatProperty facingDepthProperty()
    {
        return automaticFacingSettingsManager.facingDepthProperty();
    }

    public FloatProperty stockOffsetProperty()
    {
        return automaticFacingSettingsManager.stockOffsetProperty();
    }

    public FloatProperty retractDistanceProperty()
    {
        return automaticFacingSettingsManager.retractDistanceProperty();
    }

    public FloatProperty toolDiameterProperty()
    {
        return automaticFacingSettingsManager.toolDiameterProperty();
    }

    public FloatProperty stepOverProperty()
    {
        return automaticFacingSettingsManager.stepOverProperty();
    }

    public FloatProperty feedRateProperty()
    {
        return automaticFacingSettingsManager.feedRateProperty();
    }

    public FloatProperty spindleRpmProperty()
    {
        return automaticFacingSettingsManager.spindleRpmProperty();
    }

    public FloatProperty finishingDepthProperty()
    {
        return automaticFacingSettingsManager.finishingDepthProperty();
    }

    public FloatProperty finishingFeedRateProperty()
    {
        return automaticFacingSettingsManager.finishingFeedRateProperty();
    }

    public ReadOnlyObjectProperty<GrblCoordinateSystem> coordinateSystemProperty()
    {
        // Read-only view of the coordinate system. The program itself uses
        // coordinateSystemManager.getCoordinateSystem() at generation time.
        return coordinateSystemManager.coordinateSystemProperty();
    }

    public ReadOnlyFloatProperty minStockLengthProperty()
    {
        // The limit properties are read-only and come from the limits manager. generateProgram
        // does not consult them.
        return automaticFacingLimitsManager.minStockLengthProperty();
    }

    public ReadOnlyFloatProperty maxStockLengthProperty()
    {
        return automaticFacingLimitsManager.maxStockLengthProperty();
    }

    public ReadOnlyFloatProperty minStockWidthProperty()
    {
        return automaticFacingLimitsManager.minStockWidthProperty();
    }

    public ReadOnlyFloatProperty maxStockWidthProperty()
    {
        return automaticFacingLimitsManager.maxStockWidthProperty();
    }

    public ReadOnlyFloatProperty minFacingDepthProperty()
    {
        return automaticFacingLimitsManager.minFacingDepthProperty();
    }

    public ReadOnlyFloatProperty maxFacingDepthProperty()
    {
        return automaticFacingLimitsManager.maxFacingDepthProperty();
    }

    public ReadOnlyFloatProperty minStockOffsetProperty()
    {
        return automaticFacingLimitsManager.minStockOffsetProperty();
    }

    public ReadOnlyFloatProperty maxStockOffsetProperty()
    {
        return automaticFacingLimitsManager.maxStockOffsetProperty();
    }

    public ReadOnlyFloatProperty minRetractDistanceProperty()
    {
        return automaticFacingLimitsManager.minRetractDistanceProperty();
    }

    public ReadOnlyFloatProperty maxRetractDistanceProperty()
    {
        return automaticFacingLimitsManager.maxRetractDistanceProperty();
    }

    public ReadOnlyFloatProperty minToolDiameterProperty()
    {
        return automaticFacingLimitsManager.minToolDiameterProperty();
    }

    public ReadOnlyFloatProperty maxToolDiameterProperty()
    {
        return automaticFacingLimitsManager.maxToolDiameterProperty();
    }

    public ReadOnlyFloatProperty minStepOverProperty()
    {
        return automaticFacingLimitsManager.minStepOverProperty();
    }

    public ReadOnlyFloatProperty maxStepOverProperty()
    {
        return automaticFacingLimitsManager.maxStepOverProperty();
    }

    public ReadOnlyFloatProperty minFeedRateProperty()
    {
        return automaticFacingLimitsManager.minFeedRateProperty();
    }

    public ReadOnlyFloatProperty maxFeedRateProperty()
    {
        return automaticFacingLimitsManager.maxFeedRateProperty();
    }

    public ReadOnlyFloatProperty minSpindleRpmProperty()
    {
        return automaticFacingLimitsManager.minSpindleRpmProperty();
    }

    public ReadOnlyFloatProperty maxSpindleRpmProperty()
    {
        return automaticFacingLimitsManager.maxSpindleRpmProperty();
    }

    public ReadOnlyFloatProperty minFinishingDepthProperty()
    {
        return automaticFacingLimitsManager.minFinishingDepthProperty();
    }

    public ReadOnlyFloatProperty maxFinishingDepthProperty()
    {
        return automaticFacingLimitsManager.maxFinishingDepthProperty();
    }

    public ReadOnlyFloatProperty minFinishingFeedRateProperty()
    {
        return automaticFacingLimitsManager.minFinishingFeedRateProperty();
    }

    public ReadOnlyFloatProperty maxFinishingFeedRateProperty()
    {
        return automaticFacingLimitsManager.maxFinishingFeedRateProperty();
    }
}
