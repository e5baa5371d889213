/*
 * Renders the machine status panel from StatusViewModel: the machine-state label, the elapsed-time
 * label, and on/off indicators for torch, Ihs, arc and three limit switches. Everything is wired
 * once in initBindings, which runs from the FXML initialize hook. The indicators report their
 * state through pseudo-classes, so their appearance comes from the stylesheet and not from code.
 * The machine-state label takes both its text and its state pseudo-class from the same view model
 * property.
 */
package com.brivotia.cnc.machines.firecontrol.view.main;

import com.brivotia.cnc.core.base.device.machine.MachineState;
import com.brivotia.cnc.core.base.utils.FormatUtils;
import com.brivotia.cnc.core.ui.utils.PseudoClasses;
import com.brivotia.cnc.machines.firecontrol.utils.BindUtils;
import com.brivotia.cnc.machines.firecontrol.utils.FireControlPseudoClasses;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.StatusViewModel;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;

import javafx.fxml.FXML;
import javafx.scene.control.Label;

import javax.inject.Inject;

public class StatusView implements FxmlView<StatusViewModel> {

    @InjectViewModel
    private StatusViewModel viewModel;

    @FXML
    private Label labelElapsedTime;
    @FXML
    private Label labelIhsStatus;
    @FXML
    private Label labelMachineStatus;
    @FXML
    private Label labelLimitSwitchX;
    @FXML
    private Label labelLimitSwitchY1;
    @FXML
    private Label labelLimitSwitchY2;
    @FXML
    private Label labelTorchStatus;
    @FXML
    private Label labelArcStatus;

    @Inject
    public StatusView() {

    }

    @FXML
    private void initialize() {

        initBindings();
    }

    private void initBindings() {

        // The three limit-switch labels share one support flag, so they are always shown or hidden
        // together.
        labelLimitSwitchX.visibleProperty().bind(viewModel.limitSwitchesSupportedProperty());
        labelLimitSwitchY1.visibleProperty().bind(viewModel.limitSwitchesSupportedProperty());
        labelLimitSwitchY2.visibleProperty().bind(viewModel.limitSwitchesSupportedProperty());
        labelArcStatus.visibleProperty().bind(viewModel.arcStatusSupportedProperty());
        // Each indicator hands its label, the ON pseudo-class and the matching view model flag to
        // BindUtils, so all indicators go through the same path.
        BindUtils.bindPseudoClass(labelTorchStatus, PseudoClasses.ON, viewModel.torchEnabledProperty());
        BindUtils.bindPseudoClass(labelIhsStatus, PseudoClasses.ON, viewModel.ihsEnabledProperty());
        BindUtils.bindPseudoClass(labelArcStatus, PseudoClasses.ON, viewModel.arcOkProperty());
        BindUtils.bindPseudoClass(labelLimitSwitchX, PseudoClasses.ON, viewModel.limitSwitchXActiveProperty());
        BindUtils.bindPseudoClass(labelLimitSwitchY1, PseudoClasses.ON, viewModel.limitSwitchY1ActiveProperty());
        BindUtils.bindPseudoClass(labelLimitSwitchY2, PseudoClasses.ON, viewModel.limitSwitchY2ActiveProperty());
        // The state label uses the ALT pseudo-class, tied to alternativeColors. This lets the
        // stylesheet change its palette independently of the state pseudo-classes set below.
        BindUtils.bindPseudoClass(labelMachineStatus, FireControlPseudoClasses.ALT, viewModel.alternativeColorsProperty());

        // Every state pseudo-class is recomputed on each change, so at most one is set at a time.
        // HOLD_0, HOLD_1 and WAIT_1 share the hold style. The subscription also applies the
        // current value at once, so the label is styled from the start.
        EasyBind.subscribe(viewModel.machineStateProperty(), newState -> {
            labelMachineStatus.pseudoClassStateChanged(PseudoClasses.MACHINE_JOGGING, newState == MachineState.JOG);
            labelMachineStatus.pseudoClassStateChanged(PseudoClasses.MACHINE_RUNNING, newState == MachineState.RUN);
            labelMachineStatus.pseudoClassStateChanged(PseudoClasses.MACHINE_ALARM, newState == MachineState.ALARM);
            labelMachineStatus.pseudoClassStateChanged(PseudoClasses.MACHINE_HOLD, newState == MachineState.HOLD_0 || newState == MachineState.HOLD_1
                    || newState == MachineState.WAIT_1);
            labelMachineStatus.pseudoClassStateChanged(PseudoClasses.MACHINE_CHECK, newState == MachineState.CHECK);
            labelMachineStatus.pseudoClassStateChanged(PseudoClasses.MACHINE_HOMING, newState == MachineState.HOME);
            labelMachineStatus.pseudoClassStateChanged(PseudoClasses.MACHINE_DISCONNECTED, newState == MachineState.DISCONNECTED);
        });
        // The text comes from MachineState.getDescription. A state not tested in the subscription
        // above still gets its description text, but all state pseudo-classes are cleared.
        labelMachineStatus.textProperty().bind(EasyBind.map(viewModel.machineStateProperty(), MachineState::getDescription));

        // Unlike the state text, this goes through BindUtils.mapNullable with an empty string as
        // the fallback argument, so a missing execution time can show as blank text instead of
        // being formatted.
        labelElapsedTime.textProperty().bind(BindUtils.mapNullable(viewModel.executionTimeProperty(), FormatUtils::getFormattedDuration, ""));
    }
}
