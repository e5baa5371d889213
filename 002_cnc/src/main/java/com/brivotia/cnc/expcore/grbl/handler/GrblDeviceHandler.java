/*
 * Sends each GRBL realtime command as a single byte through the base class's sendByte. Each
 * operation factory builds a new operation bound to this handler, so the operation's commands go
 * back through the same handler once it is started. The handler also names itself after its
 * device.
 */
package com.brivotia.cnc.expcore.grbl.handler;

import com.brivotia.cnc.core.base.units.UnitValue;
import com.brivotia.cnc.expcore.device.Device;
import com.brivotia.cnc.expcore.geometry.Axis;
import com.brivotia.cnc.expcore.grbl.GrblCoordinateSystem;
import com.brivotia.cnc.expcore.grbl.GrblJogCommand;
import com.brivotia.cnc.expcore.grbl.GrblSettings;
import com.brivotia.cnc.expcore.grbl.operation.ChangeCoordinateSystemOperation;
import com.brivotia.cnc.expcore.grbl.operation.ClearAlarmOperation;
import com.brivotia.cnc.expcore.grbl.operation.ContinuousJogOperation;
import com.brivotia.cnc.expcore.grbl.operation.GoToWorkZeroOperation;
import com.brivotia.cnc.expcore.grbl.operation.ResetSettingsOperation;
import com.brivotia.cnc.expcore.grbl.operation.SetCoordinateSystemAxisOperation;
import com.brivotia.cnc.expcore.grbl.operation.SetSettingsOperation;
import com.brivotia.cnc.expcore.grbl.operation.SpindleDisableOperation;
import com.brivotia.cnc.expcore.grbl.operation.SpindleEnableOperation;
import com.brivotia.cnc.expcore.grbl.operation.StepJogOperation;
import com.brivotia.cnc.expcore.grbl.operation.ZeroAllAxisOperation;

/**
 * A GRBL 1.1 machine: the realtime commands as single bytes, and the operations common to every
 * GRBL machine. Machines with operations of their own extend it.
 */
public class GrblDeviceHandler extends GrblDeviceHandlerBase {
    private static final byte RESUME = '~';
    /**
     * Values above 0x7F need the cast because Java's byte is signed: 0x85 is held as -123 but
     * keeps the same eight bits.
     */
    private static final byte JOG_CANCEL = (byte) 0x85;
    private static final byte FEED_100 = (byte) 0x90;
    private static final byte FEED_PLUS_10 = (byte) 0x91;
    private static final byte FEED_MINUS_10 = (byte) 0x92;
    private static final byte FEED_PLUS_1 = (byte) 0x93;
    private static final byte FEED_MINUS_1 = (byte) 0x94;
    private static final byte RAPIDS_100 = (byte) 0x95;
    private static final byte RAPIDS_50 = (byte) 0x96;
    private static final byte RAPIDS_25 = (byte) 0x97;
    private static final byte SPINDLE_100 = (byte) 0x99;
    private static final byte SPINDLE_PLUS_10 = (byte) 0x9A;
    private static final byte SPINDLE_MINUS_10 = (byte) 0x9B;
    private static final byte SPINDLE_PLUS_1 = (byte) 0x9C;
    private static final byte SPINDLE_MINUS_1 = (byte) 0x9D;
    private static final byte SPINDLE_STOP = (byte) 0x9E;
    private static final byte FLOOD_COOLANT = (byte) 0xA0;

    public GrblDeviceHandler(Device device) {
        super(device);
    }

    @Override
    public void resume() {
        // A realtime byte is sent at once rather than queued as a line, so it takes effect even
        // while commands are buffered.
        sendByte(RESUME);
    }

    @Override
    public void cancelJog() {
        sendByte(JOG_CANCEL);
    }

    @Override
    public void toggleFloodCoolant() {
        // A toggle: a second call undoes the first.
        sendByte(FLOOD_COOLANT);
    }

    @Override
    public void toggleSpindleStop() {
        sendByte(SPINDLE_STOP);
    }

    @Override
    public void increaseFeedRateOverrideBy1() {
        sendByte(FEED_PLUS_1);
    }

    @Override
    public void increaseFeedRateOverrideBy10() {
        sendByte(FEED_PLUS_10);
    }

    @Override
    public void decreaseFeedRateOverrideBy1() {
        sendByte(FEED_MINUS_1);
    }

    @Override
    public void decreaseFeedRateOverrideBy10() {
        sendByte(FEED_MINUS_10);
    }

    @Override
    public void resetFeedRateOverride() {
        // Returns the feed override to 100 percent, the value GrblStatus also assumes before any
        // Ov field arrives.
        sendByte(FEED_100);
    }

    @Override
    public void rapidsOverride25() {
        sendByte(RAPIDS_25);
    }

    @Override
    public void rapidsOverride50() {
        sendByte(RAPIDS_50);
    }

    @Override
    public void rapidsOverride100() {
        sendByte(RAPIDS_100);
    }

    @Override
    public void increaseSpindleSpeedOverrideBy1() {
        sendByte(SPINDLE_PLUS_1);
    }

    @Override
    public void increaseSpindleSpeedOverrideBy10() {
        sendByte(SPINDLE_PLUS_10);
    }

    @Override
    public void decreaseSpindleSpeedOverrideBy1() {
        sendByte(SPINDLE_MINUS_1);
    }

    @Override
    public void decreaseSpindleSpeedOverrideBy10() {
        sendByte(SPINDLE_MINUS_10);
    }

    @Override
    public void resetSpindleSpeedOverride() {
        sendByte(SPINDLE_100);
    }

    @Override
    public GrblOperation clearAlarmOperation() {
        // Each factory below returns a fresh, unstarted operation. The caller configures its
        // callbacks and calls start(), which passes it back to this handler's executeOperation.
        return new ClearAlarmOperation(this);
    }

    @Override
    public StepJogOperation stepJogOperation(GrblJogCommand jogCommand) {
        // Returns the concrete type, as the GrblMachine signature asks.
        return new StepJogOperation(this, jogCommand);
    }

    @Override
    public ContinuousJogOperation continuousJogOperation(GrblJogCommand jogCommand) {
        return new ContinuousJogOperation(this, jogCommand);
    }

    @Override
    public GrblOperation setSettingsOperation(GrblSettings settings) {
        return new SetSettingsOperation(this, settings);
    }

    @Override
    public GrblOperation resetSettingsOperation() {
        return new ResetSettingsOperation(this);
    }

    @Override
    public GrblOperation changeCoordinateSystemOperation(GrblCoordinateSystem coordinateSystem) {
        return new ChangeCoordinateSystemOperation(this, coordinateSystem);
    }

    @Override
    public GrblOperation setCoordinateSystemAxisOperation(GrblCoordinateSystem coordinateSystem, Axis axis, UnitValue value) {
        return new SetCoordinateSystemAxisOperation(this, coordinateSystem, axis, value);
    }

    @Override
    public GrblOperation zeroAllAxesOperation(GrblCoordinateSystem coordinateSystem) {
        return new ZeroAllAxisOperation(this, coordinateSystem);
    }

    @Override
    public GrblOperation goToWorkZeroOperation(Axis... axes) {
        // The axes array is passed on as given, so a call with no axes hands an empty array to the
        // operation.
        return new GoToWorkZeroOperation(this, axes);
    }

    @Override
    public GrblOperation spindleEnableOperation(int spindleSpeed) {
        return new SpindleEnableOperation(this, spindleSpeed);
    }

    @Override
    public GrblOperation spindleDisableOperation() {
        return new SpindleDisableOperation(this);
    }

    @Override
    public String toString() {
        // getClass() gives the runtime class, so a subclass prints its own name, e.g.
        // "GrblDeviceHandler{name}" with the device's configured name.
        return getClass().getSimpleName() + "{" + getDevice().properties().getName() + "}";
    }
}
