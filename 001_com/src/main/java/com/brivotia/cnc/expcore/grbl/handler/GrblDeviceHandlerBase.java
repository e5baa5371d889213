/*
 * Drives a GRBL controller from one dedicated machine thread. Device messages are pushed onto a
 * blocking queue by onMessageReceived, operations are handed over through a transfer queue by
 * executeOperation, and the machine loop alternates between running operations and draining
 * messages. Command lines are streamed by counting characters: each asynchronously sent line is
 * recorded in executingCommands and counted against a 128-byte input buffer until GRBL's ok or
 * error removes it in FIFO order. Firmware version, settings, modal g-code state and status are
 * kept in shared fields and pushed to an optional listener. After errors, unexpected resets,
 * aborted operations or program end, the loop waits for the machine to stop, soft-resets it and
 * initializes again from the welcome message.
 */
package com.brivotia.cnc.expcore.grbl.handler;

import com.brivotia.cnc.core.base.utils.DaemonThreadFactory;
import com.brivotia.cnc.expcore.device.Device;
import com.brivotia.cnc.expcore.device.FirmwareVersion;
import com.brivotia.cnc.expcore.device.connection.ConnectionFailedException;
import com.brivotia.cnc.expcore.device.handler.DeviceHandlerBase;
import com.brivotia.cnc.expcore.device.message.DeviceMessage;
import com.brivotia.cnc.expcore.gcode.GCodeLine;
import com.brivotia.cnc.expcore.gcode.GCodeModalState;
import com.brivotia.cnc.expcore.gcode.GCodeWords;
import com.brivotia.cnc.expcore.grbl.GrblAlarm;
import com.brivotia.cnc.expcore.grbl.GrblError;
import com.brivotia.cnc.expcore.grbl.GrblMachine;
import com.brivotia.cnc.expcore.grbl.GrblMessageProcessor;
import com.brivotia.cnc.expcore.grbl.GrblSettings;
import com.brivotia.cnc.expcore.grbl.GrblState;
import com.brivotia.cnc.expcore.grbl.GrblStatus;
import com.brivotia.cnc.expcore.grbl.exception.GrblAlarmException;
import com.brivotia.cnc.expcore.grbl.exception.GrblErrorException;
import com.brivotia.cnc.expcore.grbl.exception.GrblException;
import com.brivotia.cnc.expcore.grbl.exception.GrblResetRequiredException;
import com.brivotia.cnc.expcore.grbl.exception.GrblUnexpectedResetException;
import com.brivotia.cnc.expcore.grbl.exception.GrblWelcomeTimedOutException;
import com.brivotia.cnc.expcore.grbl.exception.OperationAbortedException;
import com.brivotia.cnc.expcore.grbl.message.GrblAlarmMessage;
import com.brivotia.cnc.expcore.grbl.message.GrblCheckStatusMessage;
import com.brivotia.cnc.expcore.grbl.message.GrblDataMessage;
import com.brivotia.cnc.expcore.grbl.message.GrblErrorMessage;
import com.brivotia.cnc.expcore.grbl.message.GrblGcodeStateMessage;
import com.brivotia.cnc.expcore.grbl.message.GrblHomeOrClearAlarmMessage;
import com.brivotia.cnc.expcore.grbl.message.GrblOkMessage;
import com.brivotia.cnc.expcore.grbl.message.GrblResetRequiredMessage;
import com.brivotia.cnc.expcore.grbl.message.GrblSettingsMessage;
import com.brivotia.cnc.expcore.grbl.message.GrblStatusMessage;
import com.brivotia.cnc.expcore.grbl.message.GrblWelcomeMessage;
import com.brivotia.cnc.expcore.grbl.message.OperationAbortMessage;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedTransferQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TransferQueue;
import java.util.function.Consumer;

import lombok.SneakyThrows;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Base Grbl device handler, contains all the logic for sending commands and processing responses
 * from GRBL, provides implementations for common GRBL commands (pause, softReset, ...) and
 * is responsible for calling the listener interface to notify about state changes in the machine.
 */
public abstract class GrblDeviceHandlerBase extends DeviceHandlerBase implements GrblMachine {

    private static final Logger logger = LogManager.getLogger(GrblDeviceHandlerBase.class);

    /**
     * Bytes of command text, newline included, that may be unacknowledged at once; bufferRemaining
     * subtracts the summed ExecutingCommand lengths from it.
     */
    private static final int INPUT_BUFFER_SIZE = 128;
    /**
     * Serves both as the overall deadline and as the timeout of each single poll in
     * nextGrblWelcomeMessage; it is multiplied by 1000 there to compare with milliseconds.
     */
    private static final int WELCOME_MESSAGE_TIMEOUT = 10; // in sec
    private static final long STATUS_REPORT_INTERVAL = 200; // in ms
    /**
     * Bounds how long the idle machine loop blocks on messages, so it goes back to polling
     * operationsQueue at least this often.
     */
    private static final int MESSAGE_QUEUE_TIMEOUT = 5; // in ms
    /**
     * How long executeOperation waits for the machine thread to take an operation before the
     * operation is withdrawn and reported as denied.
     */
    public static final int OPERATION_TRANSFER_TIMEOUT = 2; // in sec

    /**
     * With tryTransfer, an operation is only accepted if the machine thread polls it within the
     * timeout; otherwise it is removed again, so operations never pile up behind a long-running
     * one.
     */
    private final TransferQueue<GrblOperation> operationsQueue = new LinkedTransferQueue<>();
    /**
     * Filled by onMessageReceived and abort, consumed by the machine thread; used as a plain FIFO.
     */
    private final BlockingDeque<DeviceMessage> messageQueue = new LinkedBlockingDeque<>();
    /**
     * Async commands sent but not yet acknowledged. GRBL answers in order, so each ok or error
     * belongs to the head of this queue.
     */
    private final Queue<ExecutingCommand> executingCommands = new LinkedList<>();

    /**
     * Replaced with a new list rather than cleared after each ok, because the CommandResponse
     * built from it keeps the old list.
     */
    private List<DeviceMessage> dataMessages = new ArrayList<>();   // data messages from the current response

    private ScheduledExecutorService statusReportExecutor;
    private Thread machineThread;
    private GrblMachineListener listener;
    private FirmwareVersion firmwareVersion;
    private GrblSettings settings;
    private GCodeModalState gcodeState;
    /**
     * Stays null until the first status report arrives after settings are known.
     */
    private GrblStatus status;

    // indicates if GRBL is in check mode ($C), in which case program end (M30) does not trigger a reset
    private boolean checkEnabled = false;
    /**
     * Set by processExecutedCommand and checked after every inner-loop iteration to end the
     * session and reset.
     */
    private boolean commandM30HasBeenExecuted = false;

    /**
     * The listener is looked up when each IO event fires, so it may be set after construction.
     */
    public GrblDeviceHandlerBase(Device device) {
        super(device, new GrblMessageProcessor());

        onIOEvent().subscribe(message -> {
            if (listener != null) {
                listener.onIOEvent(message);
            }
        });
    }

    @Override
    public void connect() throws ConnectionFailedException {
        // The machine thread is started before status polling; reports that arrive before settings
        // are loaded are dropped by processStatusReport.
        super.connect();

        initMachineThread();

        // periodically send status report command '?' to get status info from GRBL
        statusReportExecutor = Executors.newSingleThreadScheduledExecutor(DaemonThreadFactory.withName(getDevice().properties().getName() + " status report thread"));
        // The first request goes out immediately (zero delay), then every 200 ms.
        statusReportExecutor.scheduleAtFixedRate(this::requestStatusReport, 0, STATUS_REPORT_INTERVAL, TimeUnit.MILLISECONDS);
    }

    /**
     * Same sequence as connect(), with a caller-chosen polling period; a period of zero or less
     * makes scheduleAtFixedRate throw IllegalArgumentException.
     */
    public void connect(int statusReportPollingIntervalMs) throws ConnectionFailedException {
        super.connect();

        initMachineThread();

        statusReportExecutor = Executors.newSingleThreadScheduledExecutor(DaemonThreadFactory.withName(getDevice().properties().getName() + " status report thread"));
        statusReportExecutor.scheduleAtFixedRate(this::requestStatusReport, 0, statusReportPollingIntervalMs, TimeUnit.MILLISECONDS);
    }

    /**
     * Hands the operation over to the machine thread.
     *
     * @param operation operation to execute
     * @throws RuntimeException if interrupted while waiting for the operation to be accepted by the machine thread
     */
    protected void executeOperation(GrblOperation operation) {
        try {
            // The machine thread only polls operationsQueue while idle between operations. If the
            // current operation runs longer than two seconds, this transfer times out. Without a
            // listener the denial goes unreported.
            boolean success = operationsQueue.tryTransfer(operation, OPERATION_TRANSFER_TIMEOUT, TimeUnit.SECONDS);
            if (!success && listener != null) {
                listener.onOperationExecutionDenied(operation);
            }
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Pause the current operation (feed hold).
     */
    @Override
    public void pause() {
        // Sent as a single byte and not recorded in executingCommands, so it uses no buffer space
        // and no ok is matched to it.
        sendByte((byte)0x21);
    }

    @Override
    public void softReset() {
        logger.info("Resetting machine {}", getDevice().properties().getName());
        // Like pause, this byte bypasses the command queue; afterwards the machine loop expects a
        // new welcome message.
        sendByte((byte)0x18);
    }

    @Override
    public void abort() {
        // Nothing is sent to the device here; the machine thread throws OperationAbortedException
        // when handleByDefault reaches this message, so the abort takes effect the next time that
        // thread reads the queue.
        messageQueue.add(new OperationAbortMessage());
    }

    protected void requestStatusReport() {
        // Called from the status report executor; the replies are handled wherever the machine
        // thread next reads messageQueue.
        sendByte((byte)0x3F);
    }

    /**
     * Main machine thread method.
     * @throws InterruptedException if the machine thread has been interrupted
     */
    private void machineLoop() throws InterruptedException {
        // Each outer iteration is one session: wait for the welcome message, initialize, run
        // operations, then reset.
        while (isConnected()) {
            boolean forcedReset = false;
            boolean clearAlarm = false;

            try {
                // initialize machine by fetching required properties
                initialize();

                if (listener != null) {
                    listener.onMachineInitialized(firmwareVersion, settings, gcodeState);
                }
            } catch (GrblException e) {
                // Any GrblException during initialization, such as a welcome timeout or an error
                // reply to $$ or $G, ends the machine thread; the loop does not retry.
                logger.error(e);
                if (listener != null) {
                    listener.onMachineConnectionProblem();
                }
                return;
            }

            // The inner loop runs operations until a break asks for a reset or the device
            // disconnects.
            while (isConnected()) {
                GrblOperation operation = null;

                try {
                    // After an alarm, the alarm-clearing operation runs before anything waiting in
                    // operationsQueue.
                    if (clearAlarm) {
                        operation = clearAlarmOperation();
                        clearAlarm = false;
                    } else {
                        operation = operationsQueue.poll();     // returns null if no operation is waiting
                    }

                    if (operation != null) {
                        logger.info("Executing operation {}", operation);
                        if (listener != null) {
                            listener.onOperationStarted(operation);
                        }
                        operation.run();

                        // the last command could be asynchronous so wait until all commands have been acknowledged by GRBL
                        finishExecutingAsyncCommands();

                        logger.info("Operation {} executed successfully", operation);

                        if (operation.getOnSuccess() != null) {
                            operation.getOnSuccess().run();
                        }
                    } else {
                        // if there is no operation to execute wait for a message from the queue
                        // wait only for a limited amount of time so newly transferred operations are picked up
                        DeviceMessage message = messageQueue.poll(MESSAGE_QUEUE_TIMEOUT, TimeUnit.MILLISECONDS);
                        if (message != null) {
                            handleByDefault(message);
                        }
                    }
                } catch (GrblErrorException e) {
                    // An error handler on the operation takes precedence over the listener. Errors
                    // with no operation running go to the listener.
                    logger.error("Encountered error {} while executing operation {}", e.getError().code(), operation);
                    if (operation != null && operation.getOnGrblError() != null) {
                        operation.getOnGrblError().accept(e.getError());
                    } else {
                        if (listener != null) {
                            listener.onGrblError(e.getError());
                        }
                    }
                    // The break leads to the stop-wait and soft reset below.
                    break;  // stop operation execution and reset the machine
                } catch (GrblAlarmException e) {
                    if (operation != null) {
                        logger.error("Alarm {} while executing operation {}", e.getAlarm().code(), operation);
                        if (operation.getOnGrblAlarm() != null) {
                            operation.getOnGrblAlarm().accept(e.getAlarm());
                        } else {
                            if (listener != null) {
                                listener.onGrblAlarm(e.getAlarm());
                            }
                        }
                    } else {
                        logger.error("Machine alarm {}", e.getAlarm().code());
                        if (listener != null) {
                            listener.onGrblAlarm(e.getAlarm());
                        }
                    }
                    // run the clear alarm operation before any other operation
                    clearAlarm = true;
                } catch(GrblResetRequiredException e) {
                    // Setting forcedReset skips the wait for a full stop below, so the soft reset
                    // is sent at once.
                    forcedReset = true;
                    // stop operation execution until the machine is reset
                    break;
                } catch (GrblUnexpectedResetException e) {
                    if (operation != null) {
                        logger.error("Machine reset while executing operation {}", operation);
                        if (listener != null) {
                            listener.onGrblResetDuringOperation(operation);
                        }
                    }
                    break;
                } catch (OperationAbortedException e) {
                    if (operation != null) {
                        logger.info("Operation {} has been aborted", operation);
                        if (listener != null) {
                            listener.onOperationAborted(operation);
                        }
                        break;
                    }
                } catch (InterruptedException e) {
                    if (operation != null) {
                        logger.error("Machine disconnected while executing operation {}", operation);
                        if (listener != null) {
                            listener.onMachineDisconnectedDuringOperation(operation);
                        }
                    }
                    // Rethrowing ends machineLoop; the thread body in initMachineThread logs the
                    // interruption.
                    throw e;
                } catch (GrblException e) {
                    // Any other GrblException subtype becomes unchecked and ends the machine
                    // thread.
                    throw new RuntimeException(e);
                } finally {
                    // Runs for every operation taken from the queue, whatever the outcome,
                    // including when a catch block breaks. The listener is notified before the
                    // operation's own onFinished.
                    if (operation != null) {
                        if (listener != null) {
                            listener.onOperationFinished(operation);
                        }
                        if (operation.getOnFinished() != null) {
                            operation.getOnFinished().run();
                        }
                    }
                }

                // program end (M30) has been executed, reset the machine
                if (commandM30HasBeenExecuted) {
                    // The flag is cleared before breaking, so the next session starts clean. It is
                    // set only for M30 lines executed outside check mode.
                    commandM30HasBeenExecuted = false;
                    break;
                }
            }

            // Reset phase, skipped when the loop ended because of a disconnect.
            if (isConnected()) {
                if (listener != null) {
                    listener.onMachineResetting();
                }

                // Partial responses and pending async commands are discarded; callbacks of
                // commands still in executingCommands are never called.
                dataMessages.clear();
                executingCommands.clear();

                // wait until GRBL has reached a full stop before resetting
                if (!forcedReset) {
                    logger.info("Waiting for GRBL to come to a full stop before resetting");
                    // Needs status polling to keep running: the loop reads reports until the state
                    // is ALARM, HOLD_0 or CHECK. For example, a RUN report keeps it waiting and
                    // the first HOLD_0 report ends it. A null status skips the wait.
                    pause();
                    while (status != null && status.grblState() != GrblState.ALARM &&
                            status.grblState() != GrblState.HOLD_0 && status.grblState() != GrblState.CHECK) {
                        DeviceMessage message = messageQueue.take();
                        if (message instanceof GrblStatusMessage statusMessage) {
                            processStatusReport(statusMessage);
                        } else {
                            // ok, error, alarm and abort messages are dropped here rather than
                            // raised.
                            logger.warn("Ignoring device message {} while waiting for machine to stop", message);
                        }
                    }
                }

                // The next outer iteration then waits in initialize for the welcome message.
                softReset();
            }
        }
    }

    /**
     * Waits for the GRBL welcome message and then queries GRBL for its startup configuration (settings and g-code state).
     * @throws GrblException if GRBL does not respond as expected
     * @throws InterruptedException if the machine thread has been interrupted
     */
    private void initialize() throws GrblException, InterruptedException {
        // Messages other than the welcome message are discarded while waiting for it.
        GrblWelcomeMessage welcomeMessage = nextGrblWelcomeMessage();
        firmwareVersion = welcomeMessage.version();

        GrblSettings.GrblSettingsBuilder settingsBuilder = GrblSettings.builder();

        // Only settings lines from the $$ response are kept; other data lines are ignored.
        CommandResponse response = executeCommand("$$");
        response.messages()
                .stream()
                .filter(GrblSettingsMessage.class::isInstance)
                .forEach(message -> {
                    GrblSettingsMessage settingsMessage = (GrblSettingsMessage)message;

                    settingsBuilder.property(
                            settingsMessage.code(),
                            settingsMessage.value());
                });
        // Assigned directly rather than through updateMachineSettings, so the listener learns of
        // the settings only through onMachineInitialized. From here on, status reports are
        // processed.
        settings = settingsBuilder.build();

        // init g-code state
        GCodeModalState defaultState = GCodeModalState.builder().build();

        response = executeCommand("$G");
        GrblGcodeStateMessage stateMessage = (GrblGcodeStateMessage)response.messages().stream()
                .filter(GrblGcodeStateMessage.class::isInstance)
                .findFirst()
                .orElseThrow();

        // The $G report is parsed as a g-code line and applied on top of a default modal state. If
        // no state message was returned, orElseThrow raises NoSuchElementException.
        gcodeState = defaultState.apply(GCodeLine.of(stateMessage.content()));

        logger.info("Successfully initialized machine {} {}", getDevice().properties().getName(), firmwareVersion.toString());
    }


    /**
     * NOTE! must call only from the machine thread
     *
     * @param command command to send
     * @param callback called with the response once the command has been acknowledged
     * @throws GrblException if GRBL reports a problem while waiting for buffer space
     */
    protected void executeCommandAsync(String command, Consumer<CommandResponse> callback) throws GrblException, InterruptedException {
        // Uses id 0, the same default id as executeCommand(String).
        executeCommandAsync(0, command, callback);
    }

    /**
     * The id is carried into a GrblError if this command fails. The callback runs on the machine
     * thread from handleByDefault when this command's ok arrives.
     */
    protected void executeCommandAsync(int id, String command, Consumer<CommandResponse> callback) throws GrblException, InterruptedException {
        checkMachineThread();

        // The newline is included in the counted length; for example, "G1 X10" counts as 7 bytes.
        ExecutingCommand executingCommand = new ExecutingCommand(id, command + "\n", callback);

        // wait until the command fits in the input buffer
        while (bufferRemaining() < executingCommand.length()) {
            handleByDefault(messageQueue.take());
        }

        sendCommand(executingCommand.text());
        executingCommands.add(executingCommand);
    }

    /**
     * NOTE! must call only from the machine thread
     *
     * @param command command to send
     * @throws GrblException if GRBL responds with an error or another problem occurs
     */
    protected CommandResponse executeCommand(String command) throws GrblException, InterruptedException {
        return executeCommand(0, command);
    }

    /**
     * Runs synchronously: it returns once this command's ok arrives, or throws GrblErrorException
     * with the given id if GRBL answers with an error.
     */
    protected CommandResponse executeCommand(int id, String command) throws GrblException, InterruptedException {
        checkMachineThread();
        // Draining async commands first ensures the next ok or error belongs to this command
        // alone, since it is not recorded in executingCommands.
        finishExecutingAsyncCommands();

        sendCommand(command + "\n");

        while (true) {
            DeviceMessage deviceMessage = messageQueue.take();

            if (deviceMessage instanceof GrblOkMessage) {
                // Data messages gathered since the previous ok form this command's response.
                CommandResponse response = new CommandResponse(dataMessages);
                dataMessages = new ArrayList<>();

                processExecutedCommand(command, response);

                return response;
            } else if (deviceMessage instanceof GrblErrorMessage errorMessage) {
                throw new GrblErrorException(new GrblError(errorMessage.errorCode(), id, command.trim()));
            } else {
                // Status reports and other messages are handled normally while waiting, so alarms,
                // resets and aborts still interrupt the wait.
                handleByDefault(deviceMessage);
            }
        }
    }

    /**
     * Returns at once when nothing is in flight; otherwise it handles messages until every async
     * command has been answered.
     */
    protected void finishExecutingAsyncCommands() throws GrblException, InterruptedException {
        checkMachineThread();

        // wait until all buffered commands have been acknowledged
        while (commandsBuffered() > 0) {
            handleByDefault(messageQueue.take());
        }
    }

    protected GrblWelcomeMessage nextGrblWelcomeMessage() throws GrblWelcomeTimedOutException, InterruptedException {
        checkMachineThread();

        long startTime = System.currentTimeMillis();

        // The deadline is checked only between polls, and each poll may itself block for up to the
        // full timeout.
        while (System.currentTimeMillis() < startTime + WELCOME_MESSAGE_TIMEOUT * 1000) {
            DeviceMessage deviceMessage = messageQueue.poll(WELCOME_MESSAGE_TIMEOUT, TimeUnit.SECONDS);
            if (deviceMessage instanceof GrblWelcomeMessage welcomeMessage) {
                return welcomeMessage;
            } else {
                // Status replies from the polling executor are expected here, so they are skipped
                // without logging. Any other message, including alarms, is dropped.
                if (deviceMessage != null && !(deviceMessage instanceof GrblStatusMessage)) {
                    logger.debug("Unexpected message received while waiting for GRBL welcome: {}", deviceMessage);
                }
            }
        }

        throw new GrblWelcomeTimedOutException();
    }

    /**
     * Returns the status after the next report is processed; while settings are unknown the report
     * changes nothing, so this may return null.
     */
    protected GrblStatus nextStatus() throws InterruptedException, GrblException {
        checkMachineThread();

        while (true) {
            DeviceMessage deviceMessage = messageQueue.take();

            if (deviceMessage instanceof GrblStatusMessage statusMessage) {
                processStatusReport(statusMessage);
                return status;
            } else {
                handleByDefault(deviceMessage);
            }
        }
    }

    /**
     * Turns device events into control flow: welcome, alarm, reset-required, unmatched command
     * errors and abort messages become exceptions that machineLoop handles.
     */
    protected void handleByDefault(DeviceMessage deviceMessage) throws GrblException, InterruptedException {
        if (deviceMessage instanceof GrblStatusMessage statusMessage) {
            processStatusReport(statusMessage);
        } else if (deviceMessage instanceof GrblWelcomeMessage welcomeMessage) {
            throw new GrblUnexpectedResetException(welcomeMessage);
        } else if (deviceMessage instanceof GrblAlarmMessage alarmMessage) {
            throw new GrblAlarmException(new GrblAlarm(alarmMessage.code()));
        } else if (deviceMessage instanceof GrblResetRequiredMessage) {
            throw new GrblResetRequiredException();
        } else if (deviceMessage instanceof GrblOkMessage) {
            // The oldest async command is completed. Its effects on state are applied before its
            // callback runs, and dataMessages is replaced only after the callback.
            if (!executingCommands.isEmpty()) {
                CommandResponse response = new CommandResponse(dataMessages);
                ExecutingCommand command = executingCommands.remove();

                processExecutedCommand(command.text(), response);

                if (command.callback() != null) {
                    command.callback().accept(response);
                }

                dataMessages = new ArrayList<>();
            } else {
                logger.warn("Unexpected OK message received from GRBL");
            }
        } else if (deviceMessage instanceof GrblErrorMessage errorMessage) {
            // The failing command is removed before throwing, so the error carries its id and
            // trimmed text. An error with no pending command is only logged.
            if (!executingCommands.isEmpty()) {
                ExecutingCommand command = executingCommands.remove();
                throw new GrblErrorException(new GrblError(errorMessage.errorCode(), command.id(), command.text().trim()));
            } else {
                logger.error("Unexpected ERROR message received from GRBL");
            }
        } else if (deviceMessage instanceof GrblDataMessage dataMessage) {
            dataMessages.add(dataMessage);
        } else if (deviceMessage instanceof OperationAbortMessage) {
            throw new OperationAbortedException();
        } else if (deviceMessage instanceof GrblHomeOrClearAlarmMessage) {
            // Only notifies; no exception is raised, so the current operation continues.
            if (listener != null) {
                listener.onMachineHomingRequired();
            }
        } else {
            logger.warn("Unexpected message received from GRBL {}", deviceMessage);
        }
    }


    private void processStatusReport(GrblStatusMessage message) {
        // GrblStatus.createFrom also receives the previous status, which is null for the first
        // report.
        if (settings != null) { // the status can only be built once the settings are known
            updateMachineStatus(GrblStatus.createFrom(message, status, settings));
        }
    }

    /**
     * Async command text still ends in a newline, so the $H and $C checks compare the stripped
     * text.
     */
    private void processExecutedCommand(String command, CommandResponse response) {
        if (command.startsWith("$")) {
            if (command.strip().equals("$H") && listener != null) {
                listener.onMachineHomed();
            } else if (command.strip().equals("$C")) {
                // A $C response must contain a check-status message, or orElseThrow raises
                // NoSuchElementException.
                checkEnabled = response.findMessage(GrblCheckStatusMessage.class)
                        .map(GrblCheckStatusMessage::enabled)
                        .orElseThrow();
            }
        } else {
            // Every non-$ line updates the modal state. For example, "G0 X1 M30" outside check
            // mode also sets commandM30HasBeenExecuted.
            GCodeLine line = GCodeLine.of(command);
            updateGCodeState(gcodeState.apply(line));

            if (!checkEnabled) {
                if (line.containsWord(GCodeWords.M30)) {
                    commandM30HasBeenExecuted = true;
                }
            }
        }
    }

    /**
     * Called on the machine thread from processExecutedCommand; listeners get the new state
     * synchronously.
     */
    protected void updateGCodeState(GCodeModalState state) {
        gcodeState = state;

        if (listener != null) {
            listener.onGCodeStateUpdated(state);
        }
    }

    protected void updateMachineStatus(GrblStatus status) {
        this.status = status;

        if (listener != null) {
            listener.onGrblStatusUpdated(status);
        }
    }

    /**
     * Later status reports are built against the settings set here.
     */
    protected void updateMachineSettings(GrblSettings settings) {
        this.settings = settings;

        if (listener != null) {
            listener.onGrblSettingsUpdated(settings);
        }
    }

    @Override
    protected void onMessageReceived(DeviceMessage deviceMessage) {
        // Only enqueues, so all interpretation of device messages happens on the machine thread.
        messageQueue.add(deviceMessage);
    }

    @Override
    @SneakyThrows
    protected void onDisconnected() {
        // Polling stops first. The interrupt wakes the machine thread from take or poll, and join
        // waits for it to exit before the listener hears of the disconnect. @SneakyThrows lets the
        // InterruptedException from join escape undeclared.
        statusReportExecutor.shutdown();
        machineThread.interrupt();
        machineThread.join();

        if (listener != null) {
            listener.onMachineDisconnected();
        }
    }

    /**
     * Counts async commands only; a command sent by executeCommand is never included.
     */
    protected int commandsBuffered() {
        return executingCommands.size();
    }

    /**
     * For example, "G1 X1\n" and "G1 Y2\n" in flight use 12 bytes, leaving 116.
     */
    protected int bufferUsed() {
        return executingCommands.stream()
                .mapToInt(ExecutingCommand::length)
                .sum();
    }

    protected int bufferRemaining() {
        return INPUT_BUFFER_SIZE - bufferUsed();
    }

    /**
     * The head of the queue is the oldest unacknowledged command; null when none is in flight.
     */
    protected ExecutingCommand getCurrentlyExecutingCommand() {
        return executingCommands.peek();
    }

    /**
     * Identity check against the stored thread; before connect, machineThread is null, so every
     * call fails.
     */
    private void checkMachineThread() {
        if (Thread.currentThread() != machineThread) {
            throw new RuntimeException("Method should only be called from the machine thread");
        }
    }

    private void initMachineThread() {
        // Exceptions other than InterruptedException propagate out of run to the thread's
        // uncaught-exception handling.
        machineThread = new Thread(() -> {
            try {
                machineLoop();
            } catch (InterruptedException e) {
                logger.info("Machine thread {} has been interrupted", Thread.currentThread().getName());
            }
        }, getDevice().properties().getName() + " Thread");
        // Marked daemon so this thread does not keep the JVM alive.
        machineThread.setDaemon(true);
        machineThread.start();
    }

    @Override
    public void setListener(GrblMachineListener listener) {
        this.listener = listener;
    }

    @Override
    public FirmwareVersion getFirmwareVersion() {
        return firmwareVersion;
    }

    @Override
    public GrblSettings getSettings() {
        return settings;
    }

    @Override
    public GCodeModalState getGcodeState() {
        return gcodeState;
    }

    @Override
    public GrblStatus getStatus() {
        return status;
    }

}
