package com.brivotia.cnc.core.gcode;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class performing command analysis.
 */
@Deprecated
final public class GcodeHelper {

    /**
     * The value must contain a decimal point: "X10." matches and "X10" does not. Because of the
     * greedy prefix, the last matching X on the line is used.
     */
    private static final Pattern xValue = Pattern.compile("G\\d.*X(-?\\d*\\.\\d*).*");
    private static final Pattern yValue = Pattern.compile("G\\d.*Y(-?\\d*\\.\\d*).*");
    /**
     * A non-digit must follow G0, so "G00", "G01" and a bare "G0" with nothing after it do not
     * match.
     */
    private static final Pattern g0 = Pattern.compile("(G0)[^\\d].*");
    /**
     * The trailing non-digit keeps G10 through G19 from matching as G1.
     */
    private static final Pattern g1 = Pattern.compile("(G1|G01)[^\\d].*");
    private static final Pattern g4 = Pattern.compile("(G4|G04)[^\\d].*");
    private static final Pattern g38 = Pattern.compile("G38[^\\d].*");
    private static final Pattern g92 = Pattern.compile("G92[^\\d].*");
    /**
     * Group 4 holds only the digits directly after the last F: "F5.0" yields "5" and "F" alone
     * yields "".
     */
    private static final Pattern speedCommand = Pattern.compile("(G1|G01|G2|G02|G3|G03)(.*)(F(\\d*)(\\.?)).*");
    private static final Pattern anyGWithValue = Pattern.compile("G.*[XY]-?\\d*\\.?.*");
    private static final Pattern anyG = Pattern.compile("G.*");
    /**
     * This captures G and the next character, then everything up to X, Y, Z or whitespace. "G1X10"
     * gives "G1" and "G01 X5" gives "G01".
     */
    private static final Pattern gCmd = Pattern.compile("(G.[^XYZ\\s]*)");
    /**
     * Non-greedy, so only the first parenthesised text is returned, without its parentheses.
     */
    private static final Pattern comment = Pattern.compile("\\((.*?)\\)");
    private static final Pattern feedRate = Pattern.compile(".*(F(\\d*)(\\.?)).*");
    private static final Pattern g123 = Pattern.compile("(G1|G01|G2|G02|G3|G03)[^\\d].*");
    /**
     * This is matched against the raw line exactly, space and trailing dot included.
     */
    private static final String g0z1 = "G0 Z1.";

    /**
     * Clean up the command for execution.
     *
     * @param line command to clean up.
     * @return if available, a non-empty, clean command to be executed by parsers, else an empty string.
     */
    public static String getExecutableLine(String line) {
        String cleanCommand = getCleanLine(line);
        // A newline is added only when something is left, so an empty result still means there is
        // nothing to send.
        return cleanCommand.isEmpty() ? "" : cleanCommand + "\n";
    }

    public static String getCleanLine(String line) {
        return GcodeUtils.cleanCommand(line);
    }

    public static boolean isH0(String line) {
        // The raw line is compared whole and is not cleaned first, so extra spaces or lowercase
        // letters make this false.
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

    /**
     * <p>
     * Detect command modifying Z axis (up or down).
     * </p>
     * <p>
     * This command family is: G0, G1, G38_2, G38_4, G92.
     * </p>
     *
     * @param line command to check.
     * @return true if the cleaned command starts with one of these G codes followed by the Z axis.
     */
    public static boolean isZMovement(String line) {
        final String cleanLine = getCleanLine(line);

        // Z must follow the G code directly in the cleaned line. "g0 z5" cleans to "G0Z5" and
        // matches, while "G0 X1 Z5" does not.
        return cleanLine.startsWith(Word.G0 + Axis.Z.toString())
                || cleanLine.startsWith(Word.G1 + Axis.Z.toString())
                || cleanLine.startsWith(Word.G38_2 + Axis.Z.toString())
                || cleanLine.startsWith(Word.G38_4 + Axis.Z.toString())
                || cleanLine.startsWith(Word.G92 + Axis.Z.toString());
    }

    /**
     * <p>
     * Detect a command from which a run can be started.
     * </p>
     * <p>
     * Excluded are non-executable lines, M3, M5, H1, H0, lines starting with G0, G92, G38_2, G38_4 or G4, G1 Z axis
     * moves and start block commands.
     * </p>
     *
     * @param line command to check.
     * @return true if the command is none of the excluded commands.
     */
    public static boolean isRunFromLine(String line) {
        // Apart from the G1 Z check, these tests use the raw line. The startsWith checks also
        // exclude any longer code that begins with the same text.
        return isExecutable(line)
                && !Word.M3.toString().equals(line)
                && !Word.M5.toString().equals(line)
                && !Word.H1.toString().equals(line)
                && !Word.H0.toString().equals(line)
                && !line.startsWith(Word.G0.toString())
                && !line.startsWith(Word.G92.toString())
                && !line.startsWith(Word.G38_2.toString())
                && !line.startsWith(Word.G38_4.toString())
                && !line.startsWith(Word.G4.toString())
                && !GcodeUtils.cleanCommand(line).startsWith(Word.G1 + Axis.Z.toString())
                && !isStartBlock(line);
    }

    public static boolean isRunFromLoop(String line) {
        // Exact text comparisons, so the lines must appear exactly in this form to be excluded.
        return isExecutable(line) && !isM5(line) && !Word.M30.toString().equals(line) && !line.equals(g0z1);
    }

    /**
     * Check if the command is a comment.
     *
     * @param line command to check.
     * @return true if the command is only a comment.
     */
    public static boolean isComment(String line) {
        // The whole line must be wrapped, so leading or trailing spaces make it a non-comment.
        return line.startsWith("(") && line.endsWith(")");
    }

    /**
     * Determine whether the given command contains speed information. Speeds will be G1, G2, and G3 moves that
     * contain F
     *
     * @param line command to check.
     * @return true if it is a speed command.
     */
    public static boolean isSpeedCommand(String line) {
        return speedCommand.matcher(line).matches();
    }

    /**
     * Extract the Speed portion of a command.
     *
     * @param line command to extract speed from.
     * @return extracted speed
     */
    public static String getSpeedCommand(String line) {
        // Returns "0" when the line has no match.
        return getSpeed(speedCommand, line, 4);
    }

    /**
     * Check if the command requires an execution.
     *
     * @param line command to check.
     * @return true if the command is executable.
     */
    public static boolean isExecutable(String line) {
        // Executable means something is left after comments, spaces, '%' and everything after ';'
        // are removed.
        return !getExecutableLine(line).isEmpty();
    }

    /**
     * <p>
     * Get the value of X axis command.
     * </p>
     * <p>
     * This method assumes that the command sent to it is a G command, for example: G2 X0.5 Y-0.25Z-0.00178 F5.0
     * </p>
     *
     * @param line command to extract X axis value.
     * @return extracted X axis value.
     */
    public static String getXValue(String line) {
        return getValue(xValue, line);
    }

    /**
     * <p>
     * Get the value of Y axis command.
     * </p>
     * <p>
     * This method assumes that the command sent to it is a G command, for example: G2 X0.5 Y-0.25Z-0.00178 F5.0
     * </p>
     *
     * @param line command to extract Y axis value.
     * @return extracted Y axis value.
     */
    public static String getYValue(String line) {
        return getValue(yValue, line);
    }

    /**
     * Detect a G0 command.
     *
     * @param line command to check for G0.
     * @return <code>true</code> if it’s a G0 command, <code>false</code> otherwise.
     */
    public static boolean isG0(String line) {
        return g0.matcher(line).matches();
    }

    public static boolean isAnyGWithValue(String line) {
        return anyGWithValue.matcher(line).matches();
    }

    public static boolean isAnyG(String line) {
        return anyG.matcher(line).matches();
    }

    public static String getGCommand(String line) {
        return getValue(gCmd, line);
    }

    /**
     * Detect a command with feed rate.
     *
     * @param line command to check.
     * @return <code>true</code> if it’s a command with a feed rate, <code>false</code> otherwise.
     */
    public static boolean hasFeedRate(String line) {
        return feedRate.matcher(line).matches();
    }

    public static boolean isG123(String line) {
        return g123.matcher(line).matches();
    }

    /**
     * Detect a comment.
     *
     * @param line command to check.
     * @return <code>true</code> if it contains a comment, <code>false</code> otherwise.
     */
    public static boolean hasComment(String line) {
        // An empty "()" comment counts as no comment.
        return !getComment(line).isEmpty();
    }

    /**
     * Get a comment.
     *
     * @param line command to get the comment from.
     * @return the found comment or an empty String when none are found.
     */
    public static String getComment(String line) {
        return getValue(comment, line);
    }

    /**
     * Get the value of a regex group from a command.
     *
     * @param pattern Pattern to use.
     * @param command Command to be validated.
     * @return the found value
     */
    private static String getValue(final Pattern pattern, final String command) {
        // find() looks anywhere in the command, not just from its start. An empty string signals
        // no match.
        final Matcher matcher = pattern.matcher(command);
        String value = "";
        if (matcher.find()) {
            value = matcher.group(1);
        }
        return value;
    }

    /**
     * Get the value of a regex group from a command.
     *
     * @param pattern   Pattern to use.
     * @param command   Command to be validated.
     * @param groupNumber group number to use.
     * @return the found value
     */
    private static String getSpeed(final Pattern pattern, final String command, final int groupNumber) {
        final Matcher matcher = pattern.matcher(command);
        // This default makes a line without a speed read as "0", not empty.
        String speed = "0";
        if (matcher.find()) {
            speed = matcher.group(groupNumber);
        }
        return speed;
    }

    /**
     * Check for special commands used at the start of running a program. The commands are
     * <code>
     * G17
     * G20/G21 (units)
     * G90
     * </code>
     *
     * @param line command line to check.
     * @return <code>true</code> if it is a start block command, <code>false</code> otherwise.
     */
    private static boolean isStartBlock(final String line) {
        // G17, G20 and G21 must be the whole line. G90 only needs to start it, so "G90G21" also
        // counts.
        return Word.G17.toString().equals(line)
                || Word.G20.toString().equals(line)
                || Word.G21.toString().equals(line)
                || line.startsWith(Word.G90.toString());
    }

    public static boolean isG1(String line) {
        return g1.matcher(line).matches();
    }

    public static boolean isG4(String line) {
        return g4.matcher(line).matches();
    }

    public static boolean isG92(String line) {
        return g92.matcher(line).matches();
    }

    public static boolean isG38(String line) {
        return g38.matcher(line).matches();
    }
}
