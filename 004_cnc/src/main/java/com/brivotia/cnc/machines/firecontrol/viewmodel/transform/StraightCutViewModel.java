/*
 * Backs a panel that builds a single straight cut along one axis. initBindings allows the cut only
 * while the machine is connected and nothing is executing, and keeps inputsValid current from
 * length, speed, pierce delay and unit. generateProgram packs the inputs into StraightCutData as
 * two-decimal strings, together with the chosen axis, sign and unit. StraightCutGenerator builds a
 * program from that data, which is loaded into ProgramModel, and all machine axes are zeroed when
 * a handler exists. initialize() must run first.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.transform;

import com.brivotia.cnc.core.base.units.Direction;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitUtils;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramPointer;
import com.brivotia.cnc.machines.firecontrol.core.transform.StraightCutData;
import com.brivotia.cnc.machines.firecontrol.model.ExecutionModel;
import com.brivotia.cnc.machines.firecontrol.model.LocalSettingsModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineModel;
import com.brivotia.cnc.machines.firecontrol.model.ProgramModel;
import com.brivotia.cnc.machines.firecontrol.services.impl.transform.StraightCutGenerator;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.inject.Inject;

public class StraightCutViewModel implements ViewModel {
    /**
     * The speed limits are exclusive; in millimeter mode the same 300 inch ceiling is converted
     * with UnitUtils.
     */
    private static final double CUT_SPEED_MAX = 300; // inches
    /**
     * Pierce delay may be anything from 0 up to, but not including, this value.
     */
    private static final int PIERCE_DELAY_MAX = 5;

    /*          FIELDS          */

    // Data

    private final BooleanProperty machineConnected = new SimpleBooleanProperty();
    /**
     * Not bound or reset anywhere in this class.
     */
    private final BooleanProperty panelOpen = new SimpleBooleanProperty();

    private final BooleanProperty programExecuting = new SimpleBooleanProperty();

    private final BooleanProperty straightCutAllowed = new SimpleBooleanProperty();

    // Inputs

    private final ObjectProperty<Direction> direction = new SimpleObjectProperty<>();

    private final DoubleProperty cutLength = new SimpleDoubleProperty();
    private final DoubleProperty cutSpeed = new SimpleDoubleProperty();

    private final DoubleProperty pierceDelay = new SimpleDoubleProperty();
    /**
     * Passed straight into StraightCutData and never validated.
     */
    private final BooleanProperty ihsEnabled = new SimpleBooleanProperty();

    // Validation
    private final BooleanProperty inputsValid = new SimpleBooleanProperty();
    /**
     * Read-only mirror of the unit held in local settings, used to drive validation.
     */
    private final ObjectProperty<Unit> currentUnit = new SimpleObjectProperty<>();

    // Services

    private final LocalSettingsModel localSettingsModel;

    private final ProgramModel programModel;

    private final ExecutionModel executionModel;

    private final MachineModel machineModel;

    private final StraightCutGenerator straightCutGenerator;

    /*          INIT        */

    @Inject
    public StraightCutViewModel(final LocalSettingsModel localSettingsModel, final ExecutionModel executionModel,
                                final ProgramModel programModel, final MachineModel machineModel,
                                final StraightCutGenerator straightCutGenerator) {
        this.localSettingsModel = localSettingsModel;
        this.executionModel = executionModel;
        this.programModel = programModel;
        this.machineModel = machineModel;
        this.straightCutGenerator = straightCutGenerator;
    }

    public void initialize() {
        initBindings();
    }

    private void initBindings() {
        machineConnected.bind(machineModel.connectedProperty());
        programExecuting.bind(executionModel.executingProperty());

        // Unlike patterning, no loaded program is required, only a connection and no running
        // execution.
        straightCutAllowed.bind(machineConnected.and(programExecuting.not()));

        currentUnit.bind(localSettingsModel.currentUnitProperty());

        // Direction and the IHS flag take no part in validation; only these four values trigger
        // re-evaluation.
        inputsValid.bind(Bindings.createBooleanBinding(this::validateInputs, currentUnit, cutLength, cutSpeed, pierceDelay));
    }

    private boolean validateInputs() {
        return validateCutLength(cutLength.get()) && validateCutSpeed(cutSpeed.get())
                && validatePierceDelay(pierceDelay.get());
    }

    /**
     * Only a lower bound is checked; any positive length passes.
     */
    private boolean validateCutLength(final double length) {
        return length > 0;
    }

    private boolean validateCutSpeed(final double speed) {
        // Any unit other than INCH, including a null unit, uses the converted ceiling.
        if (currentUnit.get() == Unit.INCH) {
            return speed > 0 && speed < CUT_SPEED_MAX;
        } else {
            return speed > 0 && speed < UnitUtils.convertToMillimeters(CUT_SPEED_MAX);
        }
    }

    private boolean validatePierceDelay(final double delay) {
        return delay >= 0 && delay < PIERCE_DELAY_MAX;
    }

    /*      PUBLIC INTERFACE        */

    public void generateProgram() {
        // Values stay in the current unit and are formatted to two decimals; for example, a length
        // of 12.345 becomes "12.35". The sign is "-" for a negative direction and absent
        // otherwise.
        final StraightCutData data = new StraightCutData(ihsEnabled.get(), direction.get().getAxis(),
                cutLength.asString("%.2f").get(), cutSpeed.asString("%.2f").get(), pierceDelay.asString("%.2f").get(),
                direction.get().isNegative() ? "-" : "",
                localSettingsModel.getCurrentUnit());

        final ProgramPointer pointer = straightCutGenerator.generateProgram(data);

        // The program is loaded before the axes are zeroed. Both steps run on the calling thread,
        // unlike patterning, which hands its work to a ThreadManager.
        programModel.loadProgram(pointer, false);

        // Without a machine handler, the program is still loaded but no axes are zeroed.
        if (machineModel.getHandler() != null) {
            machineModel.getHandler().zeroAllAxes();
        }
    }

    public BooleanProperty straightCutAllowedProperty() {
        return straightCutAllowed;
    }

    public BooleanProperty panelOpenProperty() {
        return panelOpen;
    }

    public ObjectProperty<Unit> currentUnitProperty() {
        return currentUnit;
    }

    public DoubleProperty cutLengthProperty() {
        return cutLength;
    }

    public DoubleProperty cutSpeedProperty() {
        return cutSpeed;
    }

    public DoubleProperty pierceDelayProperty() {
        return pierceDelay;
    }

    public BooleanProperty ihsEnabledProperty() {
        return ihsEnabled;
    }

    public BooleanProperty inputsValidProperty() {
        return inputsValid;
    }

    public ObjectProperty<Direction> directionProperty() {
        return direction;
    }

    public boolean isProgramLoaded() {
        // True for any program ProgramModel holds, not just one built by this panel.
        return programModel.getProgram() != null;
    }
}
