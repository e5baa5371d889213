/*
 * Update phases carried by progress events, from start through finish.
 */
package com.brivotia.cnc.bendcontrol.service.impl;

public enum UpdateStep {
  UPDATE_STARTED,
  UPDATE_IN_PROGRESS,
  UPDATE_FINISHED
}
