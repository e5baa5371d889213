/*
 * Runs a parsed program on the machine. start copies the parsed lines into a queue, and a delayed
 * worker thread sends them one at a time while the total length of unanswered commands stays under
 * a fixed limit. Each machine answer goes to a per-run response handler, which pairs it with the
 * oldest sent line, frees that line's characters and wakes the sender; on the first error it
 * records the message and cancels instead. Pause, resume and cancel change the shared state and
 * signal two conditions, so the sender and the response handler stop waiting or keep waiting. At
 * the end the worker cancels or finishes the run on the machine, reports the result and clears the
 * per-run fields.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.awaitility.Awaitility;

/**
 * The default implementation of the {@link ProgramExecutionService} interface.
 */
public final class DefaultExecutionService implements ProgramExecutionService {

    private static final Logger logger = LogManager.getLogger(DefaultExecutionService.class);

    /**
     * A line is sent only if its length plus charsInBuffer stays below this. With 80 characters
     * outstanding, a 12-character command waits (92 is not below 92) and an 11-character one goes
     * (91).
     */
    private static final int MAX_CHARS_IN_BUFFER = 92;
    /**
     * Guards charsInBuffer and both conditions. canSend is signalled for each line answered
     * without error and on cancel; notPaused is signalled on resume and on cancel.
     */
    private final ReentrantLock lock = new ReentrantLock();
    /**
     * Held by the sending thread for a whole run, up to the end of its reset.
     */
    private final ReentrantLock runLock = new ReentrantLock();
    private final ResourceBundle resources;
    private final List<ProgramLine> lines = Collections.synchronizedList(new ArrayList<>());
    /**
     * Sent lines still awaiting an answer, kept in send order. Each answer is paired with the head
     * of this list.
     */
    private final List<ProgramLine> sentLines = Collections.synchronizedList(new ArrayList<>());
    private final ProgramParsingService parsingService;
    private final ConnectionService connectionService;
    private final ThreadManager threadManager;
    private Condition canSend = lock.newCondition();
    private Condition notPaused = lock.newCondition();
    private ExecutionEventHandler<ExecutionEvent> eventHandler;
    /**
     * The most recently answered line, used for event line numbers and error reports. It is null
     * until the first answer.
     */
    private ProgramLine executedLine;
    private ProgramState state = ProgramState.READY;
    private String errorMessage = "";
    private boolean arcVoltageLost;
    private boolean pauseRequested;
    private int charsInBuffer = 0;

    @Inject
    public DefaultExecutionService(ConnectionService connectionService, ProgramParsingService parsingService, ResourceService resourceService,
                                   ThreadManager threadManager) {
        this.connectionService = connectionService;
        this.parsingService = parsingService;
        this.resources = resourceService.getServiceBundle();
        this.threadManager = threadManager;
        configureMachineResponseEventHandler();
    }

    @Override
    public boolean isArcVoltageLost() {
        return arcVoltageLost;
    }

    @Override
    public boolean isPaused() {
        return state == ProgramState.PAUSED;
    }

    @Override
    public boolean isRunning() {
        return state == ProgramState.RUNNING;
    }

    @Override
    public void cancel() {
        if (isPaused() || isRunning()) {
            // State changes before the signals, so every woken waiter sees CANCELLED: the sender
            // leaves its buffer wait, and waitIfPaused stops looping for both the sender and the
            // response handler.
            state = ProgramState.CANCELLED;
            try {
                lock.lock();
                canSend.signal();
                notPaused.signalAll();
            } finally {
                lock.unlock();
            }
        }
    }

    @Override
    public void pause() {
        // Raised before the hold is requested and lowered only afterwards, so the hold-complete
        // status that arrives in between reaches checkForArcLostSignal while the flag is set.
        pauseRequested = true;
        if (isRunning()) {
            connectionService.getMachineRequestHandler().pause();
            // Blocks the caller until the machine reports the hold complete, so PAUSED is set only
            // once motion has stopped.
            Awaitility.await().until(MachineStatus.INSTANCE::isHoldComplete);
            state = ProgramState.PAUSED;
            logger.info(resources.getString("Execution.Info.ProgramPaused"));
            eventHandler.handle(new ExecutionPausedEvent(executedLine == null ? 0 : executedLine.getLineNumber()));
        }
        pauseRequested = false;
    }

    @Override
    public void setOnExecutionEvent(ExecutionEventHandler<ExecutionEvent> eventHandler) {
        this.eventHandler = eventHandler;
    }

    @Override
    public void startOrResume() {
        // READY, FINISHED and CANCELLED all start from the first line once the previous run has
        // fully ended; PAUSED resumes; RUNNING is ignored.
        if ((isReady() || isFinished() || isCancelled()) && !runLock.isLocked()) {
            // runLock stays held until reset finishes, so a new run cannot overlap the previous
            // run's cleanup.
            start();
        } else if (isPaused()) {
            resume();
            eventHandler.handle(new ExecutionResumedEvent());
        }
    }

    private boolean canSendCommand(String command) {
        return command.length() + charsInBuffer < MAX_CHARS_IN_BUFFER;
    }

    private void addCharsInBuffer(int delta) {
        lock.lock();
        try {
            charsInBuffer += delta;
        } finally {
            lock.unlock();
        }
    }

    private boolean isAlarm() {
        return MachineStatus.INSTANCE.isAlarm();
    }

    private boolean isCancelled() {
        return state == ProgramState.CANCELLED;
    }

    private boolean isFinished() {
        return state == ProgramState.FINISHED;
    }

    private boolean isReady() {
        return state == ProgramState.READY;
    }

    private void checkForArcLostSignal() {
        // A hold that completes while running, with no user pause in progress, is treated as a
        // lost arc voltage. arcVoltageLost then stays true until reset at the end of the run.
        if (isRunning() && !pauseRequested) {
            arcVoltageLost = true;
            state = ProgramState.PAUSED;
            logger.info(resources.getString("Execution.Info.ArcVoltageLost"));
            eventHandler.handle(new ExecutionPausedEvent(executedLine.getLineNumber()));
        }
    }

    private void configureMachineResponseEventHandler() {
        // Added once in the constructor and never removed, so it watches status events across all
        // runs.
        connectionService.getMachineResponseHandler().addMachineResponseEventHandler((responseEvent) -> {
            if (responseEvent instanceof MachineStatusEvent) {
                MachineStatusEvent event = (MachineStatusEvent) responseEvent;
                if (event.isHoldComplete()) {
                    checkForArcLostSignal();
                }
            }
        });
    }

    private void configureProgramResponseEventHandler() {
        // Replaced on each start and set to null in endProgram, so answers that arrive after a run
        // has ended are not handled here.
        connectionService.getMachineResponseHandler().setOnExecutionResponse((event) -> {
            CommandResponseEvent commandResponseEvent = (CommandResponseEvent) event;
            // Blocks while paused. This holds back answer handling, and with it the sender, until
            // resume or cancel.
            waitIfPaused();
            if (isAlarm()) {
                // An alarm ends the run: an answer now (the G92 sent after the greeting) is no line's.
                cancel();
            } else if (!isCancelled()) {
                // Pairs this answer with the oldest unanswered line and returns that line's
                // characters to the buffer budget.
                executedLine = sentLines.remove(0);
                addCharsInBuffer(-executedLine.getExecutableCommand().length());
                final String currentErrorMessage = commandResponseEvent.getErrorMessage();
                if (currentErrorMessage.isEmpty()) {
                    // After the first error, no further LineExecutedEvents are sent, but lines
                    // answered later still free their space.
                    if (errorMessage.isEmpty()) {
                        eventHandler.handle(new LineExecutedEvent(executedLine));
                    }
                    lock.lock();
                    try {
                        canSend.signal();
                    } finally {
                        lock.unlock();
                    }
                } else if (errorMessage.isEmpty()) {
                    errorMessage = currentErrorMessage;
                    cancel();
                }
            }
        });
    }

    private void endProgram() {
        // The handler is detached first, so answers that arrive during the hold or soft reset
        // below are ignored.
        connectionService.getMachineResponseHandler().setOnExecutionResponse(null);
        boolean isAlarm = false;
        if (isCancelled()) {
            if (isAlarm()) {
                // The alarm is captured before the soft reset, because the wait after it ends only
                // once the machine is idle. The flag lets the alarm event still be sent
                // afterwards.
                isAlarm = true;
                connectionService.getMachineRequestHandler().clearAlarm();
            } else {
                // With no alarm, a hold stops motion first. State is already CANCELLED, so
                // checkForArcLostSignal ignores the resulting hold.
                connectionService.getMachineRequestHandler().pause();
                Awaitility.await().until(MachineStatus.INSTANCE::isHoldComplete);
            }
            if (errorMessage.isEmpty()) {
                logger.info(resources.getString("Execution.Info.ProgramCancelled"));
                eventHandler.handle(new ExecutionCancelledEvent());
            } else {
                logger.error(resources.getString("Execution.Error.LineError"), executedLine.getLineNumber(), executedLine.getOriginalCommand(), errorMessage);
                logger.info(resources.getString("Execution.Info.ProgramCancelled"));
                eventHandler.handle(new ExecutionCancelledEvent(executedLine.getLineNumber(), executedLine.getOriginalCommand(), errorMessage));
            }
            connectionService.getMachineRequestHandler().softReset();
            Awaitility.await().until(() -> MachineStatus.INSTANCE.isIdle() && !MachineStatus.INSTANCE.isTorchEnabled());
            if (isAlarm) {
                eventHandler.handle(new ExecutionAlarmEvent(connectionService.getMachineResponseHandler().getAlarmMessage()));
            }
        } else {
            // After reset the state stays FINISHED or CANCELLED, and startOrResume treats both as
            // a fresh start.
            state = ProgramState.FINISHED;
            logger.info(resources.getString("Execution.Info.ProgramFinished"));
            eventHandler.handle(new ExecutionFinishedEvent());
        }
        reset();
    }

    private void processGcodeProgram() {
        // Each pass waits out a pause, takes the next line and waits under the lock until it fits
        // in the buffer. A cancel or an alarm drops that line and leaves the loop.
        while (!lines.isEmpty()) {
            waitIfPaused();
            ProgramLine removedLine = lines.remove(0);
            lock.lock();
            try {
                while (!canSendCommand(removedLine.getExecutableCommand())) {
                    canSend.await();
                    if (isCancelled() || isAlarm()) {
                        break;
                    }
                }
            } catch (InterruptedException exception) {
                logger.info(exception.getMessage());
            } finally {
                lock.unlock();
            }
            if (isCancelled() || isAlarm()) {
                break;
            }
            sendLine(removedLine);
        }
        // Runs before endProgram, which detaches the response handler, so lines still waiting for
        // an answer get answered first.
        processRemainingSentLines();
        endProgram();
    }

    private void processRemainingSentLines() {
        // Waits until every line in flight has been answered. Each answer signals canSend, and
        // cancel also ends the wait.
        if (!isCancelled()) {
            lock.lock();
            try {
                while (!sentLines.isEmpty()) {
                    canSend.await();
                    if (isCancelled() || isAlarm()) {
                        break;
                    }
                }
            } catch (InterruptedException exception) {
                logger.info(exception.getMessage());
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * Clears the per-run data but not state.
     */
    private void reset() {
        lines.clear();
        sentLines.clear();
        arcVoltageLost = false;
        charsInBuffer = 0;
        errorMessage = "";
        executedLine = null;
        pauseRequested = false;
    }

    private void resume() {
        // The machine is told to resume before the state changes; the sender and any waiting
        // response handler are then released.
        connectionService.getMachineRequestHandler().resume();
        try {
            lock.lock();
            state = ProgramState.RUNNING;
            notPaused.signalAll();
        } finally {
            lock.unlock();
        }
        logger.info(resources.getString("Execution.Info.ProgramResumed"));
    }

    private void sendLine(ProgramLine programLine) {
        // Lines whose original or clean command is empty are only logged. They never enter
        // sentLines or the buffer count, so no answer is waited for.
        if (programLine.getOriginalCommand().isEmpty()) {
            logger.info(String.format(resources.getString("Execution.Info.SkipExecuteLine"), programLine.getLineNumber()));
        } else if (programLine.getCleanCommand().isEmpty()) {
            logger.info(String.format(resources.getString("Execution.Info.SkipExecuteCommand"), programLine.getLineNumber(), programLine.getOriginalCommand()));
        } else {
            // The line is counted and queued before the write, so an answer that arrives right
            // after the write finds it in sentLines.
            addCharsInBuffer(programLine.getExecutableCommand().length());
            sentLines.add(programLine);
            connectionService.getMachineRequestHandler().sendCommand(programLine.getExecutableCommand(), false);
        }
    }

    private void start() {
        // RUNNING is set at once, so further startOrResume calls are ignored while the worker
        // waits out its delay.
        state = ProgramState.RUNNING;
        eventHandler.handle(new ExecutionStartedEvent());
        threadManager.runOnceAfterDelay(() -> {
            runLock.lock();
            try {
                logger.info(resources.getString("Execution.Info.ProgramStarted"));
                // The parsed lines are copied into this run's queue, so consuming the queue does
                // not remove them from the parsing service's list.
                lines.addAll(parsingService.getProgramLines());
                configureProgramResponseEventHandler();
                processGcodeProgram();
            } finally {
                runLock.unlock();
            }
        }, 100);
    }

    private void waitIfPaused() {
        // The unlocked check avoids taking the lock in the usual running case. The loop re-checks
        // after each wake-up, and CANCELLED also ends it.
        if (isPaused()) {
            lock.lock();
            try {
                while (isPaused()) {
                    notPaused.await();
                }
            } catch (InterruptedException exception) {
                logger.error(exception.getMessage());
            } finally {
                lock.unlock();
            }
        }
    }
}
