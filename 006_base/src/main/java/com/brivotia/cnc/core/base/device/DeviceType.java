/*
 * The two device kinds: a machine or a module.
 */
package com.brivotia.cnc.core.base.device;

public enum DeviceType {

  MACHINE,
  MODULE;
}
