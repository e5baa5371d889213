/*
 * Runs a cure machine connection on one dedicated machine thread that owns all command traffic.
 * Messages parsed from the device arrive through onMessageReceived into a blocking queue. Other
 * threads hand in work as operations through a transfer queue, and can post an abort marker into
 * the same message queue. The machine thread performs a handshake, starts a keep-alive timer, then
 * alternates between running one operation at a time and dispatching idle messages through
 * handleByDefault, which updates status, temperature and EEPROM state and reports them to the
 * listener. A welcome message seen outside the handshake means the machine reset, so the loop
 * drops in-flight command state, waits for an IDLE status and starts again.
 */
package com.brivotia.cnc.curecontrol.machines.curemachine.handler;

import com.brivotia.cnc.curecontrol.core.units.TemperatureUnit;
import com.brivotia.cnc.curecontrol.core.units.TemperatureUnitValue;
import com.brivotia.cnc.curecontrol.machines.curemachine.CureMachine;
import com.brivotia.cnc.curecontrol.machines.curemachine.CureMachineError;
import com.brivotia.cnc.curecontrol.machines.curemachine.CureMachineSettings;
import com.brivotia.cnc.curecontrol.machines.curemachine.CureMachineState;
import com.brivotia.cnc.curecontrol.machines.curemachine.CureMachineStatus;
import com.brivotia.cnc.curecontrol.machines.curemachine.CureMachineWarning;
import com.brivotia.cnc.curecontrol.machines.curemachine.PressMachineMessageProcessor;
import com.brivotia.cnc.curecontrol.machines.curemachine.exception.CureMachineException;
import com.brivotia.cnc.curecontrol.machines.curemachine.exception.CureMachineUnexpectedResetException;
import com.brivotia.cnc.curecontrol.machines.curemachine.exception.CureMachineWelcomeTimedOutException;
import com.brivotia.cnc.curecontrol.machines.curemachine.exception.MachineInvalidCommandException;
import com.brivotia.cnc.curecontrol.machines.curemachine.exception.MachineOperationAbortedException;
import com.brivotia.cnc.curecontrol.machines.curemachine.message.CureMachineEepromSettings;
import com.brivotia.cnc.curecontrol.machines.curemachine.message.MachineEchoMessage;
import com.brivotia.cnc.curecontrol.machines.curemachine.message.MachineEepromResetMessage;
import com.brivotia.cnc.curecontrol.machines.curemachine.message.MachineErrorMessage;
import com.brivotia.cnc.curecontrol.machines.curemachine.message.MachineInvalidCommandMessage;
import com.brivotia.cnc.curecontrol.machines.curemachine.message.MachineStatusMessage;
import com.brivotia.cnc.curecontrol.machines.curemachine.message.MachineWarningMessage;
import com.brivotia.cnc.curecontrol.machines.curemachine.message.MachineWelcomeMessage;
import com.brivotia.cnc.curecontrol.machines.curemachine.message.OperationAbortMessage;
import com.brivotia.cnc.curecontrol.machines.curemachine.message.ThermocoupleFaultMessage;
import com.brivotia.cnc.expcore.device.Device;
import com.brivotia.cnc.expcore.device.FirmwareVersion;
import com.brivotia.cnc.expcore.device.connection.ConnectionFailedException;
import com.brivotia.cnc.expcore.device.handler.DeviceHandlerBase;
import com.brivotia.cnc.expcore.device.message.DeviceMessage;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedTransferQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.TransferQueue;
import java.util.function.Consumer;

import lombok.SneakyThrows;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Subclasses build operations from executeCommand and executeCommandAsync. Those helpers, along
 * with finishExecutingAsyncCommands, nextStatus and nextWelcomeOrStatusMessage, throw unless
 * called on the machine thread, because executingCommands and dataMessages are plain collections
 * touched only there.
 */
public abstract class CureMachineHandlerBase extends DeviceHandlerBase implements CureMachine {

    /**
     * Seconds that executeOperation waits for the machine thread to take an operation.
     */
    public static final int OPERATION_TRANSFER_TIMEOUT = 5;
    public static final int NO_TIMEOUT = -1;
    private static final Logger logger = LogManager.getLogger(CureMachineHandlerBase.class);
    /**
     * Total of length values allowed across asynchronous commands whose echo has not yet arrived;
     * executeCommandAsync blocks until a new command fits within what is left.
     */
    private static final int INPUT_BUFFER_SIZE = 128;
    /**
     * Seconds; used both as the overall handshake deadline and as the timeout of each single poll
     * inside it.
     */
    private static final int WELCOME_MESSAGE_TIMEOUT = 5;
    /**
     * Milliseconds the idle loop waits for a message before checking the operation queue again, so
     * a handed-over operation is picked up quickly.
     */
    private static final int MESSAGE_QUEUE_TIMEOUT = 5;
    /**
     * Milliseconds between keep-alive requests sent by the watchdog timer.
     */
    private static final long WATCH_DOG_CONNECTION_INTERVAL = 25000L;
    /**
     * A transfer queue, so a handed-over operation counts as accepted only when the machine thread
     * actually takes it.
     */
    private final TransferQueue<CureMachineOperation> operationsQueue = new LinkedTransferQueue<>();
    private final BlockingDeque<DeviceMessage> messageQueue = new LinkedBlockingDeque<>();
    /**
     * Asynchronous commands in send order, one removed per echo; the sum of their lengths is the
     * buffer usage.
     */
    private final Queue<ExecutingCommand> executingCommands = new LinkedList<>();
    /**
     * Messages collected while a synchronous command waits for its echo; replaced by a new list
     * after each response, so the returned response keeps its own list.
     */
    private List<DeviceMessage> dataMessages = new ArrayList<>();
    private Thread machineThread;
    private CureMachineListener listener;
    private FirmwareVersion firmwareVersion;
    private CureMachineSettings settings;
    private CureMachineStatus status;
    /**
     * NaN until the first status report; the same object is passed to the listener after each
     * update.
     */
    private TemperatureUnitValue currentTemperatureReading = new TemperatureUnitValue(Double.NaN, TemperatureUnit.FAHRENHEIT);
    private CureMachineEepromSettings eepromSettings;
    private Timer watchDogConnectionTimer;

    public CureMachineHandlerBase(Device device) {
        super(device, new PressMachineMessageProcessor());
    }

    @Override
    public void connect() throws ConnectionFailedException {
        super.connect();
        onIOEvent().subscribe(message -> {
            if (listener != null) {
                listener.onIOEvent(message);
            }
        });
        // The machine thread starts only after the base connection opens, since machineLoop
        // returns at once while isConnected() is false.
        initMachineThread();
    }

    /**
     * Blocks the caller up to OPERATION_TRANSFER_TIMEOUT seconds until the machine thread polls
     * the operation. The machine thread polls only between operations, so if the running one lasts
     * longer than that, the new one is denied and the listener is told, rather than it being
     * queued.
     */
    protected void executeOperation(CureMachineOperation operation) {
        try {
            boolean success = operationsQueue.tryTransfer(operation, OPERATION_TRANSFER_TIMEOUT, TimeUnit.SECONDS);
            if (!success && listener != null) {
                listener.onOperationExecutionDenied(operation);
            }
        } catch (InterruptedException e) {
            // An interrupt during the wait reaches the caller as an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void requestKeepAlive() {
        String timeColonPattern = "HH:mm:ss SSS";
        DateTimeFormatter timeColonFormatter = DateTimeFormatter.ofPattern(timeColonPattern);
        LocalTime colonTime = LocalTime.now();
        logger.info("Sending keep-connection-alive request to machine %s, %s".formatted(getDevice().properties().getName(),
                timeColonFormatter.format(colonTime)));
        // Sent without a trailing newline and never entered in executingCommands, so it uses none
        // of the async buffer and no echo is awaited for it; both the timer thread and the machine
        // thread call this.
        sendCommand("<?>");
    }

    @Override
    public void requestHardReset() {
        logger.info("Sending hard-reset request to machine {}", getDevice().properties().getName());
    }

    @Override
    public void requestSoftReset() {
        logger.info("Sending soft reset request to machine {}", getDevice().properties().getName());
        // The handshake, on the machine thread, waits for the oven's own welcome instead.
        if (Thread.currentThread() != machineThread) {
            machineResetOperation().start();
        }
    }

    @Override
    public void abort() {
        // Works from any thread. The machine thread throws MachineOperationAbortedException when
        // handleByDefault next dispatches this marker, which ends a running operation at its next
        // message wait; with no operation running, the idle loop consumes the marker and nothing
        // else happens.
        messageQueue.add(new OperationAbortMessage());
    }

    /**
     * Each pass of the outer loop is one handshake-and-run cycle, repeated after every machine
     * reset; an InterruptedException escaping from here is the shutdown signal for the thread.
     */
    private void machineLoop() throws InterruptedException {
        while (isConnected()) {
            try {
                // After a reset the firmware version is already known, so the handshake loop is
                // skipped, onMachineInitialized is reported again and only the keep-alive timer is
                // restarted.
                initializeConnection();
                initializeWatchDogConnectionTimer();
            } catch (CureMachineException e) {
                logger.error(e);
                if (listener != null) {
                    listener.onMachineConnectionProblem();
                }
                // Returning ends the machine thread for this connection.
                return;
            }
            // The socket is connected
            while (isConnected()) {
                CureMachineOperation operation = null;
                OperationExecutionStatus executionStatus = OperationExecutionStatus.FAILED;
                try {
                    // poll does not block, so when no operation is waiting the thread falls
                    // through to service device messages.
                    if ((operation = operationsQueue.poll()) != null) {
                        logger.info("Executing operation {}", operation);
                        if (listener != null) {
                            listener.onOperationStarted(operation);
                        }
                        operation.run();
                        // Wait until all asynchronous commands of the operation are done
                        finishExecutingAsyncCommands();
                        logger.info("Operation {} executed successfully", operation);
                        // Set before the onSuccess callback, so the finally block reports SUCCESS
                        // once the operation and its asynchronous commands have completed.
                        executionStatus = OperationExecutionStatus.SUCCESS;
                        if (operation.getOnSuccess() != null) {
                            operation.getOnSuccess().run();
                        }
                    } else {
                        // A welcome or abort marker can also arrive here; it is then caught below
                        // with operation still null.
                        DeviceMessage message = messageQueue.poll(MESSAGE_QUEUE_TIMEOUT, TimeUnit.MILLISECONDS);
                        if (message != null) {
                            handleByDefault(message);
                        }
                    }
                } catch (CureMachineUnexpectedResetException e) {
                    // The machine has sent a welcome message, so it has been reset
                    if (operation != null) {
                        logger.error("Machine reset while executing operation {}", operation);
                        if (listener != null) {
                            listener.onResetDuringOperation(operation);
                        }
                    }
                    // Leaves the inner loop for the reset handling below instead of ending the
                    // thread.
                    break;
                } catch (MachineOperationAbortedException e) {
                    // The operation has been aborted through an abort request
                    if (operation != null) {
                        logger.info("Operation {} has been aborted", operation);
                        if (listener != null) {
                            listener.onOperationAborted(operation);
                        }
                    }
                } catch (InterruptedException e) {
                    // The machine thread is interrupted when the machine disconnects
                    if (operation != null) {
                        logger.error("Machine disconnected while executing operation {}", operation);
                        if (listener != null) {
                            listener.onDisconnectedDuringOperation(operation);
                        }
                    }
                    throw e;  // Rethrow the exception to initiate machine thread shutdown
                } catch (MachineInvalidCommandException e) {
                    logger.error("Invalid command {}", operation);
                    listener.onInvalidCommandReceived();
                } catch (CureMachineException e) {
                    // Any other machine exception ends the thread, since the thread's lambda
                    // catches only InterruptedException.
                    throw new RuntimeException(e);
                } catch (TimeoutException e) {
                    logger.error("Timeout when executing operation {}", operation);
                    // Raised by executeCommand when a time limit expires before the echo arrives.
                    executionStatus = OperationExecutionStatus.TIMEOUT;
                } finally {
                    // Runs for every polled operation whatever the outcome, including before an
                    // interrupt is rethrown; executionStatus stays FAILED for reset, abort,
                    // invalid command and disconnect.
                    if (operation != null && listener != null) {
                        listener.onOperationFinished(operation, executionStatus);
                    }
                    if (operation != null && operation.getOnFinished() != null) {
                        operation.getOnFinished().run();
                    }
                }
            }
            if (isConnected()) {
                if (listener != null) {
                    listener.onMachineResetting();
                }
                // Replies owed to commands sent before the reset will not come, so partial data
                // and pending async commands are dropped; otherwise later echoes would be matched
                // to the wrong command.
                dataMessages.clear();
                executingCommands.clear();
                // Loop while waiting for machine status report indicating IDLE to arrive
                while (status != null && status.state() != CureMachineState.IDLE) {
                    DeviceMessage message = messageQueue.take();
                    if (message instanceof MachineStatusMessage statusMessage) {
                        processGeneralStatusReport(statusMessage);
                        processTemperatureReading(statusMessage);
                    } else {
                        logger.warn("Ignoring device message {} while waiting for machine to stop", message);
                    }
                }
            }
        }
    }

    /**
     * Retries without limit while firmwareVersion stays null, each round waiting up to
     * WELCOME_MESSAGE_TIMEOUT seconds; apart from a version arriving, an interrupt from
     * disconnection is what stops it.
     */
    private void initializeConnection() throws CureMachineException, InterruptedException {
        logger.info("Initializing handshake");
        while (firmwareVersion == null) {
            try {
                // On the machine thread this starts no reset operation (see requestSoftReset), so
                // here it only logs.
                requestSoftReset();
                requestKeepAlive();
                DeviceMessage welcomeMessage = nextWelcomeOrStatusMessage();
                if (welcomeMessage instanceof MachineWelcomeMessage message) {
                    logger.info("Welcome message received: {}", message);
                    firmwareVersion = message.version();
                } else if (welcomeMessage instanceof MachineStatusMessage statusMessage) {
                    logger.info("Status message received: {}", statusMessage);
                    // A status report also shows the machine is answering, so version 1.0 is
                    // assumed when no welcome arrived.
                    firmwareVersion = new FirmwareVersion(1, 0, "");
                }
            } catch (CureMachineWelcomeTimedOutException e) {
                logger.warn("Welcome message not received, trying to look for status message instead...");
            }
        }
        if (listener != null) {
            listener.onMachineInitialized(firmwareVersion);
        }
        logger.info("Successfully initialized connection with machine {} {}", getDevice().properties().getName(), firmwareVersion.toString());
    }

    private void initializeWatchDogConnectionTimer() {
        logger.info("Initializing watch dog connection timer");
        if (firmwareVersion == null) {
            logger.info("Cannot initialize watchdog connection timer because welcome message not received yet.");
            return;
        }

        // Cancelling the previous timer keeps a single keep-alive schedule across reset cycles.
        if (watchDogConnectionTimer != null) {
            watchDogConnectionTimer.cancel();
        }
        // A daemon timer, so it does not keep the JVM running.
        watchDogConnectionTimer = new Timer("watch-dog-connection-timer", true);
        watchDogConnectionTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (isConnected()) {
                    requestKeepAlive();
                }
            }
        }, 0, WATCH_DOG_CONNECTION_INTERVAL);

    }

    protected void executeCommandAsync(
            String command,
            Consumer<CommandResponse> callback
    ) throws CureMachineException, InterruptedException, TimeoutException {
        // Uses id 0, as the synchronous overloads do.
        executeCommandAsync(0, command, callback);
    }

    /**
     * Sends without waiting for the echo; the command is tracked so handleByDefault can match its
     * echo later and run the callback. Example: pending commands of length 40 and 50 leave 128 -
     * 90 = 38. A command of length 45 makes this loop dispatch messages until the 40 one is
     * echoed, leaving 78.
     */
    protected void executeCommandAsync(
            int id,
            String command,
            Consumer<CommandResponse> callback
    ) throws CureMachineException, InterruptedException {
        // Check whether the thread calling this method is the machine thread
        checkMachineThread();
        ExecutingCommand executingCommand = new ExecutingCommand(id, command, callback);
        while (bufferRemaining() < executingCommand.length()) {
            handleByDefault(messageQueue.take());
        }
        // Sending and tracking both happen on this thread, so no echo can be dispatched between
        // them.
        sendCommand('<' + executingCommand.text() + ">\n");
        executingCommands.add(executingCommand);
    }

    protected CommandResponse executeCommand(
            String command
    ) throws CureMachineException, InterruptedException, TimeoutException {
        return executeCommand(0, command, NO_TIMEOUT);
    }

    protected CommandResponse executeCommand(
            String command,
            long timeoutMs
    ) throws CureMachineException, InterruptedException, TimeoutException {
        return executeCommand(0, command, timeoutMs);
    }

    /**
     * Waits first until every async command has been echoed, so the next echo belongs to this
     * command. Messages arriving before the echo are dispatched through handleByDefault and also
     * kept as the response; the echo alone becomes the response when nothing came before it.
     */
    protected CommandResponse executeCommand(
            int id,
            String command,
            long timeoutMs
    ) throws CureMachineException, InterruptedException, TimeoutException {
        checkMachineThread();
        finishExecutingAsyncCommands();
        String commandToSend = '<' + command + ">\n";
        sendCommand(commandToSend);
        long executedStartTimeMs = System.currentTimeMillis();
        // take blocks, so the limit is checked only after each message, and NO_TIMEOUT or any
        // lower value never ends the loop by time. Example: with timeoutMs 2000, a non-echo
        // message arriving at 2500 ms ends the loop with TimeoutException; while no message
        // arrives at all, the call keeps waiting.
        do {
            DeviceMessage deviceMessage = messageQueue.take();
            if (deviceMessage instanceof MachineEchoMessage) {
                if (dataMessages.size() == 0) {
                    dataMessages.add(deviceMessage);
                }
                CommandResponse response = new CommandResponse(dataMessages);
                dataMessages = new ArrayList<>();
                processExecutedCommand(command);
                return response;
            }
            // A welcome, abort or invalid-command message throws here and ends the command.
            handleByDefault(deviceMessage);
            dataMessages.add(deviceMessage);
        } while (timeoutMs <= NO_TIMEOUT ||
                 (System.currentTimeMillis() - executedStartTimeMs) < timeoutMs);
        throw new TimeoutException("Timeout waiting for the response while executing: [" + commandToSend + "]");
    }

    /**
     * Dispatches messages until every asynchronous command has been echoed, each echo removing one
     * entry in handleByDefault.
     */
    protected void finishExecutingAsyncCommands() throws CureMachineException, InterruptedException {
        checkMachineThread();
        while (commandsBuffered() > 0) {
            handleByDefault(messageQueue.take());
        }
    }

    /**
     * Other messages are logged and discarded rather than dispatched, so none of their effects
     * happen during the handshake. Each poll may wait five seconds, but the outer deadline stops
     * retrying after about five seconds in total.
     */
    protected DeviceMessage nextWelcomeOrStatusMessage() throws CureMachineWelcomeTimedOutException, InterruptedException {
        checkMachineThread();
        long startTime = System.currentTimeMillis();
        while ((System.currentTimeMillis() < startTime + WELCOME_MESSAGE_TIMEOUT * 1000)) {
            DeviceMessage deviceMessage = messageQueue.poll(WELCOME_MESSAGE_TIMEOUT, TimeUnit.SECONDS);
            if (deviceMessage instanceof MachineWelcomeMessage message) {
                return message;
            }
            if (deviceMessage instanceof MachineStatusMessage statusMessage) {
                return statusMessage;
            }
            if (deviceMessage != null) {
                logger.debug("Unexpected message received while waiting for welcome/status message: {}", deviceMessage);
            }
        }
        throw new CureMachineWelcomeTimedOutException();
    }

    /**
     * Non-status messages are dispatched normally while waiting, so this can also throw on a reset
     * or abort.
     */
    protected CureMachineStatus nextStatus() throws InterruptedException, CureMachineException, TimeoutException {
        checkMachineThread();
        requestStatusReport();
        while (true) {
            DeviceMessage deviceMessage = messageQueue.take();
            if (deviceMessage instanceof MachineStatusMessage statusMessage) {
                processGeneralStatusReport(statusMessage);
                processTemperatureReading(statusMessage);
                return status;
            }
            handleByDefault(deviceMessage);
        }
    }

    /**
     * Sends nothing in this class, so nextStatus then waits for a report that arrives unprompted.
     */
    protected void requestStatusReport() {
    }

    /**
     * Central dispatch for every message not consumed directly. Reports become state updates and
     * listener callbacks, while welcome, abort and invalid-command messages become exceptions that
     * unwind the running operation into the handlers in machineLoop.
     */
    protected void handleByDefault(
            DeviceMessage deviceMessage
    ) throws CureMachineException, InterruptedException {
        if (deviceMessage instanceof MachineStatusMessage message) {
            processGeneralStatusReport(message);
            processTemperatureReading(message);
        } else if (deviceMessage instanceof CureMachineEepromSettings eepromMessage) {
            logger.info("Eeprom status message received: " + eepromMessage);
            processEepromStatusReport(eepromMessage);
        } else if (deviceMessage instanceof ThermocoupleFaultMessage) {
            logger.info("Received thermocouple fault!");
            if (listener != null) {
                listener.onThermocoupleFault();
            }
        } else if (deviceMessage instanceof MachineEepromResetMessage) {
            logger.error("Machine EEPROM reset!");
            listener.onMachineEepromResetSuccess();
        } else if (deviceMessage instanceof MachineWelcomeMessage welcomeMessage) {
            throw new CureMachineUnexpectedResetException(welcomeMessage);
        } else if (deviceMessage instanceof OperationAbortMessage) {
            throw new MachineOperationAbortedException();
        } else if (deviceMessage instanceof MachineInvalidCommandMessage) {
            logger.error("Machine received invalid command");
            throw new MachineInvalidCommandException();
        } else if (deviceMessage instanceof MachineEchoMessage && !executingCommands.isEmpty()) {
            // Echoes arrive in send order, so each one ends the oldest asynchronous command and
            // becomes its response.
            ExecutingCommand command = executingCommands.remove();
            processExecutedCommand(command.text());
            if (command.callback() != null) {
                command.callback().accept(new CommandResponse(List.of(deviceMessage)));
            }
        } else if (deviceMessage instanceof MachineErrorMessage errorMessage) {
            logger.info("Machine experiencing " + errorMessage);
            if (listener != null) {
                listener.onMachineError(CureMachineError.valueOf(errorMessage.type()));
            }
        } else if (deviceMessage instanceof MachineWarningMessage warningMessage) {
            logger.info("Machine experiencing " + warningMessage);
            if (listener != null) {
                listener.onMachineWarning(CureMachineWarning.valueOf(warningMessage.type()));
            }
        } else {
            logger.warn("Unexpected message received from Machine {}", deviceMessage);
        }
    }

    /**
     * Each report replaces status with a new object; getStatus returns it, and the reset wait in
     * machineLoop reads its state.
     */
    private void processGeneralStatusReport(MachineStatusMessage message) {
        status = CureMachineStatus.createFrom(message);
        updateMachineStatus(status);
    }

    /**
     * The unit comes from each report's own flag, so the reading can switch between Fahrenheit and
     * Celsius from one report to the next.
     */
    private void processTemperatureReading(MachineStatusMessage message) {
        currentTemperatureReading.update(message.temperatureReading(),
                message.isFahrenheit() ? TemperatureUnit.FAHRENHEIT : TemperatureUnit.CELSIUS);
        if (listener != null) {
            listener.onTemperatureReadingUpdated(currentTemperatureReading);
        }
    }

    private void processEepromStatusReport(CureMachineEepromSettings message) {
        eepromSettings = message;
        listener.onEepromStatusUpdated(message);
    }

    private void processExecutedCommand(
            String command
    ) {
        command.strip();
    }

    private boolean processEchoedCommand(
            String command
    ) {
        String strippedCommand = command.strip();
        if (strippedCommand.equals("stop")) {
            return true;
        } else if (strippedCommand.startsWith("$MT=")) {
            return true;
        }
        return false;
    }

    protected void updateMachineStatus(CureMachineStatus status) {
        if (listener != null) {
            listener.onStatusUpdated(status);
        }
    }

    protected void updateMachineSettings(CureMachineSettings settings) {
        // Stored for getSettings before the listener is told.
        this.settings = settings;
        if (listener != null) {
            listener.onSettingsUpdated(settings);
        }
    }

    @Override
    protected void onMessageReceived(DeviceMessage deviceMessage) {
        // Only buffers the message; all interpretation happens later on the machine thread.
        messageQueue.add(deviceMessage);
    }

    @Override
    @SneakyThrows
    protected void onDisconnected() {
        // The interrupt makes the machine thread's blocking take or poll throw
        // InterruptedException, which unwinds machineLoop. join waits for that, so the listener
        // hears of the disconnect only after the thread has stopped.
        machineThread.interrupt();
        machineThread.join();
        if (listener != null) {
            listener.onMachineDisconnected();
        }
    }

    /**
     * Number of asynchronous commands still waiting for their echo.
     */
    protected int commandsBuffered() {
        return executingCommands.size();
    }

    protected int bufferUsed() {
        return executingCommands.stream().mapToInt(ExecutingCommand::length).sum();
    }

    protected int bufferRemaining() {
        return INPUT_BUFFER_SIZE - bufferUsed();
    }

    /**
     * Oldest asynchronous command not yet echoed, or null when none is pending.
     */
    protected ExecutingCommand getCurrentlyExecutingCommand() {
        return executingCommands.peek();
    }

    private void checkMachineThread() {
        // Guards the collections that only the machine thread may touch.
        if (Thread.currentThread() != machineThread) {
            throw new RuntimeException("Method should only be called from the machine thread");
        }
    }

    private void initMachineThread() {
        machineThread = new Thread(() -> {
            try {
                machineLoop();
            } catch (InterruptedException e) {
                logger.info("Machine thread {} has been interrupted", Thread.currentThread().getName());
            }
        }, getDevice().properties().getName() + " Thread");
        machineThread.setDaemon(true); // avoid this thread blocking the app from quitting
        machineThread.start();
    }

    @Override
    public void setListener(CureMachineListener listener) {
        this.listener = listener;
    }

    @Override
    public FirmwareVersion getFirmwareVersion() {
        return firmwareVersion;
    }

    @Override
    public CureMachineSettings getSettings() {
        return settings;
    }

    @Override
    public CureMachineStatus getStatus() {
        return status;
    }

    @Override
    public CureMachineEepromSettings getEepromSettings() {
        return eepromSettings;
    }

}
