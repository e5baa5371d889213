package com.brivotia.cnc.core.pojos;

import com.brivotia.cnc.core.base.device.module.ThcStatus;

/**
 * The THC module status the desktop programs share, from the module's status reports.
 */
public final class ModuleStatus extends ThcStatus {

  public static final ModuleStatus INSTANCE = new ModuleStatus();

  private double versionNumber;

  private ModuleStatus() {
  }

  public double getVersionNumber() {
    return versionNumber;
  }

  public void updateVersion(double versionNumber) {
    this.versionNumber = versionNumber;
  }

  /**
   * Reads a report x|VL|VN|VT|TS|PS|PT|BITS: live and nominal voltage, tolerance, torch speed,
   * program speed, torch speed cutoff and the status bits UP, OK, DOWN, ACTIVE, SMART from bit 1.
   * A shorter report is ignored.
   */
  public void updateStatus(String report) {
    String[] fields = report.split("[|]");
    if (fields.length < 8) {
      return;
    }
    setLiveVoltage(Double.parseDouble(fields[1]));
    setNominalVoltage(Double.parseDouble(fields[2]));
    setTolerance(Double.parseDouble(fields[3]));
    setTorchSpeed(Double.parseDouble(fields[4]));
    setProgramSpeed(Integer.parseInt(fields[5]));
    setTorchSpeedCutoff(Double.parseDouble(fields[6]));
    int bits = Integer.parseInt(fields[7]);
    setUp((bits & 1) != 0);
    setOk((bits & 2) != 0);
    setDown((bits & 4) != 0);
    setActive((bits & 8) != 0);
    setSmart((bits & 16) != 0);
  }
}
