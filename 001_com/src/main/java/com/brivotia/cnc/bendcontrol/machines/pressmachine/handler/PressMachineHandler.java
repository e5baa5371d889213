/*
 * Press machine handler over a Device, built mostly as factory methods that each return a new
 * operation object holding this handler. Device work lives in the base class, which these
 * operations reach through the handler they are given. The only direct device action here is
 * killHydraulicPower.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine.handler;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.MachineJogCommand;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineAbortJogType;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineSettings;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.PressMachineEepromSettings;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.operation.AbortJogOperation;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.operation.MachineHomingOperation;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.operation.MachineJogOperation;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.operation.MachineManualModeOperation;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.operation.RequestSettingsOperation;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.operation.ResetEepromSettingsOperation;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.operation.ResetSettingsOperation;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.operation.SetEepromSettingsOperation;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.operation.SetPrimingOperation;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.operation.SetSettingsOperation;
import com.brivotia.cnc.expcore.device.Device;

public class PressMachineHandler extends PressMachineHandlerBase {
    /**
     * The device goes to the base class; the operations built below get this handler, not the
     * device.
     */
    public PressMachineHandler(Device device) {
        super(device);
    }

    @Override
    public void resume() {

    }

    @Override
    public void killHydraulicPower() {
        // The handler's own abort comes first, and only then is the literal stop command sent
        // through the base class's sendCommand.
        abort();
        sendCommand("<stop>");
    }

    @Override
    public SetPrimingOperation setPrimingOperation(boolean enabled) {
        // Each factory call builds a new operation, so no operation object is cached or shared
        // between calls.
        return new SetPrimingOperation(this, enabled);
    }

    @Override
    public PressMachineOperation abortJog(PressMachineAbortJogType terminateType) {
        // terminateType is passed to the operation unchanged.
        return new AbortJogOperation(this, terminateType);
    }

    @Override
    public MachineHomingOperation homingOperation() {
        // Unlike most factories here, this one returns the concrete operation type, so callers
        // need no cast.
        return new MachineHomingOperation(this);
    }

    @Override
    public PressMachineOperation jogOperation(MachineJogCommand jogCommand) {
        // The jog command is passed on unchecked; this method does not look at its type.
        return new MachineJogOperation(this, jogCommand);
    }

    @Override
    public PressMachineOperation updateSettingsOperation(PressMachineSettings newSettings) {
        // The method name and the operation class differ: updating settings builds a
        // SetSettingsOperation.
        return new SetSettingsOperation(this, newSettings);
    }

    @Override
    public PressMachineOperation requestSettingsOperation() {
        return new RequestSettingsOperation(this);
    }

    @Override
    public PressMachineOperation resetSettingsOperation() {
        return new ResetSettingsOperation(this);
    }

    @Override
    public PressMachineOperation machineResetOperation() {
        return null;
    }

    @Override
    public PressMachineOperation setManualModeEnabledOperation(boolean enable) {
        // The enable flag goes unchanged to the operation.
        return new MachineManualModeOperation(this, enable);
    }

    @Override
    public PressMachineOperation resetEepromOperation() {
        // The eeprom operations are separate classes from the plain settings ones above.
        return new ResetEepromSettingsOperation(this);
    }

    @Override
    public PressMachineOperation setEepromOperation(PressMachineEepromSettings newSettings) {
        return new SetEepromSettingsOperation(this, newSettings);
    }

    @Override
    public String toString() {
        // Fixed text with no state, so every instance prints the same.
        return "PressMachineHandler{}";
    }
}
