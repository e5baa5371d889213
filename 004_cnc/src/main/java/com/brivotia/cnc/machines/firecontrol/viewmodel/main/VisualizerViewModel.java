/*
 * Exposes the state a program visualizer view needs as JavaFX properties, bound to the application
 * models once initialize runs. Positions and the work coordinate offset pass through EasyBind
 * mappings into millimeters. The program and execution state feed derived values such as loaded
 * state, line counts, progress and program dimensions. Until initialize runs, each property keeps
 * its starting value: positions at ORIGIN, other objects null, numbers zero and booleans false.
 * Unit, visibility and fit type come from the local settings model, and the fit type is kept in
 * sync in both directions.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.main;

import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitAabb;
import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.core.base.units.UnitUtils;
import com.brivotia.cnc.machines.firecontrol.config.json.Version;
import com.brivotia.cnc.machines.firecontrol.core.program.Program;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramLine;
import com.brivotia.cnc.machines.firecontrol.model.ApplicationSettingsModel;
import com.brivotia.cnc.machines.firecontrol.model.ExecutionModel;
import com.brivotia.cnc.machines.firecontrol.model.LocalSettingsModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineBoundsModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineStatusModel;
import com.brivotia.cnc.machines.firecontrol.model.ProgramModel;
import com.brivotia.cnc.machines.firecontrol.utils.BindUtils;
import com.brivotia.cnc.machines.firecontrol.visualizer.FitType;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.ViewModel;

import java.util.List;

import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.inject.Inject;

public class VisualizerViewModel
        implements ViewModel {

    /**
     * Mirrors the program model's program; null here is what makes programLoaded false.
     */
    private final ObjectProperty<Program> program = new SimpleObjectProperty<>();
    /**
     * Starts at ORIGIN so the view has a position to draw before initialize binds it; afterwards
     * it holds the millimeter form of the chosen position.
     */
    private final ObjectProperty<UnitPosition> workPosition = new SimpleObjectProperty<>(UnitPosition.ORIGIN);
    private final ObjectProperty<UnitPosition> wco = new SimpleObjectProperty<>(UnitPosition.ORIGIN);
    /**
     * Bound to the bounds model's work-coordinate bounds, so the box lines up with workPosition
     * rather than machine coordinates.
     */
    private final ObjectProperty<UnitAabb> machineBounds = new SimpleObjectProperty<>();
    private final ObjectProperty<UnitAabb> programDimensions = new SimpleObjectProperty<>();
    private final ObjectProperty<Unit> currentUnit = new SimpleObjectProperty<>();

    private final BooleanProperty machineConnected = new SimpleBooleanProperty();
    /**
     * Left unbound so the view can toggle it; the subscription in initBindings overwrites it with
     * the supported flag.
     */
    private final BooleanProperty machineBoundsVisible = new SimpleBooleanProperty();
    private final BooleanProperty machineBoundsSupported = new SimpleBooleanProperty();
    /**
     * Zero until a line has executed, so progress starts at zero.
     */
    private final IntegerProperty currentLineNumber = new SimpleIntegerProperty();
    private final IntegerProperty totalLines = new SimpleIntegerProperty();
    /**
     * Fraction of lines executed, between 0 and 1 when the executed line number lies within the
     * program.
     */
    private final DoubleProperty progress = new SimpleDoubleProperty();
    private final BooleanProperty programLoaded = new SimpleBooleanProperty();

    private final BooleanProperty programExecuting = new SimpleBooleanProperty();
    private final ObjectProperty<FitType> prefFitType = new SimpleObjectProperty<>();

    private final MachineModel machineModel;
    private final MachineStatusModel machineStatusModel;
    private final MachineBoundsModel machineBoundsModel;
    private final ExecutionModel executionModel;
    private final ProgramModel programModel;
    private final LocalSettingsModel localSettingsModel;
    private final ApplicationSettingsModel applicationSettingsModel;

    /**
     * Only stores the models; no binding is made here, so the properties keep their starting
     * values until initialize is called.
     */
    @Inject
    public VisualizerViewModel(ExecutionModel executionModel,
                               MachineModel machineModel,
                               MachineStatusModel machineStatusModel,
                               MachineBoundsModel machineBoundsModel,
                               ProgramModel programModel,
                               LocalSettingsModel localSettingsModel,
                               ApplicationSettingsModel applicationSettingsModel) {
        this.executionModel = executionModel;
        this.machineModel = machineModel;
        this.machineStatusModel = machineStatusModel;
        this.machineBoundsModel = machineBoundsModel;
        this.programModel = programModel;
        this.localSettingsModel = localSettingsModel;
        this.applicationSettingsModel = applicationSettingsModel;
    }

    /**
     * Must run before the view reads any property.
     */
    public void initialize() {
        initBindings();
    }

    private void initBindings() {
        machineConnected.bind(machineModel.connectedProperty());
        // The simulated position while no machine is connected, the machine's otherwise. Positions are
        // normalised to millimeters so the visualizer uses one unit whatever the machine reports.
        // convertToUnit turns values back for display.
        workPosition.bind(EasyBind.map(Bindings.when(machineModel.simulationModeProperty())
                .then(machineStatusModel.simulatedWorkPositionProperty())
                .otherwise(machineStatusModel.workPositionProperty()), UnitPosition::toMillimeters));
        // Converted like workPosition so the offset and position can be combined without mixing
        // units.
        wco.bind(EasyBind.map(machineStatusModel.workCoordinateOffsetProperty(), UnitPosition::toMillimeters));
        machineBounds.bind(machineBoundsModel.machineBoundsWorkCoordinatesProperty());
        machineBoundsSupported.bind(machineBoundsModel.machineBoundsSupportedProperty());
        // A push rather than a binding: visibility follows each change of support, including the
        // first value, yet stays writable for the user.
        EasyBind.subscribe(machineBoundsSupported, machineBoundsVisible::set);
        program.bind(programModel.programProperty());
        programLoaded.bind(program.isNotNull());
        // List::size counts the program's lines, so the program is used here as a list of lines.
        totalLines.bind(BindUtils.mapNullable(programModel.programProperty(), List::size));
        // 0 is the fallback passed to mapNullable for when there is no executed line.
        currentLineNumber.bind(BindUtils.mapNullable(executionModel.executedLineProperty(), ProgramLine::getLineNumber, 0));
        progress.bind(Bindings.when(totalLines.greaterThan(0)).then(currentLineNumber.multiply(1.0).divide(totalLines)).otherwise(0));
        programExecuting.bind(executionModel.executingProperty());
        // A new empty UnitAabb is the fallback passed in for when there is no program.
        programDimensions.bind(BindUtils.mapNullable(program, Program::getDimensions, new UnitAabb()));
        currentUnit.bind(localSettingsModel.currentUnitProperty());
        // Two-way, so setPrefFitType also writes the local setting and a changed setting reaches
        // the view.
        prefFitType.bindBidirectional(localSettingsModel.prefFitTypeProperty());
    }

    /**
     * Hands out the settings model's own property, so writing to it changes the stored setting.
     */
    public BooleanProperty visualizerVisibleProperty() {
        return localSettingsModel.visualizerVisibleProperty();
    }

    /**
     * Expects a millimeter value such as those in workPosition. It reads the unit from the
     * settings model, not from the bound currentUnit, so it works before initialize. Any unit
     * other than INCH, null included, returns the value unchanged.
     */
    public double convertToUnit(double value) {
        return (localSettingsModel.getCurrentUnit() == Unit.INCH ? UnitUtils.convertToInches(value) : value);
    }

    public boolean isVisualizerVisible() {
        return localSettingsModel.isVisualizerVisible();
    }

    public IntegerProperty totalLinesProperty() {
        return totalLines;
    }

    public IntegerProperty currentLineNumberProperty() {
        return currentLineNumber;
    }

    public ObjectProperty<UnitPosition> workPositionProperty() {
        return workPosition;
    }

    public BooleanProperty machineConnectedProperty() {
        return machineConnected;
    }

    public DoubleProperty progressProperty() {
        return progress;
    }

    public BooleanProperty programExecutingProperty() {
        return programExecuting;
    }

    /**
     * False until initialize has bound the execution state.
     */
    public boolean isProgramExecuting() {
        return programExecuting.get();
    }

    public boolean isProgramLoaded() {
        return programLoaded.get();
    }

    public BooleanProperty programLoadedProperty() {
        return programLoaded;
    }

    public ObjectProperty<Program> programProperty() {
        return program;
    }

    public Program getProgram() {
        return program.get();
    }

    public ObjectProperty<UnitPosition> wcoProperty() {
        return wco;
    }

    public ObjectProperty<UnitAabb> machineBoundsProperty() {
        return machineBounds;
    }

    public BooleanProperty machineBoundsSupportedProperty() {
        return machineBoundsSupported;
    }

    public BooleanProperty machineBoundsVisibleProperty() {
        return machineBoundsVisible;
    }

    public ObjectProperty<Unit> currentUnitProperty() {
        return currentUnit;
    }

    public FitType getPrefFitType() {
        return prefFitType.get();
    }

    public ObjectProperty<FitType> prefFitTypeProperty() {
        return prefFitType;
    }

    /**
     * Goes through the bidirectional binding, so it also updates the local settings model once
     * initialize has run.
     */
    public void setPrefFitType(FitType type) {
        this.prefFitType.set(type);
    }

    public UnitAabb getProgramDimensions() {
        return programDimensions.get();
    }

    public ObjectProperty<UnitAabb> programDimensionsProperty() {
        return programDimensions;
    }

    /**
     * Read straight from the application settings model on each call.
     */
    public Version getVersion() {
        return applicationSettingsModel.getVersion();
    }
}
