package com.brivotia.cnc.expcore.gcode;

import java.math.BigDecimal;

/**
 * One word of a G-code line: a letter and its number, e.g. G38.2, X-1.5 or S12000. G and M words
 * read by the parser are the constants of GCodeWords, so they can be compared with ==.
 */
public record GCodeWord(char letter, float number) {

    public static GCodeWord of(char letter, float number) {
        GCodeWord word = new GCodeWord(letter, number);
        GCodeWord known = GCodeWords.find(word);
        return known != null ? known : word;
    }

    /**
     * Written without trailing zeros: G0, G38.2, F500, X-1.25.
     */
    @Override
    public String toString() {
        return letter + new BigDecimal(Float.toString(number)).stripTrailingZeros().toPlainString();
    }
}
