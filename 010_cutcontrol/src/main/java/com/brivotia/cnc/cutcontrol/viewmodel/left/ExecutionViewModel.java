/*
 * Gives the execution panel its actions and state. Load, start, pause, resume and stop requests go
 * to the program, plan and machine managers, and the managers' properties and events are passed to
 * the view for binding. The class keeps three properties of its own: the readable name of the
 * running operation, the 1-based position of the selected program, and whether that position is
 * worth showing. These are wired only in initialize, which must run before the view reads them.
 * Until the program list or the selection first changes, the number stays 0 and the flag stays
 * false.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.left;

import com.brivotia.cnc.cutcontrol.manager.MachiningPlanManager;
import com.brivotia.cnc.cutcontrol.manager.machine.ExecutionManager;
import com.brivotia.cnc.cutcontrol.manager.machine.JogManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineStatusManager;
import com.brivotia.cnc.cutcontrol.manager.machine.SpindleControlManager;
import com.brivotia.cnc.cutcontrol.manager.program.MultiProgramManager;
import com.brivotia.cnc.cutcontrol.manager.settings.LocalSettingsManager;
import com.brivotia.cnc.cutcontrol.model.ObservableCutControlProgram;
import com.brivotia.cnc.cutcontrol.util.OperationNameResolver;
import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.expcore.grbl.GrblError;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.ViewModel;

import java.io.File;
import java.nio.file.Paths;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyStringProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;

import javax.inject.Inject;

public class ExecutionViewModel implements ViewModel {

    private final StringProperty operationName = new SimpleStringProperty();
    /**
     * Holds the list index plus one, so 0 means the selected program was not found in the list.
     */
    private final IntegerProperty selectedProgramNumber = new SimpleIntegerProperty();
    /**
     * True only when more than one program is loaded.
     */
    private final BooleanProperty showSelectedProgramNumber = new SimpleBooleanProperty();

    private final JogManager jogManager;
    private final ExecutionManager executionManager;
    private final SpindleControlManager spindleControlManager;
    private final MachineStatusManager machineStatusManager;
    private final MachiningPlanManager machiningPlanManager;
    private final MachineManager machineManager;
    private final LocalSettingsManager localSettingsManager;
    private final OperationNameResolver operationNameResolver;
    private final MultiProgramManager multiProgramManager;

    @Inject
    public ExecutionViewModel(JogManager jogManager, ExecutionManager executionManager, SpindleControlManager spindleControlManager,
                              MachineStatusManager machineStatusManager, MachiningPlanManager machiningPlanManager,
                              MachineManager machineManager, LocalSettingsManager localSettingsManager,
                              OperationNameResolver operationNameResolver, MultiProgramManager multiProgramManager) {
        this.jogManager = jogManager;
        this.executionManager = executionManager;
        this.spindleControlManager = spindleControlManager;
        this.machineStatusManager = machineStatusManager;
        this.machiningPlanManager = machiningPlanManager;
        this.machineManager = machineManager;
        this.localSettingsManager = localSettingsManager;
        this.multiProgramManager = multiProgramManager;
        this.operationNameResolver = operationNameResolver;
    }

    @FXML
    public void initialize() {
        // wrapNullable skips the resolver when no operation is executing, and orElse then yields
        // null.
        operationName.bind(EasyBind.wrapNullable(executionManager.executingOperationProperty())
            .map(operationNameResolver::resolve)
            .orElse((String) null));

        // Any list change recomputes both values, because inserting or removing a program ahead of
        // the selected one shifts its position. Example: with A, B and C loaded and B selected the
        // number is 2; removing A makes it 1.
        multiProgramManager.getPrograms().addListener((ListChangeListener<ObservableCutControlProgram>) change -> {
            showSelectedProgramNumber.set(multiProgramManager.getPrograms().size() > 1);
            updateSelectedProgramNumber();
        });
        // A new selection moves the number even when the list itself is unchanged.
        machiningPlanManager.selectedProgramProperty().addListener((observable, oldValue, newValue) -> {
            updateSelectedProgramNumber();
        });
    }

    /**
     * The parent folder is stored before loading, so it is kept even if the load then fails, and
     * getProgramLoadFolder can start from it next time.
     */
    public void loadProgram(File file) {
        localSettingsManager.setProgramLoadFolder(file.getParent());
        multiProgramManager.loadProgram(file);
    }

    public void start() {
        machiningPlanManager.startExecution();
    }

    public void pause() {
        machineManager.getMachine().pause();
    }

    public void resume() {
        machineManager.getMachine().resume();
    }

    /**
     * During a running operation this aborts the machine. Otherwise it stops manual activity: it
     * cancels any jog and switches off coolant and spindle.
     */
    public void stop() {
        if (executionManager.isOperationExecuting()) {
            machineManager.getMachine().abort();
        } else {
            jogManager.cancelJog();
            // Coolant can only be toggled, so its state is checked first; toggling it while it is
            // off would switch it on.
            if (machineStatusManager.isCoolantEnabled()) {
                machineManager.toggleFloodCoolantRealtime();
            }
            if (spindleControlManager.isSpindleEnabled()) {
                spindleControlManager.disableSpindle();
            }
        }
    }

    /**
     * Falls back to the user's home folder when the stored folder no longer exists.
     */
    public File getProgramLoadFolder() {
        File loadFolder = new File(localSettingsManager.getProgramLoadFolder());
        File userHomeFolder = Paths.get(System.getProperty("user.home")).toFile();

        return loadFolder.exists() ? loadFolder : userHomeFolder;
    }

    public boolean isPaused() {
        return machineStatusManager.isMachinePaused();
    }

    /**
     * indexOf returns -1 for a missing program, which becomes 0 here.
     */
    private void updateSelectedProgramNumber() {
        selectedProgramNumber.set(
            multiProgramManager.getPrograms().indexOf(machiningPlanManager.getSelectedProgram()) + 1
        );
    }

    public ObservableList<ObservableCutControlProgram> getPrograms() {
        return multiProgramManager.getPrograms();
    }

    public ReadOnlyBooleanProperty pausedProperty() {
        return machineStatusManager.machinePausedProperty();
    }

    public ReadOnlyBooleanProperty executingProperty() {
        return executionManager.operationExecutingProperty();
    }

    /**
     * Loading is restricted exactly while an operation is executing, since this returns the same
     * property as executingProperty.
     */
    public ReadOnlyBooleanProperty programLoadingRestricted() {
        return executionManager.operationExecutingProperty();
    }

    public ReadOnlyStringProperty operationNameProperty() {
        return operationName;
    }

    /**
     * The property is returned writable, but the listeners overwrite it on the next list or
     * selection change.
     */
    public IntegerProperty selectedProgramNumberProperty() {
        return selectedProgramNumber;
    }

    public BooleanProperty showSelectedProgramNumberProperty() {
        return showSelectedProgramNumber;
    }

    /**
     * The event accessors below pass the managers' events through unchanged. Program-check events
     * come from the multi-program manager; execution, completion and M0 events come from the
     * machining plan manager.
     */
    public Event<Void> onProgramCheckStarted() {
        return multiProgramManager.onProgramCheckStarted();
    }

    public Event<GrblError> onProgramCheckFailed() {
        return multiProgramManager.onProgramCheckFailed();
    }

    public Event<Void> onProgramCheckFinished() {
        return multiProgramManager.onProgramCheckFinished();
    }

    public Event<Void> onProgramExecutionSuccessful() {
        return machiningPlanManager.onProgramExecutionSuccessful();
    }

    public Event<Void> onAllProgramsCompleted() {
        return machiningPlanManager.onAllProgramsCompleted();
    }

    public Event<GrblError> onProgramExecutionError() {
        return machiningPlanManager.onProgramExecutionError();
    }

    public Event<Void> onM0CommandExecuted() {
        return machiningPlanManager.onM0CommandExecuted();
    }

    public Event<ObservableCutControlProgram> onCompletedProgramRunRequested() {
        return machiningPlanManager.onCompletedProgramRunRequested();
    }
}
