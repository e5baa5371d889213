/*
 * Contract for a cure machine device handler. Direct commands such as pause, abort, the resets and
 * keep-alive return nothing, while setting changes and cycle steps return a CureMachineOperation.
 * Current state is read back through the settings, status, EEPROM settings and firmware getters,
 * and a listener is attached through setListener.
 */
package com.brivotia.cnc.curecontrol.machines.curemachine;

import com.brivotia.cnc.curecontrol.core.FanLevel;
import com.brivotia.cnc.curecontrol.core.units.TemperatureUnit;
import com.brivotia.cnc.curecontrol.machines.curemachine.handler.CureMachineListener;
import com.brivotia.cnc.curecontrol.machines.curemachine.handler.CureMachineOperation;
import com.brivotia.cnc.curecontrol.machines.curemachine.message.CureMachineEepromSettings;
import com.brivotia.cnc.expcore.device.FirmwareVersion;
import com.brivotia.cnc.expcore.device.handler.DeviceHandler;

public interface CureMachine extends DeviceHandler {

    void pause();

    void resume();

    void abort();

    void requestHardReset();

    void requestSoftReset();

    void requestKeepAlive();

    CureMachineOperation updateCureTemperatureOperation(double minimumTemperature);

    /**
     * Time is given as separate hour, minute and second fields, whereas getStatus reports time as
     * a Duration.
     */
    CureMachineOperation updateCureTimeOperation(int hours, int minutes, int seconds);

    CureMachineOperation performWarmingUpOperation();

    CureMachineOperation performStartOperation();

    CureMachineOperation performCancelOperation();

    CureMachineOperation updateStayWarmEnabledOperation(boolean enabled);

    CureMachineOperation resetSettingsOperation();

    CureMachineOperation updateSettingsOperation(CureMachineSettings settings);

    CureMachineOperation requestSettingsOperation();

    CureMachineOperation machineResetOperation();

    CureMachineOperation clearErrorOperation();

    CureMachineOperation resetEepromOperation();

    CureMachineOperation setEepromOperation(CureMachineEepromSettings settings);

    CureMachineOperation updateFanEnable(boolean enable);

    CureMachineOperation updateLightEnable(boolean enable);

    CureMachineOperation updateFanLevelSetting(FanLevel fanLevel);

    CureMachineOperation updateTemperatureUnit(TemperatureUnit temperatureUnit);

    CureMachineOperation updateStayWarmMinutes(int stayWarmMinutes);

    CureMachineOperation updateSettingFromDirectInput(int inputField, double value);

    void setListener(CureMachineListener listener);

    FirmwareVersion getFirmwareVersion();

    /**
     * The returned settings answer missing keys with defaults rather than null: 0.0,
     * Integer.MIN_VALUE or false.
     */
    CureMachineSettings getSettings();

    CureMachineStatus getStatus();

    CureMachineEepromSettings getEepromSettings();

}
