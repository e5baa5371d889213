/*
 * Turns jog-pad presses into machine moves or, without a machine handler, into changes of the
 * simulated work position. The currentCommand property is the shared guard. jogStart sets it when
 * a real command is issued and refuses to start another while it is set, and jogStop or
 * forceJogCancel clear it, so a start on a real machine must be followed by one of them.
 * initialize must run first to bind the flags the exposed bindings derive from.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.main;

import com.brivotia.cnc.core.base.application.JogCommand;
import com.brivotia.cnc.core.base.device.machine.MachineState;
import com.brivotia.cnc.core.base.gcode.Axis;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.machines.firecontrol.model.ExecutionModel;
import com.brivotia.cnc.machines.firecontrol.model.JogModel;
import com.brivotia.cnc.machines.firecontrol.model.LocalSettingsModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineStatusModel;
import com.brivotia.cnc.machines.firecontrol.model.ProgramModel;
import com.brivotia.cnc.machines.firecontrol.services.api.device.CrossfireJoggingService;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Jog control buttons view model.
 * Handles single step jogging, continuous jogging and manual nesting mode.
 */
public class JogPadViewModel implements ViewModel {
    private static final Logger logger = LogManager.getLogger(JogPadViewModel.class);
    private final CrossfireJoggingService joggingService;
    private final JogModel jogModel;
    private final ExecutionModel executionModel;
    private final MachineModel machineModel;
    private final MachineStatusModel machineStatusModel;
    private final ProgramModel programModel;
    private final LocalSettingsModel localSettingsModel;
    private final BooleanProperty machineIdle = new SimpleBooleanProperty();
    private final BooleanProperty machineReady = new SimpleBooleanProperty();
    private final BooleanProperty manualNestSelected = new SimpleBooleanProperty();
    private final BooleanProperty programLoaded = new SimpleBooleanProperty();
    private final BooleanProperty programExecuting = new SimpleBooleanProperty();
    /**
     * Built from the local properties at construction, so it exists before initialize but stays
     * false until machineReady is bound.
     */
    private final BooleanBinding joggingAllowed = machineReady.and(programExecuting.not());
    /**
     * Non-null while a jog sent to the machine is in progress. The simulated path never sets it.
     */
    private final ObjectProperty<JogCommand> currentCommand = new SimpleObjectProperty<>();

    @Inject
    public JogPadViewModel(CrossfireJoggingService joggingService, JogModel jogModel, MachineModel machineModel,
                           MachineStatusModel machineStatusModel, ProgramModel programModel, ExecutionModel executionModel,
                           LocalSettingsModel localSettingsModel) {
        this.jogModel = jogModel;
        this.joggingService = joggingService;
        this.machineModel = machineModel;
        this.machineStatusModel = machineStatusModel;
        this.programModel = programModel;
        this.executionModel = executionModel;
        this.localSettingsModel = localSettingsModel;
    }

    /**
     * Initialize view model
     */
    public void initialize() {
        initBindings();
    }

    private void initBindings() {
        // Simulation mode counts as ready and as idle, so jogging and manual nesting can be
        // enabled with no machine attached.
        machineReady.bind(machineModel.readyProperty().or(machineModel.simulationModeProperty()));
        machineIdle.bind(machineStatusModel.stateProperty().isEqualTo(MachineState.IDLE).or(machineModel.simulationModeProperty()));
        programLoaded.bind(programModel.loadedProperty());
        programExecuting.bind(executionModel.executingProperty());
    }

    /**
     * Start jog in that direction
     */
    public void jogStart(Axis axis, int steps) {
        if (currentCommand.get() != null) {
            return;
        }
        if (machineModel.getHandler() == null) {
            // no machine handler, move the simulated position instead
            final double distance = steps * jogModel.getJogStep().toUnit(localSettingsModel.getCurrentUnit());
            final UnitPosition currentPosition = machineStatusModel.getSimulatedWorkPosition();
            final Unit currentUnit = localSettingsModel.getCurrentUnit();
            final UnitPosition newPosition;
            // The position is converted to the current unit before adding, so the sum and the new
            // coordinate share one unit. Any axis other than X or Y moves Z.
            if (axis == Axis.X) {
                newPosition = currentPosition.withX(currentPosition.toUnit(currentUnit).getX() + distance, currentUnit);
            } else if (axis == Axis.Y) {
                newPosition = currentPosition.withY(currentPosition.toUnit(currentUnit).getY() + distance, currentUnit);
            } else {
                newPosition = currentPosition.withZ(currentPosition.toUnit(currentUnit).getZ() + distance, currentUnit);
            }
            machineStatusModel.setSimulatedWorkPosition(newPosition);
            return;
        }
        // The jog speed is cast to int, which drops the fractional part, e.g. 1250.7 becomes 1250.
        // The distance keeps its sign from steps.
        final JogCommand command = new JogCommand(axis, steps * jogModel.getJogStep().toUnit(localSettingsModel.getCurrentUnit()), (int) jogModel.getJogSpeed().toUnit(localSettingsModel.getCurrentUnit()), localSettingsModel.getCurrentUnit());
        // Set before dispatch, so if a service call throws the command stays marked and the guard
        // blocks further starts until jogStop or forceJogCancel.
        currentCommand.set(command);
        // A selected manual nest takes precedence over the continuous setting. It reads the width
        // and length of the loaded program in the current unit, and manualNestDisabledProperty
        // ties its availability to programLoaded.
        if (manualNestSelected.get()) {
            // start manual nest
            final Unit unit = localSettingsModel.getCurrentUnit();
            final double width = programModel.getProgram().getDimensions().getWidth().toUnit(unit);
            final double length = programModel.getProgram().getDimensions().getLength().toUnit(unit);
            joggingService.manualNest(command, width, length, machineStatusModel.workPositionProperty().get(), unit);
            // Cleared after one use, so the next press jogs normally unless manual nest is
            // selected again.
            manualNestSelected.set(false); // deselect
        } else if (jogModel.isContinuousJog()) {
            logger.info("Jogging {} ", command);
            joggingService.continuousJog(command);
        } else {
            logger.info("Step jogging {}", command);
            joggingService.stepJog(command);
        }
    }

    /**
     * Stop jog
     */
    public void jogStop() {
        if (currentCommand.get() == null) {
            return;
        }
        // Only a continuous jog on a real machine is cancelled; for a step jog only the guard is
        // cleared. The continuous flag is read now, so changing it between start and stop decides
        // whether cancelJog is sent.
        if (jogModel.isContinuousJog() && machineModel.getHandler() != null) {
            logger.info("Jog cancelled");
            joggingService.cancelJog();
        }
        currentCommand.set(null);
    }

    /**
     * Forced jog cancel
     */
    public void forceJogCancel() {
        logger.info("Force jog cancel");
        // Unlike jogStop, this ignores the guard and clears it even when cancelJog throws, so the
        // pad can accept a new start afterwards.
        if (machineModel.getHandler() == null) {
            currentCommand.set(null);
            return;
        }
        try {
            joggingService.cancelJog();
        } catch (Exception e) {
            logger.warn("Force jog cancel failed: {}", e.getMessage());
        }
        currentCommand.set(null);
    }

    public BooleanBinding manualNestDisabledProperty() {
        // A new binding is created on each call. Manual nesting is enabled only when the machine
        // is idle and a program is loaded.
        return machineIdle.and(programLoaded).not();
    }

    public BooleanProperty manualNestSelectedProperty() {
        return manualNestSelected;
    }

    public BooleanBinding joggingAllowedProperty() {
        return joggingAllowed;
    }

    public ObjectProperty<JogCommand> currentCommandProperty() {
        return currentCommand;
    }
}
