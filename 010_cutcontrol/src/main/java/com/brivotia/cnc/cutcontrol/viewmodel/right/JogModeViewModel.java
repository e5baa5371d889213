/*
 * Lets the jog panel read and change the jog step and continuous mode held by JogManager, together
 * with the display unit from LocalSettingsManager. The step range and the preset are read only,
 * while the current step, the continuous flag and the unit are returned as the managers' writable
 * properties.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.right;

import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitValue;
import com.brivotia.cnc.core.base.units.ValuePreset;
import com.brivotia.cnc.cutcontrol.manager.machine.JogManager;
import com.brivotia.cnc.cutcontrol.manager.settings.LocalSettingsManager;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyObjectProperty;

import javax.inject.Inject;

/**
 * Like JogSpeedViewModel, holds no state of its own: the jog step and mode live in JogManager.
 */
public class JogModeViewModel implements ViewModel {

    private final JogManager jogManager;
    private final LocalSettingsManager localSettingsManager;

    @Inject
    public JogModeViewModel(JogManager jogManager, LocalSettingsManager localSettingsManager) {
        this.jogManager = jogManager;
        this.localSettingsManager = localSettingsManager;
    }

    public Unit getCurrentUnit() {
        return localSettingsManager.getCurrentUnit();
    }

    /**
     * Returns the settings manager's own writable property, so a unit set through it is written
     * there and not held here.
     */
    public ObjectProperty<Unit> currentUnitProperty() {
        return localSettingsManager.currentUnitProperty();
    }

    public UnitValue getMinJogStep() {
        return jogManager.getMinJogStep();
    }

    public UnitValue getMaxJogStep() {
        return jogManager.getMaxJogStep();
    }

    public ValuePreset getJogStepPreset() {
        return jogManager.getJogStepPreset();
    }

    /**
     * Read only here; this view model offers no way to change the preset.
     */
    public ReadOnlyObjectProperty<ValuePreset> jogStepPresetProperty() {
        return jogManager.jogStepPresetProperty();
    }

    /**
     * Writing to this property and calling setCurrentJogStep both go to JogManager, so the view
     * may use either.
     */
    public ObjectProperty<UnitValue> currentJogStepProperty() {
        return jogManager.currentJogStepProperty();
    }

    public void setCurrentJogStep(UnitValue jogStep) {
        jogManager.setCurrentJogStep(jogStep);
    }

    public boolean isContinuous() {
        return jogManager.isContinuous();
    }

    /**
     * Returns JogManager's writable property; setContinuous is the same write made as a method
     * call.
     */
    public BooleanProperty continuousProperty() {
        return jogManager.continuousProperty();
    }

    public void setContinuous(boolean continuous) {
        jogManager.setContinuous(continuous);
    }
}
