package com.brivotia.cnc.core.gcode;

import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitPosition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

/**
 * This is a helper class to parse gcode.  It is fairly simple, and there may be valid gcode that it does not
 * handle.
 */
@Deprecated
public class GCodeParser {

    /**
     * Only these letters are treated as target coordinates. Every other word, including F, M and
     * T, goes to processWord, which acts only on G words.
     */
    private static final List<Character> coordinateLetters = Arrays.asList('X', 'Y', 'Z');
    private static final List<Character> arcCenterCoordinateLetters = Arrays.asList('I', 'J', 'K', 'R');

    /**
     * Modal state lives as long as the parser. A G word on one line stays in effect for every
     * later line until a word from the same group replaces it.
     */
    private final GCodeModalState currentState = new GCodeModalState();
    private UnitPosition previousPosition = new UnitPosition(0.0, 0.0, 0.0, Unit.MILLIMETER);
    /**
     * Both positions start at the origin in millimetres, so the first move of a program is
     * measured from 0,0,0.
     */
    private UnitPosition currentPosition = new UnitPosition(0.0, 0.0, 0.0, Unit.MILLIMETER);
    private int currentLineNumber;

    public Optional<GCodeMove> processLine(String command) {
        // The start point must be captured before this line's coordinates are applied. Radius
        // arcs, incremental IJK centres and the Z-movement flag all measure from it.
        previousPosition = currentPosition;
        // This counts every call, including blank and comment-only lines, so it is the 1-based
        // input line number.
        currentLineNumber++;
        String cleanCommand = GcodeUtils.cleanCommand(command);
        List<String> words = GcodeUtils.splitCommandIntoWords(cleanCommand);
        // Segregate into coordinate words and others
        List<String> coordinateWords = new ArrayList<>();
        List<String> arcCenterWords = new ArrayList<>();
        // Mode words are applied while scanning, but coordinates are applied only after the loop.
        // So "X10G91" and "G91X10" both move incrementally.
        for (String word : words) {
            if (isCoordinate(word)) {
                coordinateWords.add(word);
            } else if (isArcCenterCoordinate(word)) {
                arcCenterWords.add(word);
            } else {
                processWord(word);
            }
        }
        // A line with no X, Y or Z yields no move, even if it carries I, J, K or R. Its mode words
        // still change the state.
        if (!coordinateWords.isEmpty()) {
            processCoordinates(coordinateWords);
            if (currentState.isArcMove()) {
                UnitPosition center = calculateArcCenter(arcCenterWords);
                return Optional.of(generateArcMove(center));
            } else {
                return Optional.of(generateStraightMove());
            }
        } else {
            return Optional.empty();
        }
    }

    @SuppressWarnings("MagicNumber")
    private void processWord(String wordText) {
        if (wordText.startsWith("G")) {
            Word word = Word.lookup(wordText);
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

    private void processCoordinates(List<String> coordinateWords) {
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
        currentPosition = tempPosition;
    }

    @SuppressWarnings("MagicNumber")
    private UnitPosition calculateArcCenter(List<String> arcCenterWords) {
        // The radius form is used only when R is the single centre word. If R is mixed with I, J
        // or K, the IJK path runs and ignores R.
        if ((arcCenterWords.size() == 1) && (arcCenterWords.get(0).charAt(0) == 'R')) {
            return calculateArcCenterFromRadius(arcCenterWords.get(0));
        } else {
            return calculateArcCenterFromIjkCoordinates(arcCenterWords);
        }
    }

    private UnitPosition calculateArcCenterFromRadius(String radiusWord) {
        // Worked example: a clockwise move from (0,0) to (10,0) with R10 gives value -sqrt(300)/10
        // = -1.732, so the offset is (5, -8.66), which lies 10 from both ends. With R5 the root is
        // 0 and the centre is the midpoint (5,0).
        double radius = extractValue(radiusWord);
        /*
         * The positions are first transformed to the XY-plane. Thereafter, the end point of the arc is expressed in
         * the coordinate system where the starting point of the arc is at the zero point. The center point is then an
         * intersection point of the two circles with radius R around the starting and end point:
         * offset = 0.5 * (x - y * d, y + x * d) with d = -sqrt(4R^2 - x^2 - y^2) / sqrt(x^2 + y^2),
         * where the sign of d depends on the arc direction and the sign of R.
         */
        UnitPosition start = planeTransform(previousPosition, currentState.getPlaneWord());
        UnitPosition end = planeTransform(currentPosition, currentState.getPlaneWord());
        // The unused third axis carries the radius, so it shares the unit of the two plane axes.
        UnitPosition diff = end.subtract(start).withZ(radius, currentState.getUnit());
        double x = diff.getX();
        double y = diff.getY();
        radius = diff.getZ();
        // Rule: the start and end must differ, or the division gives NaN or infinite coordinates.
        // An |R| a little below half the chord, as rounding leaves it, puts the centre on the midpoint.
        double value = (4 * radius * radius) - x * x - y * y;
        value = -Math.sqrt(Math.max(0.0, value)) / Math.hypot(x, y);
        // Counter-clockwise and negative R each flip the side of the chord. Both together cancel
        // out.
        if (!currentState.isClockwise()) {
            value = -value;
        }
        if (radius < 0.0) {
            value = -value;
        }
        double offsetX = 0.5 * (x - (y * value));
        double offsetY = 0.5 * (y + (x * value));
        // The offset has no component out of the plane, so the centre keeps the start point's
        // third coordinate.
        UnitPosition center = new UnitPosition(offsetX, offsetY, 0, diff.getUnit());
        center = planeUnTransform(center, currentState.getPlaneWord());
        center = previousPosition.add(center);
        return center;
    }

    private UnitPosition calculateArcCenterFromIjkCoordinates(List<String> arcCenterWords) {
        // Omitted I, J or K stay 0.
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
        // In incremental arc mode, I, J and K are offsets from the arc's start point, not from the
        // new end point.
        if (!currentState.isAbsoluteArcCoordinateMode()) {
            tempPosition = previousPosition.add(tempPosition);
        }
        return tempPosition;
    }

    private GCodeMove generateArcMove(UnitPosition center) {
        GCodeMove move = new GCodeMove(currentLineNumber, currentPosition);
        move.setArc(true);
        move.setClockwise(currentState.isClockwise());
        move.setCenter(center);
        // This is an exact double comparison, so any difference at all counts as Z movement.
        move.setZMovement(currentPosition.getZ() != previousPosition.getZ());
        return move;
    }

    private GCodeMove generateStraightMove() {
        GCodeMove move = new GCodeMove(currentLineNumber, currentPosition);
        move.setArc(false);
        move.setFastTraverse(currentState.isFastTraverse());
        move.setZMovement(currentPosition.getZ() != previousPosition.getZ());
        return move;
    }

    private boolean isCoordinate(String word) {
        return coordinateLetters.contains(word.charAt(0));
    }

    private boolean isArcCenterCoordinate(String word) {
        return arcCenterCoordinateLetters.contains(word.charAt(0));
    }

    /**
     * The number is everything after the first letter. A bare letter or a malformed number such as
     * "X-" becomes a GcodeException.
     */
    private double extractValue(String coordinateWord) {
        try {
            return Double.parseDouble(coordinateWord.substring(1));
        } catch (NumberFormatException e) {
            throw new GcodeException(e);
        }
    }

    /**
     * This moves the selected plane's two axes into X and Y so the radius math can work in XY. For
     * example, G18 maps (x,y,z) to (z,x,y).
     */
    private static UnitPosition planeTransform(UnitPosition position, Word plane) {
        if (plane == Word.G17) {
            // No transformation needed
            return position;
        }
        if (plane == Word.G18) {
            // Transform Z coordinate into X coordinate
            return new UnitPosition(position.getZ(), position.getX(), position.getY(), position.getUnit());
        }
        if (plane == Word.G19) {
            // Transform Z coordinate into Y coordinate
            return new UnitPosition(position.getY(), position.getZ(), position.getX(), position.getUnit());
        }
        // Any plane word other than G17, G18 or G19 aborts the arc calculation.
        throw new IllegalArgumentException("Unsupported plane");
    }

    /**
     * This is the exact inverse of planeTransform for each plane. Change the two together or
     * centres land on the wrong axes.
     */
    private static UnitPosition planeUnTransform(UnitPosition position, Word plane) {
        if (plane == Word.G17) {
            // No transformation needed
            return position;
        }
        if (plane == Word.G18) {
            // Transform X coordinate into Z coordinate
            return new UnitPosition(position.getY(), position.getZ(), position.getX(), position.getUnit());
        }
        if (plane == Word.G19) {
            // Transform Y coordinate into Z coordinate
            return new UnitPosition(position.getZ(), position.getX(), position.getY(), position.getUnit());
        }
        throw new IllegalArgumentException("Unsupported plane");
    }
}
