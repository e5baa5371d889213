/*
 * Streams a program to Grbl from the program's run-from line index to its end, skipping lines that
 * hold only comments, spaces or '%'. Lines are normally sent asynchronously, and
 * onProgramLineExecuted is published from each command's result callback. In single block mode
 * each line is sent and awaited, published, then followed by M0. The cleaned text only decides
 * whether to skip a line; Grbl receives the raw line content.
 */
package com.brivotia.cnc.cutcontrol.mr1.operations;

import com.brivotia.cnc.cutcontrol.model.ObservableCutControlProgram;
import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.expcore.gcode.GCodeWords;
import com.brivotia.cnc.expcore.grbl.exception.GrblException;
import com.brivotia.cnc.expcore.grbl.handler.ExecutingCommand;
import com.brivotia.cnc.expcore.grbl.handler.GrblDeviceHandler;
import com.brivotia.cnc.expcore.grbl.handler.GrblOperation;
import com.brivotia.cnc.expcore.program.ProgramLine;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 *
 * Runs a single program. This operation can run a program from the start or from the position stored in the CutControlProgram object.
 *
 */
public class ProgramExecutionOperation extends GrblOperation {

    private static final Logger logger = LogManager.getLogger(ProgramExecutionOperation.class);

    private final Event<ProgramLine> onProgramLineExecuted;
    private final ObservableCutControlProgram program;
    /**
     * Volatile so that a call to setSingleBlockMode from another thread is seen by the loop when
     * it reaches its next line.
     */
    private volatile boolean singleBlockMode;

    public ProgramExecutionOperation(GrblDeviceHandler grbl, ObservableCutControlProgram program) {
        super(grbl);
        this.onProgramLineExecuted = new Event<>();
        this.program = program;
    }

    @Override
    protected void run() throws GrblException, InterruptedException {
        logger.info("Executing program " + program.getFile().getName());

        // Program Run
        for (int i = program.getRunFromLineIndex(); i < program.size(); i++) {
            ProgramLine programLine = program.get(i);
            String cleanLine = cleanLine(programLine.content());
            if (cleanLine.isBlank()) {
                logger.info("Skipping execution of line {} {} ", programLine.lineNumber(), programLine.content());
            }
            else if (singleBlockMode) {
                // Waits for this line, publishes it, then sends M0 so the machine pauses after
                // every block until it is resumed.
                executeCommand(programLine.lineNumber(), programLine.content());
                onProgramLineExecuted.publish(programLine);
                executeCommand(GCodeWords.M0.toString());
            }
            else {
                // Does not wait; the line is published only when its result callback fires, so
                // events can lag behind sending.
                executeCommandAsync(programLine.lineNumber(), programLine.content(), result -> onProgramLineExecuted.publish(programLine));
            }
        }
    }

    /**
     * Same rules as the check operation's cleaner; a line such as '(note)' yields an empty string
     * and is skipped.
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

    /**
     * Returns the stripped text of the command the handler reports as executing, or null when
     * there is none.
     */
    public String getCurrentlyExecutingLine() {
        ExecutingCommand executingCommand = super.getCurrentlyExecutingCommand();
        if (executingCommand != null) {
            return executingCommand.text().strip();
        }
        return null;
    }

    public void setSingleBlockMode(boolean singleBlockMode) {
        this.singleBlockMode = singleBlockMode;
    }

    public Event<ProgramLine> onProgramLineExecuted() {
        return onProgramLineExecuted;
    }
}
