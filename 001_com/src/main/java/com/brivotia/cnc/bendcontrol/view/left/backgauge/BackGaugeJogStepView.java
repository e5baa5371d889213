/*
 * Shows and edits the back gauge jog step with a numeric field, a unit label, four preset buttons
 * and a continuous-mode button. initialize wires events, then bindings, then a Tab shortcut. Any
 * step chosen by typing or by preset goes through setJogStep, which leaves continuous mode. The
 * continuous button only turns that mode on. selectedPreset maps the model state to one button
 * index: presets are 0 to 3, continuous is 4 and -1 means none. A subscription then highlights
 * exactly that button. Releasing Tab anywhere in the scene fires buttons in a fixed cycle, so the
 * shortcut runs the same handlers as a click.
 */
package com.brivotia.cnc.bendcontrol.view.left.backgauge;

import static com.tobiasdiez.easybind.EasyBind.combine;
import static com.tobiasdiez.easybind.EasyBind.map;

import com.brivotia.cnc.bendcontrol.controls.DecimalTextField;
import com.brivotia.cnc.bendcontrol.util.ui.BendControlPseudoClasses;
import com.brivotia.cnc.core.base.units.ConvertingUnitValue;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitValue;
import com.brivotia.cnc.core.base.units.ValuePreset;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;

import java.text.DecimalFormat;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.VBox;

import javax.inject.Inject;

public class BackGaugeJogStepView implements FxmlView<BackGaugeJogStepViewModel> {

    @InjectViewModel
    public BackGaugeJogStepViewModel viewModel;

    @FXML
    public VBox root;

    @FXML
    public DecimalTextField tfValue;
    @FXML
    public Label labelUnit;

    @FXML
    public Button buttonPreset1;
    @FXML
    public Button buttonPreset2;
    @FXML
    public Button buttonPreset3;
    @FXML
    public Button buttonPreset4;
    @FXML
    public Button buttonContinuous;

    /**
     * Values 0 to 3 are preset indices, 4 is the continuous button and -1 selects nothing.
     */
    private final IntegerProperty selectedPreset = new SimpleIntegerProperty(-1);

    @Inject
    public BackGaugeJogStepView() {

    }

    public void initialize() {
        initEvents();
        initBindings();
        initShortcuts();
    }

    private void initEvents() {
        // Example: with limits of 0.1 to 50 in the current unit, typing 80 stores 50 and typing 0
        // stores 0.1, and continuous mode is switched off.
        tfValue.setValueListener(value -> {
            double min = viewModel.getMinJogStep().toUnit(viewModel.getCurrentUnit());
            double max = viewModel.getMaxJogStep().toUnit(viewModel.getCurrentUnit());

            // Clamp the entered step to the allowed range
            value = Math.min(value.doubleValue(), max);
            value = Math.max(value.doubleValue(), min);

            setJogStep(new ConvertingUnitValue(value, viewModel.getCurrentUnit()));
        });
        // Presets go through setJogStep rather than the view model directly, so picking one also
        // ends continuous mode.
        buttonPreset1.setOnAction(e -> setJogStep(viewModel.getJogStepPreset().get(0)));
        buttonPreset2.setOnAction(e -> setJogStep(viewModel.getJogStepPreset().get(1)));
        buttonPreset3.setOnAction(e -> setJogStep(viewModel.getJogStepPreset().get(2)));
        buttonPreset4.setOnAction(e -> setJogStep(viewModel.getJogStepPreset().get(3)));
        // Only the flag is set; the stored step is left as it is and is still shown once
        // continuous mode ends.
        buttonContinuous.setOnAction(e -> viewModel.setContinuous(true));
    }

    private void initBindings() {
        tfValue.valueProperty().bind(combine(
                viewModel.currentJogStepProperty(),
                viewModel.currentUnitProperty(),
                UnitValue::toUnit
        ));
        // The field's override-text flag follows continuous mode.
        tfValue.showOverrideTextProperty().bind(viewModel.continuousProperty());

        // The label uses the unit's shorthand directly, with no resource lookup.
        labelUnit.textProperty().bind(map(
                viewModel.currentUnitProperty(),
                Unit::shorthand
        ));

        final DecimalFormat decimalFormat = new DecimalFormat();
        // At most four fraction digits, so a preset of 1.23456 shows as "1.2346".
        decimalFormat.setMaximumFractionDigits(4);
        decimalFormat.setGroupingUsed(false);

        // Buttons 1 to 4 read preset indices 0 to 3, so the preset list needs at least four
        // entries.
        buttonPreset1.textProperty().bind(combine(
                viewModel.jogStepPresetProperty(),
                viewModel.currentUnitProperty(),
                (preset, unit) -> decimalFormat.format(preset.get(0).toUnit(unit))
        ));
        buttonPreset2.textProperty().bind(combine(
                viewModel.jogStepPresetProperty(),
                viewModel.currentUnitProperty(),
                (preset, unit) -> decimalFormat.format(preset.get(1).toUnit(unit))
        ));
        buttonPreset3.textProperty().bind(combine(
                viewModel.jogStepPresetProperty(),
                viewModel.currentUnitProperty(),
                (preset, unit) -> decimalFormat.format(preset.get(2).toUnit(unit))
        ));
        buttonPreset4.textProperty().bind(combine(
                viewModel.jogStepPresetProperty(),
                viewModel.currentUnitProperty(),
                (preset, unit) -> decimalFormat.format(preset.get(3).toUnit(unit))
        ));

        // Continuous mode is an input too, so entering or leaving it moves the highlight even when
        // the step is unchanged.
        selectedPreset.bind(combine(
                viewModel.jogStepPresetProperty(),
                viewModel.currentJogStepProperty(),
                viewModel.currentUnitProperty(),
                viewModel.continuousProperty(),
                this::calculateSelectedButtonIndex
        ));

        final Button[] quickButtons = { buttonPreset1, buttonPreset2, buttonPreset3, buttonPreset4, buttonContinuous };
        // The subscriber runs at once with the current value and again on each change, and it sets
        // every button's state, so -1 clears all of them.
        EasyBind.subscribe(selectedPreset, preset -> {
            for (int i = 0; i < quickButtons.length; i++) {
                quickButtons[i].pseudoClassStateChanged(BendControlPseudoClasses.SELECTED, i == preset.intValue());
            }
        });
    }

    private void initShortcuts() {
        // Each scene the root is placed in gets a KEY_RELEASED handler at scene level, so Tab acts
        // whichever node holds focus.
        root.sceneProperty().addListener((observable, oldScene, newScene) -> {
            newScene.addEventHandler(KeyEvent.KEY_RELEASED, e -> {
                if (e.getCode().equals(KeyCode.TAB)) {
                    toggleJogMode();
                    // Focus is then given to the scene's root node, so no text field keeps it
                    // after the mode switch.
                    root.getScene().getRoot().requestFocus();
                }
            });
        });
    }

    // Cycles the jog mode: continuous -> preset 2 -> preset 3 -> continuous; presets 1 and 4 go to preset 2
    private void toggleJogMode() {
        // Steps are matched here with equals on the stored values, not by converting units as
        // calculateSelectedButtonIndex does.
        final UnitValue unitValue = viewModel.currentJogStepProperty().get();

        boolean preset1 = viewModel.getJogStepPreset().get(0).equals(unitValue);
        boolean preset2 = viewModel.getJogStepPreset().get(1).equals(unitValue);
        boolean preset3 = viewModel.getJogStepPreset().get(2).equals(unitValue);
        boolean preset4 = viewModel.getJogStepPreset().get(3).equals(unitValue);

        boolean presetC = viewModel.isContinuous();

        // Continuous is checked first, so a step equal to preset 3 while in continuous mode still
        // goes to preset 2. If the step matches no preset and continuous mode is off, the key does
        // nothing.
        if (presetC) {
            buttonPreset2.fire();
        } else if (preset3) {
            buttonContinuous.fire();
        } else if (preset2) {
            buttonPreset3.fire();
        } else if (preset1 || preset4) {
            buttonPreset2.fire();
        }
    }

    private void setJogStep(final UnitValue step) {
        // Ending continuous mode here means every path that stores a step also ends continuous
        // mode.
        viewModel.setContinuous(false);
        viewModel.setCurrentJogStep(step);
    }

    // The continuous button follows the preset buttons, so its index is the preset count
    private int calculateSelectedButtonIndex(ValuePreset preset, UnitValue value, Unit currentUnit, boolean continuous) {
        // Example: with four presets and continuous mode on, this returns 4, the continuous
        // button's slot in the view's button array.
        if (continuous) {
            return preset.size();
        }

        double currentVal = value.toUnit(currentUnit);

        for (int i = 0; i < preset.size(); i++) {
            double presetVal = preset.get(i).toUnit(currentUnit);
            if (presetVal == currentVal) {
                return i;
            }
        }
        return -1;
    }

}
