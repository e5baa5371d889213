/*
 * Keeps the modal G-code words, one per group, as an immutable value. apply copies the state
 * through the Lombok builder and overwrites the groups that a line's words belong to.
 */
package com.brivotia.cnc.expcore.gcode;

import java.util.List;

import lombok.Builder;
import lombok.Getter;

/**
 * The modal words in effect, one per group; a group no line has set yet is null. The state is
 * immutable: apply gives the state after a line.
 */
@Getter
@Builder(toBuilder = true)
public class GCodeModalState {
    private final GCodeWord motionMode;
    private final GCodeWord coordinateSystem;
    private final GCodeWord planeMode;
    private final GCodeWord unitsMode;
    private final GCodeWord distanceMode;
    private final GCodeWord feedRateMode;
    private final GCodeWord spindleState;
    private final GCodeWord coolantState;
    /**
     * Unlike the group fields, these hold the last F or S word itself.
     */
    private final GCodeWord feedRate;
    private final GCodeWord spindleSpeed;

    public GCodeModalState apply(GCodeLine line) {
        GCodeModalStateBuilder builder = toBuilder();
        for (GCodeWord word : line.getWords()) {
            // Each word sets at most one field, with groups checked in this order; a later word of
            // the same group wins, e.g. "G0 G1" leaves G1. Words in no group, such as X, are
            // ignored.
            if (in(word, GCodeWords.motionWords)) builder.motionMode(word);
            else if (in(word, GCodeWords.coordinateSystemWords)) builder.coordinateSystem(word);
            else if (in(word, GCodeWords.planeWords)) builder.planeMode(word);
            else if (in(word, GCodeWords.unitsWords)) builder.unitsMode(word);
            else if (in(word, GCodeWords.distanceWords)) builder.distanceMode(word);
            else if (in(word, GCodeWords.feedRateModeWords)) builder.feedRateMode(word);
            else if (in(word, GCodeWords.spindleWords)) builder.spindleState(word);
            else if (in(word, GCodeWords.coolantWords)) builder.coolantState(word);
            else if (word.letter() == 'F') builder.feedRate(word);
            else if (word.letter() == 'S') builder.spindleSpeed(word);
        }
        // The receiver is left unchanged, so states kept in the cache stay valid.
        return builder.build();
    }

    private static boolean in(GCodeWord word, List<GCodeWord> group) {
        // Uses record equality, so a word matches by letter and number even if it is not the
        // shared constant.
        return group.contains(word);
    }

    @Override
    public String toString() {
        return "GCodeModalState{" + motionMode + " " + coordinateSystem + " " + planeMode + " " + unitsMode + " "
                + distanceMode + " " + feedRateMode + " " + spindleState + " " + coolantState + " " + feedRate + " "
                + spindleSpeed + "}";
    }
}
