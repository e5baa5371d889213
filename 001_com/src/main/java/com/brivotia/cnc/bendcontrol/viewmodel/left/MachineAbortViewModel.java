/*
 * Tells the view whether a machine abort may be issued, shows the current abort jog type as text,
 * and forwards abort requests to the abort model. The constructor only stores the two models. The
 * bindings are made in initialize, which runs during FXML loading, so until then the text property
 * holds null and abortAllowed holds false.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.left;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineAbortJogType;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineState;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineAbortModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineStatusModel;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.fxml.FXML;

import javax.inject.Inject;

public class MachineAbortViewModel implements ViewModel {

    private final MachineStatusModel machineStatusModel;
    private final MachineAbortModel machineAbortModel;

    /**
     * Bound in initialize to the string form of the abort model's jog type.
     */
    private final StringProperty machineAbortJogTypeTextProperty = new SimpleStringProperty();
    private final BooleanProperty abortAllowedProperty = new SimpleBooleanProperty();

    @Inject
    public MachineAbortViewModel(MachineStatusModel machineStatusModel, MachineAbortModel machineAbortModel) {
        this.machineStatusModel = machineStatusModel;
        this.machineAbortModel = machineAbortModel;
    }

    @FXML
    public void initialize() {
        machineAbortJogTypeTextProperty.bind(machineAbortModel.abortJogTypeProperty().asString());

        // Allowed only when the state is none of IDLE, UNKNOWN, STARTUP_HOMING_REQUIRED, HOMING or
        // HOMING_BUMP and no alarm is set. For example, HOMING without an alarm gives false, and
        // any other state with the alarm flag true also gives false.
        abortAllowedProperty.bind(
                (machineStatusModel.stateProperty().isNotEqualTo(PressMachineState.IDLE))
                        .and(machineStatusModel.stateProperty().isNotEqualTo(PressMachineState.UNKNOWN))
                        .and(machineStatusModel.stateProperty().isNotEqualTo(PressMachineState.STARTUP_HOMING_REQUIRED))
                        .and(machineStatusModel.stateProperty().isNotEqualTo(PressMachineState.HOMING))
                        .and(machineStatusModel.stateProperty().isNotEqualTo(PressMachineState.HOMING_BUMP))
                        .and(machineStatusModel.alarmProperty().not())
        );
    }

    /**
     * Does not check abortAllowedProperty itself, so the gating is left to the caller and the
     * abort model.
     */
    public void abort() {
        machineAbortModel.abort();
    }

    /**
     * Returns the abort model's own property, whereas the text property is a separate binding held
     * here.
     */
    public ReadOnlyObjectProperty<PressMachineAbortJogType> machineAbortJogTypeProperty() {
        return machineAbortModel.abortJogTypeProperty();
    }

    public StringProperty machineAbortJogTypeTextProperty() {
        return machineAbortJogTypeTextProperty;
    }

    /**
     * The return type is writable, but after initialize the property is bound, and calling set on
     * a bound JavaFX property throws.
     */
    public BooleanProperty abortAllowedProperty() {
        return abortAllowedProperty;
    }

}
