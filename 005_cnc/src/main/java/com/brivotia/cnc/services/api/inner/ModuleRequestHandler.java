package com.brivotia.cnc.services.api.inner;

/**
 * Defines a service for requesting data from connected {@link com.brivotia.cnc.core.enums.DeviceType#MODULE}.
 */
public interface ModuleRequestHandler extends DeviceRequestHandler {

    /**
     * Requests settings periodically.
     */
    void requestSettings();

    /**
     * Sets the plasma torch voltage value.
     *
     * @param voltage A provided voltage value.
     */
    void setNominalVoltage(double voltage);

    /**
     * Sets the current speed from the running program.
     *
     * @param speed A provided speed value.
     */
    void setProgramSpeed(int speed);

    /**
     * Sets the distance value to perform a rough cut.
     *
     * @param distance A provided distance value.
     */
    void setSmartDistance(double distance);

    /**
     * Sets the inspection offset value to perform a smart cut.
     *
     * @param offset A provided offset value.
     */
    void setSmartOffset(double offset);

    /**
     * Enables or disables the THC feature.
     *
     * @param status A provided THC status to enable.
     */
    void setThcStatus(boolean status);

    /**
     * Turns torch on or off after each jog movement. Meant for manual torch height control.
     *
     * @param status A provided status to enable larger control of the torch.
     */
    void setThcTorchStatus(boolean status);

    /**
     * Sets the speed cut-off for the program line to be executed when this condition is met
     *
     * @param speed A provided speed value.
     */
    void setTorchSpeedCutoff(double speed);

    /**
     * Sets the arc voltage pause level; the module pauses execution when the voltage falls below
     * this level.
     *
     * @param voltage A provided voltage value.
     */
    void setVoltageArcMin(int voltage);

    /**
     * Sets the number of voltage samples to be taken for the regulation cycle.
     *
     * @param sampleSize A provided voltage sample size value.
     */
    void setVoltageSampleSize(int sampleSize);

    /**
     * Sets the difference between the current arc voltage value that the THC attempts to maintain
     * and the {@link ModuleRequestHandler#setNominalVoltage(double)}.
     *
     * @param tolerance A provided voltage tolerance value.
     */
    void setVoltageTolerance(double tolerance);

    /**
     * Sets the maximum speed value for the plasma torch to move in the Z direction.
     *
     * @param factor A provided Z speed value.
     */
    void setZSpeedFactor(double factor);
}
