/*
 * Exposes program state to the UI and forwards user commands. Flags for loaded, executing, paused,
 * savable and the program name are bound to the program and execution models, and derived flags
 * gate the save and load actions. Start, pause and stop go to the execution model only when a
 * machine handler exists. Loading and saving record the chosen folders in local settings so the
 * next file dialog can reopen there. Results of saving reach the view as published messages.
 * initialize must be called before the bound properties are read.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.main;

import com.brivotia.cnc.machines.firecontrol.Background;
import com.brivotia.cnc.machines.firecontrol.core.program.Program;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramPointer;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramType;
import com.brivotia.cnc.machines.firecontrol.model.ExecutionModel;
import com.brivotia.cnc.machines.firecontrol.model.LocalSettingsModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineModel;
import com.brivotia.cnc.machines.firecontrol.model.ProgramModel;
import com.brivotia.cnc.machines.firecontrol.model.ThcModel;
import com.brivotia.cnc.machines.firecontrol.utils.BindUtils;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.ViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ResourceBundle;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import javax.inject.Inject;

/**
 * The view model for program UI elements.
 */
public class ProgramViewModel implements ViewModel {
    @InjectResourceBundle private ResourceBundle resources;

    /**
     * These flags mirror the models through bindings made in initBindings, so they stay read-only
     * after initialize.
     */
    private final BooleanProperty programExecuting = new SimpleBooleanProperty();
    private final BooleanProperty programSavable = new SimpleBooleanProperty();
    private final BooleanProperty programCanBeReverted = new SimpleBooleanProperty();
    private final BooleanProperty programCanBeSaved = new SimpleBooleanProperty();
    private final BooleanProperty programLoaded = new SimpleBooleanProperty();
    private final BooleanProperty programPaused = new SimpleBooleanProperty();

    private final StringProperty programName = new SimpleStringProperty();

    private final LocalSettingsModel localSettingsModel;
    private final ExecutionModel executionModel;
    private final MachineModel machineModel;
    private final ProgramModel programModel;
    private final ThcModel thcModel;
    private final NotificationCenter notificationCenter;

    /**
     * Creates new program view model. Parameters are injected.
     *
     * @param localSettingsModel injected local settings model
     * @param executionModel     injected execution model
     * @param programModel       injected program model
     * @param thcModel           injected THC model
     * @param machineModel       injected machine model
     * @param notificationCenter injected notification center
     */
    @Inject
    public ProgramViewModel(
            LocalSettingsModel localSettingsModel,
            ExecutionModel executionModel,
            ProgramModel programModel,
            ThcModel thcModel,
            MachineModel machineModel,
            NotificationCenter notificationCenter
    ) {
        this.localSettingsModel = localSettingsModel;
        this.executionModel = executionModel;
        this.programModel = programModel;
        this.thcModel = thcModel;
        this.machineModel = machineModel;
        this.notificationCenter = notificationCenter;
    }


    public void initialize() {
        initBindings();
    }

    private void initBindings() {
        programLoaded.bind(programModel.loadedProperty());
        programSavable.bind(
                EasyBind.map(programModel.typeProperty(), ProgramType::isSavable)
        );
        // Example: loaded true, not executing, savable type gives true; once execution starts the
        // whole binding turns false. programExecuting is bound further down, which is fine because
        // the binding reads its current value lazily.
        programCanBeSaved.bind(programLoaded.and(programExecuting.not()).and(programSavable));
        programCanBeReverted.bind(programLoaded.and(programExecuting.not()).and(programSavable));
        // Shows an empty string instead of null when no program is set.
        programName.bind(BindUtils.mapNullable(
                programModel.programProperty(), Program::getName, ""
        ));
        programExecuting.bind(executionModel.executingProperty());
        programPaused.bind(executionModel.pausedProperty());
    }

    /**
     * Starts or resumes the current program.
     */
    public void startOrResume() {
        // Without a handler the command is dropped silently.
        if (machineModel.getHandler() == null) {
            return;
        }
        executionModel.startOrResume();
    }

    /**
     * Stops the current program.
     */
    public void stop() {
        if (machineModel.getHandler() == null) {
            return;
        }
        executionModel.stop();

        // After stopping execution, any jog still running is cancelled on a background thread so
        // the UI thread does not wait on the machine.
        if (machineModel.getHandler().getDeviceStatus().isJogging()) {
            Background.runInBackground(() -> machineModel.getHandler().cancelJog());
        }
    }

    /**
     * Pauses the current program.
     */
    public void pause() {
        if (machineModel.getHandler() == null) {
            return;
        }
        executionModel.pause();
    }

    /**
     * Resets the execution model.
     */
    public void reset(){
        executionModel.reset();
    }

    /**
     * Resets the execution model and requests running the program from the last executed line,
     * which is retrieved from executionModel.
     */
    public void retryCut() {
        // Resets first, then asks listeners to run again from the last executed line, passed as
        // the payload.
        reset();
        notificationCenter.publish( "run-from-loop", executionModel.getExecutedLine().getLineNumber() );
    }

    /**
     * Reverts the program to its original state.
     */
    public void revertToOriginal() {
        programModel.revertToOriginal();
    }

    /**
     * Loads a program from file.
     *
     * @param file program file
     */
    public void parseProgram(File file) {
        // A null file is ignored; otherwise the parent folder is stored for the next open dialog
        // before the program is loaded.
        if (file != null) {
            localSettingsModel.setProgramFolder(file.getParent());
            programModel.loadOriginalProgram(new ProgramPointer(file));
        }
    }

    /**
     * Saves the current program to a new file.
     *
     * @param file save file
     */
    public void saveProgram(File file) {
        if (file != null) {
            try {
                // The folder is stored before the copy, so it is remembered even when the copy
                // fails.
                localSettingsModel.setSaveFolder(file.getParent());
                Files.copy(
                        Paths.get(programModel.getProgram().getFile().getAbsolutePath()),
                        Paths.get(file.getAbsolutePath()),
                        StandardCopyOption.REPLACE_EXISTING
                );
                // Uses the view model's own publish, which reaches its view, not the shared
                // notification center used by retryCut.
                publish("program-saved-ok");
            } catch (IOException e) {
                // The exception message is passed as the payload for the error message.
                publish("program-saved-error", e.getMessage());
            }
        }
    }

    /**
     * Checks whether the no-H1 alert can be shown.
     */
    public boolean canShowNoH1Alert() {
        // True only when the THC is connected, the program does not manage the THC itself, and it
        // is not a dry run.
        return thcModel.getConnected()
                && !programModel.getProgram().isThcManaged()
                && programModel.getProgram().getType() != ProgramType.DRY_RUN;
    }

    public File getProgramFolder() {
        // Returns null when the stored folder no longer exists, letting the caller fall back to
        // its default.
        File file = new File(localSettingsModel.getProgramFolder());
        return file.exists() ? file : null;
    }

    public File getSaveFolder() {
        File file = new File(localSettingsModel.getSaveFolder());
        return file.exists() ? file : null;
    }

    public BooleanBinding programCanBeLoadedProperty() {
        // Creates a new binding on every call instead of returning a stored property.
        return programExecuting.not();
    }

    public BooleanProperty programCanBeSavedProperty() {
        return programCanBeSaved;
    }

    public BooleanProperty programCanBeRevertedProperty() {
        return programCanBeSaved;
    }

    public boolean isProgramLoaded() {
        return programLoaded.get();
    }

    public BooleanProperty programLoadedProperty() {
        return programLoaded;
    }

    public StringProperty programNameProperty() {
        return programName;
    }

    public String getProgramName() {
        return programName.get();
    }

    public BooleanProperty programExecutingProperty() {
        return programExecuting;
    }

    public BooleanProperty programPausedProperty() {
        return programPaused;
    }
}
