/*
 * One line's text, its zero-based position and its program; lineNumber is one-based.
 */
package com.brivotia.cnc.expcore.program;

public record ProgramLine(int index, String content, Program program) {
	public int lineNumber() {
		return index + 1;
	}
}
