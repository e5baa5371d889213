/*
 * Backs the back gauge jog speed control. The speed presets, the current speed and its allowed
 * range come from the jog model, and the unit comes from local settings. Each method only forwards
 * to one of these models, so the view works on the models' own properties, and setting the current
 * speed goes straight to the jog model.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.left.backgauge;

import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeJogModel;
import com.brivotia.cnc.bendcontrol.model.settings.LocalSettingsModel;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitValue;
import com.brivotia.cnc.core.base.units.ValuePreset;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyObjectProperty;

import javax.inject.Inject;

public class BackGaugeJogSpeedViewModel implements ViewModel
{
    private final BackGaugeJogModel backGaugeJogModel;
    private final LocalSettingsModel localSettingsModel;

    @Inject
    public BackGaugeJogSpeedViewModel(final BackGaugeJogModel backGaugeJogModel, final LocalSettingsModel localSettingsModel)
    {
        this.backGaugeJogModel = backGaugeJogModel;
        this.localSettingsModel = localSettingsModel;
    }

    public ValuePreset getJogSpeedPreset() {
        return backGaugeJogModel.getJogSpeedPreset();
    }

    public ReadOnlyObjectProperty<ValuePreset> jogSpeedPresetProperty() {
        return backGaugeJogModel.jogSpeedPresetProperty();
    }

    /**
     * The property is writable, so a view bound to it both ways changes the jog model's speed
     * without going through setCurrentJogSpeed.
     */
    public ObjectProperty<UnitValue> currentJogSpeedProperty() {
        return backGaugeJogModel.currentJogSpeedProperty();
    }

    public void setCurrentJogSpeed(final UnitValue currentJogSpeed) {
        backGaugeJogModel.setCurrentJogSpeed(currentJogSpeed);
    }

    public Unit getCurrentUnit() {
        return localSettingsModel.getCurrentUnit();
    }

    public ObjectProperty<Unit> currentUnitProperty() {
        return localSettingsModel.currentUnitProperty();
    }

    /**
     * The limits are returned as values with units. Nothing here clamps a speed passed to
     * setCurrentJogSpeed to this range.
     */
    public UnitValue getMinJogSpeed() {
        return backGaugeJogModel.getMinJogSpeed();
    }

    public UnitValue getMaxJogSpeed() {
        return backGaugeJogModel.getMaxJogSpeed();
    }
}
