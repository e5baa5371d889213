/*
 * Turns each module request into one command string and sends it through sendCommand, which is
 * inherited from CncDeviceRequestHandler. Value setters append the value's Java string form to a
 * command prefix taken from StringCommand. Boolean setters pick one of two fixed commands and
 * append nothing. For example, setProgramSpeed(1200) sends the THC_PROGRAM_SPEED text followed by
 * "1200".
 */
package com.brivotia.cnc.services.impl.inner;

import static com.brivotia.cnc.core.base.grbl.StringCommand.*;

import com.brivotia.cnc.services.api.inner.ModuleRequestHandler;
import com.brivotia.cnc.services.api.inner.ModuleResponseHandler;

import javax.inject.Inject;

public class ThcRequestHandler extends CncDeviceRequestHandler implements ModuleRequestHandler {

    @Inject
    public ThcRequestHandler(ModuleResponseHandler responseHandler) {
        // The response handler goes to the base class and is not kept in this class.
        super(responseHandler);
    }

    @Override
    public void requestSettings() {
        sendCommand(THC_SETTINGS.get());
    }

    @Override
    public void requestStatusReport() {
        sendCommand(STATUS_REPORT.get());
    }

    @Override
    public void setNominalVoltage(double nominalVoltage) {
        // Doubles are appended with Double.toString, so 2 becomes "2.0" and very small or large
        // values use exponent form, such as "1.0E-4".
        sendCommand(THC_NOMINAL_VOLTAGE.get() + nominalVoltage);
    }

    @Override
    public void setProgramSpeed(int programSpeed) {
        sendCommand(THC_PROGRAM_SPEED.get() + programSpeed);
    }

    @Override
    public void setSmartDistance(double smartDistance) {
        sendCommand(THC_SMART_DISTANCE.get() + smartDistance);
    }

    @Override
    public void setSmartOffset(double smartOffset) {
        sendCommand(THC_SMART_OFFSET.get() + smartOffset);
    }

    @Override
    public void setThcStatus(boolean isThcOn) {
        sendCommand(isThcOn ? THC_ON.get() : THC_OFF.get());
    }

    @Override
    public void setThcTorchStatus(boolean isTorchOn) {
        sendCommand(isTorchOn ? THC_TORCH_ON.get() : THC_TORCH_OFF.get());
    }

    @Override
    public void setTorchSpeedCutoff(double torchSpeedCutoff) {
        sendCommand(THC_TORCH_SPEED_CUTOFF.get() + torchSpeedCutoff);
    }

    @Override
    public void setVoltageArcMin(int voltageArcMin) {
        sendCommand(THC_VOLTAGE_ARC_MIN.get() + voltageArcMin);
    }

    @Override
    public void setVoltageSampleSize(int voltageSampleSize) {
        sendCommand(THC_VOLTAGE_SAMPLE_SIZE.get() + voltageSampleSize);
    }

    @Override
    public void setVoltageTolerance(double voltageTolerance) {
        sendCommand(THC_VOLTAGE_TOLERANCE.get() + voltageTolerance);
    }

    @Override
    public void setZSpeedFactor(double zspeedFactor) {
        sendCommand(THC_Z_SPEED_FACTOR.get() + zspeedFactor);
    }
}
