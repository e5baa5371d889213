/*
 * Scans every line of a program once and records three things on it: the coordinate-system words
 * used, the distinct S spindle speeds, and tool details from specially formatted comments.
 * Coordinate systems and speeds are gathered in sets, then sorted into lists and stored on the
 * program after the loop. Tool info is stored as each matching comment is found.
 */
package com.brivotia.cnc.cutcontrol.service;

import com.brivotia.cnc.cutcontrol.model.CutControlProgram;
import com.brivotia.cnc.cutcontrol.model.ProgramToolInfo;
import com.brivotia.cnc.expcore.gcode.GCodeLine;
import com.brivotia.cnc.expcore.gcode.GCodeParser;
import com.brivotia.cnc.expcore.gcode.GCodeWord;
import com.brivotia.cnc.expcore.gcode.GCodeWords;
import com.brivotia.cnc.expcore.grbl.GrblCoordinateSystem;
import com.brivotia.cnc.expcore.program.ProgramLine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Singleton
public class ProgramParsingService {

    // Matches tool comments of the form (T<n> D=<diameter> CR=<radius> - ZMIN=<z> - <name>)
    private final static Pattern toolInfoPattern = Pattern.compile(
            "\\(T(?<tool>\\d)\\s+D=(?<diameter>\\d*(?>\\.\\d+)?)" +
                    "\\s+CR=(?<cutRadius>\\d*(?>\\.\\d+)?)\\s+-\\s+ZMIN=(?<zMin>-?\\d*(?>\\.\\d+)?)" +
                    "\\s+-\\s+(?<name>[^)]*)\\)");

    private final static Logger logger = LogManager.getLogger(ProgramParsingService.class);

    @Inject
    public ProgramParsingService() {}

    public void parseProgram(CutControlProgram program) {
        logger.info("Parsing program {}", program.getName());

        // Sets drop repeats, so a speed or coordinate system used on many lines is stored once.
        Set<GrblCoordinateSystem> coordinateSystems = new HashSet<>();
        Set<Float> spindleSpeeds = new HashSet<>();

        for (ProgramLine programLine : program) {
            GCodeLine line = GCodeParser.parseLine(programLine);
            // containsAnyOfWords is a quick filter; the loop below still checks each word, since a
            // line can hold other words too.
            if (line.containsAnyOfWords(GCodeWords.coordinateSystemWords)) {
                for (GCodeWord word : line.getWords()) {
                    GrblCoordinateSystem coordinateSystem = getCoordinateSystemForWord(word);
                    if (coordinateSystem != null) {
                        coordinateSystems.add(coordinateSystem);
                    }
                }
            }

            if (line.containsValueWord('S')) {
                // Only one S value per line is taken.
                spindleSpeeds.add(line.getValueWordByLetter('S').number());
            }

            // Parse tool info from program comments
            Matcher matcher = toolInfoPattern.matcher(programLine.content());
            // find() returns only the first tool comment on a line. The tool group allows a single
            // digit, so text like T12 does not match.
            if (matcher.find()) {
                // Example: "(T3 D=.125 CR=0 - ZMIN=-.75 - Ball)" yields tool 3, diameter 0.125,
                // cutRadius 0, zMin -0.75 and name "Ball". An empty number such as "D= " still
                // matches the pattern, but parseDouble then throws.
                try {
                    int toolNumber = Integer.parseInt(matcher.group("tool"));
                    double diameter = Double.parseDouble(matcher.group("diameter"));
                    double cutRadius = Double.parseDouble(matcher.group("cutRadius"));
                    double zMin = Double.parseDouble(matcher.group("zMin"));
                    String name = matcher.group("name");
                    ProgramToolInfo info = new ProgramToolInfo(name, toolNumber, diameter, cutRadius, zMin);
                    // Called once per matching line, so a program with several tool comments calls
                    // the setter several times.
                    program.setProgramToolInfo(info);
                } catch (NumberFormatException e) {
                    // Only that comment is skipped; parsing continues with the next line.
                    logger.error("Invalid tool comment in program {}, {}", program.getName(), programLine.content());
                }
            }
        }

        ArrayList<GrblCoordinateSystem> coordinateSystemsList = new ArrayList<>(coordinateSystems);
        // Sorting gives a stable order, which a HashSet does not provide. For the enum this is
        // declaration order.
        Collections.sort(coordinateSystemsList);
        logger.info("Found coordinate systems: {}", coordinateSystems);
        program.setCoordinateSystems(coordinateSystemsList);

        ArrayList<Float> spindleSpeedList = new ArrayList<>(spindleSpeeds);
        Collections.sort(spindleSpeedList);
        logger.info("Found spindle speeds: {}", spindleSpeedList);
        program.setSpindleSpeeds(spindleSpeedList);
    }

    /**
     * Matches the word's text against enum constant names. Returns null when no name matches, and
     * the caller skips that word.
     */
    private static GrblCoordinateSystem getCoordinateSystemForWord(GCodeWord word) {
        for (GrblCoordinateSystem coordinateSystem : GrblCoordinateSystem.values()) {
            if (coordinateSystem.name().equals(word.toString())) {
                return coordinateSystem;
            }
        }

        return null;
    }
}
