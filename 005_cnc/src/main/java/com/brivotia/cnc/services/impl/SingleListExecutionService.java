/*
 * Streams a parsed program's lines to the machine while keeping fewer than 128 unacknowledged
 * command characters in flight, and reports progress to one execution event handler. On a thread
 * from the thread manager, start loads the lines, installs a per-run response handler and runs the
 * send loop. Each command response pairs with the next sent line, frees its characters and either
 * reports the line or cancels on error. The volatile state and character count are shared between
 * the send loop, the response callbacks and callers of pause, cancel and startOrResume.
 * setOnExecutionEvent must be called before startOrResume, because the handler is used without a
 * null check.
 */
package com.brivotia.cnc.services.impl;

import com.brivotia.cnc.core.base.program.ProgramState;
import com.brivotia.cnc.core.base.device.machine.MachineStatus;
import com.brivotia.cnc.core.pojos.ProgramLine;
import com.brivotia.cnc.services.api.ProgramExecutionService;
import com.brivotia.cnc.services.api.ProgramParsingService;
import com.brivotia.cnc.services.api.ResourceService;
import com.brivotia.cnc.services.api.ThreadManager;
import com.brivotia.cnc.services.api.inner.ConnectionService;
import com.brivotia.cnc.services.util.event.execution.ExecutionAlarmEvent;
import com.brivotia.cnc.services.util.event.execution.ExecutionCancelledEvent;
import com.brivotia.cnc.services.util.event.execution.ExecutionEvent;
import com.brivotia.cnc.services.util.event.execution.ExecutionEventHandler;
import com.brivotia.cnc.services.util.event.execution.ExecutionFinishedEvent;
import com.brivotia.cnc.services.util.event.execution.ExecutionPausedEvent;
import com.brivotia.cnc.services.util.event.execution.ExecutionResumedEvent;
import com.brivotia.cnc.services.util.event.execution.ExecutionStartedEvent;
import com.brivotia.cnc.services.util.event.execution.LineExecutedEvent;
import com.brivotia.cnc.core.base.device.machine.response.CommandResponseEvent;
import com.brivotia.cnc.services.util.event.response.MachineStatusEvent;
import com.brivotia.cnc.core.base.device.machine.response.ResponseEvent;
import com.brivotia.cnc.services.util.event.response.ResponseEventHandler;

import java.time.Duration;
import java.util.List;
import java.util.ResourceBundle;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.awaitility.Awaitility;

public final class SingleListExecutionService implements ProgramExecutionService
{
    private static final Logger logger = LogManager.getLogger(SingleListExecutionService.class);
    /**
     * Character budget for commands the machine has not yet answered; canSendCommand keeps the
     * in-flight total strictly below it.
     */
    private static final int MAX_CHARS_IN_BUFFER = 128;
    private final ConnectionService connectionService;
    private final ProgramParsingService parsingService;
    private final ResourceBundle resources;
    private final ThreadManager threadManager;
    private List<ProgramLine> lines;
    private ExecutionEventHandler<ExecutionEvent> eventHandler;
    /**
     * The line most recently paired with a response; pause, arc-loss reporting and error reporting
     * read it.
     */
    private ProgramLine executedLine;
    private volatile ProgramState state = ProgramState.READY;
    /**
     * Empty means no line error so far; a non-empty value freezes response handling until reset
     * clears it.
     */
    private String errorMessage = "";
    private boolean arcVoltageLost;
    /**
     * True while pause() runs, so the hold-complete status it triggers is not taken for arc loss.
     */
    private boolean pauseRequested;
    /**
     * Characters of executable commands sent but not yet answered: raised by incrementBuffer,
     * lowered by decrementBuffer and zeroed by reset.
     */
    private volatile int charsInBuffer;

    @Inject
    public SingleListExecutionService(ConnectionService connectionService, ProgramParsingService parsingService,
                                      ResourceService resourceService, ThreadManager threadManager)
    {
        this.connectionService = connectionService;
        this.parsingService = parsingService;
        resources = resourceService.getServiceBundle();
        this.threadManager = threadManager;
        // Registered once for the service's lifetime, so arc-loss detection listens between runs
        // too, though it only acts while running.
        configureMachineResponseEventHandler();
    }

    @Override
    public boolean isArcVoltageLost()
    {
        return arcVoltageLost;
    }

    @Override
    public boolean isPaused()
    {
        return state == ProgramState.PAUSED;
    }

    @Override
    public boolean isRunning()
    {
        return state == ProgramState.RUNNING;
    }

    @Override
    public void cancel()
    {
        // Only the state changes here; the send loop and processRemainingSentLines poll it, and
        // endProgram then stops the machine.
        if (isPaused() || isRunning())
        {
            state = ProgramState.CANCELLED;
        }
    }

    @Override
    public void pause()
    {
        pauseRequested = true;
        if (isRunning())
        {
            // Blocks the caller until the machine reports hold complete, within Awaitility's
            // default timeout, before the state becomes PAUSED.
            connectionService.getMachineRequestHandler().pause();
            Awaitility.await().until(MachineStatus.INSTANCE::isHoldComplete);
            state = ProgramState.PAUSED;
            logger.info(resources.getString("Execution.Info.ProgramPaused"));
            eventHandler.handle(new ExecutionPausedEvent(executedLine == null ? 0 : executedLine.getLineNumber()));
        }
        pauseRequested = false;
    }

    @Override
    public void setOnExecutionEvent(ExecutionEventHandler<ExecutionEvent> eventHandler)
    {
        this.eventHandler = eventHandler;
    }

    @Override
    public void startOrResume()
    {
        // A finished or cancelled run restarts from the first line with freshly fetched lines; a
        // call while RUNNING does nothing.
        if (isReady() || isFinished() || isCancelled())
        {
            start();
        }
        else if (isPaused())
        {
            resume();
            eventHandler.handle(new ExecutionResumedEvent());
        }
    }

    private boolean canSendCommand(String command)
    {
        // Example: with 120 characters in flight, a 7-character command fits (127 < 128) but an
        // 8-character one waits.
        return command.length() + charsInBuffer < MAX_CHARS_IN_BUFFER;
    }

    private boolean isAlarm()
    {
        return MachineStatus.INSTANCE.isAlarm();
    }

    private boolean isCancelled()
    {
        return state == ProgramState.CANCELLED;
    }

    private boolean isFinished()
    {
        return state == ProgramState.FINISHED;
    }

    private boolean isReady()
    {
        return state == ProgramState.READY;
    }

    private void checkForArcLostSignal()
    {
        // A hold that completes while running and without a user pause is treated as lost arc
        // voltage, and the program is marked paused without sending a pause request.
        if (isRunning() && !pauseRequested)
        {
            arcVoltageLost = true;
            state = ProgramState.PAUSED;
            logger.info(resources.getString("Execution.Info.ArcVoltageLost"));
            eventHandler.handle(new ExecutionPausedEvent(executedLine.getLineNumber()));
        }
    }

    private void configureMachineResponseEventHandler()
    {
        connectionService.getMachineResponseHandler().addMachineResponseEventHandler(
                responseEvent ->
                {
                    if (responseEvent instanceof MachineStatusEvent)
                    {
                        MachineStatusEvent event = (MachineStatusEvent) responseEvent;
                        if (event.isHoldComplete())
                        {
                            checkForArcLostSignal();
                        }
                    }
                }
        );
    }

    private void configureProgramResponseEventHandler()
    {
        connectionService.getMachineResponseHandler().setOnExecutionResponse(new ResponseEventHandler<>()
        {
            // The index of the next line expected to be answered. A new handler is installed at
            // each start, so every run counts from zero.
            int executedIndex = 0;

            @Override
            public void handle(ResponseEvent event)
            {
                // After a line error the run is cancelled. Later responses must not replace the
                // failing line and its error message before endProgram reports them.
                if (!errorMessage.isEmpty())
                {
                    return;
                }
                // Skips lines that isExecutable rejects, so this response pairs with the next line
                // in program order that it accepts.
                while (!lines.get(executedIndex).isExecutable())
                {
                    executedIndex++;
                }
                executedLine = lines.get(executedIndex++);
                decrementBuffer(executedLine);
                // Each execution response is cast to CommandResponseEvent; an empty message means
                // the line succeeded.
                errorMessage = ((CommandResponseEvent) event).getErrorMessage();
                if (errorMessage.isEmpty())
                {
                    // During an alarm, answered lines are not reported as executed.
                    if (!isAlarm())
                    {
                        eventHandler.handle(new LineExecutedEvent(executedLine));
                    }
                }
                else
                {
                    // The send loop sees the cancel, ends the program and reports this line
                    // together with its error.
                    cancel();
                }
            }
        });
    }

    /**
     * Synchronized so this read-modify-write cannot interleave with incrementBuffer on the send
     * thread.
     */
    private synchronized void decrementBuffer(ProgramLine executedLine)
    {
        charsInBuffer -= executedLine.getExecutableCommand().length();
    }

    private void endProgram()
    {
        // Detaching the response handler first keeps late responses from changing executedLine or
        // the count while the run closes.
        connectionService.getMachineResponseHandler().setOnExecutionResponse(null);
        // The alarm state is captured before it is cleared, so the alarm event can still be sent
        // after the soft reset.
        boolean isAlarm = isAlarm();
        if (isCancelled())
        {
            // An alarm is cleared and its end awaited; otherwise a pause is sent and the hold
            // awaited. Either way the machine is stopped before the soft reset.
            if (isAlarm)
            {
                connectionService.getMachineRequestHandler().clearAlarm();
                Awaitility.await().pollInterval(Duration.ZERO).until(() -> !isAlarm());
            }
            else
            {
                connectionService.getMachineRequestHandler().pause();
                Awaitility.await().pollInterval(Duration.ZERO).until(MachineStatus.INSTANCE::isHoldComplete);
            }
            if (errorMessage.isEmpty())
            {
                logger.info(resources.getString("Execution.Info.ProgramCancelled"));
                eventHandler.handle(new ExecutionCancelledEvent());
            }
            else
            {
                logger.error(resources.getString("Execution.Error.LineError"), executedLine.getLineNumber(),
                        executedLine.getOriginalCommand(), errorMessage);
                logger.info(resources.getString("Execution.Info.ProgramCancelled"));
                eventHandler.handle(new ExecutionCancelledEvent(executedLine.getLineNumber(),
                        executedLine.getOriginalCommand(), errorMessage));
            }
            connectionService.getMachineRequestHandler().softReset();
            if (isAlarm)
            {
                eventHandler.handle(new ExecutionAlarmEvent(connectionService.getMachineResponseHandler()
                        .getAlarmMessage()));
            }
        }
        else
        {
            // Only a run that was not cancelled becomes FINISHED; a cancelled run stays CANCELLED,
            // which startOrResume also accepts as a restart.
            state = ProgramState.FINISHED;
            logger.info(resources.getString("Execution.Info.ProgramFinished"));
            eventHandler.handle(new ExecutionFinishedEvent());
        }
        // Clears the per-run flags and counters but leaves state, lines and executedLine as they
        // are.
        reset();
    }

    private synchronized void incrementBuffer(ProgramLine lineToSend)
    {
        charsInBuffer += lineToSend.getExecutableCommand().length();
    }

    private void processProgram()
    {
        int index = 0;
        while (index < lines.size())
        {
            // Blocks between lines while paused. Both resume and cancel move the state off PAUSED
            // and release it.
            waitIfPaused();
            ProgramLine lineToSend = lines.get(index);
            // Waits up to an hour for responses to free enough budget for this command.
            Awaitility.await().atMost(Duration.ofHours(1)).pollInterval(Duration.ZERO)
                    .until(() -> canSendCommand(lineToSend.getExecutableCommand()));
            if (isCancelled())
            {
                break;
            }
            // During an alarm the index stays put, so the same line is retried on each pass until
            // the alarm clears or the run is cancelled.
            if (!isAlarm())
            {
                sendLine(lineToSend);
                index++;
            }
        }
        // After the last line is sent, waits until every outstanding command is answered or the
        // run is cancelled, and only then ends.
        processRemainingSentLines();
        endProgram();
    }

    private void processRemainingSentLines()
    {
        // A count of zero means every sent command has been answered.
        Awaitility.await().atMost(Duration.ofHours(1)).pollInterval(Duration.ZERO)
                .until(() -> isCancelled() || charsInBuffer == 0);
    }

    private void reset()
    {
        arcVoltageLost = false;
        // Zeroed so the next run starts with the full budget, even if a cancel left commands
        // unanswered.
        charsInBuffer = 0;
        errorMessage = "";
        pauseRequested = false;
    }

    private void resume()
    {
        connectionService.getMachineRequestHandler().resume();
        state = ProgramState.RUNNING;
        logger.info(resources.getString("Execution.Info.ProgramResumed"));
    }

    private void sendLine(ProgramLine lineToSend)
    {
        // Lines with an empty original command or an empty cleaned command are only logged; they
        // are never sent and take no buffer space.
        if (lineToSend.getOriginalCommand().isEmpty())
        {
            logger.info(String.format(resources.getString("Execution.Info.SkipExecuteLine"), lineToSend.getLineNumber()));
        }
        else if (lineToSend.getCleanCommand().isEmpty())
        {
            logger.info(String.format(resources.getString("Execution.Info.SkipExecuteCommand"), lineToSend.getLineNumber(),
                    lineToSend.getOriginalCommand()));
        }
        else
        {
            // The count is raised before sending, so a fast response never lowers a count that has
            // not yet been raised.
            incrementBuffer(lineToSend);
            connectionService.getMachineRequestHandler().sendCommand(lineToSend.getExecutableCommand(), false);
        }
    }

    private void start()
    {
        // RUNNING is set on the caller's thread before the worker starts, so a second
        // startOrResume during the run matches neither branch.
        state = ProgramState.RUNNING;
        eventHandler.handle(new ExecutionStartedEvent());
        logger.info(resources.getString("Execution.Info.ProgramStarted"));
        threadManager.runOnceImmediately(() ->
        {
            // Lines are fetched at each start, so a restart picks up the current parsed program.
            lines = parsingService.getProgramLines();
            configureProgramResponseEventHandler();
            processProgram();
        });
    }

    private void waitIfPaused()
    {
        if (isPaused())
        {
            // No timeout applies here; only a resume or a cancel ends the wait.
            Awaitility.await().forever().pollInterval(Duration.ZERO).until(() -> !isPaused());
        }
    }
}
