/*
 * Mutable holder for jog settings, read and written through plain getters and setters with no
 * validation or change notification.
 */
package com.brivotia.cnc.core.base.application;

public final class JogData {


  private double jogMode;
  private double jogSpeed;
  /**
   * Starts true, so a fresh instance reports continuous jogging until a setter clears it.
   */
  private boolean continuousJog = true;

  public double getJogMode() {
    return jogMode;
  }

  public void setJogMode(double jogMode) {
    this.jogMode = jogMode;
  }

  public double getJogSpeed() {
    return jogSpeed;
  }

  public void setJogSpeed(double jogSpeed) {
    this.jogSpeed = jogSpeed;
  }

  public boolean isContinuousJog() {
    return continuousJog;
  }

  public void setContinuousJog(boolean continuousJog) {
    this.continuousJog = continuousJog;
  }
}
