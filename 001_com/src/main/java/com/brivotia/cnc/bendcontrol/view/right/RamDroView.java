/*
 * Displays the ram readout bound to the view model's properties: the current, Y1, Y2 and delta
 * positions, tonnage per cylinder and in total, live velocity, unit labels and a home-position
 * panel. initialize first configures the two tonnage bars, then binds the labels through
 * formatters, then subscribes to the maximum tonnage so the bars' scale follows the machine.
 * Positions show four decimals, while tonnage and velocity show one. Either formatter shows the
 * Value.NA text for NaN input or while the machine state is UNKNOWN.
 */
package com.brivotia.cnc.bendcontrol.view.right;

import com.brivotia.cnc.bendcontrol.controls.TonnageProgressBar;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineState;
import com.brivotia.cnc.bendcontrol.viewmodel.right.RamDroViewModel;
import com.brivotia.cnc.core.base.units.Unit;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;

import java.text.DecimalFormat;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;

import javax.inject.Inject;

public class RamDroView implements FxmlView<RamDroViewModel> {

    @InjectViewModel
    RamDroViewModel viewModel;

    @InjectResourceBundle
    ResourceBundle resources;

    @FXML
    TonnageProgressBar progressY1Load;

    @FXML
    TonnageProgressBar progressY2Load;

    @FXML
    Label labelY1TonLoad;

    @FXML
    Label labelY2TonLoad;

    @FXML
    Label labelCurrentPos;

    @FXML
    Label labelCurrentPosUnit;

    @FXML
    Label labelY1Pos;

    @FXML
    Label labelY1PosUnit;

    @FXML
    Label labelY2Pos;

    @FXML
    Label labelY2PosUnit;

    @FXML
    Label labelYDeltaPos;

    @FXML
    Label labelYDeltaPosUnit;

    @FXML
    Label labelYTotalTonLoad;

    @FXML
    Label labelLiveVelocity;

    @FXML
    Label labelLiveVelocityUnit;

    @FXML
    HBox panelMachineInHomePosition;

    @Inject
    public RamDroView() {
    }

    @FXML
    public void initialize() {
        initComponents();
        initBindings();
        initListeners();
    }

    private void initComponents() {
        // Both bars get the same fixed thresholds and limits. Their maximum is set separately from
        // the view model in initListeners.
        progressY1Load.setMinThresholdValue(0.2);
        progressY1Load.setMinValue(0.0);
        progressY1Load.setLimit1Value(6.2);
        progressY1Load.setLimit2Value(9.4);

        progressY2Load.setMinThresholdValue(0.2);
        progressY2Load.setMinValue(0.0);
        progressY2Load.setLimit1Value(6.2);
        progressY2Load.setLimit2Value(9.4);
    }

    private void initBindings() {

        // DRO
        labelCurrentPos.textProperty().bind(EasyBind.map(viewModel.convertedCurrentRamPositionProperty(), this::formatAxisValue));
        labelY1Pos.textProperty().bind(EasyBind.map(viewModel.convertedY1RamPositionProperty(), this::formatAxisValue));
        labelY2Pos.textProperty().bind(EasyBind.map(viewModel.convertedY2RamPositionProperty(), this::formatAxisValue));
        labelYDeltaPos.textProperty().bind(EasyBind.map(viewModel.convertedYDeltaPositionProperty(), this::formatAxisValue));
        labelY1TonLoad.textProperty().bind(EasyBind.map(viewModel.y1RamTonnageProperty(), this::formatLoadSpeedValue));
        labelY2TonLoad.textProperty().bind(EasyBind.map(viewModel.y2RamTonnageProperty(), this::formatLoadSpeedValue));
        // The bars take the raw tonnage values, while the labels beside them get the formatted
        // text.
        progressY1Load.valueProperty().bind(viewModel.y1RamTonnageProperty());
        progressY2Load.valueProperty().bind(viewModel.y2RamTonnageProperty());
        labelYTotalTonLoad.textProperty().bind(EasyBind.map(viewModel.totalRamTonnageProperty(), this::formatLoadSpeedValue));
        labelLiveVelocity.textProperty().bind(EasyBind.map(viewModel.convertedLiveRamVelocityProperty(), this::formatLoadSpeedValue));

        // Units
        labelLiveVelocityUnit.textProperty().bind(EasyBind.map(viewModel.unitProperty(),
                unit -> resources.getString(unit == Unit.INCH ? "Unit.IPM" : "Unit.MMM")));
        // For every unit label, INCH selects the inch resource keys. Any other unit, null
        // included, falls through to the millimetre keys.
        labelCurrentPosUnit.textProperty().bind(EasyBind.map(viewModel.unitProperty(),
                unit -> resources.getString(unit == Unit.INCH ? "Unit.Inc" : "Unit.Mm")));
        labelY1PosUnit.textProperty().bind(EasyBind.map(viewModel.unitProperty(),
                unit -> resources.getString(unit == Unit.INCH ? "Unit.Inc" : "Unit.Mm")));
        labelY2PosUnit.textProperty().bind(EasyBind.map(viewModel.unitProperty(),
                unit -> resources.getString(unit == Unit.INCH ? "Unit.Inc" : "Unit.Mm")));
        labelYDeltaPosUnit.textProperty().bind(EasyBind.map(viewModel.unitProperty(),
                unit -> resources.getString(unit == Unit.INCH ? "Unit.Inc" : "Unit.Mm")));

        // Only visible is bound, so the panel keeps its layout space while hidden.
        panelMachineInHomePosition.visibleProperty().bind(viewModel.machineInHomePositionProperty());
    }

    private void initListeners() {
        // EasyBind.subscribe runs the handler once with the current value and again on each
        // change.
        EasyBind.subscribe(viewModel.machineMaximumRamTonnage(), tonnage -> {
            // A NaN maximum is skipped, so the bars keep whatever maximum they already had.
            if (Double.isNaN(tonnage.doubleValue())) {
                return;
            }
            progressY1Load.setMaxValue(tonnage.doubleValue());
            progressY2Load.setMaxValue(tonnage.doubleValue());
        });
    }

    private String formatAxisValue(Number value) {
        DecimalFormat decimalFormat = new DecimalFormat("0.0000");
        // The machine state is read only when a value is formatted, so the text reflects the state
        // at the last change of that value. Example: 12.3456789 formats as 12.3457.
        if (Double.isNaN(value.doubleValue()) || viewModel.getMachineState() == PressMachineState.UNKNOWN) {
            return resources.getString("Value.NA");
        }
        return decimalFormat.format(value);
    }

    private String formatLoadSpeedValue(Number value) {
        // One decimal place is kept, so 3.27 formats as 3.3.
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        if (Double.isNaN(value.doubleValue()) || viewModel.getMachineState() == PressMachineState.UNKNOWN) {
            return resources.getString("Value.NA");
        }
        return decimalFormat.format(value);
    }
}
