/*
 * Bundles a machine's fixed properties: dimensions, speed and step presets, maximum acceleration
 * and two flags. All fields are final, so an instance never changes after construction. The nested
 * Builder collects values through chained with-calls and hands them to the constructor in one
 * step. Fields the builder never sets reach the object as null or false.
 */
package com.brivotia.cnc.core.base.device.machine;

import com.brivotia.cnc.core.base.device.DeviceProperties;
import com.brivotia.cnc.core.base.units.UnitValue;
import com.brivotia.cnc.core.base.units.ValuePreset;

import java.util.StringJoiner;

public class MachineProperties implements DeviceProperties {

  private final MachineDimensions machineDimensions;

  private final ValuePreset machineSpeedPreset;

  private final ValuePreset machineStepPreset;

  private final UnitValue maxAcceleration;

  private final boolean alternativeColorScheme;

  private final boolean arcStatusSupported;

  /**
   * The fourth argument is stored as maxAcceleration. Parameters are positional, so swapping the
   * two ValuePreset arguments compiles but mixes the speed and step presets.
   */
  public MachineProperties(
      MachineDimensions machineDimensions,
      ValuePreset machineSpeedPreset,
      ValuePreset machineStepPreset,
      UnitValue machineAcceleration,
      boolean alternativeColorScheme,
      boolean arcStatusSupported) {
    this.machineDimensions = machineDimensions;
    this.machineSpeedPreset = machineSpeedPreset;
    this.machineStepPreset = machineStepPreset;
    this.maxAcceleration = machineAcceleration;
    this.alternativeColorScheme = alternativeColorScheme;
    this.arcStatusSupported = arcStatusSupported;
  }

  public MachineDimensions getMachineDimensions() {
    return this.machineDimensions;
  }

  public ValuePreset getMachineSpeedPreset() {
    return this.machineSpeedPreset;
  }

  public ValuePreset getMachineStepPreset() {
    return this.machineStepPreset;
  }

  public UnitValue getMaxAcceleration() {
    return this.maxAcceleration;
  }

  public boolean isAlternativeColorScheme() {
    return this.alternativeColorScheme;
  }

  public boolean isArcStatusSupported() {
    return this.arcStatusSupported;
  }

  /**
   * Renders as MachineProperties[machineDimensions=..., ...], nesting the dimensions' own
   * bracketed form.
   */
  @Override
  public String toString() {
    return new StringJoiner(", ", MachineProperties.class.getSimpleName() + "[", "]")
        .add("machineDimensions=" + machineDimensions)
        .add("machineSpeedPreset=" + machineSpeedPreset)
        .add("machineStepPreset=" + machineStepPreset)
        .add("maxAcceleration=" + maxAcceleration)
        .add("alternativeColorScheme=" + alternativeColorScheme)
        .add("arcStatusSupported=" + arcStatusSupported)
        .toString();
  }

  /**
   * Its fields are mutable, so one builder can be reused: each build call makes a new
   * MachineProperties from the values set so far, and later with-calls do not affect objects
   * already built.
   */
  public static final class Builder {

    private MachineDimensions machineDimensions;

    private ValuePreset machineSpeedPreset;

    private ValuePreset machineStepPreset;

    private UnitValue maxAcceleration;

    private boolean alternativeColorScheme;

    private boolean arcStatusSupported;

    /**
     * Private, so create is the only way to obtain a builder.
     */
    private Builder() {
    }

    public static Builder create() {
      return new Builder();
    }

    public Builder withMachineDimensions(MachineDimensions machineDimensions) {
      this.machineDimensions = machineDimensions;
      return this;
    }

    public Builder withMachineSpeedPreset(ValuePreset machineSpeedPreset) {
      this.machineSpeedPreset = machineSpeedPreset;
      return this;
    }

    public Builder withMachineStepPreset(ValuePreset machineStepPreset) {
      this.machineStepPreset = machineStepPreset;
      return this;
    }

    public Builder withMaxAcceleration(UnitValue maxAcceleration) {
      this.maxAcceleration = maxAcceleration;
      return this;
    }

    public Builder withAlternativeColorScheme(boolean alternativeColorScheme) {
      this.alternativeColorScheme = alternativeColorScheme;
      return this;
    }

    public Builder withArcStatusSupported(boolean arcStatusSupported) {
      this.arcStatusSupported = arcStatusSupported;
      return this;
    }

    /**
     * Passes the fields in the constructor's order; a new field must be added both here and to the
     * constructor.
     */
    public MachineProperties build() {
      return new MachineProperties(machineDimensions, machineSpeedPreset,
          machineStepPreset, maxAcceleration, alternativeColorScheme,
          arcStatusSupported);
    }
  }
}
