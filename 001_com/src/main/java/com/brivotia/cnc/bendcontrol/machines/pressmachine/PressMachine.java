/*
 * Declares the control surface of a press machine as a DeviceHandler. Direct commands such as
 * pause, resume, abort, the two resets, keep-alive and killing hydraulic power return nothing.
 * Longer actions are requested through factory methods that return PressMachineOperation objects
 * or the homing and priming subtypes. Settings, EEPROM settings, status and firmware version are
 * read through getters. Events are routed to the single listener given to setListener.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.handler.PressMachineListener;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.handler.PressMachineOperation;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.PressMachineEepromSettings;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.operation.MachineHomingOperation;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.operation.SetPrimingOperation;
import com.brivotia.cnc.expcore.device.FirmwareVersion;
import com.brivotia.cnc.expcore.device.handler.DeviceHandler;

public interface PressMachine extends DeviceHandler {
    public void pause();

    public void resume();

    public void abort();

    public PressMachineEepromSettings getEepromSettings();

    public void requestHardReset();

    public void requestSoftReset();

    public void requestKeepAlive();

    public void setListener(PressMachineListener listener);

    public FirmwareVersion getFirmwareVersion();

    public void killHydraulicPower();

    public PressMachineSettings getSettings();

    public PressMachineStatus getStatus();

    /**
     * Returns the priming-specific operation type rather than the general PressMachineOperation.
     */
    public SetPrimingOperation setPrimingOperation(boolean enabled);

    /**
     * The argument is one of FORBIDDEN, CANCEL or STOP from PressMachineAbortJogType, despite its
     * parameter name.
     */
    public PressMachineOperation abortJog(PressMachineAbortJogType hardAbort);

    public MachineHomingOperation homingOperation();

    /**
     * The command bundles target position, speed and one of the PressMachineJogType values.
     */
    public PressMachineOperation jogOperation(MachineJogCommand command);

    public PressMachineOperation resetSettingsOperation();

    /**
     * Takes a full PressMachineSettings map of property keys to numeric values.
     */
    public PressMachineOperation updateSettingsOperation(PressMachineSettings settings);

    public PressMachineOperation requestSettingsOperation();

    public PressMachineOperation machineResetOperation();

    public PressMachineOperation setManualModeEnabledOperation(boolean enabled);

    public PressMachineOperation resetEepromOperation();

    public PressMachineOperation setEepromOperation(PressMachineEepromSettings machineSettings);
}
