/*
 * Shows the press machine state as label text, an alarm icon and CSS pseudo-classes on a pane, all
 * driven by one view model property. initialize binds the label and icon first, then adds a change
 * listener that moves pseudo-classes from the old state to the new one. The listener runs only on
 * changes, so the pane has no state pseudo-class until the state first changes after initialize.
 */
package com.brivotia.cnc.curecontrol.view.right;

import com.brivotia.cnc.curecontrol.machines.curemachine.CureMachineState;
import com.brivotia.cnc.curecontrol.util.ui.CureControlPseudoClasses;
import com.brivotia.cnc.curecontrol.viewmodel.right.PressMachineStateViewModel;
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
    public PressMachineStateView() {}

    @FXML
    private void initialize() {
        initBindings();
        initEventListeners();
    }
    private void initBindings() {
        //Bind the label & icon visible state to the machine information
        labelMachineState.textProperty().bind(viewModel.pressMachineStateProperty().asString());
        // A null state maps to false, so no icon shows before a state exists. Binding managed as
        // well as visible makes a hidden icon give up its layout space.
        iconMachineState.visibleProperty().bind(EasyBind.wrapNullable(viewModel.pressMachineStateProperty())
                .map(CureMachineState::isAlarm).orElse(false));
        iconMachineState.managedProperty().bind(EasyBind.wrapNullable(viewModel.pressMachineStateProperty())
                .map(CureMachineState::isAlarm).orElse(false));
    }
    private void initEventListeners() {
        //Update the pane based on state changes
        viewModel.pressMachineStateProperty().addListener((obs, oldState, newState) -> {
            // The old alarm's pseudo-class is cleared before the new one is set. Going from alarm
            // code 3 to code 5 turns alarm_3 off and then alarm_5 on. Moving between two states
            // with the same code removes and re-adds the same class, so it stays on.
            if (oldState.isAlarm()) {
                paneMachineState.pseudoClassStateChanged(
                        PseudoClass.getPseudoClass("alarm_" + oldState.getAlarmCode()), false);
            }

            if (newState.isAlarm()) {
                paneMachineState.pseudoClassStateChanged(
                        PseudoClass.getPseudoClass("alarm_" + newState.getAlarmCode()), true);
            }
            // Each fixed state's pseudo-class is true only when it equals the new state, so at
            // most one of these seven is on. A state matching none of them turns all seven off.
            paneMachineState.pseudoClassStateChanged(CureControlPseudoClasses.IDLE,
                    newState == CureMachineState.IDLE);
            paneMachineState.pseudoClassStateChanged(CureControlPseudoClasses.UNKNOWN,
                    newState == CureMachineState.UNKNOWN);
            paneMachineState.pseudoClassStateChanged(CureControlPseudoClasses.WARMING_UP,
                    newState == CureMachineState.WARMING_UP);
            paneMachineState.pseudoClassStateChanged(CureControlPseudoClasses.AT_TEMP,
                    newState == CureMachineState.AT_TEMP);
            paneMachineState.pseudoClassStateChanged(CureControlPseudoClasses.CURING,
                    newState == CureMachineState.CURING);
            paneMachineState.pseudoClassStateChanged(CureControlPseudoClasses.COOLDOWN,
                    newState == CureMachineState.COOLDOWN);
            paneMachineState.pseudoClassStateChanged(CureControlPseudoClasses.SHUTDOWN,
                    newState == CureMachineState.SHUTDOWN);
        });
    }
}
