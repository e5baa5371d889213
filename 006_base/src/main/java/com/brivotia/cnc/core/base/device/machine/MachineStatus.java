/*
 * Holds the latest known state of one machine: its state constant, machine and work positions,
 * work coordinate offset, torch and IHS flags, four limit switch flags, alarm code, feed rate and
 * pierce delay overrides, and the firmware version. updateStatus writes five of these values at
 * once, and each other value has its own setter. A report therefore leaves machine position, limit
 * switches, alarm code and overrides as they were. No method checks or clamps its input, so
 * readers see whatever the last writer stored.
 */
package com.brivotia.cnc.core.base.device.machine;

import com.brivotia.cnc.core.base.device.DeviceStatus;
import com.brivotia.cnc.core.base.units.UnitPosition;

import java.util.StringJoiner;

public class MachineStatus implements DeviceStatus {

  /**
   * The one status the desktop programs share.
   */
  public static final MachineStatus INSTANCE = new MachineStatus();

  /**
   * The firmware version from the machine's greeting, 0 until one is read.
   */
  private double versionNumber;

  /**
   * Starts as DISCONNECTED, so isIdle and the other state checks stay false until a state is set.
   */
  private MachineState state = MachineState.DISCONNECTED;

  private boolean torchEnabled;

  private boolean ihsEnabled;

  private boolean limitSwitchXActive;

  private boolean limitSwitchY1Active;

  private boolean limitSwitchY2Active;

  private boolean limitSwitchZActive;

  /**
   * 0 until setAlarmCode is called; no state change resets it, so it can outlast an ALARM state.
   */
  private int alarmCode;


  /**
   * Both overrides start at 100 and are stored as given, so setCurrentFeedRateOverride(150) holds
   * 150 with no upper or lower bound.
   */
  private int currentFeedRateOverride = 100; // percent

  private int currentPierceDelayOverride = 100; // percent


  /**
   * All three positions start at UnitPosition.ORIGIN rather than null, so the getters return a
   * value before any report arrives.
   */
  private UnitPosition machinePosition = UnitPosition.ORIGIN;

  private UnitPosition workPosition = UnitPosition.ORIGIN;

  private UnitPosition workCoordinateOffset = UnitPosition.ORIGIN;


  public double getVersionNumber() {
    return versionNumber;
  }

  public void updateVersion(double versionNumber) {
    this.versionNumber = versionNumber;
  }

  /**
   * Throws NullPointerException if the state was set to null, since it calls through the field.
   */
  public String getStateDescription() {
    return state.getDescription();
  }

  /**
   * Takes one status report: state, work position, work coordinate offset, torch and IHS.
   */
  public void updateStatus(MachineState state, UnitPosition workPosition, UnitPosition workCoordinateOffset,
      boolean torchEnabled, boolean ihsEnabled) {
    // Leaves machinePosition untouched; only setMachinePosition changes it.
    this.state = state;
    this.workPosition = workPosition;
    this.workCoordinateOffset = workCoordinateOffset;
    this.torchEnabled = torchEnabled;
    this.ihsEnabled = ihsEnabled;
  }

  public UnitPosition getMachinePosition() {
    return machinePosition;
  }


  public MachineState getState() {
    return state;
  }

  public void setState(MachineState state) {
    this.state = state;
  }

  /**
   * Compares by identity, which is exact for enum constants; a null state makes every such check
   * false.
   */
  public boolean isIdle() {
    return state == MachineState.IDLE;
  }

  public boolean isCheck() {
    return state == MachineState.CHECK;
  }

  public boolean isAlarm() {
    return state == MachineState.ALARM;
  }


  /**
   * True only for HOLD_0; HOLD_1 gives false.
   */
  public boolean isHoldComplete() {
    return state == MachineState.HOLD_0;
  }

  public boolean isJogging() {
    return state == MachineState.JOG;
  }

  public void setMachinePosition(UnitPosition machinePosition) {
    this.machinePosition = machinePosition;
  }


  public UnitPosition getWorkPosition() {
    return workPosition;
  }

  public void setWorkPosition(UnitPosition workPosition) {
    this.workPosition = workPosition;
  }


  public UnitPosition getWorkCoordinateOffset() {
    return workCoordinateOffset;
  }

  public void setWorkCoordinateOffset(UnitPosition workPositionOffset) {
    this.workCoordinateOffset = workPositionOffset;
  }


  public boolean isTorchEnabled() {
    return torchEnabled;
  }

  public void setTorchEnabled(boolean torchEnabled) {
    this.torchEnabled = torchEnabled;
  }

  public boolean isIhsEnabled() {
    return ihsEnabled;
  }

  public void setIhsEnabled(boolean ihsEnabled) {
    this.ihsEnabled = ihsEnabled;
  }


  public boolean isLimitSwitchXActive() {
    return limitSwitchXActive;
  }

  public void setLimitSwitchXActive(boolean limitSwitchXActive) {
    this.limitSwitchXActive = limitSwitchXActive;
  }

  public boolean isLimitSwitchY1Active() {
    return limitSwitchY1Active;
  }

  public void setLimitSwitchY1Active(boolean limitSwitchY1Active) {
    this.limitSwitchY1Active = limitSwitchY1Active;
  }

  public boolean isLimitSwitchY2Active() {
    return limitSwitchY2Active;
  }

  public void setLimitSwitchY2Active(boolean limitSwitchY2Active) {
    this.limitSwitchY2Active = limitSwitchY2Active;
  }

  public boolean isLimitSwitchZActive() {
    return limitSwitchZActive;
  }

  public void setLimitSwitchZActive(boolean limitSwitchZActive) {
    this.limitSwitchZActive = limitSwitchZActive;
  }


  public int getAlarmCode() {
    return alarmCode;
  }

  public void setAlarmCode(int alarmCode) {
    this.alarmCode = alarmCode;
  }


  public int getCurrentFeedRateOverride() {
    return currentFeedRateOverride;
  }

  public void setCurrentFeedRateOverride(int currentFeedRateOverride) {
    this.currentFeedRateOverride = currentFeedRateOverride;
  }

  public int getCurrentPierceDelayOverride() {
    return currentPierceDelayOverride;
  }

  public void setCurrentPierceDelayOverride(int currentPierceDelayOverride) {
    this.currentPierceDelayOverride = currentPierceDelayOverride;
  }


  /**
   * Lists every field except versionNumber.
   */
  @Override
  public String toString() {
    return new StringJoiner(", ", MachineStatus.class.getSimpleName() + "[", "]")
        .add("state=" + state)
        .add("torchEnabled=" + torchEnabled)
        .add("ihsEnabled=" + ihsEnabled)
        .add("limitSwitchXActive=" + limitSwitchXActive)
        .add("limitSwitchY1Active=" + limitSwitchY1Active)
        .add("limitSwitchY2Active=" + limitSwitchY2Active)
        .add("limitSwitchZActive=" + limitSwitchZActive)
        .add("alarmCode=" + alarmCode)
        .add("currentFeedRateOverride=" + currentFeedRateOverride)
        .add("currentPierceDelayOverride=" + currentPierceDelayOverride)
        .add("machinePosition=" + machinePosition)
        .add("workPosition=" + workPosition)
        .add("workCoordinateOffset=" + workCoordinateOffset)
        .toString();
  }
}
