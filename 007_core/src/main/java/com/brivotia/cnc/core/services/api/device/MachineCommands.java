/*
 * Declares the command set for a machine. Queries cover the feed-rate override: whether a given
 * OverrideType can change it, whether it is at base, and its current value. Commands cover
 * jogging, moves to work or machine zero, pause and resume, and alarm clearing. The rest are soft
 * reset, status reports, configuration updates, axis setting and zeroing, torch switching and
 * check toggling. Moves and axis values carry a Unit.
 */
package com.brivotia.cnc.core.services.api.device;

import com.brivotia.cnc.core.base.device.machine.MachineConfiguration;
import com.brivotia.cnc.core.base.device.machine.OverrideType;
import com.brivotia.cnc.core.base.gcode.Axis;
import com.brivotia.cnc.core.base.units.Unit;

public interface MachineCommands {

    // MACHINE GENERAL QUERIES

    boolean canChangeOverrideFeedRate(OverrideType type);

    boolean isBaseOverrideFeedRate();

    int getCurrentFeedRateOverride();

    // COMMANDS

    void cancelJog();

    void clearAlarm();

    /**
     * The feed rate and unit apply to the move toward work zero.
     */
    void goToWorkZero(int feedRate, Unit unit);

    void goToMachineZero(int feedRate, Unit unit);

    void jog(Axis axis, double distance, int speed, Unit unit);

    void overrideFeedRate(OverrideType overrideType);

    void pause();

    void requestStatusReport();

    void updateConfiguration(MachineConfiguration machineConfiguration);

    void resetFeedRateOverride();

    void resume();

    void setAxisValue(Axis axis, double value, Unit unit);

    void softReset();

    void switchManualTorch(boolean enableTorch);

    void toggleCheck();

    void zeroAllAxes();
}
