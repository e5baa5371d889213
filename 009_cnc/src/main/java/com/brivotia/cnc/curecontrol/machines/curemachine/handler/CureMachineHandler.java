/*
 * Builds cure machine operations for one Device; each method returns a new operation bound to this
 * handler and runs nothing itself. Temperature and time changes become one-property
 * CureMachineSettings passed to UpdateSettingsOperation, the same path updateSettingsOperation
 * takes with caller-built settings. Every other method wraps its arguments unchanged in a
 * dedicated operation class, leaving validation and device traffic to those classes and the base
 * handler.
 */
package com.brivotia.cnc.curecontrol.machines.curemachine.handler;

import com.brivotia.cnc.curecontrol.core.FanLevel;
import com.brivotia.cnc.curecontrol.core.units.TemperatureUnit;
import com.brivotia.cnc.curecontrol.machines.curemachine.CureMachineSettings;
import com.brivotia.cnc.curecontrol.machines.curemachine.message.CureMachineEepromSettings;
import com.brivotia.cnc.curecontrol.machines.curemachine.operation.ClearErrorOperation;
import com.brivotia.cnc.curecontrol.machines.curemachine.operation.DirectCommandOperation;
import com.brivotia.cnc.curecontrol.machines.curemachine.operation.MachineResetOperation;
import com.brivotia.cnc.curecontrol.machines.curemachine.operation.PerformCancelOperation;
import com.brivotia.cnc.curecontrol.machines.curemachine.operation.PerformStartOperation;
import com.brivotia.cnc.curecontrol.machines.curemachine.operation.PerformWarmUpOperation;
import com.brivotia.cnc.curecontrol.machines.curemachine.operation.RequestSettingsOperation;
import com.brivotia.cnc.curecontrol.machines.curemachine.operation.ResetEepromSettingsOperation;
import com.brivotia.cnc.curecontrol.machines.curemachine.operation.ResetSettingsOperation;
import com.brivotia.cnc.curecontrol.machines.curemachine.operation.SetEepromSettingsOperation;
import com.brivotia.cnc.curecontrol.machines.curemachine.operation.UpdateFanEnableOperation;
import com.brivotia.cnc.curecontrol.machines.curemachine.operation.UpdateFanLevelOperation;
import com.brivotia.cnc.curecontrol.machines.curemachine.operation.UpdateLightEnableOperation;
import com.brivotia.cnc.curecontrol.machines.curemachine.operation.UpdateSettingsOperation;
import com.brivotia.cnc.curecontrol.machines.curemachine.operation.UpdateStayWarmEnableOperation;
import com.brivotia.cnc.curecontrol.machines.curemachine.operation.UpdateStayWarmMinutesOperation;
import com.brivotia.cnc.curecontrol.machines.curemachine.operation.UpdateTemperatureUnitOperation;
import com.brivotia.cnc.expcore.device.Device;

public class CureMachineHandler extends CureMachineHandlerBase {

    /**
     * The device goes only to the base class; this class keeps no fields of its own.
     */
    public CureMachineHandler(final Device device) {
        super(device);
    }

    @Override
    public void resume() {
        // nothing to resume in this handler
    }

    @Override
    public CureMachineOperation updateCureTemperatureOperation(final double temperature) {
        // "%.0f" rounds half-up to a whole number with no decimal part, so 212.5 is sent as "213"
        // and -3.4 as "-3"; no range check is made here.
        final CureMachineSettings settings = CureMachineSettings
                .builder()
                .property("Temp", String.format("%.0f", temperature))
                .build();

        // A settings object with only "Temp" set lets the update operation change that single
        // property.
        return new UpdateSettingsOperation(this, settings);
    }

    @Override
    public CureMachineOperation updateCureTimeOperation(final int hours, final int minutes, final int seconds) {
        // Each field is zero-padded to at least two digits, so (1, 5, 9) gives "01:05:09". Values
        // are not normalised, so 90 minutes gives "00:90:00" and a negative value keeps its sign.
        final CureMachineSettings settings =
                CureMachineSettings
                        .builder()
                        .property("Time", String.format("%02d:%02d:%02d", hours, minutes, seconds))
                        .build();

        return new UpdateSettingsOperation(this, settings);
    }

    @Override
    public CureMachineOperation performWarmingUpOperation() {
        return new PerformWarmUpOperation(this);
    }

    @Override
    public CureMachineOperation performStartOperation() {
        return new PerformStartOperation(this);
    }

    @Override
    public CureMachineOperation performCancelOperation() {
        return new PerformCancelOperation(this);
    }

    @Override
    public CureMachineOperation updateSettingsOperation(final CureMachineSettings newSettings) {
        return new UpdateSettingsOperation(this, newSettings);
    }

    @Override
    public CureMachineOperation updateStayWarmEnabledOperation(final boolean enable) {
        return new UpdateStayWarmEnableOperation(this, enable);
    }

    @Override
    public CureMachineOperation requestSettingsOperation() {
        return new RequestSettingsOperation(this);
    }

    @Override
    public CureMachineOperation resetSettingsOperation() {
        return new ResetSettingsOperation(this);
    }

    @Override
    public CureMachineOperation machineResetOperation() {
        return new MachineResetOperation(this);
    }

    @Override
    public CureMachineOperation clearErrorOperation() {
        return new ClearErrorOperation(this);
    }

    @Override
    public CureMachineOperation resetEepromOperation() {
        return new ResetEepromSettingsOperation(this);
    }

    @Override
    public CureMachineOperation setEepromOperation(final CureMachineEepromSettings newSettings) {
        return new SetEepromSettingsOperation(this, newSettings);
    }

    @Override
    public CureMachineOperation updateFanEnable(final boolean enable) {
        return new UpdateFanEnableOperation(this, enable);
    }

    @Override
    public CureMachineOperation updateLightEnable(final boolean enable) {
        return new UpdateLightEnableOperation(this, enable);
    }

    @Override
    public CureMachineOperation updateFanLevelSetting(final FanLevel level) {
        return new UpdateFanLevelOperation(this, level);
    }

    @Override
    public CureMachineOperation updateTemperatureUnit(final TemperatureUnit unit) {
        return new UpdateTemperatureUnitOperation(this, unit);
    }

    @Override
    public CureMachineOperation updateStayWarmMinutes(final int minutes) {
        return new UpdateStayWarmMinutesOperation(this, minutes);
    }

    /**
     * The id and value go to DirectCommandOperation unchecked, so any range or id validation must
     * happen there.
     */
    @Override
    public CureMachineOperation updateSettingFromDirectInput(final int id, final double value) {
        return new DirectCommandOperation(this, id, value);
    }

    /**
     * Returns a constant string with no device or state details, so log lines cannot tell handler
     * instances apart.
     */
    @Override
    public String toString() {
        return "CureMachineHandler{}";
    }
}
