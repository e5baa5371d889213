/*
 * Exposes jog step settings to the view as JavaFX properties fed by the shared models.
 * Construction only stores the four models, and initialize must run before any property carries a
 * value. After that, the panel flag, unit and step preset follow the models one way. The chosen
 * step and the continuous-jog switch stay in sync both ways with JogModel, so edits in the view
 * land in the model that jogging reads.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.main;

import com.brivotia.cnc.core.base.device.machine.MachineProperties;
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

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.inject.Inject;

public class JogModeViewModel implements ViewModel {

    private final LocalSettingsModel localSettingsModel;

    private final MachineModel machineModel;

    private final ExecutionModel executionModel;

    private final JogModel jogModel;

    /**
     * This and the next two properties are bound one way, so only their sources may change them.
     * Calling set on them after initialize throws, as with any bound JavaFX property.
     */
    private final BooleanProperty panelDisabled = new SimpleBooleanProperty();

    private final ObjectProperty<Unit> currentUnit = new SimpleObjectProperty<>();

    private final ObjectProperty<ValuePreset> jogStepPreset = new SimpleObjectProperty<>();

    private final ObjectProperty<UnitValue> jogStep = new SimpleObjectProperty<>();

    private final BooleanProperty continuousJog = new SimpleBooleanProperty();

    @Inject
    public JogModeViewModel(LocalSettingsModel localSettingsModel, MachineModel machineModel,
                            ExecutionModel executionModel, JogModel jogModel) {
        this.localSettingsModel = localSettingsModel;
        this.machineModel = machineModel;
        this.executionModel = executionModel;
        this.jogModel = jogModel;
    }

    public void initialize() {
        initBindings();
    }

    private void initBindings() {
        // The panel stays disabled for as long as the execution model reports executing.
        this.panelDisabled.bind(executionModel.executingProperty());
        this.currentUnit.bind(localSettingsModel.currentUnitProperty());
        // The preset comes from the machine properties through BindUtils.mapNullable, with a
        // built-in ValuePreset of four PresetUnitValue pairs passed as the last argument.
        this.jogStepPreset.bind(
            BindUtils.mapNullable(machineModel.propertiesProperty(),
                MachineProperties::getMachineStepPreset,
                new ValuePreset(new UnitValue[]{
                    new PresetUnitValue(0.1, 0.004),
                    new PresetUnitValue(1.0, 0.0625),
                    new PresetUnitValue(5.0, 0.25),
                    new PresetUnitValue(10.0, 0.5)
                })));
        // A bidirectional bind first copies the JogModel value into this property, so the view
        // starts from whatever step the model already holds.
        this.jogStep.bindBidirectional(jogModel.jogStepProperty());
        this.continuousJog.bindBidirectional(jogModel.continuousJogProperty());
    }

    public ObjectProperty<Unit> currentUnitProperty() {
        return currentUnit;
    }

    public ObjectProperty<ValuePreset> jogStepPresetProperty() {
        return jogStepPreset;
    }

    public BooleanProperty panelDisabledProperty() {
        return panelDisabled;
    }

    public ObjectProperty<UnitValue> jogStepProperty() {
        return jogStep;
    }

    public BooleanProperty continuousJogProperty() {
        return continuousJog;
    }
}
