/*
 * Turns raw G-code text into uppercase words and classifies them; every method is static and there
 * are no fields. cleanCommand drops spaces, '%' and parenthesised comments and stops at ';'.
 * splitCommandIntoWords then cuts the result into label-plus-number words. getMovementType,
 * getProgramUnits and mapWords read those word lists, matching whole words case-insensitively
 * against Word constants or plain labels as substrings. getProgramUnits runs the clean-and-split
 * path itself for each line it scans.
 */
package com.brivotia.cnc.core.base.gcode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public final class GcodeUtils {

    private GcodeUtils() {
        // Utility class
    }

    /**
     * Method to clean code including removing spaces, uppercase
     *
     * @param srcCommand command to be cleaned up
     * @return cleaned up command
     */
    @SuppressWarnings("MagicNumber")
    public static String cleanCommand(String srcCommand) {
        // Uppercasing first lets the later checks test only capital letters; for example "g1 x10
        // (move) ;end" becomes "G1X10".
        char[] charArray = srcCommand.toUpperCase().toCharArray();
        StringBuilder result = new StringBuilder();
        boolean skipping = false;
        for (char c : charArray) {
            // Parentheses only switch skipping on and off and are never kept; nesting is not
            // counted, so "(A(B)C)" yields "C" because the first ')' ends skipping.
            if (c == '(') {
                skipping = true;
            } else if (c == ')') {
                skipping = false;
            } else {
                // The ';' test comes before the skipping test, so a semicolon ends the line even
                // inside a parenthesised comment.
                if (c == ';') {
                    break;
                }
                if (!skipping && (c != ' ') && (c != '%')) {
                    result.append(c);
                }
            }
        }
        return result.toString();
    }

    /**
     * Each predicate accepts both the one-digit and zero-padded forms of its codes by identity
     * comparison of Word constants.
     */
    public static boolean isLinear(Word movementType) {
        return (movementType == Word.G0) || (movementType == Word.G1) ||
                (movementType == Word.G00) || (movementType == Word.G01);
    }

    public static boolean isCircular(Word movementType) {
        return (movementType == Word.G2) || (movementType == Word.G3) ||
                (movementType == Word.G02) || (movementType == Word.G03);
    }

    public static boolean isFastTraverse(Word movementType) {
        return (movementType == Word.G0) || (movementType == Word.G00);
    }

    public static boolean isClockwise(Word movementType) {
        return (movementType == Word.G2) || (movementType == Word.G02);
    }


    /**
     * Later checks overwrite earlier ones, so when several motion words appear the highest of G0
     * to G3 wins, and padded forms come back unpadded; ["G0", "G2", "X1"] returns G2, and a list
     * with none returns UNKNOWN.
     */
    public static Word getMovementType(List<String> words) {
        // Decide on movement type
        Word movementType = Word.UNKNOWN;
        if (GcodeUtils.matchAnyOfWords(words, Word.G0, Word.G00)) {
            movementType = Word.G0;
        }
        if (GcodeUtils.matchAnyOfWords(words, Word.G1, Word.G01)) {
            movementType = Word.G1;
        }
        if (GcodeUtils.matchAnyOfWords(words, Word.G2, Word.G02)) {
            movementType = Word.G2;
        }
        if (GcodeUtils.matchAnyOfWords(words, Word.G3, Word.G03)) {
            movementType = Word.G3;
        }
        return movementType;
    }


    /**
     * Lines are scanned in order and the first line holding G20 or G21 decides, with G20 tested
     * first within a line; an empty list or no unit word gives UNKNOWN.
     */
    public static Word getProgramUnits(List<String> gcodeLines) {
        Word units = Word.UNKNOWN;
        for (String gcodeLine : gcodeLines) {
            String cleanLine = GcodeUtils.cleanCommand(gcodeLine);
            List<String> words = GcodeUtils.splitCommandIntoWords(cleanLine);
            if (GcodeUtils.matchAnyOfWords(words, Word.G20)) {
                units = Word.G20;
                break;
            }
            if (GcodeUtils.matchAnyOfWords(words, Word.G21)) {
                units = Word.G21;
                break;
            }
        }
        return units;
    }

    /**
     * A word is kept when it contains any label anywhere. It is keyed by its first character, with
     * the rest parsed as a double. A repeated key keeps the last value, and a non-numeric
     * remainder throws NumberFormatException. For example ["G1", "X10", "Y-2.5"] with labels "X",
     * "Y" gives {X=10.0, Y=-2.5}.
     */
    public static Map<String, Double> mapWords(List<String> inputWords, String... wordLabels) {
        Map<String, Double> mappedWords = new HashMap<>();
        for (String word : inputWords) {
            if (GcodeUtils.containsAnyOf(word, wordLabels)) {
                // Split the word into its letter and its value
                String wordLabel = word.substring(0, 1);
                String wordValue = word.substring(1);
                mappedWords.put(wordLabel, Double.parseDouble(wordValue));
            }
        }
        return mappedWords;
    }

    /**
     * Separate words from command, considering no spaces in the command. For example for command "G1X10Y10" this will return the list of ["G1", "X10",
     * "Y10"]
     *
     * @param command The command to split.
     * @return List of words.
     */
    @SuppressWarnings("MagicNumber")
    public static List<String> splitCommandIntoWords(String command) {
        // Check if it's a system ($) command and return it as is
        if (command.startsWith("$")) {
            // System commands bypass splitting and come back whole as a one-element list that
            // cannot be modified.
            return Collections.singletonList(command);
        }

        List<String> wordList = new ArrayList<>();
        boolean readNumeric = false;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < command.length(); i++) {
            char c = command.charAt(i);
            if (Character.isWhitespace(c)) {
                // Ignore any spaces
                continue;
            }
            // A character that is neither digit nor '.' closes the current numeric word; a '-'
            // here is dropped because only letters start the next word, so "X1-2" splits into
            // ["X1", "2"].
            if (readNumeric && !Character.isDigit(c) && (c != '.')) {
                // We're done with the numeric part here adding numeric word to the list
                wordList.add(sb.toString());
                sb = new StringBuilder();
                // reset parameters
                readNumeric = false;
                if (Character.isLetter(c)) {
                    // This is the start of the new word
                    sb.append(c);
                }
            } else if (Character.isDigit(c) || (c == '.') || (c == '-')) {
                // Numeric part starting
                sb.append(c);
                readNumeric = true;
            } else {
                // Letters outside a number accumulate into one label, so "GX1" stays a single
                // word; any other symbol is discarded.
                if (Character.isLetter(c)) {
                    // Letters before the numeric part belong to the word label
                    sb.append(c);
                }
            }
        }
        // Flushes the last word; an empty or all-whitespace command gives an empty list.
        if (sb.length() > 0) {
            wordList.add(sb.toString());
        }
        return wordList;
    }
    
    /*
     * Static inner utility methods
     */

    private static boolean containsAnyOf(List<String> words, String... labels) {
        return words.stream().anyMatch(word -> containsAnyOf(word, labels));
    }

    /**
     * Substring test, so label "X" matches "X10" and any other word containing an X.
     */
    private static boolean containsAnyOf(String word, String... labels) {
        boolean hasAnyOfLabels = false;
        for (String label : labels) {
            if (word.contains(label)) {
                hasAnyOfLabels = true;
                break;
            }
        }
        return hasAnyOfLabels;
    }

    /**
     * A match needs the whole input word to equal a Word's toString, ignoring case.
     */
    private static boolean matchAnyOfWords(List<String> inputWords, Word... wordsToMatch) {
        boolean matchAnyOfWords = false;
        for (String inputWord : inputWords) {
            for (Word wordToMatch : wordsToMatch) {
                if (matchWord(wordToMatch, inputWord)) {
                    matchAnyOfWords = true;
                    break;
                }
            }
        }
        return matchAnyOfWords;
    }

    private static boolean matchWord(Word word, String input) {
        return word.toString().equalsIgnoreCase(input);
    }

    private static List<String> getOmittedCoordinatesLabels(List<String> words) {
        List<String> omittedCoordinatesLabels = new ArrayList<>();
        if (!GcodeUtils.containsAnyOf(words, "X")) {
            omittedCoordinatesLabels.add("X");
        }
        if (!GcodeUtils.containsAnyOf(words, "Y")) {
            omittedCoordinatesLabels.add("Y");
        }
        // Check if we need to fill coordinates for arcs
        boolean isCircularMovement = GcodeUtils.matchAnyOfWords(words, Word.G2, Word.G3, Word.G02, Word.G03);
        if (isCircularMovement) {
            if (!GcodeUtils.containsAnyOf(words, "I")) {
                omittedCoordinatesLabels.add("I");
            }
            if (!GcodeUtils.containsAnyOf(words, "J")) {
                omittedCoordinatesLabels.add("J");
            }
        }
        return omittedCoordinatesLabels;
    }
}
