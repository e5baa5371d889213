/*
 * Program whose lines are a list of strings kept in memory. Each get wraps the string in a new
 * ProgramLine carrying its zero-based index.
 */
package com.brivotia.cnc.machines.firecontrol.core.program;

import java.io.File;
import java.util.List;

public class InMemoryProgram extends BaseProgram {
    private final List<String> lines;

    public InMemoryProgram(final File file, final String name, final ProgramType type, final List<String> lines) {
        super(file, name, type);
        // Keeps the caller's list itself, so changes to it show through this program.
        this.lines = lines;
    }

    @Override
    public ProgramLine get(final int index) {
        return new ProgramLine(index, lines.get(index));
    }

    @Override
    public int size() {
        return lines.size();
    }

    @Override
    public void dispose() {
        // Clears the shared list, after which size() is 0.
        lines.clear();
    }
}
