/*
 * Describes a loaded program as its source file, its lines of type T, its state and its type.
 */
package com.brivotia.cnc.core.base.program;

import java.io.File;
import java.util.List;

public interface Program<T extends ProgramLine> {
    File getFile();
    List<T> getLines();
    ProgramState getState();
    ProgramType getType();
}
