/*
 * Sets the jog step for manual axis moves through a numeric field, four preset buttons and a
 * continuous-mode button, all kept in sync with the view model's step, unit, presets and
 * continuous flag. Any change to those values recomputes selectedPreset, an index from -1 to 4
 * that decides which one button carries the SELECTED style. Every explicit step choice goes
 * through setJogStep(), which also leaves continuous mode. Tab cycles the modes through
 * toggleJogMode() by firing the buttons.
 */
package com.brivotia.cnc.cutcontrol.view.right;

import com.brivotia.cnc.core.base.units.ConvertingUnitValue;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitValue;
import com.brivotia.cnc.core.base.units.ValuePreset;
import com.brivotia.cnc.cutcontrol.viewmodel.right.JogModeViewModel;
import com.brivotia.cnc.ui.controls.DecimalTextField;
import com.brivotia.cnc.ui.util.CommonPseudoClasses;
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

public class JogModeView implements FxmlView<JogModeViewModel> {
    @InjectViewModel
    public JogModeViewModel viewModel;

    @FXML
    VBox panelJogMode;

    @FXML
    DecimalTextField tfValue;
    @FXML
    Label labelUnit;
    @FXML
    Button buttonPreset1, buttonPreset2, buttonPreset3, buttonPreset4;
    @FXML
    Button buttonContinuous;

    /**
     * -1 means no button is highlighted; 0 to 3 are the presets and 4, the index of
     * buttonContinuous in quickButtons, means continuous mode.
     */
    private final IntegerProperty selectedPreset = new SimpleIntegerProperty(-1);

    @Inject
    public JogModeView() {}

    public void initialize() {
        initEvents();
        initBindings();
        initShortcuts();
    }

    private void initEvents() {
        // Value in textbox
        tfValue.setValueListener((value) -> {
            // The limits are converted to the current unit so the typed number is compared in the
            // unit the user sees.
            double min = viewModel.getMinJogStep().toUnit(viewModel.getCurrentUnit());
            double max = viewModel.getMaxJogStep().toUnit(viewModel.getCurrentUnit());

            // Clamp values in min/max range
            value = Math.min(value.doubleValue(), max);
            // Clamps into [min, max]; with limits of 0.01 and 100 in the current unit, typing 250
            // gives 100 and typing 0 gives 0.01.
            value = Math.max(value.doubleValue(), min);
            // Set new jog step
            setJogStep(new ConvertingUnitValue(value, viewModel.getCurrentUnit()));
        });

        // Jog step presets
        buttonPreset1.setOnAction((e) -> setJogStep(viewModel.getJogStepPreset().get(0)));
        // Each preset button maps to a fixed list index, so the preset list must hold at least
        // four entries.
        buttonPreset2.setOnAction((e) -> setJogStep(viewModel.getJogStepPreset().get(1)));
        buttonPreset3.setOnAction((e) -> setJogStep(viewModel.getJogStepPreset().get(2)));
        buttonPreset4.setOnAction((e) -> setJogStep(viewModel.getJogStepPreset().get(3)));

        // Continuous jog mode button
        buttonContinuous.setOnAction((e) -> {
            viewModel.setContinuous(true);
        });
    }

    private void initBindings() {
        // Current jog step value as input field value
        tfValue.valueProperty().bind(EasyBind.combine(viewModel.currentJogStepProperty(), viewModel.currentUnitProperty(), UnitValue::toUnit));
        // In continuous mode the field shows override text instead of the step value.
        tfValue.showOverrideTextProperty().bind(viewModel.continuousProperty());

        // Display the current unit
        labelUnit.textProperty().bind(EasyBind.map(viewModel.currentUnitProperty(), Unit::shorthand));

        // Do text formatting for jog step presets
        DecimalFormat decimalFormat = new DecimalFormat();
        // Limits preset labels to four decimals and drops grouping, e.g. 0.03937 formats as
        // "0.0394" and 1000 as "1000".
        decimalFormat.setMaximumFractionDigits(4);
        decimalFormat.setGroupingUsed(false);
        // Each label depends on both the preset list and the unit, so it updates when either
        // changes.
        buttonPreset1.textProperty().bind(EasyBind.combine(viewModel.jogStepPresetProperty(), viewModel.currentUnitProperty(), (preset, unit) -> decimalFormat.format(preset.get(0).toUnit(unit))));
        buttonPreset2.textProperty().bind(EasyBind.combine(viewModel.jogStepPresetProperty(), viewModel.currentUnitProperty(), (preset, unit) -> decimalFormat.format(preset.get(1).toUnit(unit))));
        buttonPreset3.textProperty().bind(EasyBind.combine(viewModel.jogStepPresetProperty(), viewModel.currentUnitProperty(), (preset, unit) -> decimalFormat.format(preset.get(2).toUnit(unit))));
        buttonPreset4.textProperty().bind(EasyBind.combine(viewModel.jogStepPresetProperty(), viewModel.currentUnitProperty(), (preset, unit) -> decimalFormat.format(preset.get(3).toUnit(unit))));

        // Keep the selected preset index property updated
        selectedPreset.bind(EasyBind.combine(
            viewModel.jogStepPresetProperty(),
            viewModel.currentJogStepProperty(), viewModel.currentUnitProperty(), viewModel.continuousProperty(),
            (preset, value, unit, continuous) -> calculateSelectedButtonIndex(preset, value, unit, continuous)));

        // Manage the selected style based on the currently selected preset index property
        Button[] quickButtons = { buttonPreset1, buttonPreset2, buttonPreset3, buttonPreset4, buttonContinuous };
        // Exactly the button whose index equals selectedPreset is marked SELECTED; with -1 none
        // is.
        EasyBind.subscribe(selectedPreset, (preset) -> {
            for(int i = 0; i < quickButtons.length; i++) {
                quickButtons[i].pseudoClassStateChanged(CommonPseudoClasses.SELECTED, i == preset.intValue());
            }
        });
    }

    private void initShortcuts() {
        panelJogMode.sceneProperty().addListener((obs, oldScene, newScene) -> {
            if (newScene == null) {
                return;
            }
            newScene.addEventHandler(KeyEvent.KEY_RELEASED, (event) -> {
                if (event.getCode().equals(KeyCode.TAB)) {
                    // Fired on key release; focus then moves to the scene root so it does not stay
                    // on a control after the switch.
                    toggleJogMode();
                    panelJogMode.getScene().getRoot().requestFocus();
                }
            });
        });
    }

    /*
     Selects the next jog mode when 'Tab' is pressed.
     */
    private void toggleJogMode(){
        // Get current Mode Info
        UnitValue unitValue = viewModel.currentJogStepProperty().get();
        // Compares with equals(), not by value in the current unit as
        // calculateSelectedButtonIndex() does, so a step that equals a preset only after unit
        // conversion matches no preset here.
        boolean preset1 = viewModel.getJogStepPreset().get(0).equals(unitValue);
        boolean preset2 = viewModel.getJogStepPreset().get(1).equals(unitValue);
        boolean preset3 = viewModel.getJogStepPreset().get(2).equals(unitValue);
        boolean preset4 = viewModel.getJogStepPreset().get(3).equals(unitValue);

        // Continuous is checked first because the stored step can still equal a preset while
        // continuous mode is on. The cycle is preset 2, then 3, then continuous, then back to 2;
        // presets 1 and 4 both go to 2. A step that matches no preset does nothing.
        boolean presetC = viewModel.isContinuous();
        // Choose the next jog mode based on the current jog preset
        if(presetC)
            buttonPreset2.fire();
        else if(preset3)
            buttonContinuous.fire();
        else if(preset2)
            buttonPreset3.fire();
        else if(preset1)
            buttonPreset2.fire();
        else if(preset4)
            buttonPreset2.fire();
    }

    private void setJogStep(UnitValue step) {
        // Any explicit step, from a preset or from the field, leaves continuous mode.
        viewModel.setContinuous(false);
        viewModel.setCurrentJogStep(step);
    }


    private int calculateSelectedButtonIndex(ValuePreset preset, UnitValue value, Unit currentUnit, boolean continuous) {
        // Continuous mode takes precedence over the step value and returns preset.size(), which is
        // 4 and so selects buttonContinuous when there are four presets.
        if(continuous) return preset.size();

        double currentVal = value.toUnit(currentUnit);

        for(int i = 0; i < preset.size(); i++) {
            double presetVal = preset.get(i).toUnit(currentUnit);
            // Exact double comparison in the current unit; a 1 mm step with a 1 mm preset 0
            // returns 0, and a step matching no preset returns -1.
            if(presetVal == currentVal) return i;
        }
        return -1;
    }



}
