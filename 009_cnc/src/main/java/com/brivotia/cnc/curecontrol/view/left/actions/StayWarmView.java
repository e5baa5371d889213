/*
 * Stay-warm controls: a toggle button and a Toggle both mirror the view model's stay-warm flag, a
 * label shows the timer in minutes, and a panel is styled while the flag is on. User input never
 * changes the button directly. Instead, event filters turn presses into enable or disable calls on
 * the view model, and the bound selection follows.
 */
package com.brivotia.cnc.curecontrol.view.left.actions;

import com.brivotia.cnc.core.ui.controls.Toggle;
import com.brivotia.cnc.curecontrol.viewmodel.left.actions.StayWarmViewViewModel;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;

import javafx.css.PseudoClass;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleButton;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;

import javax.inject.Inject;

public class StayWarmView implements FxmlView<StayWarmViewViewModel> {

    @InjectViewModel
    StayWarmViewViewModel viewModel;

    @FXML ToggleButton toggleButtonStayWarmAfterTimer;
    @FXML Toggle toggleStayWarm;
    @FXML Pane panelTimerValue;
    @FXML Label labelTimerValue;

    @Inject
    public StayWarmView() { }

    @FXML
    private void initialize() {

        // Consuming the press in a filter keeps the button's own handling from flipping its bound
        // selected property. Any mouse button triggers the toggle.
        toggleButtonStayWarmAfterTimer.addEventFilter(MouseEvent.MOUSE_PRESSED, event -> {
            event.consume();
            toggleStayWarmState();
        });
        toggleButtonStayWarmAfterTimer.addEventFilter(KeyEvent.KEY_PRESSED, event -> {
            // Only the space key is intercepted; other keys reach the button as usual.
            if (event.getCode() == KeyCode.SPACE) {
                event.consume();
                toggleStayWarmState();
            }
        });

        initBindings();
        initListeners();

    }

    /**
     * Reads the current flag and asks for the opposite, so repeated presses alternate between
     * enable and disable.
     */
    private void toggleStayWarmState() {
        if (viewModel.stayWarmEnabledProperty().get()) {
            viewModel.disableStayWarm();
        } else {
            viewModel.enableStayWarm();
        }
    }

    private void initBindings() {
        toggleButtonStayWarmAfterTimer.disableProperty().bind(viewModel.toggleStayWarmEnableAllowedProperty().not());
        toggleButtonStayWarmAfterTimer.selectedProperty().bind(viewModel.stayWarmEnabledProperty());

        toggleStayWarm.selectedProperty().bind(viewModel.stayWarmEnabledProperty());

        labelTimerValue.textProperty().bind(viewModel.stayWarmMinutesDurationProperty().asString("%d mins"));
    }

    private void initListeners() {
        EasyBind.subscribe(toggleButtonStayWarmAfterTimer.selectedProperty(), selected -> {
            panelTimerValue.pseudoClassStateChanged(PseudoClass.getPseudoClass("activated"), selected);
        });
    }

}
