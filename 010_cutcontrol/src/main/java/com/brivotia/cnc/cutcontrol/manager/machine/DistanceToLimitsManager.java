/*
 * Computes two live per-axis distances from machine readings: how far the machine position is from
 * the limit switches, and how far it is from the soft limits. Both are JavaFX bindings, so they
 * recompute whenever the machine position or the soft-limit settings change. Callers only read
 * them through read-only properties. The manager also passes through the current display unit from
 * local settings and exposes a fixed threshold.
 */
package com.brivotia.cnc.cutcontrol.manager.machine;

import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.cutcontrol.manager.settings.LocalSettingsManager;
import com.tobiasdiez.easybind.EasyBind;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DistanceToLimitsManager {
    private final ObjectProperty<UnitPosition> distanceToSoftLimits = new SimpleObjectProperty<>();
    private final ObjectProperty<UnitPosition> distanceToLimitSwitches = new SimpleObjectProperty<>();
    private final LocalSettingsManager localSettingsManager;
    private final MachineStatusManager machineStatusManager;
    private final MachineSettingsManager machineSettingsManager;

    /**
     * Only getThreshold() reads this; the code attaches no unit to it.
     */
    private static final double threshold = 0.5;

    @Inject
    public DistanceToLimitsManager(LocalSettingsManager localSettingsManager,
                                   MachineStatusManager machineStatusManager,
                                   MachineSettingsManager machineSettingsManager) {
        this.localSettingsManager = localSettingsManager;
        this.machineStatusManager = machineStatusManager;
        this.machineSettingsManager = machineSettingsManager;
        initialize();
    }

    public void initialize() {
        // Only the machine position drives this binding; the soft-limit settings have no effect on
        // it.
        distanceToLimitSwitches.bind(EasyBind.map(machineStatusManager.machinePositionProperty(), this::calculateDistanceToLimitSwitches));
        // Combine recomputes whenever either the soft limits or the machine position changes. It
        // passes the limits first, which matches the parameter order of
        // calculateDistanceToSoftLimits.
        distanceToSoftLimits.bind(EasyBind.combine(machineSettingsManager.softLimitsProperty(), machineStatusManager.machinePositionProperty(), this::calculateDistanceToSoftLimits));
    }

    private UnitPosition calculateDistanceToLimitSwitches(final UnitPosition machinePosition)
    {
        // The distance is the absolute value of each machine coordinate, which treats machine zero
        // as the switch location. For example, position (-120, 30, -5) gives (120, 30, 5), in the
        // position's unit.
        return new UnitPosition(Math.abs(machinePosition.getX()), Math.abs(machinePosition.getY()), Math.abs(machinePosition.getZ()), machinePosition.getUnit());
    }

    private UnitPosition calculateDistanceToSoftLimits(final UnitPosition limits, final UnitPosition machinePosition)
    {
        // Y and Z are negated before subtracting, but X is not. Position (-100, -50, -10) becomes
        // (-100, 50, 10), and the result is the absolute value, per axis, of limits minus that
        // position.
        final UnitPosition correctedPosition = machinePosition.withY(-machinePosition.getY(), machinePosition.getUnit()).withZ(-machinePosition.getZ(), machinePosition.getUnit());
        final UnitPosition distance = limits.subtract(correctedPosition);
        return new UnitPosition(Math.abs(distance.getX()), Math.abs(distance.getY()), Math.abs(distance.getZ()), distance.getUnit());
    }

    public double getThreshold() {
        return threshold;
    }

    public ObjectProperty<Unit> currentUnitProperty()
    {
        return localSettingsManager.currentUnitProperty();
    }

    public ReadOnlyObjectProperty<UnitPosition> distanceToSoftLimitsProperty()
    {
        return distanceToSoftLimits;
    }

    public ReadOnlyObjectProperty<UnitPosition> distanceToLimitSwitchesProperty()
    {
        return distanceToLimitSwitches;
    }
}
