/*
 * Shows and edits the jog speed held by the view model, converting between stored unit values and
 * the current display unit. Typed input is clamped to the view model's minimum and maximum before
 * being written back, and each preset button sets the speed to its preset entry. The field value,
 * unit label and button texts are bound, so they refresh when the speed, unit or presets change.
 * selectedPreset tracks which preset equals the current speed, and a listener moves the SELECTED
 * pseudo-class from the old button to the new one.
 */
package com.brivotia.cnc.cutcontrol.view.right;

import com.brivotia.cnc.core.base.units.ConvertingUnitValue;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitValue;
import com.brivotia.cnc.core.base.units.ValuePreset;
import com.brivotia.cnc.cutcontrol.viewmodel.right.JogSpeedViewModel;
import com.brivotia.cnc.ui.controls.DecimalTextField;
import com.brivotia.cnc.ui.util.CommonPseudoClasses;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.internal.viewloader.View;

import java.text.DecimalFormat;
import java.util.ResourceBundle;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;

import javax.inject.Inject;

public class JogSpeedView implements View<JogSpeedViewModel> {
    @InjectViewModel
    JogSpeedViewModel viewModel;

    @InjectResourceBundle
    ResourceBundle resources;

    @FXML
    DecimalTextField tfValue;
    @FXML
    Label labelUnit;

    @FXML
    Button buttonPreset1;
    @FXML
    Button buttonPreset2;
    @FXML
    Button buttonPreset3;
    @FXML
    Button buttonPreset4;
    @FXML
    Button buttonPreset5;
    @FXML
    Button buttonPreset6;

    /**
     * Index of the preset equal to the current speed, or -1 when none matches; it starts at -1, so
     * the first change has no old button to clear.
     */
    private final IntegerProperty selectedPreset = new SimpleIntegerProperty(-1);

    @Inject
    public JogSpeedView() {}

    public void initialize() {
        initEvents();
        initBindings();
    }

    private void initBindings() {
        // Recomputed when either the speed or the unit changes, so the field always shows the
        // speed in the current unit.
        tfValue.valueProperty().bind(EasyBind.combine(viewModel.currentJogSpeedProperty(), viewModel.currentUnitProperty(), UnitValue::toUnit));
        // INCH selects the IPM label; any other unit falls back to MMM.
        labelUnit.textProperty().bind(EasyBind.map(viewModel.currentUnitProperty(), unit -> resources.getString(unit == Unit.INCH ? "JogSpeedView.Unit.IPM" : "JogSpeedView.Unit.MMM")));

        DecimalFormat decimalFormat = new DecimalFormat();
        // Without grouping a speed prints as 1500 rather than with a separator such as 1,500 under
        // the default locale.
        decimalFormat.setGroupingUsed(false);
        // Each label reads a fixed index of the preset list, so the bindings below need at least
        // five preset entries.
        buttonPreset1.textProperty().bind(EasyBind.combine(viewModel.jogSpeedPresetProperty(), viewModel.currentUnitProperty(), (preset, unit) -> decimalFormat.format(preset.get(0).toUnit(unit))));
        buttonPreset2.textProperty().bind(EasyBind.combine(viewModel.jogSpeedPresetProperty(), viewModel.currentUnitProperty(), (preset, unit) -> decimalFormat.format(preset.get(1).toUnit(unit))));
        buttonPreset3.textProperty().bind(EasyBind.combine(viewModel.jogSpeedPresetProperty(), viewModel.currentUnitProperty(), (preset, unit) -> decimalFormat.format(preset.get(2).toUnit(unit))));
        buttonPreset4.textProperty().bind(EasyBind.combine(viewModel.jogSpeedPresetProperty(), viewModel.currentUnitProperty(), (preset, unit) -> decimalFormat.format(preset.get(3).toUnit(unit))));
        buttonPreset5.textProperty().bind(EasyBind.combine(viewModel.jogSpeedPresetProperty(), viewModel.currentUnitProperty(), (preset, unit) -> decimalFormat.format(preset.get(4).toUnit(unit))));

        // Recomputed whenever the presets, the speed or the unit change, so the highlight follows
        // both button clicks and typed values.
        selectedPreset.bind(EasyBind.combine(viewModel.jogSpeedPresetProperty(), viewModel.currentJogSpeedProperty(), viewModel.currentUnitProperty(), this::calculateSelectedPreset));

        // Array positions match preset indices, so selectedPreset can index it directly.
        Button quickButtons[] = new Button[] { buttonPreset1, buttonPreset2, buttonPreset3, buttonPreset4, buttonPreset5, buttonPreset6 };

        selectedPreset.addListener((observable, oldValue, newValue) -> {
            // The old highlight is cleared before the new one is set, and -1 on either side means
            // there is no button to change. Example: going from preset 2 to no match clears only
            // buttonPreset3.
            if (oldValue.intValue() >= 0) {
                quickButtons[oldValue.intValue()].pseudoClassStateChanged(CommonPseudoClasses.SELECTED, false);
            }

            if (newValue.intValue() >= 0) {
                quickButtons[newValue.intValue()].pseudoClassStateChanged(CommonPseudoClasses.SELECTED, true);
            }
        });
    }

    private void initEvents() {
        // Typed values are in the display unit, so the limits are converted to it before clamping.
        // Example: with a range of 10 to 5000, typing 6000 stores 5000 and typing 2 stores 10.
        tfValue.setValueListener(value -> {
            double min = viewModel.getMinJogSpeed().toUnit(viewModel.getCurrentUnit());
            double max = viewModel.getMaxJogSpeed().toUnit(viewModel.getCurrentUnit());

            value = Math.min(value.doubleValue(), max);
            value = Math.max(value.doubleValue(), min);

            viewModel.setCurrentJogSpeed(new ConvertingUnitValue(value, viewModel.getCurrentUnit()));
        });

        // Presets are applied without clamping, and each click reads the list at that moment, so
        // changed presets take effect at once.
        buttonPreset1.setOnAction(e -> viewModel.setCurrentJogSpeed(viewModel.getJogSpeedPreset().get(0)));
        buttonPreset2.setOnAction(e -> viewModel.setCurrentJogSpeed(viewModel.getJogSpeedPreset().get(1)));
        buttonPreset3.setOnAction(e -> viewModel.setCurrentJogSpeed(viewModel.getJogSpeedPreset().get(2)));
        buttonPreset4.setOnAction(e -> viewModel.setCurrentJogSpeed(viewModel.getJogSpeedPreset().get(3)));
        buttonPreset5.setOnAction(e -> viewModel.setCurrentJogSpeed(viewModel.getJogSpeedPreset().get(4)));
        buttonPreset6.setOnAction(e -> viewModel.setCurrentJogSpeed(viewModel.getJogSpeedPreset().get(5)));
    }

    /**
     * Converts the speed and each preset to the current unit and returns the first index whose
     * value is equal, or -1. Example: presets 100, 500 and 1000 with a speed of 500 give 1.
     */
    private int calculateSelectedPreset(ValuePreset preset, UnitValue value, Unit currentUnit) {
        double currentVal = value.toUnit(currentUnit);
        for (int i=0; i<preset.size(); i++) {
            double presetVal = preset.get(i).toUnit(currentUnit);

            // Exact floating-point comparison against each preset value
            if (presetVal == currentVal) {
                return i;
            }
        }

        return -1;
    }
}
