/*
 * Ties the curing program run screen's FXML controls to ProgramRunViewModel. initialize sets up
 * the curing profile combo box, subscribes to live temperature readings, attaches value listeners
 * and then binds the fields. View model properties flow into the fields through bindings. Edits
 * flow back through the listeners, which call updateCureTemperature or build a Duration from the
 * three time fields. The view keeps no cure state itself and reads the other time fields back when
 * one part changes.
 */
package com.brivotia.cnc.curecontrol.view.left.program_run;

import com.brivotia.cnc.curecontrol.controls.MeasurementTextField;
import com.brivotia.cnc.curecontrol.controls.StorageEntityComboBox;
import com.brivotia.cnc.curecontrol.core.units.TemperatureUnit;
import com.brivotia.cnc.curecontrol.entity.Curing;
import com.brivotia.cnc.curecontrol.external.ClampAndSetValueListener;
import com.brivotia.cnc.curecontrol.external.SimpleValueRange;
import com.brivotia.cnc.curecontrol.util.FxUtil;
import com.brivotia.cnc.curecontrol.viewmodel.left.program_run.ProgramRunViewModel;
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

public class ProgramRunView implements FxmlView<ProgramRunViewModel>
{
    /**
     * Holds the same key string as RunView's constant of the same name.
     */
    public static final String SHOW_RUN_VIEW_NOTIFICATION = "SHOW_RUN_VIEW";

    @InjectViewModel
    ProgramRunViewModel viewModel;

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

    @FXML
    StorageEntityComboBox<Curing> comboBoxCuringProfile;

    // Member fields for custom popups
    private final PopupManager popupManager;
    private Popup currentPopup;

    /**
     * Receives its PopupManager through ProgramRunView_Factory; the FXML fields and view model are
     * still empty at this point.
     */
    @Inject
    public ProgramRunView(final PopupManager popupManager)
    {
        this.popupManager = popupManager;
    }

    /**
     * Runs after FXML fills the annotated fields and after mvvmFX injects viewModel and resources,
     * so each init step can use them.
     */
    @FXML
    void initialize()
    {
        // The view model's list object itself becomes the items, so changes to it show in the
        // combo box; the selection syncs both ways.
        comboBoxCuringProfile.itemsProperty().set(viewModel.curingItemsProperty());
        comboBoxCuringProfile.valueProperty().bindBidirectional(viewModel.selectedCuringItemProperty());
        comboBoxCuringProfile.showStockIconProperty().set(false);

        initPopup();
        initEvents();
        initListeners();
        initBindings();
    }

    private void initBindings()
    {
        // A property holds one binding at a time, so the editingAllowed bindings further down
        // replace these machineReady ones for the same three fields.
        body.disableProperty().bind(viewModel.machineConnectedProperty().not());
        tfTargetTemperature.disableProperty().bind(viewModel.machineReadyProperty().not());
        tfTimeMinute.disableProperty().bind(viewModel.machineReadyProperty().not());
        tfTimeSecond.disableProperty().bind(viewModel.machineReadyProperty().not());

        // Values travel one way here, from view model to field; edits return only through the
        // listeners set in initListeners.
        tfTargetTemperature.valueProperty().bind(viewModel.cureTemperatureProperty());
        tfTargetTemperature.showOverrideTextProperty().bind(EasyBind.map(viewModel.cureTemperatureProperty(), FxUtil::isNan));
        tfActualTemperature.showOverrideTextProperty().bind(EasyBind.map(tfActualTemperature.valueProperty(), FxUtil::isNan));
        tfTimeHour.valueProperty().bind(viewModel.cureTimeHourProperty());
        tfTimeMinute.valueProperty().bind(viewModel.cureTimeMinuteProperty());
        tfTimeSecond.valueProperty().bind(viewModel.cureTimeSecondProperty());
        tfTargetTemperature.disableProperty().bind(viewModel.editingAllowed().not());
        tfTimeHour.disableProperty().bind(viewModel.editingAllowed().not());
        tfTimeMinute.disableProperty().bind(viewModel.editingAllowed().not());
        tfTimeSecond.disableProperty().bind(viewModel.editingAllowed().not());
        // Any unit other than FAHRENHEIT, null included, gets the Celsius label; both strings are
        // read once here, so a missing key throws MissingResourceException during initialize.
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
        tfTargetTemperature.setValueListener(new ClampAndSetValueListener(
            new SimpleValueRange(0, 450),
            viewModel::updateCureTemperature));

        // Each time listener pairs its new part with the other two fields' current values, so the
        // view model always receives a whole duration; hours use the range 0 to 4, minutes and
        // seconds 0 to 59.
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
        // Only the number is kept; the label comes from the unit binding.
        viewModel.onTemperatureReadingUpdatedEvent().subscribe(
                reading -> tfActualTemperature.setValue(reading.getValue()));
    }

    private void initPopup()
    {

    }

    /**
     * Each part is cast to long, which truncates toward zero and turns NaN into 0; for example
     * 1.9, 30 and 15 give PT1H30M15S, 5415 seconds.
     */
    private void updateCureTime(double hours, double minutes, double seconds)
    {
        viewModel.updateCureTime(Duration
                .ofHours((long)hours)
                .plusMinutes((long)minutes)
                .plusSeconds((long)seconds));
    }
}
