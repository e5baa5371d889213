/*
 * Checks a program by switching Grbl into check mode with $C, streaming the cleaned program lines
 * asynchronously, then sending $C again to leave check mode. Only the first MAX_CHECKED_LINES
 * lines are considered, and lines that clean down to nothing are logged instead of sent.
 */
package com.brivotia.cnc.cutcontrol.mr1.operations;

import com.brivotia.cnc.cutcontrol.model.CutControlProgram;
import com.brivotia.cnc.expcore.grbl.exception.GrblException;
import com.brivotia.cnc.expcore.grbl.handler.GrblDeviceHandler;
import com.brivotia.cnc.expcore.grbl.handler.GrblOperation;
import com.brivotia.cnc.expcore.program.ProgramLine;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Checks a program using Grbl '$C' Check mode.
 */
public class ProgramCheckOperation extends GrblOperation {

    private static final Logger logger = LogManager.getLogger(ProgramCheckOperation.class);

    /**
     * Caps the check at the first 250 lines; for a 1000-line program, indices 0 to 249 are
     * streamed and the rest are never checked.
     */
    private static final int MAX_CHECKED_LINES = 250;

    private final CutControlProgram program;

    public ProgramCheckOperation(GrblDeviceHandler grbl, CutControlProgram program) {
        super(grbl);
        this.program = program;
    }

    @Override
    protected void run() throws GrblException, InterruptedException {
        logger.info("Checking program " + program.getName());

        // Grbl Check Mode
        executeCommand("$C");

        // Program Run
        for (int i = 0; i < program.size() && i < MAX_CHECKED_LINES; i++) {
            ProgramLine programLine = program.get(i);
            String cleanLine = cleanLine(programLine.content());
            if (cleanLine.isBlank()) {
                logger.info("Skipping checking of line {} {} ", programLine.lineNumber(), programLine.content());
            }
            else {
                // Sends the cleaned text, not the raw line, without waiting for its reply and with
                // no result callback.
                executeCommandAsync(programLine.lineNumber(), cleanLine, null);
            }
        }

        // Exit Grbl Check Mode
        executeCommand("$C");
    }

    /**
     * Uppercases the line, drops text between '(' and ')' as well as spaces and '%', and stops at
     * ';'; for example 'g1 x1 (move) ;end' becomes 'G1X1'.
     */
    private String cleanLine(String original) {
        char[] charArray = original.toUpperCase().toCharArray();
        StringBuilder result = new StringBuilder();

        // Loop through the program characters one by one
        boolean skipping = false;
        for (char c : charArray) {
            // Skipping a comment
            if (c == '(') {
                skipping = true;
            }
            // End of a comment
            else if (c == ')') {
                skipping = false;
            }
            // Skipping the rest of the line due to eol comment
            else if (c == ';') {
                break;
            }
            else if (!(skipping || c == ' ' || c == '%')) {
                result.append(c);
            }
        }
        return result.toString();
    }
}
