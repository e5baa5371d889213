/*
 * Keeps an observable list of warnings in step with the loaded program, the machine bounds, the
 * torch work position, machine errors and CPU overload events. The constructor stores five
 * collaborators, then subscribes to their properties and events; each callback reruns a check that
 * adds or removes one of four fixed Warning instances. addWarning skips a warning already in the
 * list, so each appears once however often its trigger fires. Loading a new program clears the
 * whole list before the bounds checks run again.
 */
package com.brivotia.cnc.machines.firecontrol.model;

import com.brivotia.cnc.core.base.application.Warning;
import com.brivotia.cnc.core.services.api.PerformanceMonitor;
import com.tobiasdiez.easybind.EasyBind;

import java.util.Locale;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import javax.inject.Inject;

public class WarningsModel {
    /**
     * Observable so that listeners see every add, remove and clear.
     */
    private final ObservableList<Warning> warnings = FXCollections.observableArrayList();

    /**
     * This must stay above the four warning fields, because field initializers run in order and
     * each one reads this bundle; a missing key throws MissingResourceException during
     * construction.
     */
    private final ResourceBundle warningsRb = ResourceBundle.getBundle("i18n/Warnings", Locale.US);

    /**
     * Each warning pairs a title from the bundle with a markdown resource URL, which is null if
     * the resource is absent.
     */
    private final Warning programOutOfBoundsWarning = new Warning(warningsRb.getString("Warnings.ProgramOutsideBounds"),
            getClass().getResource("/markdown/warning_program_out_bounds.md"));

    private final Warning torchOutOfBoundsWarning = new Warning(warningsRb.getString("Warnings.TorchOutsideBounds"),
            getClass().getResource("/markdown/warning_torch_outside_bounds.md"));

    private final Warning jogBeyondLimitsWarning = new Warning(warningsRb.getString("Warnings.JogBeyondLimits"),
            getClass().getResource("/markdown/warning_jog_beyond_limits.md"));

    private final Warning lowPerformanceWarning = new Warning(warningsRb.getString("Warnings.LowPerformance"),
            getClass().getResource("/markdown/warning_low_performance.md"));

    private final ProgramModel programModel;
    private final MachineBoundsModel machineBoundsModel;
    private final MachineStatusModel machineStatusModel;
    private final MachineModel machineModel;
    private final PerformanceMonitor performanceMonitor;

    @Inject
    public WarningsModel(ProgramModel programModel,
                         MachineBoundsModel machineBoundsModel,
                         MachineStatusModel machineStatusModel,
                         MachineModel machineModel,
                         PerformanceMonitor performanceMonitor) {
        this.programModel = programModel;
        this.machineBoundsModel = machineBoundsModel;
        this.machineStatusModel = machineStatusModel;
        this.machineModel = machineModel;
        this.performanceMonitor = performanceMonitor;

        // Runs after every field is assigned, since the subscriptions read them;
        // EasyBind.subscribe also calls each callback at once with the current value, so the
        // initial checks run here.
        initialize();
    }

    private void initialize() {
        initBindings();
        initEvents();
    }

    private void initBindings() {
        //Program out of bounds
        EasyBind.subscribe(programModel.programProperty(), v -> {
            // Clearing drops the jog and low-performance warnings too; the torch check runs again
            // because the clear also removed its warning.
            clearWarnings();
            checkProgramOutOfBounds();
            checkTorchOutOfBounds();
        });

        EasyBind.subscribe(machineBoundsModel.machineBoundsWorkCoordinatesProperty(), v -> {
            // A null bounds value leaves the current warnings unchanged.
            if (v != null) {
                checkProgramOutOfBounds();
                checkTorchOutOfBounds();
            }
        });

        //Torch out of bounds
        EasyBind.subscribe(machineStatusModel.workPositionProperty(), v -> checkTorchOutOfBounds());

        //Jogging beyond machine limits handled by showing a warning based on error code
    }

    private void initEvents() {
        machineModel.onMachineError().subscribe(this::onMachineError);
        // The monitor publishes from its own thread; the warnings list is shown on the FX thread.
        performanceMonitor.onCpuOverload().subscribeFXThread(this::onCpuOverload);
    }

    /**
     * Duplicates are found with equals through contains; for example, three CPU overload events
     * still leave one low-performance entry.
     */
    public void addWarning(Warning warning) {
        if (!warnings.contains(warning)) {
            warnings.add(warning);
        }
    }

    /**
     * Removes the first equal entry and does nothing if none is present.
     */
    public void removeWarning(Warning warning) {
        warnings.remove(warning);
    }

    public void clearWarnings() {
        warnings.clear();
    }

    private void checkProgramOutOfBounds() {
        // Short-circuit order matters: getProgram() is called only once a program is loaded. If
        // bounds are unsupported or no program is loaded, the warning is removed.
        if (machineBoundsModel.isMachineBoundsSupported() && programModel.isLoaded() &&
                !machineBoundsModel.getMachineBoundsWorkCoordinates().contains(programModel.getProgram().getDimensions())) {
            addWarning(programOutOfBoundsWarning);
        } else {
            removeWarning(programOutOfBoundsWarning);
        }
    }

    private void checkTorchOutOfBounds() {
        if (isTorchOutsideBounds()) {
            addWarning(torchOutOfBoundsWarning);
        } else {
            removeWarning(torchOutOfBoundsWarning);
        }
    }

    /**
     * Only code 15 is acted on, and only while the torch is inside bounds, so this warning never
     * joins a torch-outside warning. Nothing here removes it again; only a program change,
     * removeWarning or clearWarnings does.
     */
    private void onMachineError(Integer errorCode) {
        if ((errorCode == 15) && !isTorchOutsideBounds()) {
            addWarning(jogBeyondLimitsWarning);
        }
    }

    /**
     * Like the jog warning, this one stays until it is cleared or removed.
     */
    private void onCpuOverload(Void unused) {
        addWarning(lowPerformanceWarning);
    }

    private boolean isTorchOutsideBounds() {
        // Returns false whenever bounds are unsupported, so no torch warning can appear then.
        return machineBoundsModel.isMachineBoundsSupported() && !machineBoundsModel.getMachineBoundsWorkCoordinates().contains(machineStatusModel.getWorkPosition());
    }

    /**
     * Returns the live list, so any change a caller makes alters this model's state directly.
     */
    public ObservableList<Warning> getWarnings() {
        return warnings;
    }
}
