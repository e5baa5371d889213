/*
 * Shows the distance-to-go position, converted into the user's selected unit, together with the
 * current machine state. initialize creates the bindings, so before it runs the position reads 0.0
 * and the state reads null.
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

public class DistanceToGoViewModel implements ViewModel {

    private final MachineStatusModel machineStatusModel;
    private final LocalSettingsModel localSettingsModel;

    private final DoubleProperty convertedPosition = new SimpleDoubleProperty();
    private final DoubleProperty convertedSpeed = new SimpleDoubleProperty();
    private final ObjectProperty<PressMachineState> state = new SimpleObjectProperty<>();

    @Inject
    public DistanceToGoViewModel(MachineStatusModel machineStatusModel, LocalSettingsModel localSettingsModel) {
        this.machineStatusModel = machineStatusModel;
        this.localSettingsModel = localSettingsModel;
    }

    @FXML
    public void initialize() {
        initBindings();
    }

    private void initBindings() {
        // EasyBind.combine reruns UnitValue::toUnit whenever the distance-to-go value or the
        // current unit changes, so the shown number follows both.
        convertedPosition.bind(EasyBind.combine(machineStatusModel.distanceToGoPositionProperty(), localSettingsModel.currentUnitProperty(), UnitValue::toUnit));
        // The jog speed is converted the same way into its own property.
        convertedSpeed.bind(EasyBind.combine(machineStatusModel.jogSpeedProperty(), localSettingsModel.currentUnitProperty(), UnitValue::toUnit));
        state.bind(machineStatusModel.stateProperty());
    }

    /**
     * Returns the bound property; setting it directly throws, so the view should only read or
     * observe it.
     */
    public DoubleProperty convertedPositionProperty() {
        return convertedPosition;
    }

    public PressMachineState getMachineState() {
        return state.get();
    }

    /**
     * Returns the settings model's property itself, so setting a unit through it recomputes both
     * conversions above.
     */
    public ObjectProperty<Unit> unitProperty() {
        return localSettingsModel.currentUnitProperty();
    }

}
