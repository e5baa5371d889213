/*
 * Shows and edits the back gauge jog speed with a numeric field, a unit label and six preset
 * buttons, all driven by the view model's current speed, preset list and unit. initialize wires
 * the event handlers first and then the bindings. A typed speed is clamped into the model's
 * min/max range before it is stored, while a preset button stores its preset unchanged. Each
 * displayed number is recomputed in the current unit whenever its inputs change. selectedPreset
 * tracks which preset equals the current speed, and a listener moves the SELECTED pseudo-class
 * between the buttons to match.
 */
package com.brivotia.cnc.bendcontrol.view.left.backgauge;

import static com.tobiasdiez.easybind.EasyBind.combine;
import static com.tobiasdiez.easybind.EasyBind.map;

import com.brivotia.cnc.bendcontrol.controls.DecimalTextField;
import com.brivotia.cnc.bendcontrol.util.ui.BendControlPseudoClasses;
import com.brivotia.cnc.bendcontrol.viewmodel.left.backgauge.BackGaugeJogSpeedViewModel;
import com.brivotia.cnc.core.base.units.ConvertingUnitValue;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitValue;
import com.brivotia.cnc.core.base.units.ValuePreset;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;

import java.text.DecimalFormat;
import java.util.ResourceBundle;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;

import javax.inject.Inject;

public class BackGaugeJogSpeedView implements FxmlView<BackGaugeJogSpeedViewModel> {

    @InjectViewModel
    BackGaugeJogSpeedViewModel viewModel;

    @InjectResourceBundle
    ResourceBundle resources;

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
    public Button buttonPreset5;
    @FXML
    public Button buttonPreset6;

    /**
     * Index of the highlighted preset button, or -1 when none matches; starting at -1 means the
     * first bound value only turns a highlight on.
     */
    private final IntegerProperty selectedPreset = new SimpleIntegerProperty(-1);

    @Inject
    public BackGaugeJogSpeedView() {

    }

    /**
     * Handlers are set before bindings, and both need the FXML fields and the injected view model
     * to be in place.
     */
    public void initialize() {
        initEvents();
        initBindings();
    }

    private void initBindings() {
        // The field shows the stored speed converted to the current unit, so switching units
        // re-renders the same physical speed in new numbers.
        tfValue.valueProperty().bind(combine(
                viewModel.currentJogSpeedProperty(),
                viewModel.currentUnitProperty(),
                UnitValue::toUnit
        ));
        // The INCH unit picks the "Unit.IPM" resource text; any other unit picks "Unit.MMM".
        labelUnit.textProperty().bind(map(
                viewModel.currentUnitProperty(),
                (unit) -> resources.getString(unit == Unit.INCH ? "Unit.IPM" : "Unit.MMM")
        ));

        // One formatter serves all six buttons; grouping is off, so a speed of 1500 shows as
        // "1500" rather than "1,500".
        final DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setGroupingUsed(false);

        // Buttons 1 to 6 read preset indices 0 to 5, so the preset list must hold at least six
        // entries for these bindings to compute.
        buttonPreset1.textProperty().bind(combine(
                viewModel.jogSpeedPresetProperty(),
                viewModel.currentUnitProperty(),
                (preset, unit) -> decimalFormat.format(preset.get(0).toUnit(unit))
        ));
        buttonPreset2.textProperty().bind(combine(
                viewModel.jogSpeedPresetProperty(),
                viewModel.currentUnitProperty(),
                (preset, unit) -> decimalFormat.format(preset.get(1).toUnit(unit))
        ));
        buttonPreset3.textProperty().bind(combine(
                viewModel.jogSpeedPresetProperty(),
                viewModel.currentUnitProperty(),
                (preset, unit) -> decimalFormat.format(preset.get(2).toUnit(unit))
        ));
        buttonPreset4.textProperty().bind(combine(
                viewModel.jogSpeedPresetProperty(),
                viewModel.currentUnitProperty(),
                (preset, unit) -> decimalFormat.format(preset.get(3).toUnit(unit))
        ));
        buttonPreset5.textProperty().bind(combine(
                viewModel.jogSpeedPresetProperty(),
                viewModel.currentUnitProperty(),
                (preset, unit) -> decimalFormat.format(preset.get(4).toUnit(unit))
        ));
        buttonPreset6.textProperty().bind(combine(
                viewModel.jogSpeedPresetProperty(),
                viewModel.currentUnitProperty(),
                (preset, unit) -> decimalFormat.format(preset.get(5).toUnit(unit))
        ));

        // Recomputed whenever the presets, the current speed or the unit change, so the highlight
        // follows edits made from any source.
        selectedPreset.bind(combine(
                viewModel.jogSpeedPresetProperty(),
                viewModel.currentJogSpeedProperty(),
                viewModel.currentUnitProperty(),
                this::calculateSelectedPreset
        ));

        // Array position equals the preset index that calculateSelectedPreset returns, which is
        // what ties an index to its button.
        final Button[] quickButtons = { buttonPreset1, buttonPreset2, buttonPreset3, buttonPreset4, buttonPreset5, buttonPreset6 };
        // Clears the highlight from the previous button and sets it on the new one; an index of -1
        // on either side is skipped.
        selectedPreset.addListener((observable, oldValue, newValue) -> {
            if (oldValue.intValue() >= 0) {
                quickButtons[oldValue.intValue()].pseudoClassStateChanged(BendControlPseudoClasses.SELECTED, false);
            }
            if (newValue.intValue() >= 0) {
                quickButtons[newValue.intValue()].pseudoClassStateChanged(BendControlPseudoClasses.SELECTED, true);
            }
        });
        // A change listener does not fire for the value already present, so the highlight for the
        // initial binding result is applied here.
        if (selectedPreset.get() >= 0) {
            quickButtons[selectedPreset.get()].pseudoClassStateChanged(BendControlPseudoClasses.SELECTED, true);
        }
    }

    private void initEvents() {
        // Example: with a maximum of 100 and a minimum of 5 in the current unit, typing 150 stores
        // 100 and typing 2 stores 5; the result is stored tagged with the current unit.
        tfValue.setValueListener(value -> {
            double min = viewModel.getMinJogSpeed().toUnit(viewModel.getCurrentUnit());
            double max = viewModel.getMaxJogSpeed().toUnit(viewModel.getCurrentUnit());

            // Clamp the entered speed to the allowed range
            value = Math.min(value.doubleValue(), max);
            value = Math.max(value.doubleValue(), min);

            viewModel.setCurrentJogSpeed(new ConvertingUnitValue(value, viewModel.getCurrentUnit()));
        });

        // Presets are stored as they are, without clamping, and the preset list is read afresh on
        // each click.
        buttonPreset1.setOnAction(e -> viewModel.setCurrentJogSpeed(viewModel.getJogSpeedPreset().get(0)));
        buttonPreset2.setOnAction(e -> viewModel.setCurrentJogSpeed(viewModel.getJogSpeedPreset().get(1)));
        buttonPreset3.setOnAction(e -> viewModel.setCurrentJogSpeed(viewModel.getJogSpeedPreset().get(2)));
        buttonPreset4.setOnAction(e -> viewModel.setCurrentJogSpeed(viewModel.getJogSpeedPreset().get(3)));
        buttonPreset5.setOnAction(e -> viewModel.setCurrentJogSpeed(viewModel.getJogSpeedPreset().get(4)));
        buttonPreset6.setOnAction(e -> viewModel.setCurrentJogSpeed(viewModel.getJogSpeedPreset().get(5)));
    }

    // Index of the preset matching the current speed, or -1 if none matches
    private int calculateSelectedPreset(ValuePreset preset, UnitValue value, Unit currentUnit) {
        // Both the current speed and each preset are converted to the same unit, so stored values
        // in different units can still match.
        double currentVal = value.toUnit(currentUnit);

        // Matching uses exact double equality and returns the first hit, so with duplicate presets
        // only the lower index is highlighted.
        for (int i = 0; i < preset.size(); i++) {
            double presetVal = preset.get(i).toUnit(currentUnit);
            if (presetVal == currentVal) {
                return i;
            }
        }
        return -1;
    }

}
