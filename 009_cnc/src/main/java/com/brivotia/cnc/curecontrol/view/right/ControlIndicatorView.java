/*
 * Drives the fan and light pilot buttons and the coil LED from three boolean view model
 * properties, and forwards button clicks back to the view model. initialize first binds each
 * control's state to its property, then attaches listeners that pick a colour for each state.
 * Clicks never set the state directly, so a button changes only once the view model's property
 * does.
 */
package com.brivotia.cnc.curecontrol.view.right;

import com.brivotia.cnc.bendcontrol.controls.LedIndicator;
import com.brivotia.cnc.curecontrol.controls.PilotButton;
import com.brivotia.cnc.curecontrol.viewmodel.right.ControlIndicatorViewModel;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;

import javafx.fxml.FXML;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;

import javax.inject.Inject;

public class ControlIndicatorView implements FxmlView<ControlIndicatorViewModel> {
    @InjectViewModel ControlIndicatorViewModel viewModel;
    @FXML PilotButton buttonFan;
    @FXML PilotButton buttonLight;
    @FXML LedIndicator ledCoilStatus;

    @Inject
    public ControlIndicatorView() {}

    @FXML
    public void initialize() {
        initBindings();
        initListeners();
    }

    /**
     * These are one-way bindings, so each control mirrors its property. Calling set on a bound
     * state property would throw, so any change must go through the view model.
     */
    private void initBindings() {
        buttonFan.stateProperty().bind(viewModel.fanOnProperty());
        buttonLight.stateProperty().bind(viewModel.lightOnProperty());
        ledCoilStatus.stateProperty().bind(viewModel.coilOnProperty());
    }

    private void initListeners() {
        // The LED switches between a red for off and a green for on. Both buttons use a light grey
        // when off, a yellow for the light when on and a cyan for the fan when on.
        Color ledOffColor = Color.web("#A82011");
        Color ledOnColor = Color.web("#59A60C");
        Color pilotButtonOffColor = Color.web("#E9E9E9");
        Color pilotButtonLightOnColor = Color.web("#FFFF99");
        Color pilotButtonFanOnColor = Color.web("#00FFFF");

        // EasyBind.subscribe runs the lambda immediately with the current value and again on every
        // change. This makes the fan colour correct before the first toggle.
        EasyBind.subscribe(viewModel.fanOnProperty(), fanOn -> {
            if (fanOn) {
                buttonFan.colorProperty().setValue(pilotButtonFanOnColor);
            } else {
                buttonFan.colorProperty().setValue(pilotButtonOffColor);
            }
        });

        EasyBind.subscribe(viewModel.lightOnProperty(), lightOn -> {
            if (lightOn) {
                buttonLight.colorProperty().setValue(pilotButtonLightOnColor);
            } else {
                buttonLight.colorProperty().setValue(pilotButtonOffColor);
            }
        });

        viewModel.fanOnProperty().addListener((obs, oldVal, newVal) -> {
            if (newVal) {
                buttonFan.colorProperty().setValue(pilotButtonFanOnColor);
            } else {
                buttonFan.colorProperty().setValue(pilotButtonOffColor);
            }
        });

        viewModel.lightOnProperty().addListener((obs, oldVal, newVal) -> {
            if (newVal) {
                buttonLight.colorProperty().setValue(pilotButtonLightOnColor);
            } else {
                buttonLight.colorProperty().setValue(pilotButtonOffColor);
            }
        });

        // The coil LED is also subscribed, so its colour matches the coil state at startup.
        // It does not keep the control's initial colour until the first change.
        EasyBind.subscribe(viewModel.coilOnProperty(), newVal -> {
            if (newVal) {
                ledCoilStatus.colorProperty().setValue(ledOnColor);
            } else {
                ledCoilStatus.colorProperty().setValue(ledOffColor);
            }
        });
    }

    /**
     * The mouse event is not used. The toggle is handed to the view model, and any new fan state
     * comes back through the binding and the colour listeners.
     */
    public void toggleFan(MouseEvent mouseEvent) {
        viewModel.toggleFan();
    }

    /**
     * Works like toggleFan, for the light.
     */
    public void toggleLight(MouseEvent mouseEvent) {
        viewModel.toggleLight();
    }
}
