package com.brivotia.cnc.core.base.gcode;

import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitPosition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

/**
 * Stateful: the modal state, position and line count carry from one call to the next. One instance
 * must therefore parse one program from its first line, in order.
 */
public class GCodeParser {

    /**
     * Words are classified by their first character only, and the match is case-sensitive.
     */
    private static final List<Character> coordinateLetters = Arrays.asList('X', 'Y', 'Z');
    private static final List<Character> arcCenterCoordinateLetters = Arrays.asList('I', 'J', 'K', 'R');

    private final GCodeModalState currentState = new GCodeModalState();
    /**
     * Both positions start at the origin in millimetres, so the first move is measured from (0, 0,
     * 0).
     */
    private UnitPosition previousPosition = new UnitPosition(0, 0, 0, Unit.MILLIMETER);
    private UnitPosition currentPosition = new UnitPosition(0, 0, 0, Unit.MILLIMETER);

    private int currentLineNumber;

    /**
     * Returns a move only when the line has an X, Y or Z word. Lines with only G or arc words just
     * update modal state and return empty.
     */
    public Optional<GCodeMove> processLine(String command) {
        // Store the current position as old
        previousPosition = currentPosition;

        // The counter advances on every call, including blank or comment-only lines, so move line
        // numbers follow input lines.
        currentLineNumber++;
        String cleanCommand = GcodeUtils.cleanCommand(command);
        List<String> words = GcodeUtils.splitCommandIntoWords(cleanCommand);
        List<String> coordinateWords = new ArrayList<>();
        List<String> arcCenterWords = new ArrayList<>();

        // All G words are applied before the move is built, even if they come after the
        // coordinates on the line. So "X10 G20" uses inches for X10.
        for (String word : words) {
            if (isCoordinate(word)) {
                coordinateWords.add(word);
            } else if (isArcCenterCoordinate(word)) {
                arcCenterWords.add(word);
            } else {
                processWord(word);
            }
        }

        // Generate the movement
        //
        // There must be at least one coordinate word for a candidate of a move
        //
        if (!coordinateWords.isEmpty()) {
            // This must run before the arc center is calculated, because the radius form needs
            // both the start and end positions.
            processCoordinates(coordinateWords);

            // This is a candidate for a move in the direction of the coordinates
            if (currentState.isArcMove()) {
                UnitPosition center = calculateArcCenter(arcCenterWords);

                return Optional.of(generateArcMove(center));
            } else {
                // This is a candidate for a straight move in the direction of the coordinates
                return Optional.of(generateStraightMove());
            }
        }

        return Optional.empty();
    }

    private void processWord(String wordText) {
        // Only G words change state. Other letters that are not coordinates, such as feed or M
        // words, are ignored here.
        if (wordText.startsWith("G")) {
            Word word = Word.lookup(wordText);

            // Set the states
            if (word.modalGroup() == ModalGroup.Motion) {
                currentState.setMotionModeWord(word);
            } else if (word.modalGroup() == ModalGroup.PlaneSelection) {
                currentState.setPlaneWord(word);
            } else if (word.modalGroup() == ModalGroup.Units) {
                currentState.setUnitWord(word);
            } else if (word.modalGroup() == ModalGroup.Distance) {
                currentState.setDistanceModeWord(word);
            } else if (word.modalGroup() == ModalGroup.ArcIjk) {
                currentState.setArcDistanceModeWord(word);
            }
        }
    }

    //region [ Private ]

    /**
     * Process the coordinate words and update the current position
     * @param coordinateWords - A list of coordinate words corresponding to the current position
     */
    private void processCoordinates(List<String> coordinateWords) {
        // Axes not named on the line keep their current value. In incremental mode a value is
        // added, so at X5 under G91 the word X2 moves to X7.
        UnitPosition tempPosition = currentPosition;

        for (String coordinateWord : coordinateWords) {
            char axisLetter = coordinateWord.charAt(0);
            double value = extractValue(coordinateWord);

            if (axisLetter == 'X') {
                if (currentState.isAbsoluteCoordinateMode()) {
                    tempPosition = tempPosition.withX(value, currentState.getUnit());
                } else {
                    tempPosition = tempPosition.addX(value, currentState.getUnit());
                }
            } else if (axisLetter == 'Y') {
                if (currentState.isAbsoluteCoordinateMode()) {
                    tempPosition = tempPosition.withY(value, currentState.getUnit());
                } else {
                    tempPosition = tempPosition.addY(value, currentState.getUnit());
                }
            } else if (axisLetter == 'Z') {
                if (currentState.isAbsoluteCoordinateMode()) {
                    tempPosition = tempPosition.withZ(value, currentState.getUnit());
                } else {
                    tempPosition = tempPosition.addZ(value, currentState.getUnit());
                }
            }
        }

        // Update the internal state
        currentPosition = tempPosition;
    }

    /**
     * Calculate the center of the arc from the position coordinates.  This can use the radius directly or the IJK
     * coordinates to find the center of the arc.  The function returns the actual coordinates relative to the machine.
     *
     * @param arcCenterWords - A list of arc center coordinates or radius
     * @return The center point for the arc in machine coordinates.
     */
    private UnitPosition calculateArcCenter(List<String> arcCenterWords) {
        // If a single word and it is a R, then the options are limited
        if (arcCenterWords.size() == 1 && arcCenterWords.get(0).charAt(0) == 'R') {
            // The R form is used only when R is the sole arc word. R mixed with I, J or K goes to
            // the IJK path, which ignores R.
            return calculateArcCenterFromRadius(arcCenterWords.get(0));
        } else {
            // With no arc words, the center is the origin in absolute arc mode, or the start point
            // in relative mode.
            return calculateArcCenterFromIjkCoordinates(arcCenterWords);
        }
    }

    private UnitPosition calculateArcCenterFromRadius(String radiusWord) {
      // Calculate the center offset from the radius
      double radius = extractValue(radiusWord);

      // Rotate both points into the active plane so that the 2D formula below can treat the
      // plane's two axes as x and y.
      UnitPosition start = planeTransform(previousPosition, currentState.getPlaneWord());
      UnitPosition end = planeTransform(currentPosition, currentState.getPlaneWord());

      // The unused third axis carries the radius, so it shares the unit of the two plane axes.
      UnitPosition diff = end.subtract(start).withZ(radius, currentState.getUnit());

      double x = diff.getX();
      double y = diff.getY();
      radius = diff.getZ();
      // This is four times the squared radius minus the squared chord. For example, a chord of (6,
      // 0) with R5 gives 100 - 36 = 64.
      double value = 4.0 * radius * radius - x*x - y*y;
      // value equals minus twice the center's distance from the chord midpoint, divided by the
      // chord length. For example, -8 / 6 = -4/3.
      value = -Math.sqrt(Math.max(0.0, value)) / Math.hypot(x, y);

      if (!currentState.isClockwise()) {
          value = -value;
      }

      // A negative R moves the center to the other side of the chord, which selects the longer arc
      // between the same two points.
      if (radius < 0) {
          value = -value;
      }

      // Calculate the offset from the starting point to the center of the arc
      double offsetX = 0.5 * (x - (y * value));
      double offsetY = 0.5 * (y + (x * value));

      // A point in the current plane
      UnitPosition center = new UnitPosition(offsetX, offsetY, 0, diff.getUnit());
      // Convert back into 3 space
      center = planeUnTransform(center, currentState.getPlaneWord());
      // Add the start point to the offset
      center = previousPosition.add(center);

      return center;
    }

    private UnitPosition calculateArcCenterFromIjkCoordinates(List<String> arcCenterWords) {
        // Each I, J or K word sets one axis of the center. Missing axes stay 0 and R words are
        // ignored here.
        UnitPosition tempPosition = UnitPosition.ORIGIN;

        for (String coordinateWord : arcCenterWords) {
            char axisLetter = coordinateWord.charAt(0);
            double value = extractValue(coordinateWord);

            if (axisLetter == 'I') {
                tempPosition = tempPosition.withX(value, currentState.getUnit());
            } else if (axisLetter == 'J') {
                tempPosition = tempPosition.withY(value, currentState.getUnit());
            } else if (axisLetter == 'K') {
                tempPosition = tempPosition.withZ(value, currentState.getUnit());
            }
        }

        // Relative IJK offsets are measured from the start point
        if (!currentState.isAbsoluteArcCoordinateMode()) {
            tempPosition = previousPosition.add(tempPosition);
        }

        // For example, a start of (10, 0) with I-5 gives a center of (5, 0) in relative mode and
        // (-5, 0) in absolute mode.
        return tempPosition;
    }

    private GCodeMove generateArcMove(UnitPosition center) {
        // Add a move
        GCodeMove move = new GCodeMove(currentLineNumber, currentPosition);

        move.setArc(true);
        move.setClockwise(currentState.isClockwise());
        move.setCenter(center);
        move.setZMovement(currentPosition.getZ() != previousPosition.getZ());

        return move;
    }

    private GCodeMove generateStraightMove() {
        // Add a move
        GCodeMove move = new GCodeMove(currentLineNumber, currentPosition);

        move.setArc(false);
        move.setFastTraverse(currentState.isFastTraverse());
        move.setZMovement(currentPosition.getZ() != previousPosition.getZ());

        return move;
    }

    /**
     * Precondition: the word is non-empty, because charAt(0) throws on an empty string.
     */
    private boolean isCoordinate(String word) {
        return coordinateLetters.contains(word.charAt(0));
    }

    private boolean isArcCenterCoordinate(String word) {
        return arcCenterCoordinateLetters.contains(word.charAt(0));
    }

    /**
     * Everything after the letter must parse as a double. A parse failure is rethrown as
     * GcodeException, so callers handle one unchecked type.
     */
    private double extractValue(String coordinateWord) {
        try {
            return Double.parseDouble(coordinateWord.substring(1));
        } catch (NumberFormatException e) {
            throw new GcodeException(e);
        }
    }

    /**
     * G18 maps (X, Y, Z) to (Z, X, Y), and G19 maps it to (Y, Z, X). planeUnTransform is the exact
     * inverse, so the two methods must change together.
     */
    private static UnitPosition planeTransform(UnitPosition position, Word plane) {

        if (plane == Word.G17) {
            return position; // XY plane
        } else if (plane == Word.G18) {
            // ZXY
            return new UnitPosition(position.getZ(), position.getX(), position.getY(), position.getUnit());
        } else if (plane == Word.G19) {
            // YZX
            return new UnitPosition(position.getY(), position.getZ(), position.getX(), position.getUnit());
        } else {
            throw new IllegalArgumentException("Unsupported plane");
        }
    }

    private static UnitPosition planeUnTransform(UnitPosition position, Word plane) {

        if (plane == Word.G17) {
            return position; // XY plane
        } else if (plane == Word.G18) {
            // Back to XYZ
            return new UnitPosition(position.getY(), position.getZ(), position.getX(), position.getUnit());
        } else if (plane == Word.G19) {
            // Back to XYZ
            return new UnitPosition(position.getZ(), position.getX(), position.getY(), position.getUnit());
        } else {
            throw new IllegalArgumentException("Unsupported plane");
        }
    }
    //endregion
}
