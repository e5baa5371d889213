package com.brivotia.cnc.core.pojos;

import com.fazecast.jSerialComm.SerialPort;

import java.util.List;

/**
 * A machine or module the program may connect to, known by its USB vendor and product id (hex
 * text), with the serial port it was found on.
 */
public class CncDevice {

  private final String name;
  private final String vendorId;
  private final String productId;
  private final boolean module;
  private String serialPortName = "";
  private SerialPort serialPort;

  public CncDevice(String name, String vendorId, String productId, boolean module) {
    this.name = name;
    this.vendorId = vendorId;
    this.productId = productId;
    this.module = module;
  }

  public boolean areIdsEqualTo(String productId, String vendorId) {
    return this.productId.equalsIgnoreCase(productId) && this.vendorId.equalsIgnoreCase(vendorId);
  }

  /**
   * True when the list holds a device with the same ids on the same port.
   */
  public boolean isIn(List<CncDevice> devices) {
    return devices.stream().anyMatch(d -> d.areIdsEqualTo(productId, vendorId) && d.serialPortName.equals(serialPortName));
  }

  public boolean isModule() {
    return module;
  }

  public String getName() {
    return name;
  }

  public String getDisplayName() {
    return name + " (" + serialPortName + ")";
  }

  public String getVendorId() {
    return vendorId;
  }

  public String getProductId() {
    return productId;
  }

  public String getSerialPortName() {
    return serialPortName;
  }

  public void setSerialPortName(String serialPortName) {
    this.serialPortName = serialPortName;
  }

  public SerialPort getSerialPort() {
    return serialPort;
  }

  public void setSerialPort(SerialPort serialPort) {
    this.serialPort = serialPort;
  }
}
