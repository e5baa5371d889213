/*
 * Passes the jog step view's calls through to two models and keeps no state of its own. Unit reads
 * go to LocalSettingsModel, and the step, its limits, the presets and the continuous flag go to
 * BackGaugeJogModel. Properties are returned as the models return them, so the view's bindings and
 * writes act on the model state itself.
 */
package com.brivotia.cnc.bendcontrol.view.left.backgauge;

import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeJogModel;
import com.brivotia.cnc.bendcontrol.model.settings.LocalSettingsModel;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitValue;
import com.brivotia.cnc.core.base.units.ValuePreset;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyObjectProperty;

import javax.inject.Inject;

public class BackGaugeJogStepViewModel implements ViewModel {

    private final LocalSettingsModel localSettingsModel;
    private final BackGaugeJogModel backGaugeJogModel;

    /**
     * Both models are supplied by injection, as done by BackGaugeJogStepViewModel_Factory.
     */
    @Inject
    public BackGaugeJogStepViewModel(LocalSettingsModel localSettingsModel, BackGaugeJogModel backGaugeJogModel) {
        this.localSettingsModel = localSettingsModel;
        this.backGaugeJogModel = backGaugeJogModel;
    }

    public Unit getCurrentUnit() {
        return localSettingsModel.getCurrentUnit();
    }

    /**
     * Returned as a writable property, though the view only reads and binds to it.
     */
    public ObjectProperty<Unit> currentUnitProperty() {
        return localSettingsModel.currentUnitProperty();
    }

    /**
     * Limits are UnitValues; the view converts them to the current unit before clamping typed
     * input.
     */
    public UnitValue getMaxJogStep() {
        return backGaugeJogModel.getMaxJogStep();
    }

    public UnitValue getMinJogStep() {
        return backGaugeJogModel.getMinJogStep();
    }

    public ObjectProperty<UnitValue> currentJogStepProperty() {
        return backGaugeJogModel.currentJogStepProperty();
    }

    public void setCurrentJogStep(UnitValue newJogStep) {
        backGaugeJogModel.setCurrentJogStep(newJogStep);
    }

    public ValuePreset getJogStepPreset() {
        return backGaugeJogModel.getJogStepPreset();
    }

    /**
     * Exposed as read-only, so the preset list cannot be replaced through this view model.
     */
    public ReadOnlyObjectProperty<ValuePreset> jogStepPresetProperty() {
        return backGaugeJogModel.jogStepPresetProperty();
    }

    public boolean isContinuous() {
        return backGaugeJogModel.isContinuous();
    }

    /**
     * Writable, and the view binds both its override text and its button highlight to it.
     */
    public BooleanProperty continuousProperty() {
        return backGaugeJogModel.continuousProperty();
    }

    public void setContinuous(boolean continuous) {
        backGaugeJogModel.setContinuous(continuous);
    }

}
