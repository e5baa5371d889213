/*
 * Describes a device by name, platform id, hardware id, device type and machine properties, with
 * getters but no setters. The nested Builder collects values through chained calls and build
 * copies them into a new instance. An instance made with the implicit no-argument constructor has
 * every field null. Equality, hashing and the text form all cover the same five fields.
 */
package com.brivotia.cnc.core.base.device;

import com.brivotia.cnc.core.base.device.machine.MachineProperties;

import java.util.Objects;
import java.util.StringJoiner;

public class DeviceMetadata {

  /* Fields */
  private String name;
  private String platformId;
  private DeviceId hardwareId;
  private DeviceType deviceType;
  private MachineProperties machineProperties;

  public String getName() {
    return name;
  }

  public String getPlatformId() {
    return platformId;
  }

  public DeviceId getHardwareId() {
    return hardwareId;
  }

  public DeviceType getDeviceType() {
    return deviceType;
  }

  public MachineProperties getMachineProperties() {
    return machineProperties;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DeviceMetadata that = (DeviceMetadata) o;
    // deviceType is compared with == because enum constants are single instances, and null on both
    // sides also counts as equal.
    return Objects.equals(name, that.name)
        && Objects.equals(platformId, that.platformId)
        && Objects.equals(hardwareId, that.hardwareId)
        && deviceType == that.deviceType
        && Objects.equals(machineProperties, that.machineProperties);
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, platformId, hardwareId, deviceType, machineProperties);
  }

  @Override
  public String toString() {
    return new StringJoiner(", ", DeviceMetadata.class.getSimpleName() + "[", "]")
        .add("name='" + name + "'")
        .add("platformId='" + platformId + "'")
        .add("hardwareId=" + hardwareId)
        .add("deviceType=" + deviceType)
        .add("machineProperties=" + machineProperties)
        .toString();
  }

  /**
   * Class to build {@link DeviceMetadata} instances.
   *
   * @see DeviceMetadata
   */
  public static final class Builder {

    /* Fields */
    private String name;
    private String platformId;
    private DeviceId hardwareId;
    private DeviceType deviceType;
    private MachineProperties machineProperties;

    /**
     * Private, so create() is the only way to obtain a builder.
     */
    private Builder() {
    }

    public static Builder create() {
      return new Builder();
    }

    /**
     * Each with-method sets one field and returns the same builder, which allows chained calls. A
     * later call for the same field overwrites the earlier value.
     */
    public Builder withName(String name) {
      this.name = name;
      return this;
    }

    public Builder withPlatformId(String platformId) {
      this.platformId = platformId;
      return this;
    }

    public Builder withHardwareId(DeviceId hardwareId) {
      this.hardwareId = hardwareId;
      return this;
    }

    public Builder withDeviceType(DeviceType deviceType) {
      this.deviceType = deviceType;
      return this;
    }

    public Builder withMachineProperties(MachineProperties machineProperties) {
      this.machineProperties = machineProperties;
      return this;
    }

    /**
     * Creates a new instance of {@link DeviceMetadata} class with the given values.
     */
    public DeviceMetadata build() {
      // Unset fields stay null in the result, since no field is required. The builder keeps its
      // values, so calling build again yields another equal instance.
      DeviceMetadata deviceMetadata = new DeviceMetadata();
      deviceMetadata.deviceType = this.deviceType;
      deviceMetadata.platformId = this.platformId;
      deviceMetadata.machineProperties = this.machineProperties;
      deviceMetadata.hardwareId = this.hardwareId;
      deviceMetadata.name = this.name;
      return deviceMetadata;
    }
  }
}
