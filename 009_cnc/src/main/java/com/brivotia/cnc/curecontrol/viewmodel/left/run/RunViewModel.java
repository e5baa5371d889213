/*
 * Backs the run panel, showing what the machine status model reports instead of a curing
 * selection. The initialize method binds hour, minute and second fields to the status model's
 * time, and the cure temperature is the status model's target temperature. The update methods
 * forward a new cure temperature or time to the machine model. Connection, readiness, temperature
 * unit and temperature-reading state pass straight through.
 */
package com.brivotia.cnc.curecontrol.viewmodel.left.run;

import com.brivotia.cnc.curecontrol.core.units.TemperatureUnit;
import com.brivotia.cnc.curecontrol.core.units.TemperatureUnitValue;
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

import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyDoubleProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.fxml.FXML;

import javax.inject.Inject;

public class RunViewModel implements ViewModel
{
    @InjectResourceBundle
    ResourceBundle resources;

    private final MachineModel machineModel;
    private final MachineStatusModel machineStatusModel;
    private final TemperatureLoggerModel temperatureLoggerModel;

    /**
     * These hold duration parts bound in initialize; toHoursPart drops whole days, so 26 hours
     * shows as 2, and before initialize all three read 0.
     */
    private final DoubleProperty cureTimeHours = new SimpleDoubleProperty();
    private final DoubleProperty cureTimeMinutes = new SimpleDoubleProperty();
    private final DoubleProperty cureTimeSeconds = new SimpleDoubleProperty();

    @Inject
    public RunViewModel(MachineModel machineModel, MachineStatusModel machineStatusModel, TemperatureLoggerModel temperatureLoggerModel)
    {
        this.machineModel = machineModel;
        this.machineStatusModel = machineStatusModel;
        this.temperatureLoggerModel = temperatureLoggerModel;
    }

    @FXML
    public void initialize()
    {
        // Each field follows the status model's time, so they change when that time changes and
        // not when updateCureTime is called.
        cureTimeHours.bind(EasyBind.map(machineStatusModel.timeProperty(), Duration::toHoursPart));
        cureTimeMinutes.bind(EasyBind.map(machineStatusModel.timeProperty(), Duration::toMinutesPart));
        cureTimeSeconds.bind(EasyBind.map(machineStatusModel.timeProperty(), Duration::toSecondsPart));
    }

    /**
     * Same rule as the program-run panel: true only while connected and not WARMING_UP, with a new
     * binding built on every call.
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
     * Returns the status model's own property, so after updateCureTemperature the shown value is
     * whatever the status model holds, not the argument passed.
     */
    public ReadOnlyDoubleProperty cureTemperatureProperty()
    {
        return machineStatusModel.targetTemperature();
    }

    /**
     * No range or connection check here; the value goes to the machine model as given.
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
}
