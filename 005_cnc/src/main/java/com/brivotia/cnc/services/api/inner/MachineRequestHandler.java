package com.brivotia.cnc.services.api.inner;

import com.brivotia.cnc.core.base.gcode.Axis;
import com.brivotia.cnc.core.base.device.machine.OverrideType;

/**
 * Defines a service for requesting data from connected {@link com.brivotia.cnc.core.enums.DeviceType#MACHINE}.
 */
public interface MachineRequestHandler extends DeviceRequestHandler {

    /**
     * @param overrideType {@link OverrideType} to check.
     * @return if Can to change {@link OverrideType#FEED_RATE} is available now depending on which type was provided.
     */
    boolean canChangeOverrideFeedRate(OverrideType overrideType);

    /**
     * @param overrideType {@link OverrideType} to check.
     * @return if Can to change {@link OverrideType#PIERCE_DELAY} is available now depending on which type was provided.
     */
    boolean canChangeOverridePierceDelay(OverrideType overrideType);

    /**
     * @return if current {@link OverrideType#FEED_RATE} equals to 100 (default value).
     */
    boolean isBaseOverrideFeedRate();

    /**
     * @return if current {@link OverrideType#PIERCE_DELAY} equals to 100 (default value).
     */
    boolean isBaseOverridePierceDelay();

    /**
     * @return current {@link OverrideType#FEED_RATE}.
     */
    int getCurrentFeedRateOverride();

    /**
     * @return current {@link OverrideType#PIERCE_DELAY}.
     */
    int getCurrentPierceDelayOverride();

    /**
     * Cancels current axis movement.
     */
    void cancelJog();

    /**
     * Checks the state of the {@link com.brivotia.cnc.core.enums.DeviceType#MACHINE} (e.g. Idle, Run, Alarm).
     */
    void check();

    /**
     * Updates alarm code based on {@link MachineStatus}.
     */
    void clearAlarm();

    /**
     * Sends {@link Machine} to go back to its origin position (CAD 0).
     */
    void goToZero();

    /**
     * Performs axis movement with a given feed rate in the {@link GcodeMode#ABSOLUTE}.
     *
     * @param axis Current axis.
     * @param moveSize Move size for current axis.
     * @param feedRate Feed rate to move the axis at.
     */
    void jog(Axis axis, double moveSize, int feedRate);

    /**
     * Performs manual nesting of the work piece for the current axis.
     *
     * @param axis Current axis.
     * @param moveSize Move size.
     */
    void manualNest(Axis axis, double moveSize);

    /**
     * Overrides feed rate based on the given type.
     *
     * @param overrideType {@link OverrideType} to perform.
     */
    void overrideFeedRate(OverrideType overrideType);

    /**
     * Overrides pierce delay based on the given type.
     *
     * @param overrideType {@link OverrideType} to perform.
     */
    void overridePierceDelay(OverrideType overrideType);

    /**
     * Stops the program execution and freezes {@link Machine} machine in its current position.
     */
    void pause();

    /**
     * Resets the feed rate to 100 (default value).
     */
    void resetFeedRateOverride();

    /**
     * Resets the pierce delay to 100 (default value).
     */
    void resetPierceDelayOverride();

    /**
     * Sends the order to go back to the machine last known position in the {@link GcodeMode#ABSOLUTE}.
     */
    void restorePosition();

    /**
     * Resumes the program execution.
     */
    void resume();

    /**
     * Overrides position of the given axis.
     *
     * @param axis A provided axis.
     * @param position A provided position.
     */
    void setAxisValue(Axis axis, double position);

    /**
     * Performs soft reset.
     */
    void softReset();

    /**
     * Switches dry run mode.
     */
    void switchDryMode();

    /**
     * Turns torch on or off after each jog movement.
     */
    void switchManualTorch(boolean enableTorch);

    /**
     * Sends {@link GrblCommand#SET_ZERO} to all axes.
     */
    void zeroAllAxes();
}
