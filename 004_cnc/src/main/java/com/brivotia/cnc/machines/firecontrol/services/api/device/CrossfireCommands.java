/*
 * Declares device operations: querying and changing the pierce delay override, homing, a manual
 * nest move of a distance along one axis in a reference frame, cancelling a wait and restoring a
 * UnitPosition.
 */
package com.brivotia.cnc.machines.firecontrol.services.api.device;

import com.brivotia.cnc.core.base.device.machine.OverrideType;
import com.brivotia.cnc.core.base.gcode.Axis;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitPosition;

public interface CrossfireCommands {
    boolean canChangeOverridePierceDelay(OverrideType type);

    boolean isBaseOverridePierceDelay();

    int getCurrentPierceDelayOverride();

    void home();

    void manualNest(Axis axis, double distance, Unit referenceFrame);

    void overridePierceDelay(OverrideType type);

    void resetPierceDelayOverride();

    void cancelWait();

    void restorePosition(UnitPosition position);
}
