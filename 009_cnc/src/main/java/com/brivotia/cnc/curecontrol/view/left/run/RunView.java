/*
 * Shows target temperature, actual temperature and an hour, minute and second cure time from
 * RunViewModel, and sends edits back to it. Bindings carry view model values into the fields,
 * while value listeners return edits through updateCureTemperature or updateCureTime. Readings
 * from the view model's temperature event are written straight into the actual temperature field.
 * The other time fields are read back whenever one part changes.
 */
package com.brivotia.cnc.curecontrol.view.left.run;

import com.brivotia.cnc.curecontrol.controls.MeasurementTextField;
import com.brivotia.cnc.curecontrol.core.units.TemperatureUnit;
import com.brivotia.cnc.curecontrol.external.ClampAndSetValueListener;
import com.brivotia.cnc.curecontrol.external.SimpleValueRange;
import com.brivotia.cnc.curecontrol.util.FxUtil;
import com.brivotia.cnc.curecontrol.viewmodel.left.run.RunViewModel;
import com.brivotia.cnc.core.ui.popup.Popup;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;

import java.time.Duration;
import java.util.ResourceBundle;

import javafx.beans.binding.Bindings;
import javafx.fxml.FXML;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import javax.inject.Inject;

public class RunView implements FxmlView<RunViewModel>
{
    public static final String SHOW_RUN_VIEW_NOTIFICATION = "SHOW_RUN_VIEW";

    @InjectViewModel
    RunViewModel viewModel;

    @InjectResourceBundle
    ResourceBundle resources;

    // View bindings
    @FXML
    VBox root;
    @FXML
    GridPane paneHeader;
    @FXML
    Pane body;
    @FXML
    MeasurementTextField tfTargetTemperature;
    @FXML
    MeasurementTextField tfActualTemperature;
    @FXML
    MeasurementTextField tfTimeHour;
    @FXML
    MeasurementTextField tfTimeMinute;
    @FXML
    MeasurementTextField tfTimeSecond;

    // Member fields for custom popups
    private final PopupManager popupManager;
    private Popup currentPopup;

    /**
     * The PopupManager arrives through RunView_Factory before FXML injection, so the annotated
     * fields are not yet usable here.
     */
    @Inject
    public RunView(final PopupManager popupManager)
    {
        this.popupManager = popupManager;
    }

    /**
     * The order matters only in that listeners and bindings need viewModel, which mvvmFX injects
     * before this call.
     */
    @FXML
    void initialize()
    {
        initPopup();
        initEvents();
        initListeners();
        initBindings();
    }

    private void initBindings()
    {
        // Later bind calls on the same property replace earlier ones, so the editingAllowed
        // bindings below govern these fields' disabled state.
        body.disableProperty().bind(viewModel.machineConnectedProperty().not());
        tfTargetTemperature.disableProperty().bind(viewModel.machineReadyProperty().not());
        tfTimeMinute.disableProperty().bind(viewModel.machineReadyProperty().not());
        tfTimeSecond.disableProperty().bind(viewModel.machineReadyProperty().not());

        tfTargetTemperature.valueProperty().bind(viewModel.cureTemperatureProperty());
        tfTargetTemperature.showOverrideTextProperty().bind(EasyBind.map(viewModel.cureTemperatureProperty(), FxUtil::isNan));
        // The actual temperature field is not bound, which lets initEvents write readings into it;
        // a NaN reading switches it to override text.
        tfActualTemperature.showOverrideTextProperty().bind(EasyBind.map(tfActualTemperature.valueProperty(), FxUtil::isNan));
        tfTimeHour.valueProperty().bind(viewModel.cureTimeHourProperty());
        tfTimeMinute.valueProperty().bind(viewModel.cureTimeMinuteProperty());
        tfTimeSecond.valueProperty().bind(viewModel.cureTimeSecondProperty());
        tfTargetTemperature.disableProperty().bind(viewModel.editingAllowed().not());
        tfTimeHour.disableProperty().bind(viewModel.editingAllowed().not());
        tfTimeMinute.disableProperty().bind(viewModel.editingAllowed().not());
        tfTimeSecond.disableProperty().bind(viewModel.editingAllowed().not());
        // The Fahrenheit label is used only for FAHRENHEIT; every other unit, null included, shows
        // the Celsius label from the bundle.
        tfTargetTemperature.unitTextProperty().bind(
                Bindings.when(viewModel.temperatureUnitProperty().isEqualTo(TemperatureUnit.FAHRENHEIT))
                    .then(resources.getString("Unit.TemperatureUnit.F"))
                    .otherwise(resources.getString("Unit.TemperatureUnit.C")));
        tfActualTemperature.unitTextProperty().bind(
                Bindings.when(viewModel.temperatureUnitProperty().isEqualTo(TemperatureUnit.FAHRENHEIT))
                        .then(resources.getString("Unit.TemperatureUnit.F"))
                        .otherwise(resources.getString("Unit.TemperatureUnit.C")));
    }

    private void initListeners()
    {
        // The range 0 to 450 is handed to ClampAndSetValueListener together with
        // updateCureTemperature as the target.
        tfTargetTemperature.setValueListener(new ClampAndSetValueListener(
            new SimpleValueRange(0, 450),
            viewModel::updateCureTemperature));

        // Each listener combines its edited part with the current values of the other two fields,
        // so a minute edit of 45 with hour 2 and second 0 sends PT2H45M.
        tfTimeHour.setValueListener(new ClampAndSetValueListener(
            new SimpleValueRange(0, 4),
            hour -> updateCureTime(hour, tfTimeMinute.getValue(), tfTimeSecond.getValue())));

        tfTimeMinute.setValueListener(new ClampAndSetValueListener(
                new SimpleValueRange(0, 59),
                minute -> updateCureTime(tfTimeHour.getValue(), minute, tfTimeSecond.getValue())));

        tfTimeSecond.setValueListener(new ClampAndSetValueListener(
                new SimpleValueRange(0, 59),
                second -> updateCureTime(tfTimeHour.getValue(), tfTimeMinute.getValue(), second)));
    }

    private void initEvents()
    {
        // Only the reading's number is shown.
        viewModel.onTemperatureReadingUpdatedEvent().subscribe(
                reading -> tfActualTemperature.setValue(reading.getValue()));
    }

    private void initPopup()
    {

    }

    /**
     * The long casts drop fractions and map NaN to 0, so 0.5 hours, 0 and 0 yield a zero duration.
     */
    private void updateCureTime(double hours, double minutes, double seconds)
    {
        viewModel.updateCureTime(Duration
                .ofHours((long)hours)
                .plusMinutes((long)minutes)
                .plusSeconds((long)seconds));
    }
}
