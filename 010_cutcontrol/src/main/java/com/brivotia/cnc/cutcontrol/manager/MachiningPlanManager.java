/*
 * Runs the programs of a machining plan one after another and exposes JavaFX properties and events
 * that describe the run. startExecution builds an execution operation from the connected machine,
 * wires its callbacks back into this manager and starts it. On success, selectedProgram moves to
 * the next program in MultiProgramManager's list, or the whole plan is reset after the last one.
 * The operation field is shared state: the single-block subscription and the pause listener both
 * act on whichever operation was started last.
 */
package com.brivotia.cnc.cutcontrol.manager;

import com.brivotia.cnc.cutcontrol.manager.machine.ExecutionManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineStatusManager;
import com.brivotia.cnc.cutcontrol.manager.program.MultiProgramManager;
import com.brivotia.cnc.cutcontrol.model.ObservableCutControlProgram;
import com.brivotia.cnc.cutcontrol.mr1.operations.ProgramExecutionOperation;
import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.expcore.gcode.GCodeLine;
import com.brivotia.cnc.expcore.gcode.GCodeParser;
import com.brivotia.cnc.expcore.gcode.GCodeWords;
import com.brivotia.cnc.expcore.grbl.GrblError;
import com.brivotia.cnc.expcore.program.Program;
import com.brivotia.cnc.expcore.program.ProgramLine;
import com.brivotia.cnc.curecontrol.util.FxUtil;
import com.tobiasdiez.easybind.EasyBind;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Manager that handles the execution of the machining plan. Supports single block mode. Possesses observable
 * properties used for binding in the UI, such as {@link MachiningPlanManager#selectedLine}.
 */
@Singleton
public class MachiningPlanManager {

    private final MachineManager machineManager;
    private final MachineStatusManager machineStatusManager;
    private final MultiProgramManager multiProgramManager;
    private final ExecutionManager executionManager;

    /**
     * Reference to the ProgramExecutionOperation, which must be saved to change the singleBlockMode
     * during execution.
     */
    private ProgramExecutionOperation operation;

    /**
     * The program that is currently selected for execution.
     */
    private final ObjectProperty<ObservableCutControlProgram> selectedProgram = new SimpleObjectProperty<>();

    /**
     * Property that reflects whether a program is being executed.
     */
    private final BooleanProperty programExecuting = new SimpleBooleanProperty();

    /**
     * Currently selected line.
     */
    private final ObjectProperty<ProgramLine> selectedLine = new SimpleObjectProperty<>();
    
    
    /**
     * Controls the single-block mode.
     */
    private final BooleanProperty singleBlockMode = new SimpleBooleanProperty();

    /**
     * Event that is fired when the execution of a program successfully starts.
     */
    private final Event<Program> onExecutionStarted = new Event<>();

    /**
     * Event that is fired when a program that is not the last one in the plan runs successfully.
     */
    private final Event<Void> onProgramExecutionSuccessful = new Event<>();

    /**
     * Event that is fired when the last program in the plan runs successfully.
     */
    private final Event<Void> onAllProgramsCompleted = new Event<>();

    /**
     * Event that is fired when an error is received during program operation.
     */
    private final Event<GrblError> onProgramExecutionError = new Event<>();

    /**
     * This event is fired when the machine pauses on a M0 command outside of single block mode.
     */
    private final Event<Void> onM0CommandExecuted = new Event<>();

    /**
     * This event is fired when the program execution is requested while the program
     * is already completed.
     */
    private final Event<ObservableCutControlProgram> onCompletedProgramRunRequested = new Event<>();

    @Inject
    public MachiningPlanManager(
            MachineManager machineManager,
            MachineStatusManager machineStatusManager,
            MultiProgramManager multiProgramManager,
            ExecutionManager executionManager
    ) {
        this.machineManager = machineManager;
        this.machineStatusManager = machineStatusManager;
        this.multiProgramManager = multiProgramManager;
        this.executionManager = executionManager;
        initialize();
    }
    
    private void initialize() {
        initListeners();
    }

    private void initListeners() {
        // When the plan list changes and the selected program is not in it, the first program is
        // selected, or null if the list is empty. A list with no null entries does not contain
        // null, so this also selects the first program when one is added while nothing is
        // selected. For example, with plan [A, B] and B selected, removing B selects A.
        multiProgramManager.getPrograms().addListener((ListChangeListener<ObservableCutControlProgram>)c -> {
            if (!multiProgramManager.getPrograms().contains(selectedProgram.get())) {
                if (!multiProgramManager.getPrograms().isEmpty()) {
                    selectedProgram.set(multiProgramManager.getPrograms().get(0));
                }
                else {
                    selectedProgram.set(null);
                }
            }
        });
        
        // Clears the selected line once the program it belongs to has left the plan.
        multiProgramManager.getPrograms().addListener((ListChangeListener<ObservableCutControlProgram>)c -> {
            if (selectedLine.get() != null && !multiProgramManager.getPrograms().contains(selectedLine.get().program())) {
                selectedLine.set(null);
            }
        });
        
        // Forwards single-block toggles to a running operation. startExecution copies the mode
        // only once, at start, so this subscription covers changes made mid-run. EasyBind also
        // calls it once on subscribe, when operation is still null.
        EasyBind.subscribe(singleBlockMode, singleBlockMode -> {
            if (operation != null) {
                operation.setSingleBlockMode(singleBlockMode);
            }
        });

        // Only a pause outside single-block mode is examined. The line the operation is executing
        // is parsed, and the event fires only if that line contains M0. A pause with no current
        // line, or any pause in single-block mode, fires nothing.
        EasyBind.subscribe(machineStatusManager.machinePausedProperty(), paused -> {
            if (paused && operation != null) {
                String currentLine = operation.getCurrentlyExecutingLine();
                if (currentLine != null && !isSingleBlockMode()) {
                    GCodeLine gCodeLine = GCodeParser.parseLine(currentLine);
                    if (gCodeLine.containsWord(GCodeWords.M0)) {
                        onM0CommandExecuted.publish();
                    }
                }
            }
        });
    }

    /**
     * A completed selected program is not rerun; onCompletedProgramRunRequested is published
     * instead. Otherwise a start needs a selected program, a ready machine and no operation
     * already executing. If any of these is missing, the call does nothing and publishes no event.
     * All handlers are attached before start(), so no callback from the operation can arrive
     * unhandled.
     */
    public void startExecution() {
        ObservableCutControlProgram program = selectedProgram.get();
        if (program != null && program.isCompleted()) {
            onCompletedProgramRunRequested.publish(program);
        }
        else if (program != null && machineManager.isMachineReady() && !executionManager.isOperationExecuting()) {
            operation = machineManager.getMachine().programExecutionOperation(program);
            operation.setSingleBlockMode(isSingleBlockMode());
            operation.onProgramLineExecuted().subscribeFXThread(line -> program.setExecutedLineId(line.index()));
            operation.setOnGrblError(
                    FxUtil.fxc(e -> onProgramExecutionError.publish(e))
            );
            operation.setOnSuccess(FxUtil.fx(() -> programExecutionSuccessful(program)));
            operation.setOnFinished(FxUtil.fx(() -> programExecutionFinished(program)));
            operation.start();
            program.setCompleted(false);
            program.setRunning(true);
            // StatisticsManager binds its execution timer to this flag.
            programExecuting.set(true);

            onExecutionStarted.publish(program);
        }
    }

    /**
     * Because the selection is set first, a refused start still leaves the program selected, and a
     * completed program only triggers onCompletedProgramRunRequested.
     */
    public void executeProgram(ObservableCutControlProgram program) {
        selectedProgram.set(program);
        startExecution();
    }
    
    /**
     * Called through the operation's onFinished handler. A program not marked completed is reset.
     * A completed one keeps its completed flag and its last executed line.
     */
    private void programExecutionFinished(ObservableCutControlProgram program) {
        program.setRunning(false);
        programExecuting.set(false);
        if (!program.isCompleted()) {
            program.reset();
        }
    }

    /**
     * Marks the program completed and sets its executed line to the last index; a size of 120
     * gives 119. Advancing uses the position of selectedProgram. With plan [A, B, C] and A
     * selected, index 0 is below 2, so onProgramExecutionSuccessful fires and B is selected. With
     * C selected, index 2 is not below 2, so onAllProgramsCompleted fires, every program is reset
     * and A is selected. If the selected program is absent, the index is -1: a non-empty plan
     * selects its first program, and an empty plan takes the else branch and selects null.
     */
    private void programExecutionSuccessful(ObservableCutControlProgram program) {

        program.setCompleted(true);
        program.setExecutedLineId(program.size() - 1);

        ObservableList<ObservableCutControlProgram> programs = multiProgramManager.getPrograms();
        int index = programs.indexOf(selectedProgram.get());

        if (index < programs.size() - 1) {
            onProgramExecutionSuccessful.publish();
            selectedProgram.set(programs.get(index + 1));
        }
        else {
            onAllProgramsCompleted.publish();
            programs.forEach(ObservableCutControlProgram::reset);
            // An MDI program runs outside the plan, which may be empty.
            selectedProgram.set(programs.isEmpty() ? null : programs.get(0));
        }
    }
    
    // Property accessors and event accessors 
    
    public boolean isProgramExecuting() {
        return programExecuting.get();
    }

    public ReadOnlyBooleanProperty programExecutingProperty() {
        return programExecuting;
    }

    public boolean isSingleBlockMode() {
        return singleBlockMode.get();
    }

    /**
     * Writable so the UI can bind to it. Changes reach a running operation through the
     * subscription in initListeners.
     */
    public BooleanProperty singleBlockModeProperty() {
        return singleBlockMode;
    }

    /**
     * This manager only ever clears the line; setting it is left to callers of this property.
     */
    public ObjectProperty<ProgramLine> selectedLineProperty() {
        return selectedLine;
    }

    public ObservableCutControlProgram getSelectedProgram() {
        return selectedProgram.get();
    }

    public ObjectProperty<ObservableCutControlProgram> selectedProgramProperty() {
        return selectedProgram;
    }

    public Event<Program> onExecutionStarted() {
        return onExecutionStarted;
    }

    public Event<Void> onProgramExecutionSuccessful() {
        return onProgramExecutionSuccessful;
    }

    public Event<Void> onAllProgramsCompleted() { return onAllProgramsCompleted; }

    public Event<GrblError> onProgramExecutionError() {
        return onProgramExecutionError;
    }

    public Event<Void> onM0CommandExecuted() {
        return onM0CommandExecuted;
    }

    public Event<ObservableCutControlProgram> onCompletedProgramRunRequested() {
        return onCompletedProgramRunRequested;
    }
}
