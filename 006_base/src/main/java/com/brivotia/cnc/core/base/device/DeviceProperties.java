/*
 * Marker interface with no methods, so implementers need add nothing.
 */
package com.brivotia.cnc.core.base.device;

public interface DeviceProperties {
}
