/*
 * Shows the commanded jog position and the jog speed, both converted into the user's selected
 * unit, together with the current machine state. The bindings are created in initialize, so before
 * it runs the position and speed read 0.0 and the state reads null.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.right;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineState;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineStatusModel;
import com.brivotia.cnc.bendcontrol.model.settings.LocalSettingsModel;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitValue;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.fxml.FXML;

import javax.inject.Inject;

public class CommandedJogViewModel implements ViewModel {

    private final MachineStatusModel machineStatusModel;
    private final LocalSettingsModel localSettingsModel;

    private final DoubleProperty convertedPosition = new SimpleDoubleProperty();
    private final DoubleProperty convertedSpeed = new SimpleDoubleProperty();
    private final ObjectProperty<PressMachineState> state = new SimpleObjectProperty<>();

    @Inject
    public CommandedJogViewModel(MachineStatusModel machineStatusModel, LocalSettingsModel localSettingsModel) {
        this.machineStatusModel = machineStatusModel;
        this.localSettingsModel = localSettingsModel;
    }

    @FXML
    public void initialize() {
        initBindings();
    }

    /**
     * Each EasyBind.combine result reruns UnitValue::toUnit whenever either its source value or
     * the current unit changes; for example, switching units updates both numbers without a new
     * machine reading.
     */
    private void initBindings() {
        convertedPosition.bind(EasyBind.combine(machineStatusModel.commandedJogPositionProperty(), localSettingsModel.currentUnitProperty(), UnitValue::toUnit));
        convertedSpeed.bind(EasyBind.combine(machineStatusModel.jogSpeedProperty(), localSettingsModel.currentUnitProperty(), UnitValue::toUnit));
        // Bound rather than copied, so once initialize has run, getMachineState returns the status
        // model's latest state.
        state.bind(machineStatusModel.stateProperty());
    }

    /**
     * The property is bound, so calling set on it throws; the view should only read or observe it.
     */
    public DoubleProperty convertedPositionProperty() {
        return convertedPosition;
    }

    public DoubleProperty convertedSpeedProperty() {
        return convertedSpeed;
    }

    public PressMachineState getMachineState() {
        return state.get();
    }

    public ObjectProperty<Unit> unitProperty() {
        return localSettingsModel.currentUnitProperty();
    }

}
