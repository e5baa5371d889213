package com.brivotia.cnc.core.pojos;

import com.brivotia.cnc.core.base.device.module.ThcSettings;

/**
 * The THC module settings the desktop programs share, from the module's settings answer.
 */
public final class ModuleSettings extends ThcSettings {

  public static final ModuleSettings INSTANCE = new ModuleSettings();

  private ModuleSettings() {
  }

  /**
   * Reads the "KEY: value" lines of a settings answer; unknown keys are skipped.
   */
  public void update(String settings) {
    for (String line : settings.split("\\r?\\n")) {
      String[] pair = line.split(":");
      if (pair.length < 2) {
        continue;
      }
      String value = pair[1].trim();
      switch (pair[0].trim()) {
        case "VS" -> setVoltageSampleSize(Integer.parseInt(value));
        case "VT" -> setVoltageTolerance(Double.parseDouble(value));
        case "VA" -> setVoltageArcMin(Integer.parseInt(value));
        case "VN" -> setNominalVoltage(Double.parseDouble(value));
        case "PS" -> setProgramSpeed(Integer.parseInt(value));
        case "PT" -> setTorchSpeedCutoff(Double.parseDouble(value));
        case "ZS" -> setZSpeedFactor(Double.parseDouble(value));
        case "SO" -> setSmartOffset(Double.parseDouble(value));
        case "SD" -> setSmartDistance(Double.parseDouble(value));
        default -> { }
      }
    }
  }
}
