/*
 * Talks to a torch height control module over a line-based protocol: each setter or request sends
 * one text command, and handleResponse parses the replies one line at a time. A version banner
 * becomes a new ThcConfiguration. A line starting >? or >$ opens a status or settings block, and
 * the lines after it are parsed into deviceStatus or settings. A line starting ok then publishes
 * that object and closes the block. The two receiving flags are the only state kept between calls,
 * so lines outside a block are dropped.
 */
package com.brivotia.cnc.machines.firecontrol.services.impl.device;

import com.brivotia.cnc.core.base.device.Device;
import com.brivotia.cnc.core.base.device.module.ThcConfiguration;
import com.brivotia.cnc.core.base.device.module.ThcErrorCode;
import com.brivotia.cnc.core.base.device.module.ThcSettings;
import com.brivotia.cnc.core.base.device.module.ThcStatus;
import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.core.base.grbl.StringCommand;
import com.brivotia.cnc.core.services.api.device.DeviceConnection;
import com.brivotia.cnc.core.services.impl.device.DeviceHandler;
import com.brivotia.cnc.machines.firecontrol.services.api.device.ThcCommands;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ThcHandler extends DeviceHandler<ThcConfiguration, ThcStatus> implements ThcCommands {

  private static final String SETTINGS_START = ">$";
  private static final String STATUS_START = ">?";
  private static final String END = "ok";

  private final Event<ThcSettings> onThcSettingsUpdated = new Event<>();
  private final Event<ThcErrorCode> onThcError = new Event<>();
  /**
   * Matches the whole response when the module name is followed later by v and a version. Group 1
   * is everything after that v, and group 2 is its digits-dot-digits part: v1.23 beta gives 1.23
   * beta and 1.23.
   */
  private final Pattern patternModuleVersion = Pattern.compile(".*LS-THC.*v((\\d*\\.\\d*).*)", Pattern.DOTALL | Pattern.MULTILINE);
  /**
   * handleSettings fills this object in place, and it is published as the same instance every
   * time.
   */
  private final ThcSettings settings = new ThcSettings();

  private boolean receivingStatus = false;
  private boolean receivingSettings = false;

  public ThcHandler(final Device device, final DeviceConnection deviceConnection) {
    super(device, deviceConnection);
    // handleStatus writes into this instance, and nothing here replaces it, so listeners get the
    // same object on each publish.
    this.deviceStatus = new ThcStatus();
  }

  public Event<ThcSettings> onThcSettingsUpdated() {
    return onThcSettingsUpdated;
  }

  public Event<ThcErrorCode> onThcError() {
    return onThcError;
  }

  public ThcSettings getSettings() {
    return settings;
  }

  @Override
  public void clearError() {
    deviceConnection.sendCommand(StringCommand.THC_CLEAR_ERROR.get());
  }

  @Override
  public void requestSettings() {
    deviceConnection.sendCommand(StringCommand.THC_SETTINGS.get());
  }

  @Override
  public void requestStatusReport() {
    deviceConnection.sendCommand(StringCommand.STATUS_REPORT.get());
  }

  @Override
  public void setNominalVoltage(final double nominalVoltage) {
    // Values are appended in Java's default string form, so a double 120 is sent as 120.0 and an
    // int as 120.
    deviceConnection.sendCommand(StringCommand.THC_NOMINAL_VOLTAGE.get() + nominalVoltage);
  }

  @Override
  public void setProgramSpeed(final int programSpeed) {
    deviceConnection.sendCommand(StringCommand.THC_PROGRAM_SPEED.get() + programSpeed);
  }

  @Override
  public void setSmartDistance(final double smartDistance) {
    deviceConnection.sendCommand(StringCommand.THC_SMART_DISTANCE.get() + smartDistance);
  }

  @Override
  public void setSmartOffset(final double smartOffset) {
    deviceConnection.sendCommand(StringCommand.THC_SMART_OFFSET.get() + smartOffset);
  }

  @Override
  public void setThcStatus(final boolean on) {
    deviceConnection.sendCommand(on ? StringCommand.THC_ON.get() : StringCommand.THC_OFF.get());
  }

  @Override
  public void setThcTorchStatus(final boolean on) {
    deviceConnection.sendCommand(on ? StringCommand.THC_TORCH_ON.get() : StringCommand.THC_TORCH_OFF.get());
  }

  @Override
  public void setTorchSpeedCutoff(final double speedCutoff) {
    deviceConnection.sendCommand(StringCommand.THC_TORCH_SPEED_CUTOFF.get() + speedCutoff);
  }

  @Override
  public void setVoltageArcMin(final int arcVoltageMinimum) {
    deviceConnection.sendCommand(StringCommand.THC_VOLTAGE_ARC_MIN.get() + arcVoltageMinimum);
  }

  @Override
  public void setVoltageSampleSize(final int sampleSize) {
    deviceConnection.sendCommand(StringCommand.THC_VOLTAGE_SAMPLE_SIZE.get() + sampleSize);
  }

  @Override
  public void setVoltageTolerance(final double tolerance) {
    deviceConnection.sendCommand(StringCommand.THC_VOLTAGE_TOLERANCE.get() + tolerance);
  }

  @Override
  public void setZSpeedFactor(final double zSpeedFactor) {
    deviceConnection.sendCommand(StringCommand.THC_Z_SPEED_FACTOR.get() + zSpeedFactor);
  }

  protected void handleResponse(final String response) {

    final Matcher version = patternModuleVersion.matcher(response);
    // The version is checked first, so a banner is handled even inside an open block without
    // touching the flags.
    if (version.matches() && version.groupCount() == 2) {
      handleVersion(version);
    } else if (response.startsWith(STATUS_START)) {
      receivingStatus = true;
    } else if (response.startsWith(SETTINGS_START)) {
      receivingSettings = true;
    } else if (response.startsWith(END)) {
      if (receivingStatus) {
        onDeviceStatusUpdated.publish(deviceStatus);
        receivingStatus = false;
      } else if (receivingSettings) {
        onThcSettingsUpdated.publish(settings);
        receivingSettings = false;
      }
    } else {
      if (receivingStatus) {
        handleStatus(response);
      } else if (receivingSettings) {
        handleSettings(response);
      }
    }
  }

  private void handleVersion(final Matcher version) {
    final double numVersion = Double.parseDouble(version.group(2));
    deviceConfiguration = new ThcConfiguration(version.group(1), numVersion);
    onDeviceConfigurationReceived.publish(deviceConfiguration);
  }

  private void handleStatus(final String status) {
    // VL|VN|VT|TS|PS|PT|BS
    // VL = LIVE VOLTAGE
    // VN = NOMINAL VOLTAGE
    // VT = TOLERANCE
    // TS = TORCH SPEED
    // PS = PROGRAM SPEED
    // PT = TORCH SPEED RANGE
    // BS = BIT STATUS <UP|OK|DOWN|ACTIVE|SMART|OVER|ARC>
    // BIT 6 : 0x20 : Override enabled / disabled
    final String[] statusSplit = status.split("[|]");

    // A line with fewer than 8 fields leaves the previous status untouched.
    if (statusSplit.length < 8) {
      return; // bad status, ignore
    }

    deviceStatus.setLiveVoltage(Double.parseDouble(statusSplit[1]));
    deviceStatus.setNominalVoltage(Double.parseDouble(statusSplit[2]));
    deviceStatus.setTolerance(Double.parseDouble(statusSplit[3]));
    deviceStatus.setTorchSpeed(Double.parseDouble(statusSplit[4]));
    deviceStatus.setProgramSpeed(Integer.parseInt(statusSplit[5]));
    deviceStatus.setTorchSpeedCutoff(Double.parseDouble(statusSplit[6]));

    final int bits = Integer.parseInt(statusSplit[7]);
    // isBitSet counts from 1, so bits = 5 (binary 101) sets up and down and clears the others.
    deviceStatus.setUp(isBitSet(bits, 1));
    deviceStatus.setOk(isBitSet(bits, 2));
    deviceStatus.setDown(isBitSet(bits, 3));
    deviceStatus.setActive(isBitSet(bits, 4));
    deviceStatus.setSmart(isBitSet(bits, 5));
    deviceStatus.setOverride(isBitSet(bits, 6));
    deviceStatus.setArcOk(isBitSet(bits, 7));

    if (statusSplit.length > 8) {

      // A ninth field holds an error code, published only when the stored code was NONE, so a
      // lasting error is announced once. A report without that field resets the code to NONE.
      final ThcErrorCode errorCode = ThcErrorCode.get(statusSplit[8]);
      if (deviceStatus.getErrorCode() == ThcErrorCode.NONE) {
        onThcError().publish(errorCode);
      }
      deviceStatus.setErrorCode(errorCode);

    } else {
      deviceStatus.setErrorCode(ThcErrorCode.NONE);
    }
  }

  private void handleSettings(final String settings) {
    // Each line is chosen by its two-letter prefix, and unrecognised prefixes are ignored.
    if (settings.startsWith("VS")) {
      this.settings.setVoltageSampleSize(Integer.parseInt(getSettingValue(settings)));
    } else if (settings.startsWith("VT")) {
      this.settings.setVoltageTolerance(Double.parseDouble(getSettingValue(settings)));
    } else if (settings.startsWith("VA")) {
      this.settings.setVoltageArcMin(Integer.parseInt(getSettingValue(settings)));
    } else if (settings.startsWith("VN")) {
      this.settings.setNominalVoltage(Double.parseDouble(getSettingValue(settings)));
    } else if (settings.startsWith("PS")) {
      this.settings.setProgramSpeed(Integer.parseInt(getSettingValue(settings)));
    } else if (settings.startsWith("PT")) {
      this.settings.setTorchSpeedCutoff(Double.parseDouble(getSettingValue(settings)));
    } else if (settings.startsWith("ZS")) {
      this.settings.setZSpeedFactor(Double.parseDouble(getSettingValue(settings)));
    } else if (settings.startsWith("SO")) {
      this.settings.setSmartOffset(Double.parseDouble(getSettingValue(settings)));
    } else if (settings.startsWith("SD")) {
      this.settings.setSmartDistance(Double.parseDouble(getSettingValue(settings)));
    }
  }

  private String getSettingValue(final String setting) {
    // Returns the trimmed text after the first ": ", so VN: 120.5 gives 120.5; a line without ": "
    // throws ArrayIndexOutOfBoundsException.
    return setting.split(": ")[1].trim();
  }

  private boolean isBitSet(final int value, final int bit) {
    // Subtraction binds tighter than shift, so this is value >> (bit - 1) and bit 1 is the lowest
    // bit.
    return ((value >> bit - 1) & 1) == 1;
  }
}
