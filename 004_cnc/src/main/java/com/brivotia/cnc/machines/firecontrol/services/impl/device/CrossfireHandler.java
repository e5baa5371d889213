/*
 * Drives a Crossfire-type machine on top of MachineHandler by turning each request into a text or
 * single-byte command on deviceConnection. The pierce-delay methods also keep a local copy of the
 * override value in deviceStatus and publish it. On the way in, handleStatusReport can drop one
 * report after home(), and handleStatusPart raises onTorchStatusChanged when the torch flag
 * changes.
 */
package com.brivotia.cnc.machines.firecontrol.services.impl.device;

import com.brivotia.cnc.core.base.device.Device;
import com.brivotia.cnc.core.base.device.machine.MachineConfiguration;
import com.brivotia.cnc.core.base.device.machine.MachineState;
import com.brivotia.cnc.core.base.device.machine.MachineStatus;
import com.brivotia.cnc.core.base.device.machine.OverrideType;
import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.core.base.gcode.Axis;
import com.brivotia.cnc.core.base.grbl.ByteCommand;
import com.brivotia.cnc.core.base.grbl.StringCommand;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.core.services.api.device.DeviceConnection;
import com.brivotia.cnc.core.services.impl.device.MachineHandler;
import com.brivotia.cnc.machines.firecontrol.services.api.device.CrossfireCommands;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class CrossfireHandler extends MachineHandler implements CrossfireCommands {

  /**
   * Fires with the new torch state, and only when handleStatusPart sees it differ from
   * deviceStatus.
   */
  protected final Event<Boolean> onTorchStatusChanged = new Event<>();
  /**
   * home() sets this flag and handleStatusReport clears it, so one status report after homing is
   * ignored.
   */
  protected final AtomicBoolean skipStatusUpdate = new AtomicBoolean();

  public CrossfireHandler(final Device device, final DeviceConnection deviceConnection) {
    super(device, deviceConnection);
  }

  @Override
  public boolean canChangeOverridePierceDelay(final OverrideType override) {
    // Decrease types must leave the value at 10 or above, and any other type at 500 or below; e.g.
    // at 15, DECREASE_10 gives 5 and the method returns false.
    if (override == OverrideType.DECREASE_1 || override == OverrideType.DECREASE_10) {
      return deviceStatus.getCurrentPierceDelayOverride() - override.get() >= 10;
    } else {
      return deviceStatus.getCurrentPierceDelayOverride() + override.get() <= 500;
    }
  }

  @Override
  public boolean isBaseOverridePierceDelay() {
    // 100 is the value that resetPierceDelayOverride and softReset restore.
    return deviceStatus.getCurrentPierceDelayOverride() == 100;
  }

  @Override
  public int getCurrentPierceDelayOverride() {
    return deviceStatus.getCurrentPierceDelayOverride();
  }

  @Override
  public void home() {
    deviceConnection.sendCommand(StringCommand.HOME.get());
    resetFeedRateOverride();
    resetPierceDelayOverride();
    // The flag is set before HOME is stored, so the next report is dropped before the parent
    // parses it.
    skipStatusUpdate.set(true);
    deviceStatus.setState(MachineState.HOME);
  }

  @Override
  public void overridePierceDelay(final OverrideType override) {
    // No range check is made here, so callers ask canChangeOverridePierceDelay first. The local
    // value changes without waiting for the device, and any other type still publishes.
    switch (override) {
      case DECREASE_1:
        deviceStatus.setCurrentPierceDelayOverride(deviceStatus.getCurrentPierceDelayOverride() - 1);
        deviceConnection.sendByteCommand(ByteCommand.PIERCE_DELAY_DECREASE_1.get());
        break;
      case DECREASE_10:
        deviceStatus.setCurrentPierceDelayOverride(deviceStatus.getCurrentPierceDelayOverride() - 10);
        deviceConnection.sendByteCommand(ByteCommand.PIERCE_DELAY_DECREASE_10.get());
        break;
      case INCREASE_1:
        deviceStatus.setCurrentPierceDelayOverride(deviceStatus.getCurrentPierceDelayOverride() + 1);
        deviceConnection.sendByteCommand(ByteCommand.PIERCE_DELAY_INCREASE_1.get());
        break;
      case INCREASE_10:
        deviceStatus.setCurrentPierceDelayOverride(deviceStatus.getCurrentPierceDelayOverride() + 10);
        deviceConnection.sendByteCommand(ByteCommand.PIERCE_DELAY_INCREASE_10.get());
        break;
    }
    onDeviceStatusUpdated.publish(deviceStatus);
  }

  @Override
  public void resetPierceDelayOverride() {
    deviceStatus.setCurrentPierceDelayOverride(100);
    deviceConnection.sendByteCommand(ByteCommand.PIERCE_DELAY_OVERRIDE_RESET.get());
    onDeviceStatusUpdated.publish(deviceStatus);
  }

  @Override
  public void cancelWait() {
    deviceConnection.sendByteCommand(ByteCommand.CANCEL_WAIT.get());
  }

  public void sendRawJogCommand(final String command) {
    deviceConnection.sendCommand(command);
  }

  public void sendJogCancel() {
    // Sends one raw byte directly rather than a ByteCommand constant.
    deviceConnection.sendByteCommand((byte) 0x85);
  }

  @Override
  protected void handleStatusReport(final String response) {
    // getAndSet reads and clears the flag in one atomic step, so each home() skips at most one
    // report.
    if (skipStatusUpdate.getAndSet(false)) {
      return;
    }
    super.handleStatusReport(response);
  }

  @Override
  protected void handleStatusPart(final String element, final String identifer) {
    super.handleStatusPart(element, identifer);
    boolean torchStatus;
    // Only parts whose identifier starts with Ov are checked, and the torch counts as on when the
    // element contains A:S.
    if (identifer.startsWith("Ov")) {
      torchStatus = parseTorchStatus(element);
      if (torchStatus != deviceStatus.isTorchEnabled()) {
        deviceStatus.setTorchEnabled(torchStatus);
        onTorchStatusChanged.publish(torchStatus);
      }
    }
  }

  @Override
  public void manualNest(final Axis axis, final double position, final Unit unit) {
    // Locale.ROOT keeps a dot as the decimal separator, and #.#### rounds to at most four
    // decimals: 12.345678 becomes 12.3457, 3.0 becomes 3.
    final DecimalFormat formatter = new DecimalFormat("#.####", DecimalFormatSymbols.getInstance(Locale.ROOT));

    // Other axes send nothing, and the axis name and value follow P0 with no space between them.
    switch (axis) {
      case X:
        deviceConnection.sendCommand(String.join("",
                                                 getUnitCommand(unit), "G10 L20 P0", Axis.X.toString(),
                                                 formatter.format(position)));
        break;
      case Y:
        deviceConnection.sendCommand(String.join("",
                                                 getUnitCommand(unit), "G10 L20 P0", Axis.Y.toString(),
                                                 formatter.format(position)));
        break;
    }
  }

  public void setAxisValue(final Axis axis, final double location, final Unit unit) {
    // Unlike manualNest, the location is sent in Double's default form, unrounded.
    deviceConnection.sendCommand(getUnitCommand(unit) + " G10 L20 P0 " + axis + location);
  }

  public void zeroAllAxes() {
    // Uses G10 L20 P0 to set the active coordinate system so that the current X, Y and Z read
    // zero.
    deviceConnection.sendCommand("G10 L20 P0 X0 Y0 Z0");
  }

  @Override
  public void softReset() {
    super.softReset();
    // After the parent reset, the override returns to 100 both locally and on the device.
    resetPierceDelayOverride();
  }

  @Override
  public void switchManualTorch(final boolean toggle) {
    super.switchManualTorch(toggle);
    // Turning the torch off also sends CANCEL_WAIT.
    if (toggle == false) {
      cancelWait();
    }
  }

  @Override
  public void restorePosition(final UnitPosition position) {
    // With hard limits the position goes out with M70; otherwise G10 L20 P0 just sets X and Y.
    if (deviceConfiguration.isHardLimitsEnabled()) {
      deviceConnection.sendCommand(getUnitCommand(position.getUnit()) + "M70 X" + position.getX() + " Y" + position.getY());
    } else {
      deviceConnection.sendCommand(getUnitCommand(position.getUnit()) + "G10 L20 P0 X" + position.getX() + " Y" + position.getY());
    }
  }

  private boolean parseTorchStatus(final String element) {
    return element.contains("A:S");
  }

  public Event<Boolean> onTorchStatusChanged() {
    return onTorchStatusChanged;
  }
}
