/*
 * Collects machine state, limit switch, torch, IHS, arc and execution-time values from four models
 * into properties a status view can observe. The constructor only stores the models, and
 * initialize links every property one-way to its source. Until then each property holds its
 * default, which is false, null, or true for alternativeColors. Capability flags such as limit
 * switch support and arc status support are read from a getter on the machine configuration or
 * properties object, not from a plain status flag.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.main;

import com.brivotia.cnc.core.base.device.machine.MachineConfiguration;
import com.brivotia.cnc.core.base.device.machine.MachineProperties;
import com.brivotia.cnc.core.base.device.machine.MachineState;
import com.brivotia.cnc.machines.firecontrol.model.MachineModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineStatusModel;
import com.brivotia.cnc.machines.firecontrol.model.StatisticsModel;
import com.brivotia.cnc.machines.firecontrol.model.ThcStatusModel;
import com.brivotia.cnc.machines.firecontrol.utils.BindUtils;

import de.saxsys.mvvmfx.ViewModel;

import java.time.Duration;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.inject.Inject;

/**
 * Status view model
 */
public class StatusViewModel implements ViewModel {

    private final ObjectProperty<MachineState> machineState = new SimpleObjectProperty<>();

    /**
     * Follows the configuration's homing-cycle setting, so limit switch indicators count as
     * supported only when homing is enabled.
     */
    private final BooleanProperty limitSwitchesSupported = new SimpleBooleanProperty();
    private final BooleanProperty limitSwitchXActive = new SimpleBooleanProperty();
    private final BooleanProperty limitSwitchY1Active = new SimpleBooleanProperty();
    private final BooleanProperty limitSwitchY2Active = new SimpleBooleanProperty();

    private final BooleanProperty ihsEnabled = new SimpleBooleanProperty();
    private final BooleanProperty torchEnabled = new SimpleBooleanProperty();

    private final BooleanProperty arcStatusSupported = new SimpleBooleanProperty();
    private final BooleanProperty arcOk = new SimpleBooleanProperty();

    /**
     * Starts as true, so the alternative colour scheme applies until initialize binds this
     * property to the machine properties.
     */
    private final BooleanProperty alternativeColors = new SimpleBooleanProperty(true);

    private final ObjectProperty<Duration> executionTime = new SimpleObjectProperty<>();

    private final MachineStatusModel machineStatusModel;
    private final MachineModel machineModel;
    private final ThcStatusModel thcStatusModel;
    private final StatisticsModel statisticsModel;

    @Inject
    public StatusViewModel(MachineStatusModel machineStatusModel,
                           MachineModel machineModel,
                           ThcStatusModel thcStatusModel,
                           StatisticsModel statisticsModel) {
        this.machineStatusModel = machineStatusModel;
        this.machineModel = machineModel;
        this.thcStatusModel = thcStatusModel;
        this.statisticsModel = statisticsModel;
    }

    /**
     * Must be called before the view reads any property. Calling it again rebinds the same
     * sources, which JavaFX allows because bind replaces an earlier binding.
     */
    public void initialize() {
        initBindings();
    }

    /**
     * Every binding here is one-way, so JavaFX throws a RuntimeException if a view later calls set
     * on one of these properties. State can change only through the source models.
     */
    private void initBindings() {
        machineState.bind(machineStatusModel.stateProperty());

        limitSwitchXActive.bind(machineStatusModel.limitSwitchXActiveProperty());
        limitSwitchY1Active.bind(machineStatusModel.limitSwitchY1ActiveProperty());
        limitSwitchY2Active.bind(machineStatusModel.limitSwitchY2ActiveProperty());

        ihsEnabled.bind(machineStatusModel.ihsEnabledProperty());

        torchEnabled.bind(machineStatusModel.torchEnabledProperty());

        arcOk.bind(thcStatusModel.arcOkProperty());

        // Unlike the direct bindings above, these three pass an object held by MachineModel
        // through BindUtils.mapNullable with a single getter.
        limitSwitchesSupported.bind(BindUtils.mapNullable(machineModel.configurationProperty(),
                MachineConfiguration::isHomingCycleEnabled));

        arcStatusSupported.bind(BindUtils.mapNullable(machineModel.propertiesProperty(),
                MachineProperties::isArcStatusSupported));

        alternativeColors.bind(BindUtils.mapNullable(machineModel.propertiesProperty(),
                MachineProperties::isAlternativeColorScheme));

        // Execution time comes from the statistics model; it is the only value here not taken from
        // machine or THC status.
        executionTime.bind(statisticsModel.executionTimeProperty());
    }

    public ObjectProperty<MachineState> machineStateProperty() {
        return machineState;
    }


    public BooleanProperty torchEnabledProperty() {
        return torchEnabled;
    }

    public BooleanProperty arcStatusSupportedProperty() {
        return arcStatusSupported;
    }

    public BooleanProperty arcOkProperty() {
        return arcOk;
    }

    public BooleanProperty ihsEnabledProperty() {
        return ihsEnabled;
    }

    public BooleanProperty limitSwitchesSupportedProperty() {
        return limitSwitchesSupported;
    }

    public BooleanProperty limitSwitchXActiveProperty() {
        return limitSwitchXActive;
    }

    public BooleanProperty limitSwitchY1ActiveProperty() {
        return limitSwitchY1Active;
    }

    public BooleanProperty limitSwitchY2ActiveProperty() {
        return limitSwitchY2Active;
    }

    public ObjectProperty<Duration> executionTimeProperty() {
        return executionTime;
    }

    public BooleanProperty alternativeColorsProperty() {
        return alternativeColors;
    }
}
