/*
 * Runs a Program on the machine by streaming its lines over the device connection, keeping fewer
 * than 128 characters of unacknowledged commands in flight, and tracks an ExecutionState driven by
 * command responses, status updates, alarms and THC status. Public commands and every listener
 * only add a task to taskQueue. One executor thread runs those tasks in order, so executionState,
 * lineIterator, linesExecuting and machine are changed by that thread alone. start subscribes the
 * listeners to the machine handler, and the reset path (clear) unsubscribes them and returns to
 * IDLE. Events announce start, pause, resume, finish, cancel, reset, each acknowledged line and
 * errors.
 */
package com.brivotia.cnc.machines.firecontrol.services.impl.program;

import static com.brivotia.cnc.core.base.device.module.ThcErrorCode.ERROR_4;
import static com.brivotia.cnc.core.base.device.module.ThcErrorCode.NONE;
import static com.brivotia.cnc.machines.firecontrol.core.program.ExecutionState.ALARM;
import static com.brivotia.cnc.machines.firecontrol.core.program.ExecutionState.CANCELLED;
import static com.brivotia.cnc.machines.firecontrol.core.program.ExecutionState.CANCELLING;
import static com.brivotia.cnc.machines.firecontrol.core.program.ExecutionState.ERROR;
import static com.brivotia.cnc.machines.firecontrol.core.program.ExecutionState.FINISHED;
import static com.brivotia.cnc.machines.firecontrol.core.program.ExecutionState.IDLE;
import static com.brivotia.cnc.machines.firecontrol.core.program.ExecutionState.PAUSED;
import static com.brivotia.cnc.machines.firecontrol.core.program.ExecutionState.PAUSING;
import static com.brivotia.cnc.machines.firecontrol.core.program.ExecutionState.RESETTING;
import static com.brivotia.cnc.machines.firecontrol.core.program.ExecutionState.RUNNING;
import static com.brivotia.cnc.machines.firecontrol.core.program.ExecutionState.THC_ERROR;

import com.brivotia.cnc.core.base.device.machine.MachineState;
import com.brivotia.cnc.core.base.device.machine.MachineStatus;
import com.brivotia.cnc.core.base.device.machine.response.CommandResponseEvent;
import com.brivotia.cnc.core.base.device.module.ThcConfiguration;
import com.brivotia.cnc.core.base.device.module.ThcErrorCode;
import com.brivotia.cnc.core.base.device.module.ThcStatus;
import com.brivotia.cnc.core.base.event.AlarmEventData;
import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.core.base.event.EventListener;
import com.brivotia.cnc.core.base.utils.DaemonThreadFactory;
import com.brivotia.cnc.core.services.impl.device.MachineHandler;
import com.brivotia.cnc.machines.firecontrol.core.program.ExecutionState;
import com.brivotia.cnc.machines.firecontrol.core.program.Program;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramLine;
import com.brivotia.cnc.machines.firecontrol.core.program.event.ExecutionErrorEventData;
import com.brivotia.cnc.machines.firecontrol.services.api.program.ExecutionService;
import com.brivotia.cnc.machines.firecontrol.services.impl.device.CrossfireHandler;
import com.brivotia.cnc.machines.firecontrol.services.impl.device.CrossfireService;
import com.brivotia.cnc.machines.firecontrol.services.impl.device.ThcHandler;
import com.brivotia.cnc.machines.firecontrol.services.impl.device.ThcService;

import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DefaultExecutionService implements ExecutionService {

    private static final Logger LOGGER = LogManager.getLogger(DefaultExecutionService.class);
    /**
     * Exclusive upper bound on the summed length of sent but unacknowledged commands; a line is
     * held back when adding it would reach 128.
     */
    private static final int MAX_CHARS_IN_BUFFER = 128;
    private static final String EXECUTOR_NAME = "Program Executor";
    /**
     * Error code that onError leaves to the alarm path and that onAlarmCleared reports for the
     * failed line.
     */
    private static final int ALARM_ERROR_CODE = 9;

    /**
     * executionPausedEvent is published both when a requested pause completes and when an alarm
     * halts the run.
     */
    private final Event<Void> executionStartedEvent = new Event<>();
    private final Event<Void> executionPausedEvent = new Event<>();
    private final Event<Void> executionResumedEvent = new Event<>();
    private final Event<Void> executionFinishedEvent = new Event<>();
    private final Event<Void> executionCancelledEvent = new Event<>();
    private final Event<Void> executionResetEvent = new Event<>();

    /**
     * Published once per acknowledged line, in acknowledgement order.
     */
    private final Event<ProgramLine> lineExecutedEvent = new Event<>();
    private final Event<ExecutionErrorEventData> executionErrorEvent = new Event<>();
    private final Event<Void> machineDisconnectedDuringExecutionEvent = new Event<>();
    private final Event<ThcErrorCode> thcErrorEvent = new Event<>();

    private final ExecutorService executorService;
    private final ThcService thcService;
    private final CrossfireService machineService;
    private EventListener<CommandResponseEvent> commandResponseListener;
    private EventListener<MachineStatus> statusUpdateListener;
    private EventListener<AlarmEventData> alarmListener;
    /**
     * Unbounded queue of work for the executor thread; listeners on other threads only add to it,
     * so state changes happen in arrival order.
     */
    private final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>();

    /**
     * Points at the next line not yet sent, and is stepped back when a line did not fit; null
     * while IDLE.
     */
    private ListIterator<ProgramLine> lineIterator;
    /**
     * Lines sent and not yet acknowledged, oldest first; each response is matched to the head, so
     * responses are taken to arrive in send order.
     */
    private final Queue<ProgramLine> linesExecuting = new LinkedList<>();
    /**
     * The line acknowledged last.
     */
    private ProgramLine lastLineExecuted;

    private ExecutionState executionState = ExecutionState.IDLE;
    /**
     * Handler taken from machineService at start and dropped by clear; null while IDLE.
     */
    private CrossfireHandler machine;

    @Inject
    public DefaultExecutionService(ThcService thcService, CrossfireService machineService) {
        this.thcService = thcService;
        this.machineService = machineService;
        this.executorService = Executors.newSingleThreadExecutor(
                DaemonThreadFactory.highPriorityWithName(EXECUTOR_NAME)
        );
        this.initExecutor();
        // The disconnect subscription lasts for the service's whole life, while the machine
        // listeners are only built here and are subscribed by startImpl.
        this.initServiceListeners();
        this.initListeners();
    }

    /**
     * Each command returns at once and its state check runs later on the executor thread, so a
     * command in the wrong state does not throw to the caller; the loop logs the exception
     * instead.
     */
    @Override
    public void start(Program program) {
        taskQueue.add(() -> this.startImpl(program));
    }

    @Override
    public void cancel() {
        taskQueue.add(this::cancelImpl);
    }

    @Override
    public void pause() {
        taskQueue.add(this::pauseImpl);
    }

    @Override
    public void resume() {
        taskQueue.add(this::resumeImpl);
    }

    @Override
    public void reset() {
        taskQueue.add(this::resetImpl);
    }

    private void startImpl(Program program) {
        // Only one run at a time; a second start before the run is reset ends as a logged
        // IllegalStateException.
        if (executionState != ExecutionState.IDLE) {
            throw new IllegalStateException(executionState.toString());
        }

        machine = machineService.getDeviceHandler();
        lineIterator = program.listIterator();

        subscribeListeners(machine);
        // sendLines runs before RUNNING is set, but responses to these lines are queued tasks that
        // run afterwards, so onOk already sees RUNNING.
        sendLines();

        executionState = RUNNING;
        LOGGER.info("Program execution has started");
        executionStartedEvent.publish();
    }

    private void pauseImpl() {
        if (executionState == RUNNING) {
            // The state stays PAUSING until the machine reports HOLD_0, which onHoldComplete turns
            // into PAUSED.
            machine.pause();
            executionState = PAUSING;
        } else if (executionState == PAUSED || executionState == PAUSING || executionState == CANCELLING || executionState == ALARM) {
            // no op
        } else {
            // Any other state, such as IDLE or FINISHED, rejects the pause.
            throw new IllegalStateException(executionState.toString());
        }
    }

    private void resumeImpl() {
        if (executionState == PAUSED) {
            // Only PAUSED resumes; a run in THC_ERROR cannot be resumed and must be reset.
            machine.resume();
            executionState = RUNNING;
            LOGGER.info("Program execution resumed");
            executionResumedEvent.publish();
        } else if (executionState == RUNNING || executionState == PAUSING || executionState == CANCELLING || executionState == ALARM) {
            // no op
        } else {
            throw new IllegalStateException(executionState.toString());
        }
    }

    private void cancelImpl() {
        if (executionState == RUNNING || executionState == PAUSED || executionState == PAUSING) {
            // Cancelling first holds the machine; CANCELLED is reached on the HOLD_0 report.
            machine.pause();
            executionState = CANCELLING;
        } else if (executionState == ALARM) {
            // The alarm has stopped the machine, but a limit alarm refuses the alarm popup's unlock
            // until a soft reset: both are sent, and the run ends as a cancelled one whose reset
            // is already under way (IDLE once the machine reports IDLE).
            machine.softReset();
            machine.clearAlarm();
            executionState = RESETTING;
            executionCancelledEvent.publish();
        } else if (executionState == CANCELLING || executionState == CANCELLED) {
            // no op
        } else {
            throw new IllegalStateException(executionState.toString());
        }
    }

    private void resetImpl() {
        if (executionState == ERROR || executionState == CANCELLED || executionState == FINISHED || executionState == THC_ERROR) {
            // Reset is accepted only once a run has ended; the run returns to IDLE when the
            // machine next reports IDLE (onMachineIdle, then onReset).
            machine.softReset();
            executionState = RESETTING;
        } else if (executionState == RESETTING || executionState == IDLE) {
            // no op
        } else {
            throw new IllegalStateException(executionState.toString());
        }
    }

    /**
     * Fills the buffer from the iterator until the first line that does not fit. Example: with 100
     * characters pending, a 30-character command gives 130, which is not below 128, so it waits
     * for the next acknowledgement.
     */
    private void sendLines() {
        while (lineIterator.hasNext()) {
            ProgramLine line = lineIterator.next();

            if (!canSendLine(line)) {
                lineIterator.previous();
                break;
            }

            // Skipped lines never enter linesExecuting, so no acknowledgement is expected for
            // them, yet they still need buffer room to be examined.
            if (!checkLine(line)) {
                continue;
            }

            linesExecuting.add(line);
            machine.getDeviceConnection().sendCommand(line.getExecutableCommand(), false);
        }
    }

    private void onCancelled() {
        executionState = CANCELLED;
        LOGGER.info("Program execution cancelled");
        executionCancelledEvent.publish();
    }

    private void onPaused() {
        executionState = PAUSED;
        LOGGER.info("Program execution paused");
        executionPausedEvent.publish();
    }

    /**
     * Reached from onMachineIdle; FINISHED remains until reset() soft-resets the machine.
     */
    private void onFinished() {
        machine.pause();
        executionState = FINISHED;
        LOGGER.info("Program execution finished");
        executionFinishedEvent.publish();
    }

    private void onReset() {
        // clear removes the listeners and sets IDLE, after which start is accepted again.
        clear();
        LOGGER.info("Program execution has been reset");
        executionResetEvent.publish();
    }

    private void onAlarm() {
        // Set whatever the current state, whenever an alarm arrives between start and clear;
        // pause, resume and cancel then treat ALARM on its own terms.
        executionState = ALARM;
        LOGGER.info("Program execution was halted due to alarm");
        executionPausedEvent.publish();
    }

    /**
     * After an alarm the oldest pending line, or the last acknowledged one when none is pending,
     * is reported as failed, with ALARM_ERROR_CODE.
     */
    private void onAlarmCleared() {
        onLineError(ALARM_ERROR_CODE);
    }

    private void onThcError(ThcErrorCode errorCode) {
        // From THC_ERROR only reset leads on.
        executionState = THC_ERROR;
        LOGGER.info("Program execution was paused. THC error occurred cutting program.");
        thcErrorEvent.publish(errorCode);
    }

    private void onOk() {
        // Acknowledgements in other states, for example CANCELLING or ALARM, are dropped without
        // touching linesExecuting.
        if (executionState == RUNNING || executionState == PAUSING || executionState == PAUSED) {
            onLineOk();
        }
    }

    private void onLineOk() {
        // remove throws when nothing is pending; the executor loop logs that.
        ProgramLine line = linesExecuting.remove();
        lastLineExecuted = line;
        lineExecutedEvent.publish(line);
        // The freed buffer space is refilled. A motion line is acknowledged once planned, so the
        // run finishes only when the machine reports idle (see onMachineIdle).
        sendLines();
    }

    private void onError(int errorCode) {
        // Errors are acted on only while RUNNING, PAUSING or PAUSED, as acknowledgements are.
        if ((executionState == RUNNING || executionState == PAUSING || executionState == PAUSED) && errorCode != ALARM_ERROR_CODE) {
            onLineError(errorCode);
        }
    }

    private void onLineError(int errorCode) {
        // The machine is held and the run stays in ERROR until reset.
        machine.pause();
        executionState = ERROR;
        // The oldest unacknowledged line is taken as the failing one, or the last acknowledged
        // one when none is pending.
        ProgramLine line = linesExecuting.isEmpty() ? lastLineExecuted : linesExecuting.remove();
        LOGGER.error("Error at line {} ({}): {}", line.getLineNumber(), line.getText(), errorCode);
        executionErrorEvent.publish(new ExecutionErrorEventData(line, errorCode));
    }

    private void onMachinePausedByThc() {
        // Reached for a HOLD_0 seen while RUNNING, that is, a hold not requested by pause or
        // cancel; without a connected THC nothing happens and the run stays RUNNING.
        if (!thcService.isConnected()) {
            return;
        }

        // check error code if supported
        ThcHandler thcHandler = thcService.getDeviceHandler();
        ThcConfiguration thcConfig = thcHandler.getDeviceConfiguration();
        // With error-code support only a code other than NONE counts, so a hold with NONE leaves
        // the run RUNNING; without it every such hold becomes a THC error with NONE.
        if (thcConfig.isVersionWithErrorCode()) {
            ThcStatus thcStatus = thcHandler.getDeviceStatus();
            ThcErrorCode errorCode = thcStatus.getErrorCode();
            if (errorCode != NONE) {
                onThcError(errorCode);
            }
        } else {
            onThcError(NONE);
        }
    }

    private void onHoldComplete() {
        // Repeated HOLD_0 reports in PAUSED, CANCELLED or other states fall through and do
        // nothing.
        if (executionState == PAUSING) {
            onPaused();
        } else if (executionState == CANCELLING) {
            onCancelled();
        } else if (executionState == RUNNING) {
            onMachinePausedByThc();
        }
    }

    /**
     * Finished once every line has been read and acknowledged and the machine has stopped.
     */
    private void onMachineIdle() {
        if (executionState == RESETTING) {
            onReset();
        } else if (executionState == ALARM) {
            onAlarmCleared();
        } else if (executionState == RUNNING && !lineIterator.hasNext() && linesExecuting.isEmpty()) {
            onFinished();
        }
    }

    private void onMachineWaiting() {
        // halt waiting condition due to THC
        if (thcService.isConnected()) {
            ThcHandler thcHandler = thcService.getDeviceHandler();
            ThcStatus thcStatus = thcHandler.getDeviceStatus();
            if (thcStatus.getErrorCode() == ERROR_4) {
                machine.pause();
                machine.cancelWait();
            }
        }
    }

    private void onMachineDisconnected() {
        // Its subscription outlives each run, so it checks for IDLE itself; any active run goes
        // straight to IDLE through onReset, after the disconnected event and followed by the reset
        // event.
        if (executionState != IDLE) {
            LOGGER.error("Machine disconnected. Program execution was cancelled");
            machineDisconnectedDuringExecutionEvent.publish();
            onReset();
        }
    }

    private void initServiceListeners() {
        machineService.onDisconnected().subscribe(v -> taskQueue.add(this::onMachineDisconnected));
    }

    private void initListeners() {
        // Kept in fields so clear can unsubscribe the same instances; each callback only queues a
        // task, and other machine states are ignored.
        commandResponseListener = e -> {
            if (e.isError()) {
                taskQueue.add(() -> onError(e.getErrorCode()));
            } else {
                taskQueue.add(this::onOk);
            }
        };

        statusUpdateListener = s -> {
            if (s.getState() == MachineState.HOLD_0) {
                taskQueue.add(this::onHoldComplete);
            } else if (s.getState() == MachineState.IDLE) {
                taskQueue.add(this::onMachineIdle);
            } else if (s.getState() == MachineState.WAIT_1) {
                taskQueue.add(this::onMachineWaiting);
            }
        };

        alarmListener = e -> taskQueue.add(this::onAlarm);
    }

    private void subscribeListeners(MachineHandler machine) {
        machine.onExecutionResponse().subscribe(commandResponseListener);
        machine.onDeviceStatusUpdated().subscribe(statusUpdateListener);
        machine.onAlarm().subscribe(alarmListener);
    }

    private void unsubscribeListeners(MachineHandler machine) {
        machine.onExecutionResponse().unsubscribe(commandResponseListener);
        machine.onDeviceStatusUpdated().unsubscribe(statusUpdateListener);
        machine.onAlarm().unsubscribe(alarmListener);
    }

    @Override
    public Event<Void> executionStartedEvent() {
        return executionStartedEvent;
    }

    @Override
    public Event<Void> executionPausedEvent() {
        return executionPausedEvent;
    }

    @Override
    public Event<Void> executionResumedEvent() {
        return executionResumedEvent;
    }

    @Override
    public Event<Void> executionFinishedEvent() {
        return executionFinishedEvent;
    }

    @Override
    public Event<Void> executionCancelledEvent() {
        return executionCancelledEvent;
    }

    @Override
    public Event<Void> executionResetEvent() {
        return executionResetEvent;
    }

    @Override
    public Event<ProgramLine> lineExecutedEvent() {
        return lineExecutedEvent;
    }

    @Override
    public Event<ExecutionErrorEventData> executionErrorEvent() {
        return executionErrorEvent;
    }

    @Override
    public Event<Void> machineDisconnectedDuringExecutionEvent() {
        return machineDisconnectedDuringExecutionEvent;
    }

    @Override
    public Event<ThcErrorCode> thcErrorEvent() {
        return thcErrorEvent;
    }

    private void clear() {
        // Listeners are removed before machine is nulled, since unsubscribing needs the handler.
        unsubscribeListeners(machine);
        machine = null;
        lineIterator = null;
        linesExecuting.clear();
        executionState = IDLE;
    }

    private boolean canSendLine(ProgramLine line) {
        return charsInBuffer() + line.getExecutableCommand().length() < MAX_CHARS_IN_BUFFER;
    }

    /**
     * Sum of pending command lengths, 0 when none are pending; with 40 and 50 pending it gives 90,
     * so a 37-character line fits (127) and a 38-character one does not (128).
     */
    private int charsInBuffer() {
        return linesExecuting.stream()
                .map(ProgramLine::getExecutableCommand)
                .mapToInt(String::length)
                .reduce(Integer::sum)
                .orElse(0);
    }

    /**
     * Lines with empty text, or whose clean command is empty, are skipped and logged at info.
     */
    private boolean checkLine(ProgramLine line) {
        if (line.getText().isEmpty()) {
            LOGGER.info("Skipped execution of empty line {}", line.getLineNumber());
            return false;
        }

        if (line.getCleanCommand().isEmpty()) {
            LOGGER.info("Skipped execution of line {}: {}", line.getLineNumber(), line.getText());
            return false;
        }

        return true;
    }

    private void initExecutor() {
        // The loop blocks on take; a RuntimeException from one task is logged and the next task
        // still runs, and an interrupt ends the loop and restores the interrupt flag.
        executorService.execute(() -> {
            try {
                while (true) {
                    Runnable task = taskQueue.take();
                    try {
                        task.run();
                    } catch (RuntimeException e) {
                        LOGGER.error("Program executor task failed", e);
                    }
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
    }
}
