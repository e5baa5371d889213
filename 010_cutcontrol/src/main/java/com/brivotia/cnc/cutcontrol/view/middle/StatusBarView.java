/*
 * Mirrors machine status from the view model into a row of labels: the state text, the elapsed
 * time as hours:minutes:seconds, the probe selection text, and pseudo-classes that stylesheets can
 * use to highlight indicators. All wiring happens once in initialize, which needs the view model
 * injected and the FXML labels set before it runs. Limit switch indicators are visible only while
 * hard limits are enabled. The state label gets one pseudo-class per highlighted machine state.
 */
package com.brivotia.cnc.cutcontrol.view.middle;

import com.brivotia.cnc.cutcontrol.viewmodel.middle.StatusBarViewModel;
import com.brivotia.cnc.expcore.grbl.GrblState;
import com.brivotia.cnc.expcore.grbl.ProbeInputMux;
import com.brivotia.cnc.ui.util.CommonPseudoClasses;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.internal.viewloader.View;

import java.time.Duration;

import javafx.css.PseudoClass;
import javafx.fxml.FXML;
import javafx.scene.control.Label;

import javax.inject.Inject;

public class StatusBarView implements View<StatusBarViewModel> {

    /**
     * Pseudo-classes for the state label. Each is set by an equality test against the single
     * current state, so at most one is on at a time; hold covers two states.
     */
    private static final PseudoClass jogging = PseudoClass.getPseudoClass("jogging");
    private static final PseudoClass alarm = PseudoClass.getPseudoClass("alarm");
    private static final PseudoClass hold = PseudoClass.getPseudoClass("hold");
    private static final PseudoClass check = PseudoClass.getPseudoClass("check");
    private static final PseudoClass homing = PseudoClass.getPseudoClass("homing");

    @InjectViewModel StatusBarViewModel viewModel;

    @FXML Label indicatorSpindle;
    @FXML Label indicatorCoolant;
    @FXML Label indicatorX;
    @FXML Label indicatorY1;
    @FXML Label indicatorY2Z;
    @FXML Label labelMachineState;
    @FXML Label labelElapsedTime;
    @FXML Label indicatorProbe;

    @Inject
    public StatusBarView() {
    }

    @FXML
    public void initialize() {

        labelMachineState.textProperty().bind(viewModel.stateProperty().asString());
        // EasyBind.map reformats the text on every change of the elapsed time.
        labelElapsedTime.textProperty().bind(EasyBind.map(viewModel.elapsedTimeProperty(), this::formatDuration));
        indicatorProbe.textProperty().bind(EasyBind.map(viewModel.probeSelectionProperty(), ProbeInputMux::toString));

        // EasyBind.subscribe applies the current value right away and then each later value, so
        // the indicators start in the right state.
        EasyBind.subscribe(viewModel.spindleEnabledProperty(),
                value -> indicatorSpindle.pseudoClassStateChanged(CommonPseudoClasses.ACTIVE, value));
        EasyBind.subscribe(viewModel.coolantEnabledProperty(),
                value -> indicatorCoolant.pseudoClassStateChanged(CommonPseudoClasses.ACTIVE, value));
        EasyBind.subscribe(viewModel.probeEnabledProperty(),
                value -> indicatorProbe.pseudoClassStateChanged(CommonPseudoClasses.ACTIVE, value));
        EasyBind.subscribe(viewModel.limitSwitchXProperty(),
                value -> indicatorX.pseudoClassStateChanged(CommonPseudoClasses.ACTIVE, value));
        EasyBind.subscribe(viewModel.limitSwitchY1Property(),
                value -> indicatorY1.pseudoClassStateChanged(CommonPseudoClasses.ACTIVE, value));
        EasyBind.subscribe(viewModel.limitSwitchY2ZProperty(),
                value -> indicatorY2Z.pseudoClassStateChanged(CommonPseudoClasses.ACTIVE, value));

        // Only visibility is bound, so hidden indicators still keep their layout space.
        indicatorX.visibleProperty().bind(viewModel.hardLimitsEnabledProperty());
        indicatorY1.visibleProperty().bind(viewModel.hardLimitsEnabledProperty());
        indicatorY2Z.visibleProperty().bind(viewModel.hardLimitsEnabledProperty());

        // Every pseudo-class is recomputed on each state change, which clears the previous state's
        // class. States with no matching test leave the label with none of them.
        EasyBind.subscribe(viewModel.stateProperty(), value -> {
            labelMachineState.pseudoClassStateChanged(jogging, value == GrblState.JOG);
            labelMachineState.pseudoClassStateChanged(alarm, value == GrblState.ALARM);
            labelMachineState.pseudoClassStateChanged(hold, value == GrblState.HOLD_0 || value == GrblState.HOLD_1);
            labelMachineState.pseudoClassStateChanged(check, value == GrblState.CHECK);
            labelMachineState.pseudoClassStateChanged(homing, value == GrblState.HOME);
        });
    }

    /**
     * The *Part accessors drop whole days, so hours wrap at 24; 25h 3m 7s prints "01:03:07".
     */
    private String formatDuration(Duration duration) {
        int hours = duration.toHoursPart();
        int minutes = duration.toMinutesPart();
        int seconds = duration.toSecondsPart();
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }
}
