/*
 * Exposes Grbl limit and rapid-rate settings as JavaFX properties derived from MachineManager's
 * current settings, and sends changed settings back to the machine as operations. Each derived
 * property is bound once in the constructor to the nullable settings property. It follows every
 * update and falls back to a fixed default while the settings are null, before initialization or
 * after a reset or disconnect. Writes go through the connected machine's settings operations.
 * setTravelCompensation reads the current settings, scales one value and sends the whole modified
 * set.
 */
package com.brivotia.cnc.cutcontrol.manager.machine;

import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.expcore.geometry.Axis;
import com.brivotia.cnc.expcore.grbl.GrblSettings;
import com.brivotia.cnc.curecontrol.util.FxUtil;
import com.tobiasdiez.easybind.EasyBind;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Provides an interface for getting and setting Grbl settings through CutControl.
 */
@Singleton
public class MachineSettingsManager {
    private final BooleanProperty hardLimitsEnabled = new SimpleBooleanProperty();
    private final BooleanProperty softLimitsEnabled = new SimpleBooleanProperty();
    private final ObjectProperty<UnitPosition> softLimits = new SimpleObjectProperty<>();
    private final DoubleProperty maxRapidXY = new SimpleDoubleProperty();
    private final DoubleProperty maxRapidZ = new SimpleDoubleProperty();

    /**
     * Source of both the settings being read and the machine that writes go to; it is shared with
     * the rest of the application.
     */
    private final MachineManager machineManager;

    /**
     * Create a new MachineSettingsManager
     */
    @Inject
    public MachineSettingsManager(MachineManager machineManager) {
        this.machineManager = machineManager;
        initialize();
    }

    /**
     * Initialize this MachineSettingsManager
     */
    private void initialize() {
        // wrapNullable turns a null settings value into an empty result, so orElse supplies false
        // until settings arrive; otherwise boolean setting 21 decides.
        hardLimitsEnabled.bind(EasyBind.wrapNullable(machineManager.machineSettingsProperty())
                .map(settings -> settings.getBoolean(21))
                .orElse(false));

        softLimitsEnabled.bind(EasyBind.wrapNullable(machineManager.machineSettingsProperty())
                .map(settings -> settings.getBoolean(20))
                .orElse(false));

        // Builds a millimetre position from settings 130, 131 and 132 in that order, and falls
        // back to UnitPosition.ORIGIN while no settings are loaded.
        softLimits.bind(EasyBind.wrapNullable(machineManager.machineSettingsProperty())
                .map((settings) -> new UnitPosition(
                        settings.get(130),
                        settings.get(131),
                        settings.get(132),
                        Unit.MILLIMETER))
                .orElse(UnitPosition.ORIGIN));

        // The defaults 50.0 here and 20.0 below apply only while settings are null; otherwise
        // settings 110 and 112 are read as they stand.
        maxRapidXY.bind(EasyBind.wrapNullable(machineManager.machineSettingsProperty())
                .map((settings) -> settings.get(110))
                .orElse(50.0));

        maxRapidZ.bind(EasyBind.wrapNullable(machineManager.machineSettingsProperty())
                .map((settings) -> settings.get(112))
                .orElse(20.0));
    }

    /**
     * Set the GrblSettings on the machine.
     *
     * @param newSettings the new settings.
     */
    public void setSettings(GrblSettings newSettings) {
        // Precondition: a machine must be connected, because getMachine is dereferenced without a
        // null check.
        machineManager.getMachine()
                .setSettingsOperation(newSettings)
                .start();
    }

    /**
     * Reset the Grbl settings to defaults.
     */
    public void resetSettings() {
        machineManager.getMachine()
                .resetSettingsOperation()
                .start();
    }

    /**
     * Tune a travel compensation factor.
     * Alters steps/mm in Grbl.
     *
     * @param axis     the axis to manipulate.
     * @param coefficient the multiplier to tune with.
     *                    Coefficients less than one will decrease the
     *                    axis travel compensation, and coefficients
     *                    greater than one will increase the
     *                    axis travel compensation.
     * @param onSuccess   the success handler.
     */
    public void setTravelCompensation(Axis axis,
                                      double coefficient,
                                      Runnable onSuccess) {
        final int setting;

        // The axis selects which of settings 100, 101 or 102 is scaled; any other enum constant
        // ends in an IncompatibleClassChangeError.
        switch (axis) {
            case X:
                setting = 100;
                break;
            case Y:
                setting = 101;
                break;
            case Z:
                setting = 102;
                break;
            default:
                throw new IncompatibleClassChangeError();
        }

        // Requires loaded settings, since the value is read before any connection check.
        GrblSettings machineSettings = machineManager.getMachineSettings();
        double currentValue = machineSettings.get(setting);
        // Example: a current value of 80.0 with coefficient 1.05 gives 84.0, and 0.5 would halve
        // it to 40.0.
        double newValue = (currentValue * coefficient);

        // Only the chosen property changes; the rest of the builder copy carries the current
        // values, and the full set is sent.
        GrblSettings newSettings = machineSettings.toBuilder()
                .property(setting, newValue)
                .build();

        // Nothing is sent and onSuccess never runs when no machine is connected; otherwise the
        // handler is wrapped with FxUtil.fx before it is registered.
        if (machineManager.getMachine() != null)
            machineManager.getMachine()
                    .setSettingsOperation(newSettings)
                    .setOnSuccess(FxUtil.fx(onSuccess))
                    .start();
    }

    public boolean isHardLimitsEnabled() {
        return hardLimitsEnabled.get();
    }

    /**
     * The property is bound in initialize, so callers may observe it, but setting it directly
     * while bound throws in JavaFX.
     */
    public BooleanProperty hardLimitsEnabledProperty() {
        return hardLimitsEnabled;
    }

    public boolean isSoftLimitsEnabled() {
        return softLimitsEnabled.get();
    }

    /**
     * Never null, because the binding falls back to ORIGIN.
     */
    public UnitPosition getSoftLimits() {
        return softLimits.get();
    }

    public ReadOnlyObjectProperty<UnitPosition> softLimitsProperty() {
        return softLimits;
    }

    public double getMaxRapidXY() {
        return maxRapidXY.get();
    }

    public double getMaxRapidZ() {
        return maxRapidZ.get();
    }
}
