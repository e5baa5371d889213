/*
 * Marker interface with no methods, so any class can implement it.
 */
package com.brivotia.cnc.core.base.device;

public interface DeviceStatus {
}
