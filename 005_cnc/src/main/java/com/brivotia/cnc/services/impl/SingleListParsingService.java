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
import com.brivotia.cnc.core.base.device.machine.response.ResponseEvent;
import com.brivotia.cnc.services.util.event.response.ResponseEventHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.TreeSet;
import java.util.regex.Pattern;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.awaitility.Awaitility;
import org.awaitility.core.ConditionTimeoutException;

public final class SingleListParsingService implements ProgramParsingService {
    private static final Logger logger = LogManager.getLogger(SingleListParsingService.class);
    // Tamaño máximo del buffer RX de la máquina.
    private static final int MAX_CHARS_IN_BUFFER = 128;
    // Solo se revisarán los 1000 primeros comandos del programa.
    private static final int MAX_PARSED_LINES = 1000;
    private final ConnectionService connectionService;
    private final List<String> commandLines = new ArrayList<>();
    private final List<ProgramLine> lines = new ArrayList<>();
    private final Pattern patternCommand = Pattern.compile("(G1|G01)(.*)(F(\\d+)(\\.?))");
    private final Pattern patternComment = Pattern.compile("(\\(PS)(\\d*)(\\))");
    private final Pattern patternUnits = Pattern.compile("G(2[01])(?!\\d)");
    private final ResourceBundle resources;
    private final ThreadManager threadManager;
    private boolean hasH1 = false;
    private boolean metric = false;
    private boolean programLoaded = false;
    private volatile int charsInBuffer;
    private int currentSpeed = 0;
    private int maxProcessedLines;
    private int previousSpeed = 0;
    private ParsingEventHandler<ParsingEvent> eventHandler;
    private ProgramLine parsedLine;
    private volatile ProgramState state = ProgramState.READY;
    private ProgramType programType = ProgramType.ORIGINAL;
    private String errorMessage = "";
    private String programName = "";

    @Inject
    public SingleListParsingService(final ConnectionService connectionService, final ResourceService resourceService, final ThreadManager threadManager) {
        this.connectionService = connectionService;
        this.resources = resourceService.getServiceBundle();
        this.threadManager = threadManager;
    }

    @Override
    public boolean hasH1() {
        return this.hasH1;
    }

    @Override
    public boolean isProgramLoaded() {
        return this.programLoaded;
    }

    @Override
    public boolean isProgramOriginal() {
        return this.programType == ProgramType.ORIGINAL;
    }

    @Override
    public boolean isSpeedValid() {
        var result = true;
        // Speed is only required when a module is connected; without one this is always true.
        if (this.connectionService.isConnectedModule() && this.currentSpeed <= 0) {
            result = false;
        }
        return result;
    }

    @Override
    public boolean wasSpeedValid() {
        return this.previousSpeed > 0;
    }

    @Override
    public List<String> getLines() {
        return this.commandLines;
    }

    @Override
    public List<ProgramLine> getProgramLines() {
        return this.lines;
    }

    @Override
    public int getProgramSpeed() {
        // Falls back to previousSpeed when no current speed is set. In metric programs the
        // converted value is truncated to an int.
        if (this.currentSpeed == 0) {
            return this.isMetric() ? (int) UnitUtils.convertToInches(this.previousSpeed) : this.previousSpeed;
        }
        return this.isMetric() ? (int) UnitUtils.convertToInches(this.currentSpeed) : this.currentSpeed;
    }

    @Override
    public String getProgramName() {
        return this.programName;
    }

    @Override
    public void setOnParsingEvent(final ParsingEventHandler<ParsingEvent> eventHandler) {
        this.eventHandler = eventHandler;
    }

    @Override
    public void unload() {
        lines.clear();
        commandLines.clear();
        hasH1 = false;
        metric = false;
        currentSpeed = 0;
        previousSpeed = 0;
        programLoaded = false;
        programName = "";
        reset();
    }

    @Override
    public void loadProgram(final File file, ProgramType programType) {
        // Returns as soon as the work is scheduled; results arrive only as events.
        // setOnParsingEvent must be called before this, since the handler is used on this thread
        // and from the worker.
        logger.info(resources.getString("Parsing.Info.ParsingStarted"));
        // Inicializar variables.
        hasH1 = false;
        metric = false;
        this.programType = programType;
        state = ProgramState.RUNNING;
        eventHandler.handle(new ParsingStartedEvent());
        threadManager.runOnceImmediately(() -> {
            if (canBeParsed(file)) {
                // Determinar la velocidad del programa.
                calculateProgramSpeed(file);
                if (isSpeedValid()) {
                    logger.info(String.format(resources.getString("Parsing.Info.ProgramSpeed"), currentSpeed));
                    // Activar Verificar código en la máquina.
                    try {
                        enableCheck();
                    } catch (ConditionTimeoutException exception) {
                        // A machine in Alarm refuses check mode: the load ends refused, without a line.
                        errorMessage = resources.getString("Parsing.Error.ParsingError");
                        state = ProgramState.CANCELLED;
                        endProgram();
                        return;
                    }
                    // Crear listado de comandos del programa.
                    createList(file);
                    // Máximo de elementos de la lista a procesar.
                    maxProcessedLines = Math.min(lines.size(), MAX_PARSED_LINES);
                    // Preparar la respuesta al push de los comandos.
                    configureParsingResponseEventHandler();
                    // Procesar todas las líneas del programa.
                    processProgram();
                    // Set on every path that reaches here, including a parse cancelled by an error
                    // response.
                    programName = file.getName();
                    // Terminar ejecución y dejar listo para otro parsing.
                    endProgram();
                    // Desactivar Verificar código en la máquina.
                    disableCheck();
                } else {
                    errorMessage = resources.getString("Parsing.Info.NoProgramSpeed");
                    // parsedLine is null here, so the cancel event has no line.
                    state = ProgramState.CANCELLED;
                    endProgram();
                }
            } else {
                // Programa no compatible.
                errorMessage = resources.getString("Parsing.Error.UnsupportedProgram");
                // canBeParsed has already set parsedLine to the G41/G42 line, so the cancel event
                // carries it.
                state = ProgramState.CANCELLED;
                endProgram();
            }
        });
    }


    /**
     * The PS value in a comment on the last line wins. Otherwise the highest F value of any G1/G01
     * line is used, because the TreeSet is sorted. Example: F500, F1200 and F800 give 1200. The
     * greedy middle group takes the last F with digits on a line. Only digits before a dot are kept, so
     * F1200.5 reads as 1200.
     */
    private void calculateProgramSpeed(final File file) {
        try (var reader = new BufferedReader(new FileReader(file))) {
            // Inicializar la velocidad global.
            currentSpeed = 0;
            var speedValues = new TreeSet<Integer>();
            String lastLine = "";
            String line;
            while ((line = reader.readLine()) != null) {
                lastLine = line;
                // Comprobar si la línea posee el comando de movimiento.
                var matcher = patternCommand.matcher(line);
                if (matcher.find()) {
                    // Almacenar el resultado.
                    speedValues.add(Integer.parseInt(matcher.group(4)));
                }
            }
            // Buscar el valor PS en el comentario de la última línea.
            var matcher = patternComment.matcher(lastLine);
            // A last line such as "(PS850)" sets the speed to 850. previousSpeed is only
            // overwritten when a speed is found.
            if (matcher.find()) {
                currentSpeed = Integer.parseInt(matcher.group(2));
                previousSpeed = currentSpeed;
            } else if (!speedValues.isEmpty()) {
                // No hemos encontrado el valor en el comentario, el último del listado será la velocidad global del programa.
                currentSpeed = speedValues.last();
                previousSpeed = currentSpeed;
            }
        } catch (IOException exception) {
            logger.error(exception.getMessage());
        }
    }

    /**
     * If the program has a G41 or G42 command on its first 1000 lines, it can't be parsed.
     *
     * @param file The program to parse.
     * @return If the program can be parsed by this implementation.
     */
    private boolean canBeParsed(final File file) {
        // Numbers lines from 1, as createList does, and stops after line 1000, matching
        // MAX_PARSED_LINES.
        boolean canBeParsed = true;
        try (var reader = new BufferedReader(new FileReader(file))) {
            int lineNumber = 1;
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains(Word.G41.toString()) || line.contains(Word.G42.toString())) {
                    canBeParsed = false;
                    parsedLine = new ProgramLine(lineNumber, line);
                    break;
                }
                if (lineNumber == MAX_PARSED_LINES) {
                    break;
                }
                lineNumber++;
            }
        } catch (IOException exception) {
            logger.error(exception);
        }
        return canBeParsed;
    }


    private void createList(final File file) {
        // Listado de comandos.
        lines.clear();
        commandLines.clear();
        try (var reader = new BufferedReader(new FileReader(file))) {
            int lineNumber = 0;
            String line;
            while ((line = reader.readLine()) != null) {
                // G20 and G21 are words within the line; H1 counts only when it is the whole line.
                for (var units = patternUnits.matcher(line); units.find(); ) {
                    metric = units.group(1).equals("21");
                }
                if (Word.H1.toString().equals(line)) {
                    hasH1 = true;
                }
                // Las líneas de lines poseen numeración.
                lines.add(new ProgramLine(++lineNumber, line));
                // Las líneas originales.
                commandLines.add(line);
            }
        } catch (IOException exception) {
            logger.error(exception.getMessage());
            errorMessage = resources.getString("Parsing.Error.ParsingError");
            cancel();
        }
    }

    /**
     * Manejar cada línea que reciba confirmación de procesamiento.
     */
    private void configureParsingResponseEventHandler() {
        connectionService.getMachineResponseHandler().setOnParsingResponse(new ResponseEventHandler<>() {
            /** La siguiente línea a la última parseada. */
            int parsedIndex = 0;

            @Override
            public void handle(final ResponseEvent event) {
                // Si se está cancelando el proceso, no hacer nada.
                if (isCancelled()) {
                    return;
                }
                // Saltar las líneas que no son ejecutables en el controlador.
                while (!lines.get(parsedIndex).isExecutable()) {
                    parsedIndex++;
                }
                // Referenciar la última línea que ha efectuado el push.
                parsedLine = lines.get(parsedIndex++);
                // Actualizar el estado de los buffers de la máquina.
                decrementBuffer(parsedLine);
                errorMessage = ((CommandResponseEvent) event).getErrorMessage();
                if (!errorMessage.isEmpty()) {
                    logger.error(resources.getString("Parsing.Error.LineError"), parsedLine.getLineNumber(), parsedLine.getOriginalCommand(), errorMessage);
                    // Forzarlo a cancelar para que se lance el ParsingCancelledEvent.
                    cancel();
                }
            }
        });
    }

    /**
     * Only a running parse can be cancelled; a finished one keeps its state.
     */
    private void cancel() {
        if (isRunning()) {
            state = ProgramState.CANCELLED;
        }
    }

    private boolean canSendCommand(final String command) {
        // Strict less-than keeps the count below 128. With 100 characters pending, a 28-character
        // command waits (128 is not below 128) but a 27-character one is sent.
        return command.length() + charsInBuffer < MAX_CHARS_IN_BUFFER;
    }

    /**
     * Runs on the response thread while incrementBuffer runs on the parsing thread, so both are
     * synchronized. The field is volatile so the polling waits see each change.
     */
    private synchronized void decrementBuffer(final ProgramLine parsedLine) {
        charsInBuffer -= parsedLine.getExecutableCommand().length();
    }

    /**
     * Sends the same request as enableCheck; only the awaited state differs, so the two calls must
     * stay paired. The await polls without pause under Awaitility's default timeout and throws if
     * the state never changes.
     */
    private void disableCheck() {
        connectionService.getMachineRequestHandler().check();
        // Esperar a que se desactive el código de comprobación de la máquina.
        Awaitility.await()
                .pollInterval(Duration.ZERO)
                .until(() -> !MachineStatus.INSTANCE.isCheck());
    }

    private void enableCheck() {
        connectionService.getMachineRequestHandler().check();
        // Esperar a que se active el código de comprobación de la máquina.
        Awaitility.await()
                .pollInterval(Duration.ZERO)
                .until(MachineStatus.INSTANCE::isCheck);
    }

    /**
     * Desenganchar el objeto que maneja respuestas ok del firmware del callback de parsing.
     */
    private void endProgram() {
        // Detached first so responses arriving after the end cannot move parsedLine or the buffer
        // count, which reset clears below.
        connectionService.getMachineResponseHandler().setOnParsingResponse(null);
        // Lanzar el evento correcto relativo a la finalización del parsing.
        if (isCancelled()) {
            logger.error(resources.getString("Parsing.Error.ParsingError"));
            if (parsedLine == null) {
                // Sin línea asociada a la cancelación.
                eventHandler.handle(new ParsingCancelledEvent(errorMessage));
            } else {
                // Con la línea que provoca la cancelación.
                eventHandler.handle(new ParsingCancelledEvent(parsedLine, errorMessage));
            }
            // The user agreed to replace the program, and createList may already hold the refused
            // file's lines: a refused load leaves no program loaded.
            unload();
        } else {
            programLoaded = true;
            state = ProgramState.FINISHED;
            logger.info(resources.getString("Parsing.Info.ParsingOk"));
            eventHandler.handle(new ParsingFinishedEvent());
        }
        reset();
    }

    private synchronized void incrementBuffer(final ProgramLine lineToSend) {
        charsInBuffer += lineToSend.getExecutableCommand().length();
    }

    private boolean isCancelled() {
        return state == ProgramState.CANCELLED;
    }

    private boolean isMetric() {
        return metric;
    }

    private boolean isRunning() {
        return state == ProgramState.RUNNING;
    }

    private void processProgram() {
        for (int index = 0; index < maxProcessedLines; index++) {
            var lineToSend = lines.get(index);
            // Esperar a tener buffer antes de mandar más datos.
            Awaitility.await()
                    .pollInterval(Duration.ZERO)
                    .until(() -> isCancelled() || canSendCommand(lineToSend.getExecutableCommand()));
            // Chequear finalización forzada por errores relativos a esta clase.
            if (isCancelled()) {
                break;
            }
            // Mandar el comando a la máquina.
            sendLine(lineToSend);
        }
        // Also runs after a cancel, where it returns at once.
        processRemainingSentLines();
    }

    private void processRemainingSentLines() {
        // Esperar que la máquina se quede sin ningún comando.
        Awaitility.await().pollInterval(Duration.ZERO).until(() -> isCancelled() || charsInBuffer == 0);
    }

    private void reset() {
        // Pending characters are zeroed because a cancelled parse leaves unanswered lines counted.
        charsInBuffer = 0;
        errorMessage = "";
        parsedLine = null;
    }

    private void sendLine(final ProgramLine lineToSend) {
        // Si la línea está vacía la ignoramos.
        if (lineToSend.getOriginalCommand().isEmpty()) {
            logger.info(String.format(resources.getString("Parsing.Info.SkipParseLine"), lineToSend.getLineNumber()));
        } else if (lineToSend.getCleanCommand().isEmpty()) {
            // Las líneas sin comando tras limpiarlas no se envían a la máquina.
            logger.info(String.format(resources.getString("Parsing.Info.SkipParseCommand"), lineToSend.getLineNumber(), lineToSend.getOriginalCommand()));
        } else {
            // Mandar el comando a la máquina.
            connectionService.getMachineRequestHandler().sendCommand(lineToSend.getExecutableCommand(), false);
            // Counts the same getExecutableCommand length that decrementBuffer subtracts, so the
            // count returns to zero once every sent line is answered.
            incrementBuffer(lineToSend);
        }
    }

}
