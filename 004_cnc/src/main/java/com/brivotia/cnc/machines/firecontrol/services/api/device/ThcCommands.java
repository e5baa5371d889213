/*
 * Commands for the THC module: clear an error, request its settings or a status report, and eleven
 * setters that each send one value. Every method returns void, so none reports success to the
 * caller.
 */
package com.brivotia.cnc.machines.firecontrol.services.api.device;

public interface ThcCommands {
    void clearError();
    void requestSettings();
    void requestStatusReport();
    void setNominalVoltage(double value);
    void setProgramSpeed(int value);
    void setSmartDistance(double value);
    void setSmartOffset(double value);
    void setThcStatus(boolean status);
    void setThcTorchStatus(boolean status);
    void setTorchSpeedCutoff(double value);
    void setVoltageArcMin(int value);
    void setVoltageSampleSize(int value);
    void setVoltageTolerance(double value);
    void setZSpeedFactor(double value);
}
