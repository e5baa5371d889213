package com.brivotia.cnc.expcore.gcode;

import com.brivotia.cnc.expcore.program.ProgramLine;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits G-code text into words. Comments in parentheses, everything after ';', '%' and white
 * space are dropped first, so "G1 X 1.5 (cut)" and "g1x1.5" give the same words; text that forms
 * no word is skipped.
 */
public final class GCodeParser {
    private static final Pattern COMMENTS = Pattern.compile("\\([^)]*\\)|;.*|%|\\s");
    private static final Pattern WORD = Pattern.compile("([A-Z])([-+]?(?:\\d+\\.?\\d*|\\.\\d+))");

    private GCodeParser() {
    }

    public static GCodeLine parseLine(ProgramLine line) {
        return parseLine(line.content());
    }

    public static GCodeLine parseLine(String line) {
        String clean = COMMENTS.matcher(line.toUpperCase()).replaceAll("");
        List<GCodeWord> words = new ArrayList<>();
        Matcher matcher = WORD.matcher(clean);
        while (matcher.find()) {
            words.add(GCodeWord.of(matcher.group(1).charAt(0), Float.parseFloat(matcher.group(2))));
        }
        return new GCodeLine(words);
    }
}
