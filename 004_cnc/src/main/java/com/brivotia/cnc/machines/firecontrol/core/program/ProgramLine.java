/*
 * Immutable pairing of a zero-based index with a line's raw text. Every query passes that text to
 * GcodeHelper and recomputes the answer on each call; nothing is cached.
 */
package com.brivotia.cnc.machines.firecontrol.core.program;

import com.brivotia.cnc.machines.firecontrol.utils.GcodeHelper;
import lombok.Value;
import lombok.experimental.NonFinal;

@Value
@NonFinal
public class ProgramLine {
    int index;
    String text;

    public int getLineNumber() {
        return index + 1;
    }

    public String getExecutableCommand() {
        return GcodeHelper.getExecutableLine(text);
    }

    public String getCleanCommand() {
        return GcodeHelper.getCleanLine(text);
    }

    /**
     * True when GcodeHelper leaves a non-empty executable part of the text.
     */
    public boolean isExecutable() {
        return !getExecutableCommand().isEmpty();
    }

    public boolean isH0() {
        return GcodeHelper.isH0(text);
    }

    public boolean isH1() {
        return GcodeHelper.isH1(text);
    }

    public boolean isM3() {
        return GcodeHelper.isM3(text);
    }

    public boolean isM5() {
        return GcodeHelper.isM5(text);
    }

    public boolean isZMovement() {
        return GcodeHelper.isZMovement(text);
    }

    public boolean isG0() {
        return GcodeHelper.isG0(text);
    }

    public boolean isG1() {
        return GcodeHelper.isG1(text);
    }

    public boolean hasFeedRate() {
        return GcodeHelper.hasFeedRate(text);
    }

    public String getSpeedCommand() {
        return GcodeHelper.getSpeedCommand(text);
    }

    public boolean isG123() {
        return GcodeHelper.isG123(text);
    }

    public boolean isSpeedCommand() {
        return GcodeHelper.isSpeedCommand(text);
    }

    public String getXValue() {
        return GcodeHelper.getXValue(text);
    }

    public String getYValue() {
        return GcodeHelper.getYValue(text);
    }

    public boolean isAnyGWithValue() {
        return GcodeHelper.isAnyGWithValue(text);
    }

    public boolean isComment() {
        return GcodeHelper.isComment(text);
    }

    /**
     * This method and isRunFromLoop read through getText(), so a subclass that overrides getText
     * changes them but not the other checks.
     */
    public boolean isRunFromLine() {
        return GcodeHelper.isRunFromLine(getText());
    }

    public boolean isRunFromLoop() {
        return GcodeHelper.isRunFromLoop(getText());
    }

    public boolean isG4() {
        return GcodeHelper.isG4(text);
    }

    public boolean isG92() {
        return GcodeHelper.isG92(text);
    }

    public String getGCommand() {
        return GcodeHelper.getGCommand(text);
    }

    public String getComment() {
        return GcodeHelper.getComment(text);
    }
}
