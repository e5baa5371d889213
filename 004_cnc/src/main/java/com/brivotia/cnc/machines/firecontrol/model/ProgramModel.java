/*
 * Holds the currently loaded cutting program as observable JavaFX state and loads new programs on
 * one background thread. loadProgram parses a file and, when asked, validates it, checks it
 * against the firmware compatibility entry derived from the machine configuration, and runs the
 * machine handler's check. Each outcome is published as a NotificationCenter topic, posted back to
 * the FX thread with Platform.runLater. Only a successful load sets the program property; loaded,
 * type and programSpeed are bound to it. The last original or straight-cut pointer is kept so
 * revertToOriginal can reload it, and a disconnect outside simulation mode clears the program.
 */
package com.brivotia.cnc.machines.firecontrol.model;

import com.brivotia.cnc.core.base.utils.DaemonThreadFactory;
import com.brivotia.cnc.machines.firecontrol.config.json.FirmwarePostprocessorCompatibility;
import com.brivotia.cnc.machines.firecontrol.core.program.Program;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramCheckResult;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramCompatibility;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramPointer;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramType;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramValidationState;
import com.brivotia.cnc.machines.firecontrol.core.transform.AutodeskFusionData;
import com.brivotia.cnc.machines.firecontrol.services.api.program.CheckService;
import com.brivotia.cnc.machines.firecontrol.services.api.program.ProgramService;
import com.brivotia.cnc.machines.firecontrol.services.impl.device.CrossfireHandler;
import com.brivotia.cnc.machines.firecontrol.services.impl.transform.AutodeskFusionGenerator;
import com.brivotia.cnc.machines.firecontrol.utils.BindUtils;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyIntegerProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ProgramModel {
    private static final Logger logger = LogManager.getLogger(ProgramModel.class);
    private static final String THREAD_NAME = "Program thread";

    /**
     * A single worker thread means loads run one after another in submission order, so a second
     * loadProgram call waits until the first task has finished.
     */
    private final ExecutorService executorService = Executors
            .newSingleThreadExecutor(DaemonThreadFactory.withName(THREAD_NAME));

    /**
     * Follows the machine configuration's version number; when it is null, loadProgram skips the
     * compatibility check.
     */
    private final ObjectProperty<FirmwarePostprocessorCompatibility> firmwareCompatibility = new SimpleObjectProperty<>();

    /**
     * Written only on the FX thread, either by onParsingSuccessful or by the disconnect handler,
     * and never from the worker thread.
     */
    private final ObjectProperty<Program> program = new SimpleObjectProperty<>();
    private final ObjectProperty<ProgramType> type = new SimpleObjectProperty<>();

    private final BooleanProperty loaded = new SimpleBooleanProperty();

    private final IntegerProperty programSpeed = new SimpleIntegerProperty();

    private final AutodeskFusionGenerator generator;
    private final NotificationCenter notificationCenter;
    private final MachineModel machineModel;
    private final RemoteSettingsModel remoteSettingsModel;
    private final ProgramService programService;
    private final CheckService checkService;

    /**
     * Set on the calling thread before the background task starts, and only for ORIGINAL or
     * STRAIGHT_CUT pointers, so other program types never become the revert target. It is null
     * until the first such load.
     */
    private ProgramPointer lastOriginalProgram;

    @Inject
    public ProgramModel(AutodeskFusionGenerator generator, MachineModel machineModel,
                        NotificationCenter notificationCenter,
                        RemoteSettingsModel remoteSettingsModel,
                        ProgramService programService,
                        CheckService checkService) {
        this.generator = generator;
        this.machineModel = machineModel;
        this.notificationCenter = notificationCenter;
        this.remoteSettingsModel = remoteSettingsModel;
        this.programService = programService;
        this.checkService = checkService;

        initBindings();
    }

    private void initBindings() {
        firmwareCompatibility.bind(BindUtils.mapNullable(machineModel.configurationProperty(),
                configuration -> remoteSettingsModel.getPostProcessorCompatibility(configuration.getVersionNumber())));

        loaded.bind(program.isNotNull());
        // ORIGINAL is passed as the fallback argument for when no program is set.
        type.bind(BindUtils.mapNullable(program, Program::getType, ProgramType.ORIGINAL));
        programSpeed.bind(BindUtils.mapNullable(program, Program::getSpeed));

        // Drop the loaded program when the machine disconnects outside of simulation mode
        EasyBind.subscribe(machineModel.connectedProperty(), o -> {
            // Setting null turns loaded false and updates the bound type and speed; reconnecting
            // does not reload anything.
            if (!o && !machineModel.isSimulationMode()) {
                program.set(null);
            }
        });
    }

    /**
     * Converts the given Autodesk Fusion program to the internal format and loads it with validation.
     *
     * @param nc - pointer to the source program file
     */
    public void loadOriginalProgram(ProgramPointer nc) {
        // The generator writes a converted file; the new pointer keeps the source name but refers
        // to that file and is tagged ORIGINAL, so it is remembered for revertToOriginal and always
        // validated.
        File program = generator.generateProgram(new AutodeskFusionData(nc.getFile()));
        loadProgram(new ProgramPointer(program, nc.getName(), ProgramType.ORIGINAL), true);
    }

    /**
     * Returns at once; the result arrives only as a notification. With validate false, all three
     * checks are skipped and any parsed program is accepted. For example, with validate true and a
     * validation state other than OK, only program-validation-failed is published and the previous
     * program stays loaded.
     */
    public void loadProgram(ProgramPointer program, boolean validate) {
        logger.info("Loading program {}", program);

        // Remembered before parsing, so the pointer is kept even if this load later fails a check.
        if (program.getType() == ProgramType.ORIGINAL || program.getType() == ProgramType.STRAIGHT_CUT) {
            lastOriginalProgram = program;
        }

        executorService.execute(() -> {
            // Posted before parsing begins, so listeners get the start event ahead of any result
            // from this task.
            Platform.runLater(this::onParsingStarted);

            Program parsed = programService.parseProgram(program.getFile(), program.getName(), program.getType());

            if (validate) {
                ProgramValidationState checkResult = programService.validateProgram(parsed);

                // Each failed check returns early, so onParsingSuccessful never runs and the
                // program property keeps its old value.
                if (checkResult != ProgramValidationState.OK) {
                    Platform.runLater(() -> onValidationFailed(checkResult));
                    return;
                }

                // Read on the worker thread; with no compatibility entry for the current firmware,
                // this check is skipped entirely.
                if (firmwareCompatibility.get() != null) {
                    ProgramCompatibility compatibility = programService.checkCompatibility(parsed,
                            firmwareCompatibility.get());
                    if (compatibility != ProgramCompatibility.COMPATIBLE) {
                        Platform.runLater(() -> onProgramIncompatible(compatibility, parsed));
                        return;
                    }
                }

                // With no handler available, the machine-side check is skipped and the program can
                // still load.
                CrossfireHandler handler = machineModel.getHandler();
                if (handler != null) {
                    ProgramCheckResult result = checkService.checkProgram(handler, parsed);

                    if (result.isError()) {
                        Platform.runLater(() -> onCheckFailed(result));
                        return;
                    }
                }
            }

            // Reached when validation is off or every check that ran has passed.
            Platform.runLater(() -> onParsingSuccessful(parsed));
        });
    }


    /**
     * Reloads the remembered pointer without validation; it throws IllegalStateException if no
     * original or straight-cut program has been loaded yet.
     */
    public void revertToOriginal() {
        if (lastOriginalProgram == null) {
            throw new IllegalStateException("No original program has been loaded yet");
        }

        loadProgram(lastOriginalProgram, false);
    }

    private void onParsingStarted() {
        notificationCenter.publish("program-parsing-started");
    }

    private void onValidationFailed(ProgramValidationState state) {
        notificationCenter.publish("program-validation-failed", state);
    }

    /**
     * The parsed program travels with the event so listeners still have it even though it was not
     * loaded.
     */
    private void onProgramIncompatible(ProgramCompatibility compatibility, Program validatedProgram) {
        notificationCenter
                .publish("program-incompatible", compatibility, validatedProgram);
    }

    private void onCheckFailed(ProgramCheckResult checkResult) {
        notificationCenter.publish("program-check-failed", checkResult);
    }

    private void onParsingSuccessful(Program validatedProgram) {
        // The property is set before the finished event, so listeners already see the new program
        // and its bound type and speed.
        this.program.set(validatedProgram);
        notificationCenter.publish("program-parsing-finished");
    }

    public Program getProgram() {
        return program.get();
    }

    public ReadOnlyObjectProperty<Program> programProperty() {
        return program;
    }

    public ProgramType getType() {
        return type.get();
    }

    public ReadOnlyObjectProperty<ProgramType> typeProperty() {
        return type;
    }

    public boolean isLoaded() {
        return loaded.get();
    }

    public ReadOnlyBooleanProperty loadedProperty() {
        return loaded;
    }

    public int getProgramSpeed() {
        return programSpeed.get();
    }

    public ReadOnlyIntegerProperty programSpeedProperty() {
        return programSpeed;
    }
}
