/*
 * Loads a G-code program file, checks it, and then streams its lines to the machine on a pool
 * thread so that it can report whether the machine accepts every line. loadProgram(File) first
 * scans up to 1000 lines for G41/G42, then queues those lines, and processProgram sends them while
 * unacknowledged commands total fewer than 92 characters. Each machine response, delivered on
 * another thread, frees its line's characters and signals canSend. The first error response
 * cancels the run. At the end, endProgram fires a finished or cancelled event, derives the program
 * speed on success, and resets the shared queues.
 */
package com.brivotia.cnc.services.impl;

import com.brivotia.cnc.core.base.program.ProgramState;
import com.brivotia.cnc.core.base.program.ProgramType;
import com.brivotia.cnc.core.base.gcode.Word;
import com.brivotia.cnc.core.base.device.machine.MachineStatus;
import com.brivotia.cnc.core.pojos.ProgramLine;
import com.brivotia.cnc.core.base.units.UnitUtils;
import com.brivotia.cnc.services.api.ProgramParsingService;
import com.brivotia.cnc.services.api.ResourceService;
import com.brivotia.cnc.services.api.ThreadManager;
import com.brivotia.cnc.services.api.inner.ConnectionService;
import com.brivotia.cnc.services.util.event.parsing.ParsingCancelledEvent;
import com.brivotia.cnc.services.util.event.parsing.ParsingEvent;
import com.brivotia.cnc.services.util.event.parsing.ParsingEventHandler;
import com.brivotia.cnc.services.util.event.parsing.ParsingFinishedEvent;
import com.brivotia.cnc.services.util.event.parsing.ParsingStartedEvent;
import com.brivotia.cnc.core.base.device.machine.response.CommandResponseEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.awaitility.Awaitility;

/**
 * A caller must register a handler with setOnParsingEvent before loading a file, because
 * loadProgram and endProgram call eventHandler without a null check.
 */
public final class DefaultParsingService implements ProgramParsingService {

	private static final Logger logger 									= LogManager.getLogger(DefaultParsingService.class);

	/**
	 * Budget for the command characters that have been sent but not yet answered, enforced by
	 * canSendCommand.
	 */
	private static final int 							MAX_CHARS_IN_BUFFER = 92;
	/**
	 * Caps both the G41/G42 scan and the number of lines queued for sending.
	 */
	private static final int 							MAX_PARSED_LINES 	= 1000;

	private final ResourceBundle 						resources;

	private final ConnectionService 					connectionService;
	private final ThreadManager 						threadManager;

	/**
	 * Raw text lines of the program, filled by generateBackup and by the list form of loadProgram.
	 */
	private final List<String> 							commandLines 		= new ArrayList<>();
	/**
	 * Queue of lines still to send: createList fills it and processProgram drains it from the
	 * head.
	 */
	private final List<ProgramLine> 					lines 				= Collections.synchronizedList(new ArrayList<>());
	private final List<ProgramLine> 					backupLines 		= new ArrayList<>();
	/**
	 * Lines sent but not yet answered, oldest first. Each machine response is matched to the head
	 * of this list.
	 */
	private final List<ProgramLine> 					sentLines 			= Collections.synchronizedList(new ArrayList<>());

	/**
	 * Group 4 is the digits of the last F with digits on a G1/G01 line, so "G1 X5 F250" gives 250.
	 */
	private final Pattern 								patternCommand 		= Pattern.compile("(G1|G01)(.*)(F(\\d+)(\\.?))");
	/**
	 * Matches a "(PS<digits>)" marker. Group 2 holds the digits, so "(PS1200)" gives 1200.
	 */
	private final Pattern 								patternComment 		= Pattern.compile("(\\(PS)(\\d*)(\\))");

	/**
	 * Guards charsInBuffer and the canSend condition, which the sending thread and the response
	 * thread share.
	 */
	private final ReentrantLock 						lock 				= new ReentrantLock();

	private boolean 									fileLoaded 			= false;
	private boolean 									hasH1 				= false;
	private boolean 									metric 				= false;
	private boolean										programLoaded		= false;

	/**
	 * Sum of getExecutableCommand lengths for the lines in sentLines.
	 */
	private int 										charsInBuffer 		= 0;
	private int 										currentSpeed 		= 0;
	/**
	 * Keeps the last nonzero speed, so getProgramSpeed can fall back to it after unload or a
	 * failed recalculation sets currentSpeed to 0.
	 */
	private int 										previousSpeed 		= 0;

	private Condition 									canSend 			= lock.newCondition();

	private File 										programFile;
	private ParsingEventHandler<ParsingEvent>			eventHandler;
	/**
	 * Either the line whose response arrived last or the G41/G42 line that stopped parsing. It is
	 * reported in ParsingCancelledEvent.
	 */
	private ProgramLine 								parsedLine;
	private ProgramState 								state 				= ProgramState.READY;
	private ProgramType 								programType 		= ProgramType.ORIGINAL;

	/**
	 * Holds only the first error of a run. reset empties it again.
	 */
	private String 										errorMessage 		= "";


	@Inject
	public DefaultParsingService(final ConnectionService connectionService,
								 final ResourceService resourceService,
								 final ThreadManager threadManager) {
		this.connectionService 					= connectionService;
		this.resources 							= resourceService.getServiceBundle();
		this.threadManager 						= threadManager;
	}


	public boolean isFileLoaded() {
		return fileLoaded;
	}

	@Override
	public boolean isSpeedValid() { return currentSpeed > 0; }

	@Override
	public boolean isProgramLoaded() { return programLoaded; }

	@Override
	public boolean isProgramOriginal() { return programType == ProgramType.ORIGINAL; }

	@Override
	public boolean wasSpeedValid() { return previousSpeed > 0; }

	/**
	 * Rereads programFile from the start, numbering lines from 1, so the backup and command lists
	 * always reflect the whole file rather than the 1000-line parsing limit.
	 */
	public void generateBackup() {
		try (BufferedReader buffReader = new BufferedReader(new FileReader(programFile))) {
			int lineNumber = 0;
			String line;

			backupLines.clear();
			commandLines.clear();

			while ((line = buffReader.readLine()) != null) {
				lineNumber++;
				backupLines.add(new ProgramLine(lineNumber, line));
				commandLines.add(line);
			}
		} catch (IOException e) {
			logger.error(e.getMessage());
		}
	}

	@Override
	public List<String> getLines() {
		return commandLines;
	}

	@Override
	public List<ProgramLine> getProgramLines() {
		return backupLines;
	}

	@Override
	public String getProgramName() {
		return "";
	}

	@Override
	public int getProgramSpeed() {
		// When no speed is currently known, the previous one is reported. A metric program's value
		// is converted to inches and truncated to int.
		if (currentSpeed == 0) {
			return isMetric() ? (int) UnitUtils.convertToInches(previousSpeed) : previousSpeed;
		}
		return isMetric() ? (int) UnitUtils.convertToInches(currentSpeed) : currentSpeed;
	}

	@Override
	public boolean hasH1() {
		return hasH1;
	}

	@Override
	public void loadProgram(final File file, final ProgramType programType) {
		logger.info(resources.getString("Parsing.Info.ParsingStarted"));

		// Flags are reset here on the caller's thread, so they hold their new values before the
		// parse task starts.
		fileLoaded =  true;
		hasH1 = false;
		metric = false;
		programFile = file;
		programLoaded = false;
		this.programType = programType;
		state =  ProgramState.RUNNING;

		// The started event fires synchronously, before any line is read.
		eventHandler.handle(new ParsingStartedEvent());

		threadManager.runOnceImmediately(() -> {
			if (canBeParsed(file)) {
				sendCheckCommand();
				createList(file);
				configureParsingResponseEventHandler();
				processProgram();
				// Set once processProgram returns, whether the run finished or was cancelled while
				// sending.
				programLoaded = true;

			} else {
				errorMessage = resources.getString("Parsing.Error.UnsupportedProgram");
				state = ProgramState.CANCELLED;
				// The unsupported path still goes through endProgram, so the cancelled event
				// carries the offending G41/G42 line stored by canBeParsed.
				endProgram();
			}
		});
	}

	/**
	 * Builds the program from memory without sending anything. fileLoaded stays false, so
	 * checkSpeed will not recalculate the speed from a file.
	 */
	public void loadProgram(final List<String> commandLines) {
		backupLines.clear();
		this.commandLines.clear();

		fileLoaded =  false;
		hasH1 = false;
		metric = false;
		programLoaded = false;

		for (String commandLine : commandLines) {
			backupLines.add(new ProgramLine(backupLines.size() + 1, commandLine));
			this.commandLines.add(commandLine);

			// H1 is detected only when a whole line equals the word, not when it appears inside a
			// longer line.
			if (!hasH1 && Word.H1.toString().equals(commandLine)) {
				hasH1 = true;
			}

			Matcher matcher = patternComment.matcher(commandLine);

			// Any line carrying a (PS n) marker sets the speed, and a later marker overwrites an
			// earlier one.
			if (matcher.find()) {
				currentSpeed = Integer.parseInt(matcher.group(2));
				previousSpeed = currentSpeed;
			}
		}

		programLoaded = true;
	}

	@Override
	public void setOnParsingEvent(final ParsingEventHandler<ParsingEvent> eventHandler) {
		this.eventHandler = eventHandler;
	}

	@Override
	public void unload() {
		backupLines.clear();
		commandLines.clear();

		fileLoaded =  false;
		hasH1 = false;
		metric = false;
		currentSpeed = 0;
		previousSpeed = 0;
		programLoaded = false;

		// Also empties the send queues and the character count, so a later load starts with an
		// empty buffer budget.
		reset();
	}

	/**
	 * The speed comes from the last line's (PS n) marker if present, otherwise from the largest F
	 * on G1/G01 lines. For example, "G1 X5 F250" and "G01 Y2 F300" with no marker give 300. With
	 * neither, currentSpeed stays 0 and previousSpeed keeps its old value.
	 */
	private void calculateProgramSpeed() {
		try (BufferedReader buffReader = new BufferedReader(new FileReader(programFile))) {
			String line;
			String lastLine = "";

			currentSpeed = 0;

			// A TreeSet keeps the F values sorted and drops duplicates, so last() is the maximum.
			SortedSet<Integer> values = new TreeSet<>();

			while ((line = buffReader.readLine()) != null ) {
				lastLine = line;
				Matcher matcher = patternCommand.matcher(line);

				if (matcher.find()) {
					values.add(Integer.parseInt(matcher.group(4)));
				}
			}

			Matcher matcher = patternComment.matcher(lastLine);

			if (matcher.find()) {
				currentSpeed = Integer.parseInt(matcher.group(2));
				previousSpeed = currentSpeed;

			} else if (!values.isEmpty()) {
				currentSpeed = values.last();
				previousSpeed = currentSpeed;
			}
		} catch (IOException e) {
			logger.error(e.getMessage());
		}
	}

	private boolean canBeParsed(final File file) {
		boolean canBeParsed = true;

		// Only the first MAX_PARSED_LINES lines are checked, counted from 1.
		try (BufferedReader buffReader = new BufferedReader(new FileReader(file))) {
			String line = "";
			int lineNumber = 1;

			while ((line = buffReader.readLine()) != null) {
				if (line.contains("G41") || line.contains("G42")) {
					canBeParsed = false;
					parsedLine = new ProgramLine(lineNumber, line);
					break;
				} else if (lineNumber == MAX_PARSED_LINES) {
					break;
				}
				lineNumber++;
			}
		} catch (IOException e) {
			logger.error(e);
		}
		return canBeParsed;
	}

	private void createList(final File file) {
		try (BufferedReader buffReader = new BufferedReader(new FileReader(file))) {
			String line;
			int lineNumber = 0;

			while ((line = buffReader.readLine()) != null) {
				// Metric mode is detected only when a line is exactly G21.
				if (Word.G21.toString().equals(line)) {
					metric = true;
				}

				if (Word.H1.toString().equals(line)) {
					hasH1 = true;
				}
				lineNumber++;
				lines.add(new ProgramLine(lineNumber, line));

				// Lines past MAX_PARSED_LINES are never queued, so at most 1000 lines are sent.
				if (lineNumber == MAX_PARSED_LINES) {
					break;
				}
			}
		} catch (IOException e) {
			logger.error(e.getMessage());
		}
	}

	private void configureParsingResponseEventHandler() {
		// Runs on the response thread for every command answered during parsing. Responses are
		// assumed to arrive in send order, so each one is paired with the head of sentLines.
		connectionService.getMachineResponseHandler().setOnParsingResponse(event -> {
			CommandResponseEvent commandResponseEvent = (CommandResponseEvent) event;

			if (!isCancelled())	{
				parsedLine = sentLines.remove(0);
				lock.lock();
				try {
					// Frees the answered line's characters before any signal, so the waiting
					// sender sees the smaller total when it wakes.
					charsInBuffer -= parsedLine.getExecutableCommand().length();
				} finally {
					lock.unlock();
				}

				String currentErrorMessage = commandResponseEvent.getErrorMessage();

				if (currentErrorMessage.isEmpty()) {
					lock.lock();
					try {
						canSend.signal();
					} finally {
						lock.unlock();
					}
				} else {
					// Only the first error is logged and kept. Later errors arrive after the state
					// is CANCELLED and are skipped by the isCancelled check.
					if (errorMessage.isEmpty()) {
						errorMessage = currentErrorMessage;
						logger.error(resources.getString("Parsing.Error.LineError"),
								parsedLine.getLineNumber(), parsedLine.getOriginalCommand(), currentErrorMessage);
						cancel();
					}
				}
			}
		});
	}

	/**
	 * Only a RUNNING program can be cancelled. The signal wakes a sender blocked in await so that
	 * it can see the new state and stop.
	 */
	private void cancel() {
		if (isRunning()) {
			state = ProgramState.CANCELLED;
			try {
				lock.lock();
				canSend.signal();
			} finally {
				lock.unlock();
			}
		}
	}

	private boolean canSendCommand(final String command) {
		// The check is strict, so the total must stay below 92. With 80 characters outstanding, an
		// 11-character command fits (91) but a 12-character one does not (92).
		return (command.length() + charsInBuffer) < MAX_CHARS_IN_BUFFER;
	}

	private void checkSpeed() {
		if (fileLoaded) {
			calculateProgramSpeed();
			if (isSpeedValid()) {
				logger.info(String.format(resources.getString("Parsing.Info.ProgramSpeed"), currentSpeed));
			} else {
				logger.info(resources.getString("Parsing.Info.NoProgramSpeed"));
			}
		}
	}

	private void endProgram() {
		// Detaches the response callback so that later responses no longer touch sentLines or the
		// state.
		connectionService.getMachineResponseHandler().setOnParsingResponse(null);

		if (MachineStatus.INSTANCE.isCheck()) {
			sendCheckCommand();
		}

		if (isCancelled()) {
			logger.error(resources.getString("Parsing.Error.ParsingError"));
			eventHandler.handle(new ParsingCancelledEvent(parsedLine, errorMessage));
		} else {
			// Reached only when not cancelled, so a run that sent every line ends as FINISHED.
			state = ProgramState.FINISHED;
			logger.info(resources.getString("Parsing.Info.ParsingOk"));
			checkSpeed();
			eventHandler.handle(new ParsingFinishedEvent());
		}

		reset();
	}

	private boolean isCancelled() {
		return state == ProgramState.CANCELLED;
	}

	public boolean isMetric() {
		return metric;
	}

	private boolean isRunning() {
		return state == ProgramState.RUNNING;
	}

	private void processProgram() {
		while (!lines.isEmpty()) {
			ProgramLine programLine = lines.remove(0);
			lock.lock();
			try {
				// The while loop re-checks the budget after each wakeup, because a signal only
				// means that some characters were freed.
				while (!canSendCommand(programLine.getExecutableCommand())) {
					canSend.await();
					if (isCancelled()) {
						break;
					}
				}
			} catch (InterruptedException e) {
				logger.info(e.getMessage());
			} finally {
				lock.unlock();
			}
			// The cancellation check happens outside the lock, so a cancelled line is dropped
			// rather than sent.
			if (isCancelled()) {
				break;
			} else {
				sendLine(programLine);
			}
		}
		// The remaining acknowledgements are awaited before endProgram, so FINISHED is reported
		// only once every sent line has been answered or the run is cancelled.
		processRemainingSentLines();
		endProgram();
	}

	private void processRemainingSentLines() {
		if (!isCancelled()) {
			lock.lock();

			try {
				// Each successful response removes one sent line and signals, so this loop ends
				// once sentLines is empty. An error instead cancels the run and wakes the loop.
				while (!sentLines.isEmpty()) {
					canSend.await();
					if (isCancelled()) {
						break;
					}
				}
			} catch (InterruptedException e) {
				logger.info(e.getMessage());
			} finally {
				lock.unlock();
			}
		}
	}

	/**
	 * Clears the shared queues and the buffer count, but leaves the flags and speeds untouched.
	 */
	private void reset() {
		lines.clear();
		sentLines.clear();
		charsInBuffer = 0;
		errorMessage = "";
	}

	private void sendCheckCommand() {
		connectionService.getMachineRequestHandler().check();
		Awaitility.await().atMost(Duration.ofMillis(100));
	}

	private void sendLine(ProgramLine line) {
		// Blank lines, and lines with no command after cleaning, are logged and skipped. They
		// never enter sentLines, so no response is expected for them.
		if (line.getOriginalCommand().isEmpty()) {
			logger.info(String.format(resources.getString("Parsing.Info.SkipParseLine"), line.getLineNumber()));
			return;
		}
		if (line.getCleanCommand().isEmpty()) {
			logger.info(String.format(resources.getString("Parsing.Info.SkipParseCommand"), line.getLineNumber(), line.getOriginalCommand()));
			return;
		}

		lock.lock();
		try {
			// The characters are counted and the line is queued before sending, so a response that
			// arrives immediately still finds its line at the head of sentLines.
			charsInBuffer += line.getExecutableCommand().length();
		} finally {
			lock.unlock();
		}
		sentLines.add(line);
		connectionService.getMachineRequestHandler().sendCommand(line.getExecutableCommand(), false);
	}
}
