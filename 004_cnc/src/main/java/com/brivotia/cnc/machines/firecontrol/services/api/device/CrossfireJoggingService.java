/*
 * Extends JoggingService with a manualNest variant that takes a JogCommand, a distance, a
 * thickness, a position to restore and a reference frame unit.
 */
package com.brivotia.cnc.machines.firecontrol.services.api.device;

import com.brivotia.cnc.core.base.application.JogCommand;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.core.services.api.JoggingService;

public interface CrossfireJoggingService extends JoggingService {
    void manualNest(JogCommand command, double distance, double thickness, UnitPosition restorePosition, Unit referenceFrame);
}
