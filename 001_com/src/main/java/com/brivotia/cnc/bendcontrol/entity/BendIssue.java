/*
 * Problems a bend can have; each carries an error flag, true only for the two travel-limit cases.
 */
package com.brivotia.cnc.bendcontrol.entity;

public enum BendIssue {
  CenterWorkpiece(false), UnsafeClearancePlane(false), UpperTravelLimitExceeded(
      true), LowerTravelLimitExceeded(true);

  private final boolean error;

  BendIssue(boolean error) {
    this.error = error;
  }

  public boolean isError() {
    return error;
  }
}
