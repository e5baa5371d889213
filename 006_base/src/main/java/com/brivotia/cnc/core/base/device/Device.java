/*
 * Pairs a device's metadata with the serial port it is attached to, delegating name and type
 * lookups to the metadata.
 */
package com.brivotia.cnc.core.base.device;

import java.util.Objects;
import java.util.StringJoiner;

public class Device {

  /* Fields */
  private final DeviceMetadata metadata;
  private final String portName;

  /**
   * Creates a new {@link Device} instance.
   *
   * @param metadata device metadata
   * @param portName COM/serial port on which is connected
   */
  public Device(DeviceMetadata metadata, String portName) {
    this.metadata = metadata;
    this.portName = portName;
  }

  /**
   * Throws NullPointerException if the device was created with null metadata, and getType behaves
   * the same.
   */
  public String getName() {
    return metadata.getName();
  }

  public String getPortName() {
    return portName;
  }

  public DeviceMetadata getMetadata() {
    return metadata;
  }

  public DeviceType getType() {
    return metadata.getDeviceType();
  }

  /**
   * Two devices are equal only when metadata and port name both match, so the same metadata on a
   * different port counts as a distinct device. hashCode uses the same two fields.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Device device = (Device) o;
    return Objects.equals(metadata, device.metadata) &&
        Objects.equals(portName, device.portName);
  }

  @Override
  public int hashCode() {
    return Objects.hash(metadata, portName);
  }

  @Override
  public String toString() {
    return new StringJoiner(", ", Device.class.getSimpleName() + "[", "]")
        .add("metadata=" + metadata)
        .add("portName='" + portName + "'")
        .toString();
  }
}
