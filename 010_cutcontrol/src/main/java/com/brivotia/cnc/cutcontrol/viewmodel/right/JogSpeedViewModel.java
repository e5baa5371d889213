/*
 * Exposes jog speed settings to the view by delegation: the display unit comes from
 * LocalSettingsManager, and the speed bounds, the preset and the current speed come from
 * JogManager. It holds no state of its own, so every getter reads the managers' current values and
 * nothing is cached here.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.right;

import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitValue;
import com.brivotia.cnc.core.base.units.ValuePreset;
import com.brivotia.cnc.cutcontrol.manager.machine.JogManager;
import com.brivotia.cnc.cutcontrol.manager.settings.LocalSettingsManager;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyObjectProperty;

import javax.inject.Inject;

public class JogSpeedViewModel implements ViewModel {

    private final JogManager jogManager;
    private final LocalSettingsManager localSettingsManager;

    @Inject
    public JogSpeedViewModel(JogManager jogManager, LocalSettingsManager localSettingsManager) {
        this.jogManager = jogManager;
        this.localSettingsManager = localSettingsManager;
    }

    public Unit getCurrentUnit() {
        return localSettingsManager.getCurrentUnit();
    }

    public ObjectProperty<Unit> currentUnitProperty() {
        return localSettingsManager.currentUnitProperty();
    }

    public UnitValue getMinJogSpeed() {
        return jogManager.getMinJogSpeed();
    }

    public UnitValue getMaxJogSpeed() {
        return jogManager.getMaxJogSpeed();
    }

    public ValuePreset getJogSpeedPreset() {
        return jogManager.getJogSpeedPreset();
    }

    public ReadOnlyObjectProperty<ValuePreset> jogSpeedPresetProperty() {
        return jogManager.jogSpeedPresetProperty();
    }

    /**
     * Writable, unlike jogSpeedPresetProperty, so the view can change the speed either through
     * this property or through setCurrentJogSpeed.
     */
    public ObjectProperty<UnitValue> currentJogSpeedProperty() {
        return jogManager.currentJogSpeedProperty();
    }

    public void setCurrentJogSpeed(UnitValue currentJogSpeed) {
        jogManager.setCurrentJogSpeed(currentJogSpeed);
    }
}
