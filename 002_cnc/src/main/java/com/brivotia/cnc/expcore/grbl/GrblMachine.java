/*
 * Declares what the application can do with a GRBL machine: read the firmware version, settings,
 * modal G-code state and status, send realtime commands, and build operations. Events go to the
 * single listener passed to setListener. A method that returns an operation does not talk to the
 * machine; the work starts only when start() is called on the result.
 */
package com.brivotia.cnc.expcore.grbl;

import com.brivotia.cnc.core.base.units.UnitValue;
import com.brivotia.cnc.expcore.device.FirmwareVersion;
import com.brivotia.cnc.expcore.device.handler.DeviceHandler;
import com.brivotia.cnc.expcore.gcode.GCodeModalState;
import com.brivotia.cnc.expcore.geometry.Axis;
import com.brivotia.cnc.expcore.grbl.handler.GrblMachineListener;
import com.brivotia.cnc.expcore.grbl.handler.GrblOperation;
import com.brivotia.cnc.expcore.grbl.operation.ContinuousJogOperation;
import com.brivotia.cnc.expcore.grbl.operation.StepJogOperation;

/**
 * A machine running GRBL: its state as last reported, the realtime commands (sent at once, outside
 * the line protocol) and the operations (run one after another on the machine thread once started).
 */
public interface GrblMachine extends DeviceHandler {
    void setListener(GrblMachineListener listener);

    FirmwareVersion getFirmwareVersion();

    GrblSettings getSettings();

    GCodeModalState getGcodeState();

    GrblStatus getStatus();

    void pause();

    void resume();

    void softReset();

    void abort();

    void cancelJog();

    void toggleFloodCoolant();

    void toggleSpindleStop();

    void increaseFeedRateOverrideBy1();

    void increaseFeedRateOverrideBy10();

    void decreaseFeedRateOverrideBy1();

    void decreaseFeedRateOverrideBy10();

    void resetFeedRateOverride();

    void rapidsOverride25();

    void rapidsOverride50();

    void rapidsOverride100();

    void increaseSpindleSpeedOverrideBy1();

    void increaseSpindleSpeedOverrideBy10();

    void decreaseSpindleSpeedOverrideBy1();

    void decreaseSpindleSpeedOverrideBy10();

    void resetSpindleSpeedOverride();

    /**
     * For example, clearAlarmOperation().setOnSuccess(action).start() builds, configures and then
     * starts the operation; without start() nothing is sent.
     */
    GrblOperation clearAlarmOperation();

    /**
     * Returns the concrete jog type rather than GrblOperation.
     */
    StepJogOperation stepJogOperation(GrblJogCommand jogCommand);

    ContinuousJogOperation continuousJogOperation(GrblJogCommand jogCommand);

    GrblOperation setSettingsOperation(GrblSettings settings);

    GrblOperation resetSettingsOperation();

    GrblOperation changeCoordinateSystemOperation(GrblCoordinateSystem coordinateSystem);

    GrblOperation setCoordinateSystemAxisOperation(GrblCoordinateSystem coordinateSystem, Axis axis, UnitValue value);

    GrblOperation zeroAllAxesOperation(GrblCoordinateSystem coordinateSystem);

    /**
     * Takes the axes as varargs, so one or several may be given.
     */
    GrblOperation goToWorkZeroOperation(Axis... axes);

    GrblOperation spindleEnableOperation(int spindleSpeed);

    GrblOperation spindleDisableOperation();
}
