/*
 * Rewrites program lines whose S word exceeds a fixed maximum, clamping the spindle speed to that
 * maximum. Lines without S, or with S at or below the limit, pass unchanged to the base transform.
 * The tag carries the limit so the applied guard can be identified.
 */
package com.brivotia.cnc.cutcontrol.program;

import com.brivotia.cnc.expcore.gcode.GCodeAnalyzer;
import com.brivotia.cnc.expcore.gcode.GCodeLine;
import com.brivotia.cnc.expcore.gcode.GCodeWord;
import com.brivotia.cnc.expcore.program.ProgramLine;
import com.brivotia.cnc.expcore.program.transformation.ProgramTag;
import com.brivotia.cnc.expcore.program.transformation.ProgramTransformBase;

import java.io.PrintWriter;

/**
 * This program transform limits the spindle speed to a maximum RPM.
 */
public class SpindleGuardTransform extends ProgramTransformBase {
    private final int maxSpindleSpeed;

    public SpindleGuardTransform(int maxSpindleSpeed) {
        this.maxSpindleSpeed = maxSpindleSpeed;
    }

    @Override
    protected void processLine(ProgramLine programLine, GCodeAnalyzer gCodeAnalyzer, PrintWriter writer) {
        GCodeLine line = gCodeAnalyzer.getGCodeLine();

        // Lines with no S word are forwarded untouched.
        if (!line.containsValueWord('S')) {
            super.processLine(programLine, gCodeAnalyzer, writer);
            return;
        }

        GCodeWord spindleWord = line.getValueWordByLetter('S');
        float spindleSpeed = spindleWord.number();

        // The limit is exclusive. With a maximum of 12000, S18000 becomes S12000, while S12000
        // itself stays unchanged.
        if (spindleSpeed > maxSpindleSpeed) {
            // Removing and re-adding puts the new S word at the end of the word list, so the
            // rewritten text may order words differently.
            line.getWords().remove(spindleWord);
            line.getWords().add(new GCodeWord('S', maxSpindleSpeed));
            // A new ProgramLine keeps the original index but carries the rebuilt text.
            super.processLine(new ProgramLine(programLine.index(), line.toString(), null), gCodeAnalyzer, writer);
        } else {
            super.processLine(programLine, gCodeAnalyzer, writer);
        }
    }

    @Override
    public ProgramTag getTag() {
        // The limit is part of the tag value, so guards with different maximums yield different
        // tags.
        return new ProgramTag("Tag.Guard", Integer.toString(maxSpindleSpeed));
    }
}
