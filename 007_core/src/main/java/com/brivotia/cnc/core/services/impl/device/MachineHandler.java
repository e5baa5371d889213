package com.brivotia.cnc.core.services.impl.device;

import com.brivotia.cnc.core.base.device.Device;
import com.brivotia.cnc.core.base.device.machine.MachineConfiguration;
import com.brivotia.cnc.core.base.device.machine.MachineState;
import com.brivotia.cnc.core.base.device.machine.MachineStatus;
import com.brivotia.cnc.core.base.device.machine.OverrideType;
import com.brivotia.cnc.core.base.device.machine.response.CommandResponseEvent;
import com.brivotia.cnc.core.base.event.AlarmEventData;
import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.core.base.gcode.Axis;
import com.brivotia.cnc.core.base.gcode.Word;
import com.brivotia.cnc.core.base.grbl.ByteCommand;
import com.brivotia.cnc.core.base.grbl.StringCommand;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.core.base.utils.FormatUtils;
import com.brivotia.cnc.core.services.api.device.DeviceConnection;
import com.brivotia.cnc.core.services.api.device.MachineCommands;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MachineHandler extends DeviceHandler<MachineConfiguration, MachineStatus> implements MachineCommands {

    private static final Pattern MACHINE_POSITION_PATTERN = Pattern.compile("(?<=MPos:)(-?\\d*\\..\\d*),(-?\\d*\\..\\d*),(-?\\d*\\..\\d*)");
    private static final Pattern WORK_POSITION_PATTERN = Pattern.compile("(?<=WPos:)(-?\\d*\\..\\d*),(-?\\d*\\..\\d*),(-?\\d*\\..\\d*)");
    private static final Pattern WCO_PATTERN = Pattern.compile("(?<=WCO:)(-?\\d*\\..\\d*),(-?\\d*\\..\\d*),(-?\\d*\\..\\d*)");
    private static final Pattern CONFIGURATION_PATTERN = Pattern.compile("\\$(\\d+)=(\\d+\\.?\\d*)");

    protected final Event<AlarmEventData> onAlarm = new Event<>();
    protected final Event<Void> onConnectionLost = new Event<>();
    /**
     * True from the first "$" line until the "ok" that ends the dump.
     */
    private boolean receivingConfiguration;

    /**
     * Only used to signal between handleResponse and waitForResponse.
     */
    private final Object responseLock = new Object();

    /**
     * Responses received since the last clear that no waitForResponse call has taken yet. Guarded
     * by responseLock.
     */
    private int pendingResponses;

    public MachineHandler(Device device, DeviceConnection deviceConnection) {
        super(device, deviceConnection);
        this.deviceStatus = new MachineStatus();
        this.deviceConfiguration = new MachineConfiguration();
        deviceConnection.setOnDisconnected(onConnectionLost::publish);
    }

    @Override
    public boolean canChangeOverrideFeedRate(OverrideType overrideType) {
        if (overrideType == OverrideType.DECREASE_1 || overrideType == OverrideType.DECREASE_10) {
            return deviceStatus.getCurrentFeedRateOverride() - overrideType.get() >= 10 ;
        } else {
            return deviceStatus.getCurrentFeedRateOverride() + overrideType.get() <= 200;
        }
    }

    @Override
    public boolean isBaseOverrideFeedRate() {
        return this.deviceStatus.getCurrentFeedRateOverride() == 100;
    }

    @Override
    public int getCurrentFeedRateOverride() {
        return deviceStatus.getCurrentFeedRateOverride();
    }

    @Override
    public void cancelJog() {
        deviceConnection.sendByteCommand(ByteCommand.CANCEL_JOG.get());
    }

    @Override
    public void clearAlarm() {
        deviceConnection.sendCommand(StringCommand.CLEAR_ALARM.get());
    }

    @Override
    public void goToWorkZero(int feedRate, Unit unitType) {
        // G90 makes the target absolute. Only X and Y go to zero, and Z stays where it is.
        this.deviceConnection.sendCommand(StringCommand.JOG.get()
                + Word.G90 + this.getUnitCommand(unitType)
                + Axis.X + "0."
                + Axis.Y + "0."
                + Word.F + feedRate);
    }

    @Override
    public void goToMachineZero(int feedRate, Unit unitType) {
        // Machine zero lies at minus the work offset in work coordinates. With WCO X=12.5 the jog
        // targets. Z is not moved.
        UnitPosition wco = this.getDeviceStatus().getWorkCoordinateOffset().toUnit(unitType);
        this.deviceConnection.sendCommand(StringCommand.JOG.get()
                + Word.G90 + this.getUnitCommand(unitType)
                + Axis.X + (-wco.getX())
                + Axis.Y + (-wco.getY())
                + Word.F + feedRate);
    }

    @Override
    public void jog(Axis axis, double value, int feedRate, Unit unitType) {
        // G91 makes the move relative, so value is a distance from the current position.
        this.deviceConnection.sendCommand(StringCommand.JOG.get()
                + this.getUnitCommand(unitType)
                + Word.G91 + axis + value
                + Word.F + feedRate);
    }

    /**
     * The tracked override is changed before the byte is sent and is not checked here against the
     * 10 to 200 range that canChangeOverrideFeedRate enforces.
     */
    @Override
    public void overrideFeedRate(OverrideType overrideType) {
        switch(overrideType) {
            case DECREASE_1 -> {
                deviceStatus.setCurrentFeedRateOverride(deviceStatus.getCurrentFeedRateOverride() - 1);
                deviceConnection.sendByteCommand(ByteCommand.FEED_RATE_DECREASE_1.get());
            }
            case DECREASE_10 -> {
                deviceStatus.setCurrentFeedRateOverride(deviceStatus.getCurrentFeedRateOverride() - 10);
                deviceConnection.sendByteCommand(ByteCommand.FEED_RATE_DECREASE_10.get());
            }
            case INCREASE_1 -> {
                deviceStatus.setCurrentFeedRateOverride(deviceStatus.getCurrentFeedRateOverride() + 1);
                deviceConnection.sendByteCommand(ByteCommand.FEED_RATE_INCREASE_1.get());
            }
            case INCREASE_10 -> {
                deviceStatus.setCurrentFeedRateOverride(deviceStatus.getCurrentFeedRateOverride() + 10);
                deviceConnection.sendByteCommand(ByteCommand.FEED_RATE_INCREASE_10.get());
            }
        }
        onDeviceStatusUpdated.publish(deviceStatus);
    }

    @Override
    public void pause() {
        this.deviceConnection.sendByteCommand(ByteCommand.PAUSE.get());
    }

    @Override
    public void requestStatusReport() {
        this.deviceConnection.sendCommand(StringCommand.STATUS_REPORT.get(), false);
    }

    /**
     * These setting numbers must match the cases in handleConfiguration, or a value written here
     * is never read back.
     */
    @Override
    public void updateConfiguration(MachineConfiguration machineConfiguration) {
        setConfigurationProperty(20, machineConfiguration.isSoftLimitsEnabled());
        setConfigurationProperty(21, machineConfiguration.isHardLimitsEnabled());
        setConfigurationProperty(22, machineConfiguration.isHomingCycleEnabled());
        setConfigurationProperty(110, machineConfiguration.getXMaxRate());
        setConfigurationProperty(111, machineConfiguration.getYMaxRate());
        setConfigurationProperty(130, machineConfiguration.getXMaxTravelMm());
        setConfigurationProperty(131, machineConfiguration.getYMaxTravelMm());
    }

    private void setConfigurationProperty(int property, boolean value) {
        // true is sent as 1 and false as 0, so "$20=1" enables soft limits.
        clearPendingResponses();
        this.deviceConnection.sendCommand(String.format("$%d=%d", property, value ? 1 : 0), true);
        // Blocks until some response arrives, so the settings in updateConfiguration go out one at
        // a time.
        waitForResponse();
    }

    private void setConfigurationProperty(int property, double value) {
        // Locale.ROOT keeps a '.' decimal separator in every locale, so 250.5 is sent as
        // "$130=250.500" and never with a comma.
        clearPendingResponses();
        this.deviceConnection.sendCommand(String.format(Locale.ROOT, "$%d=%.3f", property, value), true);
        waitForResponse();
    }

    public void resetConfiguration() {
        // Waits for two response lines. Any line counts, including status reports.
        clearPendingResponses();
        deviceConnection.sendCommand("$RST=$");
        waitForResponse();
        waitForResponse();
    }

    @Override
    public void resetFeedRateOverride() {
        this.deviceStatus.setCurrentFeedRateOverride(100);
        this.deviceConnection.sendByteCommand(ByteCommand.FEED_RATE_OVERRIDE_RESET.get());
        onDeviceStatusUpdated.publish(this.deviceStatus);
    }

    @Override
    public void resume() {
        this.deviceConnection.sendByteCommand(ByteCommand.RESUME.get());
    }

    @Override
    public void setAxisValue(Axis axis, double value, Unit unitType) {
        this.deviceConnection.sendCommand(Word.G92
                + this.getUnitCommand(unitType)
                + axis + value);
    }

    @Override
    public void softReset() {
        this.deviceConnection.sendByteCommand(ByteCommand.SOFT_RESET.get());
        // After a reset, the tracked override goes back to 100 and listeners are notified.
        this.resetFeedRateOverride();
    }

    @Override
    public void switchManualTorch(boolean isEnabled) {
        deviceConnection.sendCommand(isEnabled
                ? Word.M3.toString()
                : Word.M5.toString());
    }

    @Override
    public void toggleCheck() {
        this.deviceConnection.sendCommand(StringCommand.CHECK.get());
    }

    @Override
    public void zeroAllAxes() {
        this.deviceConnection.sendCommand(Word.G92.toString()
                + Axis.X + "0" + Axis.Y + "0" + Axis.Z + "0");
    }

    /**
     * Takes the second space-separated token and keeps only digits and dots, so "Grbl 1.1h" gives
     * 1.1. Throws if there is no second token.
     */
    protected Double parseVersion(String grblResponse) {
        return Double.parseDouble(grblResponse.split(" ")[1]
                .replaceAll("[^0-9.]", ""));
    }

    protected String getUnitCommand(Unit unitType) {
        return unitType == Unit.INCH ? Word.G20.toString() : Word.G21.toString();
    }

    protected void autoJog() {
        this.jog(Axis.Z, 0.005, 1, Unit.MILLIMETER);
        this.jog(Axis.Z, -0.005, 1, Unit.MILLIMETER);
    }

    @Override
    protected void handleResponse(String response) {
        // wake any thread blocked in waitForResponse
        synchronized(responseLock) {
            pendingResponses++;
            this.responseLock.notifyAll();
        }
        if(response.startsWith("Grbl")) {
            handleGrbl(response);
        } else if (response.startsWith("<")) {
            handleStatusReport(response);
        } else if (response.startsWith("ok")) {
            handleOk();
        } else if (response.startsWith("error:")) {
            handleError(response);
        } else if (response.startsWith("ALARM")) {
            handleAlarm(response);
        } else if (response.startsWith("$")) {
            handleConfiguration(response);
        }
    }

    private void handleConfiguration(String response) {
        receivingConfiguration = true;
        final Matcher matcher = CONFIGURATION_PATTERN.matcher(response);
        if (matcher.find()) {
            final int property = Integer.parseInt(matcher.group(1));
            final double value = Double.parseDouble(matcher.group(2));

            switch (property) {
                case 20 -> deviceConfiguration.setSoftLimitsEnabled(value > 0);
                case 21 -> deviceConfiguration.setHardLimitsEnabled(value > 0);
                case 22 -> deviceConfiguration.setHomingCycleEnabled(value > 0);
                case 110 -> deviceConfiguration.setXMaxRate(value);
                case 111 -> deviceConfiguration.setYMaxRate(value);
                case 130 -> deviceConfiguration.setXMaxTravelMm(value);
                case 131 -> deviceConfiguration.setYMaxTravelMm(value);
            }
        }
    }


    /**
     * On the welcome line, two opposite 0.005 mm Z jogs are sent, so they cancel out. The
     * configuration is then requested, and its "$" lines and final "ok" are handled by
     * handleConfiguration and handleOk.
     */
    protected void handleGrbl(String response) {
        autoJog();
        this.deviceConfiguration.setVersionNumber(this.parseVersion(response));
        this.deviceConfiguration.setVersion(response.split(" ")[1]);

        this.deviceConnection.sendCommand(StringCommand.READ_CONFIGURATION.get());
    }

    private int parseAlarmCode(String response) {
        // "ALARM:1" gives 1. Throws if there is no text after the colon.
        return Integer.parseInt(response.split(":")[1]);
    }

    private int parseErrorCode(String response) {
        // "error:20" gives 20.
        return Integer.parseInt(response.split(":")[1]);
    }

    private UnitPosition parseMachinePosition(String part) {
        return getPositionFromStatusString(part, MACHINE_POSITION_PATTERN);
    }

    /**
     * Returns ORIGIN when the pattern does not match. Parsed values are always tagged as
     * Unit.INCH.
     */
    private UnitPosition getPositionFromStatusString(String status, Pattern pattern) {
        Matcher matcher = pattern.matcher(status);
        if (matcher.find()) {
            return new UnitPosition(FormatUtils.getFormattedDouble(matcher.group(1)),
                    FormatUtils.getFormattedDouble(matcher.group(2)),
                    FormatUtils.getFormattedDouble(matcher.group(3)), Unit.INCH);
        }
        else return UnitPosition.ORIGIN;
    }


    private String parseFlags(String part) {
        return part.split(":")[1];
    }

    private UnitPosition parseWcoPosition(String part) {
        return getPositionFromStatusString(part, WCO_PATTERN);
    }

    private UnitPosition parseWorkPosition(String part) {
        return getPositionFromStatusString(part, WORK_POSITION_PATTERN);
    }


    private void handleAlarm(String response) {
        int alarmCode = parseAlarmCode(response);
        this.deviceStatus.setAlarmCode(alarmCode);
        this.onAlarm.publish(new AlarmEventData(alarmCode));
    }

    private void handleError(String response) {
        this.onExecutionResponse.publish(new CommandResponseEvent(parseErrorCode(response)));
    }

    /**
     * Any "$" line sets receivingConfiguration, so the next "ok" closes that configuration dump
     * and publishes it instead of an execution response.
     */
    private void handleOk() {
        if (receivingConfiguration) {
            receivingConfiguration = false;
            onDeviceConfigurationReceived.publish(deviceConfiguration);
        } else {
            this.onExecutionResponse.publish(new CommandResponseEvent());
        }
    }


    protected void handleStatusReport(String response) {
        this.deviceStatus.setIhsEnabled(false);
        this.deviceStatus.setLimitSwitchXActive(false);
        this.deviceStatus.setLimitSwitchY1Active(false);
        this.deviceStatus.setLimitSwitchY2Active(false);
        this.deviceStatus.setLimitSwitchZActive(false);

        List<String> parts = List.of(response.replace("<", "").replace(">", "").split("\\|"));
        for(String part : parts) {
            handleStatusPart(response, part);
        }
        // After the brackets are stripped, the first part is the state, so "<Idle|MPos:...>" gives
        // "Idle".
        this.deviceStatus.setState(MachineState.getName(parts.get(0)));
        onDeviceStatusUpdated.publish(deviceStatus);
    }

    /**
     * Parts are handled in report order, so if WCO follows MPos or WPos in the same report, the
     * derived position uses the offset from an earlier report. With MPos X=10 and a stored WCO
     * X=2, WPos X becomes 8.
     */
    protected void handleStatusPart(String response, String part) {
        if(part.startsWith("WPos")) {
            this.deviceStatus.setWorkPosition(parseWorkPosition(part));
            this.deviceStatus.setMachinePosition(this.deviceStatus.getWorkPosition()
                    .add(this.deviceStatus.getWorkCoordinateOffset()));
        } else if (part.startsWith("MPos")) {
            this.deviceStatus.setMachinePosition(parseMachinePosition(part));
            this.deviceStatus.setWorkPosition(this.deviceStatus.getMachinePosition()
                    .subtract(this.deviceStatus.getWorkCoordinateOffset()));
        } else if(part.startsWith("WCO")) {
            this.deviceStatus.setWorkCoordinateOffset(parseWcoPosition(part));
        } else if (part.startsWith("Pn:")) {
            String flags = parseFlags(part);
            // Each letter is searched anywhere in the flag string, so "PXZ" marks the IHS, X and Z
            // as active.
            this.deviceStatus.setIhsEnabled(flags.contains("P"));
            this.deviceStatus.setLimitSwitchXActive(flags.contains("X"));
            this.deviceStatus.setLimitSwitchY1Active(flags.contains("Y1"));
            this.deviceStatus.setLimitSwitchY2Active(flags.contains("Y2"));
            this.deviceStatus.setLimitSwitchZActive(flags.contains("Z"));
        }
    }

    public Event<AlarmEventData> onAlarm() {
        return this.onAlarm;
    }

    public Event<Void> onConnectionLost() {
        return this.onConnectionLost;
    }

    private void waitForResponse() {
        try {
            synchronized(responseLock) {
                while (pendingResponses == 0) {
                    this.responseLock.wait();
                }
                pendingResponses--;
            }
        } catch (InterruptedException ignored) {

        }
    }

    private void clearPendingResponses() {
        synchronized(responseLock) {
            pendingResponses = 0;
        }
    }

}
