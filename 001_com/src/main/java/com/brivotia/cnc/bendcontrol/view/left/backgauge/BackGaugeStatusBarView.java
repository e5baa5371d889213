/*
 * Shows the back gauge state and four limit switch indicators. The state label shows the state
 * enum's text. The X1, X2, R1 and R2 indicators each turn the "active" pseudo-class on or off as
 * their view model flag changes, so stylesheets decide how an active switch looks.
 */
package com.brivotia.cnc.bendcontrol.view.left.backgauge;

import static com.tobiasdiez.easybind.EasyBind.map;
import static com.tobiasdiez.easybind.EasyBind.subscribe;

import com.brivotia.cnc.bendcontrol.viewmodel.left.backgauge.BackGaugeStatusBarViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;

import javafx.css.PseudoClass;
import javafx.fxml.FXML;
import javafx.scene.control.Label;

import javax.inject.Inject;

public class BackGaugeStatusBarView implements FxmlView<BackGaugeStatusBarViewModel> {

    /**
     * One pseudo-class instance is shared by all four indicators; stylesheets match it as
     * ":active" on each label.
     */
    private final PseudoClass active = PseudoClass.getPseudoClass("active");

    @InjectViewModel
    BackGaugeStatusBarViewModel viewModel;

    @FXML
    Label labelState;
    @FXML
    Label indicatorX1;
    @FXML
    Label indicatorX2;
    @FXML
    Label indicatorR1;
    @FXML
    Label indicatorR2;

    @Inject
    public BackGaugeStatusBarView() {
    }

    @FXML
    public void initialize() {
        initBindings();
    }

    private void initBindings() {
        // The label shows the enum's toString result, which is the constant's name unless the enum
        // overrides it.
        labelState.textProperty().bind(map(
                    viewModel.stateProperty(),
                    Enum::toString
                ));

        // The subscriber runs at once with the current flag and again on each change, so the
        // indicators are correct from the first frame without a separate setup step.
        subscribe(
                viewModel.limitSwitchX1ActiveProperty(),
                (value) -> indicatorX1.pseudoClassStateChanged(active, value)
        );
        subscribe(
                viewModel.limitSwitchX2ActiveProperty(),
                (value) -> indicatorX2.pseudoClassStateChanged(active, value)
        );
        subscribe(
                viewModel.limitSwitchR1ActiveProperty(),
                (value) -> indicatorR1.pseudoClassStateChanged(active, value)
        );
        subscribe(
                viewModel.limitSwitchR2ActiveProperty(),
                (value) -> indicatorR2.pseudoClassStateChanged(active, value)
        );
    }

}
