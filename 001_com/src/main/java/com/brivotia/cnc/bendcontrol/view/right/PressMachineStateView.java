/*
 * Shows the press machine's current state in a label, an alarm icon and a styled pane, all driven
 * by the view model's state property. Bindings keep the label text and the icon in step with the
 * state. A change listener switches CSS pseudo-classes on the pane so the stylesheet can style
 * each group of states. mvvmFX injects the view model and FXML injects the controls before
 * initialize runs, and initialize then sets up the bindings before the listener.
 */
package com.brivotia.cnc.bendcontrol.view.right;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineState;
import com.brivotia.cnc.bendcontrol.util.ui.BendControlPseudoClasses;
import com.brivotia.cnc.bendcontrol.viewmodel.right.PressMachineStateViewModel;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;

import javafx.css.PseudoClass;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;

import javax.inject.Inject;

import org.kordamp.ikonli.javafx.FontIcon;

public class PressMachineStateView implements FxmlView<PressMachineStateViewModel> {

    @InjectViewModel
    PressMachineStateViewModel viewModel;

    @FXML
    Label labelMachineState;

    @FXML
    Pane paneMachineState;

    @FXML
    FontIcon iconMachineState;

    @Inject
    public PressMachineStateView() {
    }

    @FXML
    private void initialize() {
        initBindings();
        initEventListeners();
    }

    private void initBindings() {
        // asString rebuilds the label text from the state's string form whenever the state
        // changes.
        labelMachineState.textProperty().bind(viewModel.pressMachineStateProperty().asString());

        // wrapNullable with orElse(false) hides the icon when the state is null, so isAlarm is
        // never called on null here.
        iconMachineState.visibleProperty().bind(
                EasyBind.wrapNullable(viewModel.pressMachineStateProperty()).map(PressMachineState::isAlarm).orElse(false));
        // Binding managed as well as visible means the hidden icon gives up its layout space.
        iconMachineState.managedProperty().bind(
                EasyBind.wrapNullable(viewModel.pressMachineStateProperty()).map(PressMachineState::isAlarm).orElse(false));
    }

    private void initEventListeners() {
        // A change listener fires only on later changes, so the state held when initialize runs
        // sets no pseudo-class until the state next changes.
        viewModel.pressMachineStateProperty().addListener((observable, oldValue, newValue) -> {
            // The old alarm's class is cleared before the new one is set, so moving from one alarm
            // to another leaves only the new alarm's class. Each class name is alarm_ followed by
            // the alarm code.
            if (oldValue.isAlarm()) {
                paneMachineState.pseudoClassStateChanged(PseudoClass.getPseudoClass("alarm_" + oldValue.getAlarmCode()), false);
            }
            if (newValue.isAlarm()) {
                paneMachineState.pseudoClassStateChanged(PseudoClass.getPseudoClass("alarm_" + newValue.getAlarmCode()), true);
            }
            // Each group class below is set to true or false on every change, so a class left from
            // the previous state is switched off.
            paneMachineState.pseudoClassStateChanged(BendControlPseudoClasses.IDLE, newValue == PressMachineState.IDLE);
            // The four jog states share the single JOGGING class.
            paneMachineState.pseudoClassStateChanged(BendControlPseudoClasses.JOGGING, newValue == PressMachineState.BEND_JOG
                    || newValue == PressMachineState.CLAMP_JOG
                    || newValue == PressMachineState.RETRACT_JOG || newValue == PressMachineState.SAFETY_JOG);
            paneMachineState.pseudoClassStateChanged(BendControlPseudoClasses.MACHINE_HOLD,
                    newValue == PressMachineState.BEND_JOG_HOLD || newValue == PressMachineState.CLAMP_JOG_HOLD
                    || newValue == PressMachineState.SAFETY_JOG_HOLD);
            paneMachineState.pseudoClassStateChanged(BendControlPseudoClasses.STARTUP_HOMING_REQUIRED,
                    newValue == PressMachineState.STARTUP_HOMING_REQUIRED);
            paneMachineState.pseudoClassStateChanged(BendControlPseudoClasses.HOMING_BUMP,
                    newValue == PressMachineState.HOMING_BUMP);
            paneMachineState.pseudoClassStateChanged(BendControlPseudoClasses.BEND_DEPTH_REACHED,
                    newValue == PressMachineState.BEND_DEPTH_REACHED);
            paneMachineState.pseudoClassStateChanged(BendControlPseudoClasses.HOMING, newValue == PressMachineState.HOMING);
            paneMachineState.pseudoClassStateChanged(BendControlPseudoClasses.UNKNOWN, newValue == PressMachineState.UNKNOWN);
            // TRIGGERED is the class applied for the RELEASE_LOAD_RETRACT state.
            paneMachineState.pseudoClassStateChanged(BendControlPseudoClasses.TRIGGERED,
                    newValue == PressMachineState.RELEASE_LOAD_RETRACT);
            paneMachineState.pseudoClassStateChanged(BendControlPseudoClasses.PRIMING_MODE,
                    newValue == PressMachineState.PRIMING_MODE);
        });
    }
}
