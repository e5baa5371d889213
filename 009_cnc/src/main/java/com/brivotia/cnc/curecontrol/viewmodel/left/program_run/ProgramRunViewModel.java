/*
 * Lists stored curings, tracks which one is selected, and passes that curing to a cure calculator
 * whose duration is split into hour, minute and second fields for the view. Its set temperature
 * follows the selected curing's powder coat. The initialize method wires these bindings and adds
 * two listeners that push the selected curing's temperature and time to the machine model. Machine
 * connection, readiness, temperature unit and temperature-reading state pass straight through from
 * the machine and status models.
 */
package com.brivotia.cnc.curecontrol.viewmodel.left.program_run;

import com.brivotia.cnc.curecontrol.core.units.TemperatureUnit;
import com.brivotia.cnc.curecontrol.core.units.TemperatureUnitValue;
import com.brivotia.cnc.curecontrol.entity.Curing;
import com.brivotia.cnc.curecontrol.entity.PowderCoat;
import com.brivotia.cnc.curecontrol.entity.system.CureControlCalculator;
import com.brivotia.cnc.curecontrol.entity.system.CuringStorageSystem;
import com.brivotia.cnc.curecontrol.entity.system.EntityEditingManager;
import com.brivotia.cnc.curecontrol.machines.curemachine.CureMachineState;
import com.brivotia.cnc.curecontrol.model.curemachine.MachineModel;
import com.brivotia.cnc.curecontrol.model.curemachine.MachineStatusModel;
import com.brivotia.cnc.curecontrol.model.execution.TemperatureLoggerModel;
import com.brivotia.cnc.core.base.event.Event;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.ViewModel;

import java.time.Duration;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyDoubleProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.fxml.FXML;

import javax.inject.Inject;
import javax.inject.Provider;

public class ProgramRunViewModel implements ViewModel
{
    @InjectResourceBundle
    ResourceBundle resources;

    private final MachineModel machineModel;
    private final MachineStatusModel machineStatusModel;
    private final TemperatureLoggerModel temperatureLoggerModel;

    /**
     * Holds the curing list and its selection, built over the curing storage system with
     * Curing::new as the supplier of new items.
     */
    private final EntityEditingManager<Curing> manager;
    /**
     * Its curing input is bound to the selection in initialize, so its curing-time duration is the
     * source both for the displayed time fields and for what gets sent to the machine.
     */
    private final CureControlCalculator calculator;

    private final Provider<CureControlCalculator> calculatorProvider;

    /**
     * These hold duration parts, not totals: toHoursPart drops whole days, so a 25-hour duration
     * shows 1 hour, and 1h 30m 5s shows 1, 30 and 5.
     */
    private final DoubleProperty cureTimeHours = new SimpleDoubleProperty();
    private final DoubleProperty cureTimeMinutes = new SimpleDoubleProperty();
    private final DoubleProperty cureTimeSeconds = new SimpleDoubleProperty();
    /**
     * Bound in initialize, so it cannot be set directly afterwards; setting a bound JavaFX
     * property throws.
     */
    private final DoubleProperty setTemperature = new SimpleDoubleProperty();
    /**
     * True while a send is queued with Platform.runLater, so a burst of selection changes produces
     * one queued send instead of several.
     */
    private boolean curingSendPending;


    @Inject
    public ProgramRunViewModel(MachineModel machineModel, MachineStatusModel machineStatusModel, TemperatureLoggerModel temperatureLoggerModel, CuringStorageSystem curingStorageSystem, CureControlCalculator calculator, Provider<CureControlCalculator> calculatorProvider)
    {
        manager = new EntityEditingManager<>(curingStorageSystem, Curing::new);
        this.machineModel = machineModel;
        this.machineStatusModel = machineStatusModel;
        this.temperatureLoggerModel = temperatureLoggerModel;

        this.calculator = calculator;
        this.calculatorProvider = calculatorProvider;
    }

    @FXML
    public void initialize()
    {
        // Binding rather than setting keeps the calculator on every later selection, and leaves
        // the calculator's curing property unsettable elsewhere while the binding holds.
        calculator.curingProperty().bind(manager.selectedItemProperty());

        // The Integer parts are accepted by the DoubleProperty binding as Numbers.
        cureTimeHours.bind(EasyBind.map(calculator.curingTimeDurationProperty(), Duration::toHoursPart));
        cureTimeMinutes.bind(EasyBind.map(calculator.curingTimeDurationProperty(), Duration::toMinutesPart));
        cureTimeSeconds.bind(EasyBind.map(calculator.curingTimeDurationProperty(), Duration::toSecondsPart));

        // Follows the selected curing's powder coat; 0.0 when nothing is selected
        setTemperature.bind(
                EasyBind.wrapNullable(manager.selectedItemProperty())
                        .mapObservable(Curing::powderCoatProperty)
                        .map(PowderCoat::getCuringTemperature)
                        .map(TemperatureUnitValue::getValue)
                        .orElse(0.0)
        );

        // The curing shown is sent once the oven is ready, and once after each change of it: chosen in the
        // list or moved to by a delete or a restore. Such a change passes through null and sets the curing
        // more than once, and a restore links the curing's powder coat after it is shown, so it is sent once
        // the change is done.
        machineModel.machineReadyProperty().addListener((observable, wasReady, ready) -> {
            // Only the change to ready sends; losing readiness sends nothing.
            if (ready) {
                sendSelectedCuring();
            }
        });
        manager.selectedItemProperty().addListener((observable, oldCuring, curing) -> {
            // Only the first change of a burst schedules a task, and that task reads the selection
            // when it runs, so three changes before it runs give one send of whatever curing is
            // selected last.
            if (!curingSendPending) {
                curingSendPending = true;
                Platform.runLater(() -> {
                    // Cleared before sending so that a selection change made during the send
                    // queues a fresh one.
                    curingSendPending = false;
                    sendSelectedCuring();
                });
            }
        });
    }

    /**
     * Sends the selected curing's temperature and time to a connected oven, only once its powder coat is linked.
     */
    public void sendSelectedCuring()
    {
        Curing curing = manager.getSelectedItem();
        if (curing != null && curing.getPowderCoat() != null && machineModel.isMachineConnected()) {
            // Temperature is sent before time, using the bound set temperature and the
            // calculator's whole duration rather than the split fields.
            updateCureTemperature(setTemperature.get());
            updateCureTime(calculator.curingTimeDurationProperty().get());
        }
    }

    /**
     * Builds a new binding on each call that is true only while connected and the status is
     * anything other than WARMING_UP, so callers should keep the one they get.
     */
    public BooleanBinding editingAllowed()
    {
        return machineModel.machineConnectedProperty().and(machineStatusModel.stateProperty().isNotEqualTo(CureMachineState.WARMING_UP));
    }

    public ReadOnlyBooleanProperty machineConnectedProperty()
    {
        return machineModel.machineConnectedProperty();
    }

    public ReadOnlyBooleanProperty machineReadyProperty()
    {
        return machineModel.machineReadyProperty();
    }

    /**
     * Same object as setTemperature(), exposed read-only.
     */
    public ReadOnlyDoubleProperty cureTemperatureProperty()
    {
        return setTemperature;
    }

    /**
     * Forwards to the machine model with no range or connection check of its own.
     */
    public void updateCureTemperature(double cureTemperature)
    {
        machineModel.updateCureTemperature(cureTemperature);
    }

    public void updateCureTime(Duration cureTime)
    {
        machineModel.updateCureTime(cureTime);
    }

    public ReadOnlyDoubleProperty cureTimeHourProperty()
    {
        return cureTimeHours;
    }

    public ReadOnlyDoubleProperty cureTimeMinuteProperty()
    {
        return cureTimeMinutes;
    }

    public ReadOnlyDoubleProperty cureTimeSecondProperty()
    {
        return cureTimeSeconds;
    }

    public ReadOnlyObjectProperty<TemperatureUnit> temperatureUnitProperty()
    {
        return machineStatusModel.temperatureUnitProperty();
    }

    public Event<TemperatureUnitValue> onTemperatureReadingUpdatedEvent()
    {
        return machineModel.onTemperatureReadingUpdatedEvent();
    }

    public ListProperty<Curing> curingItemsProperty()
    {
        return manager.itemsProperty();
    }

    /**
     * Writable on purpose: setting it from the view drives both the calculator binding and the
     * send listener set up in initialize.
     */
    public ObjectProperty<Curing> selectedCuringItemProperty()
    {
        return manager.selectedItemProperty();
    }

    /**
     * Typed as writable, but the property is bound once initialize has run.
     */
    public DoubleProperty setTemperature()
    {
        return setTemperature;
    }
}
