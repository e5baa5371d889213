package com.brivotia.cnc.bendcontrol.machines.pressmachine.handler;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachine;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineAlarm;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineMessageProcessor;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineSettings;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineState;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineStatus;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.exception.MachineHomingTonnageFailException;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.exception.MachineInvalidCommandException;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.exception.MachineInvalidJogTypeException;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.exception.MachineNotIdleException;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.exception.MachineOperationAbortedException;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.exception.PressMachineException;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.exception.PressMachineUnexpectedResetException;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.exception.PressMachineWelcomeTimedOutException;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineBendCompletedMessage;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineBendReachFailMessage;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineEchoMessage;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineGeneralStatusMessage;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineHardResetMessage;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineHomingTonnageFailMessage;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineInvalidCommandMessage;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineInvalidJogTypeMessage;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineJogCompletedMessage;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineJogPositionReachedMessage;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineLimpTonMessage;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineNotIdleMessage;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachinePedalReleasedMessage;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineRetractPlaneErrorMessage;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineSettingsMessage;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineTemporaryStatusMessage;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.MachineWelcomeMessage;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.OperationAbortMessage;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.PressMachineEepromSettings;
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

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import lombok.SneakyThrows;

public abstract class PressMachineHandlerBase extends DeviceHandlerBase implements PressMachine {
	private static final Logger logger = LogManager.getLogger(PressMachineHandlerBase.class);

	/**
	 * Any negative timeout disables the check in executeCommand, because the check requires
	 * timeoutMs > -1.
	 */
	public static final int NO_TIMEOUT = -1;

	private static final int INPUT_BUFFER_SIZE = 128;

	/**
	 * In seconds, for both the overall deadline and each poll.
	 */
	private static final int WELCOME_MESSAGE_TIMEOUT = 10;
	/**
	 * In seconds.
	 */
	public static final int OPERATION_TRANSFER_TIMEOUT = 5;
	/**
	 * In milliseconds, matching the poll in the working loop.
	 */
	private static final int MESSAGE_QUEUE_TIMEOUT = 5;

	/**
	 * 25000 ms is 25 seconds between keep-alive requests.
	 */
	private static final long WATCH_DOG_CONNECTION_INTERVAL = 25000; // in milliseconds

	/**
	 * tryTransfer hands an operation over only while the machine thread is taking from this queue.
	 * An operation that is not taken within the timeout is withdrawn, so it never runs later by
	 * surprise.
	 */
	private final TransferQueue<PressMachineOperation> operationsQueue = new LinkedTransferQueue<>();
	private final BlockingDeque<DeviceMessage> messageQueue = new LinkedBlockingDeque<>(); // used for receiving messages from the serial monitor
	/**
	 * The summed lengths of these entries are the bytes counted against the machine's input
	 * buffer. The wait loops in executeCommandAsync and finishExecutingAsyncCommands exit only
	 * once entries leave this queue. It is a plain LinkedList, so only the machine thread may
	 * touch it.
	 */
	private final Queue<ExecutingCommand> executingCommands = new LinkedList<>();

	private List<DeviceMessage> dataMessages = new ArrayList<>();

	private Thread machineThread;

	private PressMachineListener listener;

	private FirmwareVersion firmwareVersion;
	private PressMachineSettings settings;
	private PressMachineStatus status;
	private PressMachineEepromSettings eepromSettings;
	private Timer watchDogConnectionTimer;

	private PressMachineAlarm alarmState = PressMachineAlarm.NO_ALARM;

	public PressMachineHandlerBase(Device device) {
		super(device, new PressMachineMessageProcessor());
	}

	@Override
	public void connect() throws ConnectionFailedException {
		super.connect();
		// Subscribed before the machine thread starts, so handshake traffic already reaches the
		// listener.
		this.onIOEvent().subscribe((message) -> {
			if (listener != null) {
				listener.onIOEvent(message);
			}
		});
		initMachineThread();
	}

	/**
	 * Executes passed operation on machine's thread. Use this method to execute machine operations from other threads than the machine's thread.
	 *
	 * @param operation operation to execute
	 */
	protected void executeOperation(PressMachineOperation operation) {
		// waits up to OPERATION_TRANSFER_TIMEOUT seconds for the machine thread to take the operation
		try {
			// Blocks the caller for up to 5 seconds. On false the operation has been removed from
			// the queue and is reported as denied.
			boolean success = operationsQueue.tryTransfer(operation, OPERATION_TRANSFER_TIMEOUT, TimeUnit.SECONDS);
			if (!success && listener != null) {
				listener.onOperationExecutionDenied(operation);
			}
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void pause() {
		//not supported
	}

	/**
	 * Requests the machine to reply with a keep connection alive message. This method is an equivalent of sending explict question mark '?' message to the device.
	 */
	@Override
	public void requestKeepAlive() {
		final String timeColonPattern = "HH:mm:ss SSS";
		DateTimeFormatter timeColonFormatter = DateTimeFormatter.ofPattern(timeColonPattern);
		LocalTime colonTime = LocalTime.now();

		// Uses String.formatted with %s rather than log4j placeholders.
		logger.info("Sending keep-connection-alive request to machine %s, %s"
				.formatted(getDevice().properties().getName(), timeColonFormatter.format(colonTime)));

		sendCommand("<?>");
	}

	/**
	 * Requests the machine to reply with a hard reset message.
	 */
	@Override
	public void requestHardReset() {
		logger.info("Sending hard-reset request to machine {}", getDevice().properties().getName());
		sendCommand("<!?>");
	}

	/**
	 * Issues soft reset request.
	 */
	@Override
	public void requestSoftReset() {
		logger.info("Sending soft reset request to machine {}", getDevice().properties().getName());
		sendCommand("<!>");
	}

	/**
	 * Aborts the operation currently being executed on the machine
	 * If the machine is in the alarm state then notify the machine working loop using MachineJogCompletedMessage
	 */
	@Override
	public void abort() {
		// Called from other threads. The message is queued rather than thrown, so it takes effect
		// only when the machine thread next reads the message queue. In an alarm state a
		// jog-completed message is queued instead, which ends a waiting executeCommand normally
		// rather than aborting it.
		if (status != null && status.state().isAlarm())
			messageQueue.add(new MachineJogCompletedMessage());
		else
			messageQueue.add(new OperationAbortMessage());
	}

	/**
	 * Requests status report of the device. Does nothing by default. Override to allow requesting status report.
	 */
	protected void requestStatusReport() {
		// do nothing
	}

	private void machineLoop() throws InterruptedException {
		//Machine loop
		while (isConnected()) {
			// Initialize connection with machine and verify that welcome message was received
			try {
				initializeConnection();
				initializeWatchDogConnectionTimer();
			} catch (PressMachineException e) {
				logger.error(e);
				if (listener != null) {
					listener.onMachineConnectionProblem();
				}
				return;
			}

			//Working loop
			while (isConnected()) {
				PressMachineOperation operation = null;
				OperationExecutionStatus executionStatus = OperationExecutionStatus.FAILED;
				try {
					// Pending operations take priority. Idle messages are handled only when no
					// operation is waiting.
					if ((operation = operationsQueue.poll()) != null) {
						logger.info("Executing operation {}", operation);
						if (listener != null) {
							listener.onOperationStarted(operation);
						}

						operation.run();

						finishExecutingAsyncCommands();

						logger.info("Operation {} executed successfully", operation);
						executionStatus = OperationExecutionStatus.SUCCESS;
						if (operation.getOnSuccess() != null) {
							operation.getOnSuccess().run();
						}
					} else {
						// A 5 ms poll keeps the loop returning quickly to check for operations and
						// for disconnection.
						DeviceMessage message = messageQueue.poll(MESSAGE_QUEUE_TIMEOUT, TimeUnit.MILLISECONDS);
						if (message != null) {
							handleByDefault(message);
						}
					}
				}
				// Interrupted exception will be thrown by poll function being blocked, we should exit from the thread at that moment
				catch (PressMachineUnexpectedResetException e) {
					if (operation != null) {
						logger.error("Machine reset while executing operation {}", operation);
						if (listener != null) {
							listener.onResetDuringOperation(operation);
						}
					}
					// Leaves the working loop to wait for the restart. firmwareVersion stays set,
					// so the next initializeConnection sends no reset and only notifies the
					// listener again.
					break; //move to the "initialize connection with machine section"
				} catch (MachineOperationAbortedException e) {
					if (operation != null) {
						logger.info("Operation {} has been aborted", operation);
						if (listener != null) {
							listener.onOperationAborted(operation);
						}
					}
				} catch (InterruptedException e) {
					if (operation != null) {
						logger.error("Machine disconnected while executing operation {}", operation);
						if (listener != null) {
							listener.onDisconnectedDuringOperation(operation);
						}
					}
					// Rethrowing ends machineLoop, and the thread exits through the catch in
					// initMachineThread.
					throw e;
				} catch (MachineInvalidCommandException e) {
					logger.error("Invalid command {}", operation);
					listener.onInvalidCommandReceived();
				} catch (MachineNotIdleException e) {
					logger.error("Machine received invalid jog type");
					listener.onMachineNotIdle();
				} catch (PressMachineException e) {
					// Any other PressMachineException, such as a homing tonnage failure or an
					// invalid jog type, is logged and the working loop carries on.
					logger.error("Machine error while executing operation {}", operation, e);
				} catch (TimeoutException e) {
					logger.error("Timeout when executing operation {}", operation);
					executionStatus = OperationExecutionStatus.TIMEOUT;
				} finally {
					// Runs for every polled operation, including aborted, timed-out and failed
					// ones, each told with how it ended.
					if (operation != null && listener != null) {
						listener.onOperationFinished(operation, executionStatus);
					}
					if (operation != null && operation.getOnFinished() != null) {
						operation.getOnFinished().run();
					}
				}
			}

			//Calling the onMachineResetting() at this point is an indication that we need to observe successful reset and restart sequence on machine
			if (isConnected()) {
				if (listener != null) {
					listener.onMachineResetting();
				}

				// Stale data messages and buffer accounting from before the reset must not carry
				// over into the next session.
				dataMessages.clear();
				executingCommands.clear();

				//wait till the machine requires startup homing and pick only the status messages
				while (this.status != null && this.status.state() != PressMachineState.STARTUP_HOMING_REQUIRED) {
					DeviceMessage message = messageQueue.take();
					if (message instanceof MachineGeneralStatusMessage) {
						processGeneralStatusReport((MachineGeneralStatusMessage) message);
					} else {
						logger.warn("Ignoring device message {} while waiting for machine to stop", message);
					}
				}
			}
		}
	}

	private void initializeConnection() throws PressMachineException, InterruptedException {
		logger.info("Initializing handshake");
		// Initialize connection with machine and verify that welcome message was received
		while (firmwareVersion == null) {
			try {
				//this will allow to obtain the welcome message from machine after reconnecting
				requestSoftReset();
				requestKeepAlive();

				MachineWelcomeMessage welcomeMessage = nextWelcomeMessage();
				firmwareVersion = welcomeMessage.version();
			} catch (PressMachineWelcomeTimedOutException e) {
				logger.warn("Welcome message not received, retrying");
			}
		}

		if (listener != null) {
			listener.onMachineInitialized(firmwareVersion);
		}
		logger.info("Successfully initialized connection with machine {} {}",
				getDevice().properties().getName(), firmwareVersion.toString());
	}

	private void initializeWatchDogConnectionTimer() {
		logger.info("Initializing watch dog connection timer");
		if (firmwareVersion == null) {
			logger.info("Cannot initialize watchdog connection timer because welcome message not received yet.");
			return;
		}

		// Cancels the previous timer, so reconnecting does not stack keep-alive timers.
		if (watchDogConnectionTimer != null) {
			watchDogConnectionTimer.cancel();
		}

		// A daemon timer, so it does not keep the JVM alive. The first keep-alive goes out at
		// once, then one every 25 seconds.
		watchDogConnectionTimer = new Timer("watch-dog-connection-timer", true);
		watchDogConnectionTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				if (isConnected()) {
					// Runs on the timer thread, not the machine thread. sendCommand is not guarded
					// by checkMachineThread.
					requestKeepAlive();
				}
			}
		}, 0, WATCH_DOG_CONNECTION_INTERVAL);
	}

	/**
	 * Executes command asynchronously.
	 * This method sends command to the machine without waiting for a response.
	 * If there is no space left in the buffer, then method will block until previously executed commands will be finished and will free up required space.
	 *
	 * @param command        command to execute
	 * @param callback     callback triggered when command execution finishes (or aborts)
	 * @throws PressMachineException when cnc fails or
	 * @throws InterruptedException when thread executing machines operation it interrupted, what is the explit way of machine shutdown
	 * @throws TimeoutException never thrown
	 */
	protected void executeCommandAsync(String command, Consumer<CommandResponse> callback) throws PressMachineException, InterruptedException, TimeoutException {
		executeCommandAsync(0, command, callback);
	}

	/**
	 * Executes command asynchronously.
	 * This method sends command to the machine without waiting for a response.
	 * If there is no space left in the buffer, then method will block until previously executed commands will be finished and will free up required space.
	 *
	 * @param id       id of the command, can be used to associate response / callback with command
	 * @param command  command to execute
	 * @param callback callback triggered when command execution finishes (or aborts)
	 * @throws PressMachineException when cnc fails or
	 * @throws InterruptedException when thread executing machines operation it interrupted, what is the explit way of machine shutdown
	 */
	protected void executeCommandAsync(int id, String command, Consumer<CommandResponse> callback) throws PressMachineException, InterruptedException {
		checkMachineThread();
		ExecutingCommand executingCommand = new ExecutingCommand(id, command, callback);

		//make room in the buffer for the new command
		while (bufferRemaining() < executingCommand.length()) {
			handleByDefault(messageQueue.take());
		}

		sendCommand("<" + executingCommand.text() + ">\n");

		// The command is recorded only after it was sent, so a send that throws leaves no entry
		// counting against the buffer.
		executingCommands.add(executingCommand);
	}

	/**
	 * Executes command synchronously.
	 * This method sends command to the machine and waits for a response from the machine without a timeout.
	 * An error response is thrown as a PressMachineException.
	 *
	 * @param command command to execute
	 * @return command response
	 * @throws PressMachineException if the machine responds with an error response
	 * @throws InterruptedException when thread executing machines operation it interrupted, what is the explit way of machine shutdown
	 * @throws TimeoutException     never thrown, as no timeout is used
	 */
	protected CommandResponse executeCommand(String command) throws PressMachineException, InterruptedException, TimeoutException {
		return executeCommand(0, command, NO_TIMEOUT);
	}

	/**
	 * Executes command synchronously.
	 * This method sends command to the machine and waits for a response for specified time.
	 * If there is no response in specified time its thrown as a TimeoutException.
	 * If there is an error response its thrown as a PressMachineException.
	 *
	 * @param command command to execute
	 * @return command response
	 * @throws PressMachineException if the machine responds with an error response
	 * @throws InterruptedException when thread executing machines operation it interrupted, what is the explit way of machine shutdown
	 * @throws TimeoutException     if response is not returned within timeoutMs milliseconds
	 */
	protected CommandResponse executeCommand(String command, long timeoutMs) throws PressMachineException, InterruptedException, TimeoutException {
		return executeCommand(0, command, timeoutMs);
	}

	/**
	 * Executes command synchronously.
	 * This method sends command to the machine and waits for a response for specified time.
	 * If there is no response in specified time its thrown as a TimeoutException.
	 * If there is an error response its thrown as a PressMachineException.
	 *
	 * @param id id of the command, can be used to associate response / callback with command
	 * @param command command to execute
	 * @return command response
	 * @throws PressMachineException if the machine responds with an error response
	 * @throws InterruptedException when thread executing machines operation it interrupted, what is the explit way of machine shutdown
	 * @throws TimeoutException     if response is not returned within timeoutMs milliseconds
	 */
	protected CommandResponse executeCommand(int id, String command, long timeoutMs) throws PressMachineException, InterruptedException, TimeoutException {
		checkMachineThread();
		// Drains pending async commands first, so their completion messages cannot be taken as
		// this command's response.
		finishExecutingAsyncCommands();

		String commandToSend = "<" + command + ">\n";

		sendCommand(commandToSend);

		long executedStartTimeMs = System.currentTimeMillis();
		DeviceMessage deviceMessage;

		// Only a command response ends the wait. Any other message is handled by default and may
		// throw, for example on an abort or an unexpected reset.
		while (!isCommandResponse(deviceMessage = nextMessage(executedStartTimeMs, timeoutMs, commandToSend))) {
			handleByDefault(deviceMessage);

			// Each wait for a message is limited by the remaining time, and the timeout is also
			// checked after a non-terminating message has been handled. With timeoutMs of 0, the
			// first such message already throws.
			if (timeoutMs > NO_TIMEOUT && System.currentTimeMillis() - executedStartTimeMs >= timeoutMs) {
				throw new TimeoutException("Timeout waiting for the response while executing: [" + commandToSend + "]");
			}
		}

		// Other terminating messages are not passed to handleByDefault, so their listener
		// callbacks, such as onBendCompleted, do not fire here.
		if (deviceMessage instanceof MachineTemporaryStatusMessage || deviceMessage instanceof PressMachineEepromSettings) {
			handleByDefault(deviceMessage);
		}

		//make sure the data messages always contain at least the response message
		if (this.dataMessages.isEmpty()) {
			this.dataMessages.add(deviceMessage);
		}

		CommandResponse response = new CommandResponse(this.dataMessages);
		// The response keeps the old list, and later data messages go into a fresh one.
		this.dataMessages = new ArrayList<>();


		processExecutedCommand(command);
		return response;
	}

	/**
	 * Whether the message answers a command: only these message types end executeCommand's wait.
	 */
	private static boolean isCommandResponse(DeviceMessage deviceMessage) {
		return deviceMessage instanceof MachineSettingsMessage
				|| deviceMessage instanceof MachineTemporaryStatusMessage
				|| deviceMessage instanceof MachineJogCompletedMessage
				|| deviceMessage instanceof PressMachineEepromSettings
				|| deviceMessage instanceof MachineBendCompletedMessage
				|| (deviceMessage instanceof MachineEchoMessage && ((MachineEchoMessage)deviceMessage).echoedCommand().startsWith("$MT="));
	}

	private DeviceMessage nextMessage(long startTimeMs, long timeoutMs, String commandToSend) throws InterruptedException, TimeoutException {
		if (timeoutMs <= NO_TIMEOUT) {
			return messageQueue.take();
		}
		long remainingMs = timeoutMs - (System.currentTimeMillis() - startTimeMs);
		DeviceMessage message = messageQueue.poll(Math.max(remainingMs, 0), TimeUnit.MILLISECONDS);
		if (message == null) {
			throw new TimeoutException("Timeout waiting for the response while executing: [" + commandToSend + "]");
		}
		return message;
	}

	/**
	 * Waits for all asynchronous commands to be finished and removes them from queue
	 *
	 * @throws PressMachineException when cnc fails or
	 * @throws InterruptedException when thread executing machines operation it interrupted, what is the explit way of machine shutdown
	 */
	protected void finishExecutingAsyncCommands() throws PressMachineException, InterruptedException {
		checkMachineThread();

		//make sure all the async operations are finished
		while (commandsBuffered() > 0) {
			handleByDefault(messageQueue.take());
		}
	}

	/**
	 * Blocks and waits for next welcome message. If the welcome message received machine was reset.
	 *
	 * @return next welcome message
	 * @throws PressMachineWelcomeTimedOutException if welcome messages is not received within {@link #WELCOME_MESSAGE_TIMEOUT} seconds
	 * @throws InterruptedException       if thread is interrupted
	 */
	protected MachineWelcomeMessage nextWelcomeMessage() throws PressMachineWelcomeTimedOutException, InterruptedException {
		checkMachineThread();

		long startTime = System.currentTimeMillis();

		// The deadline is 10 seconds, but each poll can also wait up to 10 seconds. A message
		// arriving at 9.9 s can therefore stretch the call to about 19.9 s.
		while (System.currentTimeMillis() < startTime + (WELCOME_MESSAGE_TIMEOUT * 1000L)) {
			DeviceMessage deviceMessage = messageQueue.poll(WELCOME_MESSAGE_TIMEOUT, TimeUnit.SECONDS);

			if (deviceMessage instanceof MachineWelcomeMessage) {
				return (MachineWelcomeMessage) deviceMessage;
			}

			// Every non-welcome message is consumed and discarded here. Status reports are dropped
			// without logging.
			if (deviceMessage != null && !(deviceMessage instanceof MachineGeneralStatusMessage)) {
				logger.debug("Unexpected message received while waiting for welcome message: {}", deviceMessage);
			}
		}

		// No welcome message was received within the timeout
		throw new PressMachineWelcomeTimedOutException();
	}

	/**
	 * Method which triggered status report request and wait for current cnc status messages and return it.
	 *
	 * @return current status of the cnc
	 * @throws InterruptedException if thread is interrupted
	 * @throws PressMachineException when a message handled meanwhile signals an error
	 * @throws TimeoutException never thrown
	 */
	protected PressMachineStatus nextStatus() throws InterruptedException, PressMachineException, TimeoutException {
		checkMachineThread();

		requestStatusReport();

		DeviceMessage deviceMessage;
		while (true) {
			deviceMessage = messageQueue.take();

			if (deviceMessage instanceof MachineGeneralStatusMessage) {
				processGeneralStatusReport((MachineGeneralStatusMessage) deviceMessage);
				return this.status;
			}

			handleByDefault(deviceMessage);
		}
	}

	/**
	 * Handles messages that are not supported within execution context and also handles common messages between different operations.
	 *
	 * @param deviceMessage received message to process
	 * @throws InterruptedException if thread is interrupted
	 * @throws PressMachineException unexpected error or timeout
	 */
	protected void handleByDefault(DeviceMessage deviceMessage) throws PressMachineException, InterruptedException {
		// A message that ends executeCommand's wait also answers the oldest asynchronous command:
		// that command leaves the buffer and gets its callback, and the message is handled below.
		if (!executingCommands.isEmpty() && isCommandResponse(deviceMessage)) {
			ExecutingCommand command = executingCommands.remove();
			processExecutedCommand(command.text());
			if (command.callback() != null) {
				command.callback().accept(new CommandResponse(List.of(deviceMessage)));
			}
		}

		//handle status reports
		if (deviceMessage instanceof MachineGeneralStatusMessage) {

			MachineGeneralStatusMessage message = (MachineGeneralStatusMessage) deviceMessage;

			processGeneralStatusReport(message);

			// The alarm is looked up by the state's name. Moving from one alarm to a different
			// alarm fires onMachineAlarmTriggered again, while clearing fires only once.
			PressMachineAlarm parsedAlarmState = PressMachineAlarm.lookUp(status.state().toString());

			if (status.state().isAlarm() && alarmState != parsedAlarmState) {
				listener.onMachineAlarmTriggered();
				this.alarmState = parsedAlarmState;
			} else if (!status.state().isAlarm() && alarmState.isAlarm()) {
				listener.onMachineAlarmCleared();
				this.alarmState = PressMachineAlarm.NO_ALARM;
			}
		}

		//handle temporary status reports
		else if (deviceMessage instanceof MachineTemporaryStatusMessage) {
			MachineTemporaryStatusMessage message = (MachineTemporaryStatusMessage) deviceMessage;
			logger.info("Temporary status message received: " + message);
			processTemporaryStatusReport(message);
		}


		//handle eeprom status reports
		else if (deviceMessage instanceof PressMachineEepromSettings) {
			PressMachineEepromSettings message = (PressMachineEepromSettings) deviceMessage;
			logger.info("Eeprom status message received: " + message);
			processEepromStatusReport(message);
		}

		// Received the hard reset message
		else if (deviceMessage instanceof MachineHardResetMessage) {
			logger.info("Received hard reset message");
			if (listener != null) {
				listener.onMachineHardReset();
			}
		}

		//handle unexpected reset
		else if (deviceMessage instanceof MachineWelcomeMessage) {
			MachineWelcomeMessage message = (MachineWelcomeMessage) deviceMessage;
			// A welcome message outside the handshake means the machine restarted. The exception
			// makes machineLoop leave its working loop.
			throw new PressMachineUnexpectedResetException(message);
		}

		//intercept jog positon reached
		else if (deviceMessage instanceof MachineJogPositionReachedMessage) {
			MachineJogPositionReachedMessage message = (MachineJogPositionReachedMessage) deviceMessage;
			listener.onJogPositionReached(message.jogType());
		}

		//handle aborting of current operation due issued by another thread
		else if (deviceMessage instanceof OperationAbortMessage) {
			throw new MachineOperationAbortedException();
		}

		//intercept stop echo
		else if (deviceMessage instanceof MachineEchoMessage) {
			MachineEchoMessage message = (MachineEchoMessage) deviceMessage;
			// Only an exact "stop" echo is reported. Other echoes are ignored here.
			if (message.echoedCommand().equals("stop")) {
				logger.info("Hydraulic power has been killed");
				listener.onIssuedHydraulicPowerKill();
			}
		} else if (deviceMessage instanceof MachinePedalReleasedMessage) {
			logger.info("Pedal released received");
			listener.onPedalReleased();
		} else if (deviceMessage instanceof MachineLimpTonMessage) {
			logger.info("LimpTon message received");
			listener.onLimpTon();
		} else if (deviceMessage instanceof MachineBendCompletedMessage) {
			logger.info("Bend completed received");
			listener.onBendCompleted();
		} else if (deviceMessage instanceof MachineBendReachFailMessage) {
			logger.info("Bend reach fail received");
			listener.onBendReachFail();
		} else if (deviceMessage instanceof MachineRetractPlaneErrorMessage) {
			logger.info("Retract plane error received");
			listener.onRetractPlaneError();
		}

		//handle specific error messages
		else if (deviceMessage instanceof MachineHomingTonnageFailMessage) {
			throw new MachineHomingTonnageFailException();
		} else if (deviceMessage instanceof MachineJogCompletedMessage) {
			logger.info("Jog completed received");
		} else if (deviceMessage instanceof MachineInvalidCommandMessage) {
			logger.error("Machine received invalid command");
			throw new MachineInvalidCommandException();
		} else if (deviceMessage instanceof MachineInvalidJogTypeMessage) {
			logger.error("Machine received invalid jog type");
			throw new MachineInvalidJogTypeException();
		} else if (deviceMessage instanceof MachineNotIdleMessage) {
			logger.error("Machine sent not idle message");
			throw new MachineNotIdleException();
		}

		//handle other messages
		else {
			logger.warn("Unexpected message received from Machine {}", deviceMessage);
		}
	}

	/**
	 * Updates the machine status from a general status report.
	 *
	 * @param message state report message
	 */
	private void processGeneralStatusReport(MachineGeneralStatusMessage message) {
		//update status
		status = PressMachineStatus.updateFrom(status, message);
		updateMachineStatus(status);
	}

	private void processTemporaryStatusReport(MachineTemporaryStatusMessage message) {
		PressMachineStatus currentStatus = this.status;

		this.status = PressMachineStatus.updateFrom(status, message);
		updateMachineStatus(status);

		// This fires on the first temporary report, when the previous status had no temporary
		// status, or when the manual-mode flag changes.
		if (currentStatus == null || currentStatus.temporaryStatus() == null ||
				currentStatus.temporaryStatus().manualModeEnable() != status.temporaryStatus().manualModeEnable()
		) {
			listener.onManualModeEnabledChanged(status.temporaryStatus().manualModeEnable());
		}
	}

	private void processEepromStatusReport(PressMachineEepromSettings message) {
		this.eepromSettings = message;
		listener.onEepromStatusUpdated(message);
	}

	/**
	 * Notifies the listener about effects of the executed command
	 *
	 * @param command executed command
	 */
	private void processExecutedCommand(String command) {
		String strippedCommand = command.strip();

		//intercept machine homing
		if (strippedCommand.equals("$H")) {
			if (listener != null) {
				listener.onMachineHomed();
			}
		}
	}

	/**
	 * Checks the echoed command
	 *
	 * @param command echoed command
	 * @return true for the stop command and commands starting with $MT=
	 */
	private boolean processEchoedCommand(String command) {
		String strippedCommand = command.strip();

		if (strippedCommand.equals("stop")) {
			return true;
		} else if (strippedCommand.startsWith("$MT=")) {
			return true;
		} else {
			return false;
		}
	}

	protected void updateMachineStatus(PressMachineStatus status) {
		if (listener != null) {
			listener.onStatusUpdated(status);
		}
	}

	protected void updateMachineSettings(PressMachineSettings settings) {
		this.settings = settings;
		if (listener != null) {
			listener.onSettingsUpdated(settings);
		}
	}

	@Override
	protected void onMessageReceived(DeviceMessage deviceMessage) {
		messageQueue.add(deviceMessage);
	}

	@Override
	@SneakyThrows
	protected void onDisconnected() {
		// Interrupting stops any blocking take or poll. join then waits for machineLoop to exit
		// before the listener is told. @SneakyThrows rethrows an InterruptedException from join
		// without declaring it.
		machineThread.interrupt();
		machineThread.join();
		if (watchDogConnectionTimer != null) {
			watchDogConnectionTimer.cancel();
		}
		if (listener != null) {
			listener.onMachineDisconnected();
		}
	}

	protected int commandsBuffered() {
		return executingCommands.size();
	}

	protected int bufferUsed() {
		return executingCommands.stream().mapToInt(ExecutingCommand::length).sum();
	}

	protected int bufferRemaining() {
		return INPUT_BUFFER_SIZE - bufferUsed();
	}

	protected ExecutingCommand getCurrentlyExecutingCommand() {
		return executingCommands.peek();
	}

	private void checkMachineThread() {
		// Message queue reads and the executingCommands bookkeeping are allowed only on the
		// machine thread.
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
		// A daemon thread, so an open connection does not prevent JVM exit.
		machineThread.setDaemon(true);
		machineThread.start();
	}

	@Override
	public void setListener(PressMachineListener listener) {
		this.listener = listener;
	}

	@Override
	public FirmwareVersion getFirmwareVersion() {
		return firmwareVersion;
	}

	@Override
	public PressMachineSettings getSettings() {
		return settings;
	}

	@Override
	public PressMachineStatus getStatus() {
		return status;
	}

	@Override
	public PressMachineEepromSettings getEepromSettings() {
		return eepromSettings;
	}
}
