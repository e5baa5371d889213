/*
 * Classifies and picks apart single G-code lines as text. Each check runs a regular expression or
 * string comparison over the line, some after passing it through GcodeUtils.cleanCommand via
 * getCleanLine and others on the raw line as given, so callers must pass a line in the form each
 * check expects. The value getters share getValue, which returns the first group of the first
 * match or an empty string, and getSpeed, which defaults to "0". isRunFromLine and isRunFromLoop
 * combine these tests into larger filters over whole lines.
 */
package com.brivotia.cnc.machines.firecontrol.utils;

import com.brivotia.cnc.core.base.gcode.Axis;
import com.brivotia.cnc.core.base.gcode.GcodeUtils;
import com.brivotia.cnc.core.base.gcode.Word;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GcodeHelper {

    /**
     * The greedy ".*" picks the last X: "G1X-12.5Y3." gives "-12.5" and "G1X5" gives "5".
     */
    private static final Pattern xValue = Pattern.compile("G\\d.*X(-?\\d*\\.?\\d*).*");
    /**
     * Like the X pattern: greedy, so the last Y counts, and the group may be empty, as in "G1Y"
     * giving "".
     */
    private static final Pattern yValue = Pattern.compile("G\\d.*Y(-?\\d*\\.?\\d*).*");

    /**
     * A non-digit must follow G0, so "G0 X1" matches while "G00 X1", "G01 X1" and a bare "G0" do
     * not.
     */
    private static final Pattern g0 = Pattern.compile("(G0)[^\\d].*");
    private static final Pattern g1 = Pattern.compile("(G1|G01)[^\\d].*");
    // group 4 holds the feed rate value
    private static final Pattern speedCommand = Pattern.compile("(G1|G01|G2|G02|G3|G03)(.*)(F(\\d*)(\\.?)).*");

    /**
     * Every part after the X or Y is optional, so any line that starts with G and holds an X or Y
     * anywhere matches, e.g. "G90 Y".
     */
    private static final Pattern anyGWithValue = Pattern.compile("G.*[XY]-?\\d*\\.?.*");
    /**
     * Matches any line that contains an F anywhere, with or without digits after it.
     */
    private static final Pattern feedRate = Pattern.compile(".*(F(\\d*)(\\.?)).*");
    private static final Pattern g123 = Pattern.compile("(G1|G01|G2|G02|G3|G03)[^\\d].*");
    /**
     * Compared with equals against the raw line, so only this exact spelling is excluded by
     * isRunFromLoop.
     */
    private static final String g0z1 = "G0 Z1.";
    private static final Pattern g4 = Pattern.compile("(G4|G04)[^\\d].*");
    /**
     * Read from the clean line: "G1 X17. F300." gives "G1".
     */
    private static final Pattern gCommand = Pattern.compile("^(G\\d+(\\.\\d+)?)");
    /**
     * The text between the first '(' and the last ')': "G1 Z.1 (cut height)" gives "cut height".
     */
    private static final Pattern comment = Pattern.compile("\\((.*)\\)");
    /**
     * First Z on the line wins: "G1Z-1.5Z2" gives "-1.5".
     */
    private static final Pattern zValue = Pattern.compile("Z(-?\\d*\\.?\\d*)");
    /**
     * No minus sign is allowed here: "G4 P0.5" gives "0.5", while "P-1" gives an empty value.
     */
    private static final Pattern pValue = Pattern.compile("P(\\d*\\.?\\d*)");

    public static String getExecutableLine(String gcodeLine) {
        String line = getCleanLine(gcodeLine);
        // Ends each non-empty clean line with a newline; an empty one stays empty, which
        // isExecutable relies on.
        return line.isEmpty() ? "" : line + "\n";
    }

    public static String getCleanLine(String code) {
        return GcodeUtils.cleanCommand(code);
    }

    public static boolean isH0(String line) {
        return Word.H0.toString().equals(line);
    }

    public static boolean isH1(String line) {
        return Word.H1.toString().equals(line);
    }

    public static boolean isM3(String line) {
        return Word.M3.toString().equals(line);
    }

    public static boolean isM5(String line) {
        return Word.M5.toString().equals(line);
    }

    public static boolean isZMovement(String line) {
        String cleanLine = getCleanLine(line);
        // Compares against the word and axis joined with nothing between them, so the clean line
        // must hold them adjacent to count.
        return cleanLine.startsWith(Word.G0.toString() + Axis.Z.toString())
                || cleanLine.startsWith(Word.G1.toString() + Axis.Z.toString())
                || cleanLine.startsWith(Word.G38_2.toString() + Axis.Z.toString())
                || cleanLine.startsWith(Word.G38_4.toString() + Axis.Z.toString())
                || cleanLine.startsWith(Word.G92.toString() + Axis.Z.toString());
    }

    public static boolean isRunFromLine(String line) {
        // Only the executable check and the G1 test read the clean line; the rest compare the raw
        // line. The G1 test accepts G1, G01 or G001 directly followed by the Z word.
        return isExecutable(line)
                && !Word.M3.toString().equals(line)
                && !Word.M5.toString().equals(line)
                && !Word.H1.toString().equals(line)
                && !Word.H0.toString().equals(line)
                && !startsWithCode(line, Word.G0)
                && !line.startsWith(Word.G92.toString())
                && !line.startsWith(Word.G38_2.toString())
                && !line.startsWith(Word.G38_4.toString())
                && !startsWithCode(line, Word.G4)
                && !getCleanLine(line).matches("G0*1" + Axis.Z + ".*")
                && !isStartBlock(line);
    }

    public static boolean isRunFromLoop(String line) {
        return isExecutable(line)
                && !isM5(line)
                && !Word.M30.toString().equals(line)
                && !line.equals(g0z1);
    }

    public static boolean isComment(String line) {
        // Both ends are checked, so "(a) G1" is not a comment line but "(a)(b)" is.
        return line.startsWith("(") && line.endsWith(")");
    }

    public static boolean isSpeedCommand(String line) {
        // matches() anchors at the start, so the motion word must open the line; "X5 G1 F300"
        // fails.
        return speedCommand.matcher(line).matches();
    }

    public static String getSpeedCommand(String line) {
        // find() with the greedy middle group takes the last F, and group 4 keeps only the digits
        // before the point: "G1X5F300.5" gives "300".
        return getSpeed(speedCommand, line, 4);
    }

    public static boolean isExecutable(String gcodeLine) {
        String line = getExecutableLine(gcodeLine);
        return !line.isEmpty();
    }

    public static String getXValue(String line) {
        // An empty string means no G word followed later by an X, so a line of just "X5" gives "".
        return getValue(xValue, line);
    }

    public static String getYValue(String line) {
        return getValue(yValue, line);
    }

    public static boolean isG0(String line) {
        return g0.matcher(line).matches();
    }

    public static boolean isAnyGWithValue(String line) {
        return anyGWithValue.matcher(line).matches();
    }

    public static boolean hasFeedRate(String line) { return feedRate.matcher(line).matches(); }

    public static boolean isG123(String line) { return g123.matcher(line).matches(); }

    private static boolean isStartBlock(String line) {
        // The first three must equal the whole line; G90 only has to open it, so G90 with more
        // words still counts.
        return Word.G17.toString().equals(line)
                || Word.G20.toString().equals(line)
                || Word.G21.toString().equals(line)
                || line.startsWith(Word.G90.toString());
    }

    /**
     * True when the line starts with the given G word, leading zeros allowed, and no further digit
     * follows it: "G00X1." counts for G0, "G01X1." does not.
     */
    private static boolean startsWithCode(String line, Word word) {
        return line.matches("G0*" + Pattern.quote(word.toString().substring(1)) + "(?!\\d).*");
    }

    private static String getValue(Pattern pattern, String line) {
        Matcher matcher = pattern.matcher(line);
        String value = "";
        // find() may start anywhere in the line, and a match whose group is empty still returns
        // "".
        if (matcher.find()) {
            value = matcher.group(1);
        }
        return value;
    }

    private static String getSpeed(Pattern pattern, String line, int groupIndex) {
        Matcher matcher = pattern.matcher(line);
        // Without a match the result is "0", yet a matching line whose F has no digits, such as
        // "G1X5F", gives "".
        String value = "0";
        if (matcher.find()) {
            value = matcher.group(groupIndex);
        }
        return value;
    }

    public static boolean isG1(String line) {
        // Like isG0: "G1 X2" and "G01 X2" match, "G10 L2" does not.
        return g1.matcher(line).matches();
    }

    public static boolean isG4(String line) {
        return g4.matcher(line).matches();
    }

    public static boolean isG92(String line) {
        return getCleanLine(line).startsWith(Word.G92.toString());
    }

    public static String getGCommand(String line) {
        // Only a G word at the very start counts, decimal part included: "G38.2Z-5" gives "G38.2",
        // "X1 G1" gives "".
        return getValue(gCommand, getCleanLine(line));
    }

    public static String getComment(String line) {
        return getValue(comment, line);
    }

    /**
     * Empty when the clean line holds no Z word.
     */
    public static String getZValue(String line) {
        return getValue(zValue, getCleanLine(line));
    }

    public static String getPValue(String line) {
        return getValue(pValue, getCleanLine(line));
    }
}
