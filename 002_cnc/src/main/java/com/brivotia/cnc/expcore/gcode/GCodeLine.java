package com.brivotia.cnc.expcore.gcode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The words of one G-code line, comments left out. The word list may be changed in place;
 * toString writes the line again from it.
 */
public class GCodeLine {
    private final List<GCodeWord> words;

    public GCodeLine(List<GCodeWord> words) {
        this.words = new ArrayList<>(words);
    }

    public static GCodeLine of(String line) {
        return GCodeParser.parseLine(line);
    }

    public List<GCodeWord> getWords() {
        return words;
    }

    public boolean containsWord(GCodeWord word) {
        return words.contains(word);
    }

    public boolean containsAnyOfWords(Collection<GCodeWord> candidates) {
        return words.stream().anyMatch(candidates::contains);
    }

    /**
     * Whether the line has a word with this letter, e.g. 'S' or 'X'.
     */
    public boolean containsValueWord(char letter) {
        return getValueWordByLetter(letter) != null;
    }

    /**
     * The first word with this letter, or null.
     */
    public GCodeWord getValueWordByLetter(char letter) {
        for (GCodeWord word : words) {
            if (word.letter() == letter) {
                return word;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return words.stream().map(GCodeWord::toString).collect(Collectors.joining(" "));
    }
}
