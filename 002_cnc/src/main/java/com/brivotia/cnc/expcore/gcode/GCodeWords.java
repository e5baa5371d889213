/*
 * Defines each G and M word as a shared constant and groups them into lists, one per modal group.
 * Every constant is made through add, which also records it in KNOWN, so find can turn any equal
 * word, such as one built from a parsed line, back into the registered constant.
 */
package com.brivotia.cnc.expcore.gcode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The G and M words GRBL knows, and the modal groups they form.
 */
public final class GCodeWords {
    /**
     * KNOWN must be declared before the constants, because static fields initialize in text order
     * and add writes into it; declared later, it would still be null. Lookup relies on GCodeWord's
     * equals and hashCode.
     */
    private static final Map<GCodeWord, GCodeWord> KNOWN = new HashMap<>();

    public static final GCodeWord G0 = add('G', 0), G1 = add('G', 1), G2 = add('G', 2), G3 = add('G', 3);
    public static final GCodeWord G4 = add('G', 4), G10 = add('G', 10), G28 = add('G', 28), G30 = add('G', 30);
    public static final GCodeWord G17 = add('G', 17), G18 = add('G', 18), G19 = add('G', 19);
    public static final GCodeWord G20 = add('G', 20), G21 = add('G', 21);
    /**
     * Fractional word numbers are float literals, matching the float parameter of add.
     */
    public static final GCodeWord G38_2 = add('G', 38.2f), G38_3 = add('G', 38.3f), G38_4 = add('G', 38.4f), G38_5 = add('G', 38.5f);
    public static final GCodeWord G53 = add('G', 53), G54 = add('G', 54), G55 = add('G', 55), G56 = add('G', 56),
            G57 = add('G', 57), G58 = add('G', 58), G59 = add('G', 59);
    public static final GCodeWord G80 = add('G', 80), G90 = add('G', 90), G91 = add('G', 91), G92 = add('G', 92),
            G93 = add('G', 93), G94 = add('G', 94);
    public static final GCodeWord M0 = add('M', 0), M1 = add('M', 1), M2 = add('M', 2), M3 = add('M', 3),
            M4 = add('M', 4), M5 = add('M', 5), M7 = add('M', 7), M8 = add('M', 8), M9 = add('M', 9), M30 = add('M', 30);

    /**
     * The lists must follow the words they hold, since List.of throws on a null that a not yet
     * initialized constant would give.
     */
    public static final List<GCodeWord> motionWords = List.of(G0, G1, G2, G3, G38_2, G38_3, G38_4, G38_5, G80);
    public static final List<GCodeWord> coordinateSystemWords = List.of(G54, G55, G56, G57, G58, G59);
    public static final List<GCodeWord> planeWords = List.of(G17, G18, G19);
    public static final List<GCodeWord> unitsWords = List.of(G20, G21);
    public static final List<GCodeWord> distanceWords = List.of(G90, G91);
    public static final List<GCodeWord> feedRateModeWords = List.of(G93, G94);
    public static final List<GCodeWord> spindleWords = List.of(M3, M4, M5);
    public static final List<GCodeWord> coolantWords = List.of(M7, M8, M9);
    /**
     * Words that use the axis words of their line for something other than a move.
     */
    public static final List<GCodeWord> nonMotionAxisWords = List.of(G4, G10, G28, G30, G53, G92);

    /**
     * Holds only static members and is never instantiated.
     */
    private GCodeWords() {
    }

    private static GCodeWord add(char letter, float number) {
        GCodeWord word = new GCodeWord(letter, number);
        // The word is both key and value, so a lookup with an equal but separate instance returns
        // this shared constant.
        KNOWN.put(word, word);
        return word;
    }

    /**
     * For example, an equal copy of G1 gives back G1 itself, while a word never added, such as G5,
     * gives null, as HashMap.get does for a missing key.
     */
    static GCodeWord find(GCodeWord word) {
        return KNOWN.get(word);
    }
}
