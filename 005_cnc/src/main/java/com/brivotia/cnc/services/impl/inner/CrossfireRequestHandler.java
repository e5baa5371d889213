/*
 * Turns machine actions into GRBL-style commands written to the serial port. Text commands get a
 * newline through the base class, while pause, resume, soft reset, jog cancel and override steps
 * are written as a single raw byte. Feed-rate and pierce-delay override percentages are tracked
 * locally, starting at 100, and change in step with each override byte sent. Callers are expected
 * to ask canChangeOverride... before calling the override methods, which apply the step without
 * checking limits. The unit word G20 or G21 comes from the user's inch setting each time it is
 * needed.
 */
package com.brivotia.cnc.services.impl.inner;

import com.brivotia.cnc.core.base.gcode.Axis;
import com.brivotia.cnc.core.base.grbl.ByteCommand;
import com.brivotia.cnc.core.base.device.machine.OverrideType;
import com.brivotia.cnc.core.base.grbl.StringCommand;
import com.brivotia.cnc.core.base.gcode.Word;
import com.brivotia.cnc.core.base.application.json.UserSettings;
import com.brivotia.cnc.services.api.ResourceService;
import com.brivotia.cnc.services.api.SettingsService;
import com.brivotia.cnc.services.api.inner.MachineRequestHandler;
import com.brivotia.cnc.services.api.inner.MachineResponseHandler;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Crossfire request handler implementation.
 */
public final class CrossfireRequestHandler extends CncDeviceRequestHandler implements MachineRequestHandler {

    private static final Logger logger = LogManager.getLogger(CrossfireRequestHandler.class);
    private final ResourceService resourceService;
    private final UserSettings userSettings;
    /**
     * Local mirror of the machine's feed-rate override percentage, never read back from the
     * device. It stays accurate only if every change goes through overrideFeedRate or
     * resetFeedRateOverride.
     */
    private int currentFeedRateOverride = 100;
    private int currentPierceDelayOverride = 100;

    /**
     * Initializes a new Crossfire request handler
     * @param responseHandler The Crossfire response handler
     * @param resourceService The resource service
     * @param settingsService The settings service
     */
    @Inject
    public CrossfireRequestHandler(final MachineResponseHandler responseHandler, final ResourceService resourceService,
                                   final SettingsService settingsService) {

        super(responseHandler);

        this.resourceService = resourceService;
        this.userSettings = settingsService.getUserSettings();
    }

    @Override
    public boolean canChangeOverrideFeedRate(final OverrideType overrideType) {

        // The allowed range is 10 to 200: decreases test the lower bound and increases test the
        // upper one. Example: at 15 with a step of 10, 15 - 10 = 5 is below 10, so the result is
        // false.
        return overrideType == OverrideType.DECREASE_1 || overrideType == OverrideType.DECREASE_10
                ? currentFeedRateOverride - overrideType.get() >= 10
                : currentFeedRateOverride + overrideType.get() <= 200;
    }

    @Override
    public boolean canChangeOverridePierceDelay(final OverrideType overrideType) {

        // Same test as the feed rate, but with a range of 10 to 500.
        return overrideType == OverrideType.DECREASE_1 || overrideType == OverrideType.DECREASE_10
                ? currentPierceDelayOverride - overrideType.get() >= 10
                : currentPierceDelayOverride + overrideType.get() <= 500;
    }

    @Override
    public boolean isBaseOverrideFeedRate() {

        return currentFeedRateOverride == 100;
    }

    @Override
    public boolean isBaseOverridePierceDelay() {

        return currentPierceDelayOverride == 100;
    }

    @Override
    public int getCurrentFeedRateOverride() {

        return currentFeedRateOverride;
    }

    @Override
    public int getCurrentPierceDelayOverride() {

        return currentPierceDelayOverride;
    }

    @Override
    public void cancelJog() {

        sendCommand(ByteCommand.CANCEL_JOG.get());
    }

    @Override
    public void check() {

        sendCommand(StringCommand.CHECK.get());
    }

    @Override
    public void clearAlarm() {

        sendCommand(StringCommand.CLEAR_ALARM.get());
    }

    @Override
    public void jog(final Axis axis, final double step, final int speed) {

        // Built by plain concatenation with no separators: jog prefix, unit word, G91 for relative
        // distance, axis, step, then F and the speed. The double step uses Java's string form, so
        // a step of 1 appears as "1.0".
        final var jogCommand = StringCommand.JOG.get() +
                (userSettings.isInch() ? Word.G20.toString() : Word.G21.toString()) +
                Word.G91 +
                axis +
                step +
                Word.F + speed;
        sendCommand(jogCommand);
    }

    @Override
    public void manualNest(final Axis axis, final double axisValue) {

        final var unitCode = userSettings.isInch() ? Word.G20.toString() : Word.G21.toString();

        // Only X and Y are handled, so any other axis sends nothing.
        switch (axis) {
            // G92 declares the current position to be axisValue without moving the machine.
            case X -> sendCommand(String.join("", unitCode, Word.G92.toString(), Axis.X.toString(), String.valueOf(axisValue)));
            case Y -> sendCommand(String.join("", unitCode, Word.G92.toString(), Axis.Y.toString(), String.valueOf(axisValue)));
        }
    }

    @Override
    public void overrideFeedRate(final OverrideType overrideType) {

        // Each case moves the local counter by 1 or 10, matching the byte named for that step, so
        // the mirror follows the machine.
        switch (overrideType) {
            case DECREASE_1 -> { currentFeedRateOverride--; sendCommand(ByteCommand.FEED_RATE_DECREASE_1.get()); }
            case DECREASE_10 -> { currentFeedRateOverride -= 10; sendCommand(ByteCommand.FEED_RATE_DECREASE_10.get()); }
            case INCREASE_1 -> { currentFeedRateOverride++; sendCommand(ByteCommand.FEED_RATE_INCREASE_1.get()); }
            case INCREASE_10 -> { currentFeedRateOverride += 10; sendCommand(ByteCommand.FEED_RATE_INCREASE_10.get()); }
        }
    }

    @Override
    public void overridePierceDelay(final OverrideType overrideType) {

        switch (overrideType) {
            case DECREASE_1 -> { currentPierceDelayOverride--; sendCommand(ByteCommand.PIERCE_DELAY_DECREASE_1.get()); }
            case DECREASE_10 -> { currentPierceDelayOverride -= 10; sendCommand(ByteCommand.PIERCE_DELAY_DECREASE_10.get()); }
            case INCREASE_1 -> { currentPierceDelayOverride++; sendCommand(ByteCommand.PIERCE_DELAY_INCREASE_1.get()); }
            case INCREASE_10 -> { currentPierceDelayOverride += 10; sendCommand(ByteCommand.PIERCE_DELAY_INCREASE_10.get()); }
        }
    }

    @Override
    public void pause() {

        sendCommand(ByteCommand.PAUSE.get());
    }

    @Override
    public void requestStatusReport() {

        // Sent without a trailing newline, unlike the other text commands.
        sendCommand(StringCommand.STATUS_REPORT.get(), false);
    }

    @Override
    public void resetFeedRateOverride() {

        // Resetting the counter to 100 makes isBaseOverrideFeedRate true again.
        currentFeedRateOverride = 100;
        sendCommand(ByteCommand.FEED_RATE_OVERRIDE_RESET.get());
    }

    @Override
    public void resetPierceDelayOverride() {

        currentPierceDelayOverride = 100;
        sendCommand(ByteCommand.PIERCE_DELAY_OVERRIDE_RESET.get());
    }

    @Override
    public void restorePosition() {

        // Restores the saved X and Y by declaring them the current position with G92. Here G92
        // comes before the unit word, the reverse of manualNest. The log message is a localized
        // format filled with x and y.
        final var x = userSettings.positionXProperty().get();
        final var y = userSettings.positionYProperty().get();
        final var unitCode = userSettings.isInch() ? Word.G20.toString() : Word.G21.toString();

        sendCommand(Word.G92 + unitCode + Axis.X + String.valueOf(x) + Axis.Y + String.valueOf(y));

        logger.info(String.format(resourceService.getServiceBundle()
                .getString("CrossfireRequestHandler.Info.PositionRestored"), x, y));
    }

    @Override
    public void resume() {

        sendCommand(ByteCommand.RESUME.get());
    }

    @Override
    public void setAxisValue(final Axis axis, final double axisValue) {

        // No unit word is sent, so the value is read in whatever unit mode the machine already
        // has.
        sendCommand(Word.G92.toString() + axis + String.valueOf(axisValue));
    }

    @Override
    public void softReset() {

        sendCommand(ByteCommand.SOFT_RESET.get());
    }

    @Override
    public void switchDryMode() {

        sendCommand(StringCommand.TOGGLE_DRY_RUN.get());
    }

    @Override
    public void switchManualTorch(final boolean isEnabled) {

        // M3 turns the torch on and M5 turns it off.
        sendCommand(isEnabled ? Word.M3.toString() : Word.M5.toString());
    }

    @Override
    public void goToZero() {

        // G90 switches to absolute coordinates, then G0 makes a rapid move to X0 Y0 and leaves Z
        // where it is.
        sendCommand(Word.G90.toString() + Word.G0 + Axis.X + "0" + Axis.Y + "0");
    }

    @Override
    public void zeroAllAxes() {

        // Declares the current spot as zero on X, Y and Z through G92, without any movement.
        sendCommand(Word.G92.toString() + Axis.X + "0" + Axis.Y + "0" + Axis.Z + "0");
    }

    /**
     * Writes exactly one raw byte with no terminator. Real-time actions and overrides use this
     * overload.
     */
    private void sendCommand(final byte command) {

        serialPort.writeBytes(new byte[] { command }, 1);
    }
}
