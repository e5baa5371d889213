package com.brivotia.cnc.core.base.application;

import java.time.LocalTime;

/**
 * Voltage sample of min, average and max values, stamped with the local time of day when it is
 * constructed.
 */
public class VoltageReport {

  /* Fields */
  private final LocalTime timestamp;
  private final double min;
  private final double med;
  private final double max;

  /**
   * Creates a new {@link VoltageReport} instance.
   *
   * @param min smallest captured voltage
   * @param med average voltage
   * @param max highest captured voltage
   */
  public VoltageReport(double min, double med, double max) {
    // Only the time of day is kept, so reports from different days can have equal timestamps.
    this.timestamp = LocalTime.now();
    this.min = min;
    this.med = med;
    this.max = max;
  }

  /**
   * Creates a {@link VoltageReport} instance neglecting min and max values.
   *
   * @param value measured value
   */
  public VoltageReport(double value) {
    // A single reading is used for min, med and max alike.
    this(value, value, value);
  }

  public LocalTime getTimestamp() {
    return timestamp;
  }

  public double getMin() {
    return min;
  }

  public double getMed() {
    return med;
  }

  public double getMax() {
    return max;
  }
}
