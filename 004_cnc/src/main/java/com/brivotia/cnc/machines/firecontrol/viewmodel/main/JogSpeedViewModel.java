/*
 * Supplies the jog speed panel with its settings: a speed preset list, the selected speed shared
 * both ways with JogModel, the current unit, a disabled flag tied to execution, and an upper speed
 * limit taken from the machine configuration. Nothing is bound until initialize runs. The limit is
 * recomputed on configuration changes only, and falls back to an effectively unbounded value when
 * the platform check does not match.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.main;

import com.brivotia.cnc.core.base.device.machine.MachineProperties;
import com.brivotia.cnc.core.base.units.ConvertingUnitValue;
import com.brivotia.cnc.core.base.units.PresetUnitValue;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitValue;
import com.brivotia.cnc.core.base.units.ValuePreset;
import com.brivotia.cnc.machines.firecontrol.model.ExecutionModel;
import com.brivotia.cnc.machines.firecontrol.model.JogModel;
import com.brivotia.cnc.machines.firecontrol.model.LocalSettingsModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineModel;
import com.brivotia.cnc.machines.firecontrol.utils.BindUtils;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.inject.Inject;

public class JogSpeedViewModel implements ViewModel {

    private final LocalSettingsModel localSettingsModel;

    private final ExecutionModel executionModel;

    private final MachineModel machineModel;

    /**
     * Protected, so subclasses reach the same JogModel that jogSpeed is synchronized with.
     */
    protected final JogModel jogModel;

    private final BooleanProperty panelDisabled = new SimpleBooleanProperty();

    private final ObjectProperty<Unit> currentUnit = new SimpleObjectProperty<>();

    private final ObjectProperty<ValuePreset> jogSpeedPreset = new SimpleObjectProperty<>();

    private final ObjectProperty<UnitValue> jogSpeed = new SimpleObjectProperty<>();

    private final ObjectProperty<UnitValue> jogSpeedLimit = new SimpleObjectProperty<>();

    @Inject
    public JogSpeedViewModel(MachineModel machineModel, JogModel jogModel, LocalSettingsModel localSettingsModel,
                             ExecutionModel executionModel) {
        this.machineModel = machineModel;
        this.jogModel = jogModel;
        this.localSettingsModel = localSettingsModel;
        this.executionModel = executionModel;
    }

    public void initialize() {
        initBindings();
    }

    private void initBindings() {
        this.panelDisabled.bind(executionModel.executingProperty());
        this.currentUnit.bind(localSettingsModel.currentUnitProperty());
        // Mapped through BindUtils.mapNullable from the machine properties, with a built-in
        // ValuePreset of five PresetUnitValue pairs as the last argument.
        this.jogSpeedPreset.bind(
            BindUtils.mapNullable(machineModel.propertiesProperty(),
                MachineProperties::getMachineSpeedPreset,
                new ValuePreset(new UnitValue[]{
                    new PresetUnitValue(250.0, 10.0),
                    new PresetUnitValue(1250.0, 50.0),
                    new PresetUnitValue(2500.0, 100.0),
                    new PresetUnitValue(5000.0, 200.0),
                    new PresetUnitValue(7500.0, 300.0)
                })));
        // Bidirectional, so writes from the view go to the JogModel speed property, the value
        // JogPadViewModel reads through getJogSpeed when building a command.
        this.jogSpeed.bindBidirectional(jogModel.jogSpeedProperty());
        // configurationProperty is the only dependency, so a device or metadata change without a
        // new configuration does not refresh the limit.
        this.jogSpeedLimit.bind(Bindings.createObjectBinding(this::getMachineJogSpeedLimit, machineModel.configurationProperty()));
    }

    /**
     * Returns max jog speed for the actual machine
     */
    private UnitValue getMachineJogSpeedLimit() {
        // Both conditions are needed. With a configuration and a platform id of xr, the limit is
        // the configured X max rate in millimetres.
        if (machineModel.getConfiguration() != null && machineModel.getDevice().getMetadata().getPlatformId().equals("xr")) {
            return new ConvertingUnitValue(machineModel.getConfiguration().getXMaxRate(), Unit.MILLIMETER);
        }
        // Any other case yields Double.MAX_VALUE for both values, which no chosen speed can
        // exceed.
        return new PresetUnitValue(Double.MAX_VALUE, Double.MAX_VALUE);
    }

    public BooleanProperty panelDisabledProperty() {
        return panelDisabled;
    }

    public ObjectProperty<ValuePreset> jogSpeedPresetProperty() {
        return jogSpeedPreset;
    }

    public ObjectProperty<Unit> currentUnitProperty() {
        return currentUnit;
    }

    public ObjectProperty<UnitValue> jogSpeedProperty() {
        return jogSpeed;
    }

    public ObjectProperty<UnitValue> jogSpeedLimitProperty() {
        return jogSpeedLimit;
    }
}
