/*
 * Contract for one program line: its number, its original text, its cleaned text and the form
 * ready to send.
 */
package com.brivotia.cnc.core.base.program;

public interface ProgramLine {
    boolean isExecutable();

    int getLineNumber();

    String getCleanCommand();

    String getExecutableCommand();

    String getOriginalCommand();
}
