/*
 * Turns a manual-nest jog on X or Y into a work-coordinate reset on the Crossfire handler. The new
 * value comes from the width or height, the last position and a fixed margin.
 */
package com.brivotia.cnc.machines.firecontrol.services.impl.device;

import com.brivotia.cnc.core.base.application.JogCommand;
import com.brivotia.cnc.core.base.units.ConvertingUnitValue;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.core.base.units.UnitValue;
import com.brivotia.cnc.core.services.impl.device.JoystickJoggingService;
import com.brivotia.cnc.machines.firecontrol.services.api.device.CrossfireJoggingService;

import javax.inject.Inject;

public final class CrossfireJoggingServiceImpl extends JoystickJoggingService implements CrossfireJoggingService {
  /**
   * 0.17 inch, converted to the caller's unit before use.
   */
  private static final UnitValue DISTANCE = new ConvertingUnitValue(0.17, Unit.INCH);

  private final CrossfireService crossfireService;

  @Inject
  public CrossfireJoggingServiceImpl(final CrossfireService crossfireService) {
    super(crossfireService);
    this.crossfireService = crossfireService;
  }

  @Override
  public void manualNest(final JogCommand command, final double width, final double height, final UnitPosition lastPosition,
                         final Unit unit) {
    // Nothing is sent while disconnected, and axes other than X and Y are ignored.
    if (crossfireService.isConnected()) {
      final UnitPosition currentPos = lastPosition.toUnit(unit);
      final double distance = DISTANCE.toUnit(unit);
      final double direction = Math.signum(command.getStep());
      double position;

      switch (command.getAxis()) {
        case X:
          // A positive step gives -(width - x + d) and anything else, 0 included, gives width + x
          // + d; with width 10, x 2 and d 0.17 these are -8.17 and 12.17.
          position = (direction == 1) ? -(width - currentPos.getX() + distance) : width + currentPos.getX() + distance;
          ((CrossfireHandler) crossfireService.getDeviceHandler()).manualNest(command.getAxis(), position, unit);
          break;
        case Y:
          position = (direction == 1) ? -(height - currentPos.getY() + distance) : height + currentPos.getY() + distance;
          ((CrossfireHandler) crossfireService.getDeviceHandler()).manualNest(command.getAxis(), position, unit);
          break;
      }
    }
  }
}
