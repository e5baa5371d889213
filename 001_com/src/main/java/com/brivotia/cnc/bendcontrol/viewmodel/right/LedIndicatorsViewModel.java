/*
 * Mirrors four machine inputs into local boolean properties for LED indicators: the left and right
 * safety-jog buttons, the bend jog pedal and the anti-bind switch. The properties are bound in
 * initialize and read false until then.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.right;

import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineStatusModel;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.fxml.FXML;

import javax.inject.Inject;

public class LedIndicatorsViewModel implements ViewModel {

    private final MachineStatusModel machineStatusModel;

    private final BooleanProperty leftSafetyJogOnProperty = new SimpleBooleanProperty();
    private final BooleanProperty rightSafetyJogOnProperty = new SimpleBooleanProperty();
    private final BooleanProperty bendJogPedalOnProperty = new SimpleBooleanProperty();
    private final BooleanProperty antiBindSwitchOnProperty = new SimpleBooleanProperty();

    @Inject
    public LedIndicatorsViewModel(MachineStatusModel machineStatusModel) {
        this.machineStatusModel = machineStatusModel;
    }

    @FXML
    public void initialize() {
        initBindings();
    }

    /**
     * One-way binds, so the local properties follow the status model, and setting any of them
     * directly throws.
     */
    private void initBindings() {
        leftSafetyJogOnProperty.bind(machineStatusModel.leftSafetyJogOnProperty());
        rightSafetyJogOnProperty.bind(machineStatusModel.rightSafetyJogOnProperty());
        bendJogPedalOnProperty.bind(machineStatusModel.bendJogPedalOnProperty());
        antiBindSwitchOnProperty.bind(machineStatusModel.antiBindSwitchProperty());
    }

    /**
     * Returns the local bound property rather than the model's property, so the view cannot change
     * the model's value through it.
     */
    public BooleanProperty leftSafetyJogOnProperty() {
        return leftSafetyJogOnProperty;
    }

    public BooleanProperty rightSafetyJogOnProperty() {
        return rightSafetyJogOnProperty;
    }

    public BooleanProperty bendJogPedalOnProperty() {
        return bendJogPedalOnProperty;
    }

    public BooleanProperty antiBindSwitchOnProperty() {
        return antiBindSwitchOnProperty;
    }
}
