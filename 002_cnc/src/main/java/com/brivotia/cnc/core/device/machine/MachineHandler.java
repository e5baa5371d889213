/*
 * Drives a Grbl-style motion controller over a DeviceConnection. The command methods turn jog,
 * zero, override and setting requests into text lines or single bytes. handleResponse sorts each
 * incoming line by its prefix into startup, status report, ok, error, alarm or setting handlers.
 * These handlers update the shared deviceStatus and deviceConfiguration in place and announce them
 * through the inherited events and onAlarm. On the startup banner the handler jogs Z, records the
 * version and asks for the settings dump; the $ lines that follow make the next ok publish the
 * configuration. Setting writes block on responseLock until handleResponse signals that a reply
 * arrived.
 */
package com.brivotia.cnc.core.device.machine;

import com.brivotia.cnc.core.device.Device;
import com.brivotia.cnc.core.device.DeviceHandler;
import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.core.gcode.Axis;
import com.brivotia.cnc.core.gcode.Word;
import com.brivotia.cnc.core.grbl.AlarmEventData;
import com.brivotia.cnc.core.grbl.MachineState;
import com.brivotia.cnc.core.grbl.OverrideType;
import com.brivotia.cnc.core.services.api.device.DeviceConnection;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.core.utils.FormatUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Deprecated
public class MachineHandler extends DeviceHandler<MachineConfiguration, MachineStatus> implements MachineCommands {

    /**
     * The lookbehind keeps the MPos: label out of the match, so groups 1 to 3 hold only the X, Y
     * and Z numbers.
     */
    private static final Pattern MACHINE_POSITION_PATTERN = Pattern.compile("(?<=MPos:)(-?\\d*\\..\\d*),(-?\\d*\\..\\d*),(-?\\d*\\..\\d*)");
    private static final Pattern WORK_POSITION_PATTERN = Pattern.compile("(?<=WPos:)(-?\\d*\\..\\d*),(-?\\d*\\..\\d*),(-?\\d*\\..\\d*)");
    private static final Pattern WCO_PATTERN = Pattern.compile("(?<=WCO:)(-?\\d*\\..\\d*),(-?\\d*\\..\\d*),(-?\\d*\\..\\d*)");
    /**
     * Matches a setting line such as $110=500.000: group 1 is the setting number and group 2 its
     * value, which may have no fraction.
     */
    private static final Pattern CONFIGURATION_PATTERN = Pattern.compile("\\$(\\d+)=(\\d+\\.?\\d*)");
    // Events
    protected final Event<AlarmEventData> onAlarm = new Event<>();
    /**
     * Set by each $ setting line and cleared by the next ok, which then publishes the
     * configuration instead of a command result.
     */
    private boolean receivingConfiguration;
    /**
     * Makes the startup work in handleGrbl run once per handler; any later banner is ignored.
     */
    private boolean receivedGrbl;
    /**
     * Monitor shared by waitForResponse and handleResponse; every incoming line wakes all waiters,
     * whatever its kind.
     */
    private final Object responseLock = new Object();

    /**
     * These two objects stay the same instances for the handler's life; the response handlers
     * change them in place and publish them again.
     */
    public MachineHandler(Device device, DeviceConnection deviceConnection) {
        super(device, deviceConnection);
        this.deviceStatus = new MachineStatus();
        this.deviceConfiguration = new MachineConfiguration();
    }

    public Event<AlarmEventData> onAlarm() {
        return onAlarm;
    }

    // commands
    @Override
    public void goToWorkZero(int speed, Unit unit) {
        // Absolute jog (G90) to X0 Y0 in work coordinates; Z is not moved.
        sendCommand("$J=", Word.G90, getUnitCommand(unit), Axis.X, 0, Axis.Y, 0, Word.F, speed);
    }

    @Override
    public void goToMachineZero(int speed, Unit unit) {
        // Machine zero lies at minus the offset in work coordinates, so a WCO of 10,5,-2 jogs to
        // X-10 Y-5 Z2.
        var wco = getDeviceStatus().getWorkCoordinateOffset().toUnit(unit);

        sendCommand("$J=", Word.G90, getUnitCommand(unit), Axis.X, -wco.getX(), Axis.Y, -wco.getY(), Axis.Z, -wco.getZ(), Word.F, speed);
    }

    @Override
    public void jog(Axis axis, double step, int speed, Unit unit) {
        // G91 makes the step relative, so a step of 1.5 moves 1.5 units from the current spot and
        // a negative step moves back.
        sendCommand("$J=", getUnitCommand(unit), Word.G91, axis, step, Word.F, speed);
    }

    @Override
    public void setAxisValue(Axis axis, double value, Unit unit) {
        // G92 sets the current position on that axis to value without moving the machine.
        sendCommand(Word.G92, getUnitCommand(unit), axis, value);
    }

    @Override
    public void zeroAllAxes() {
        // No unit word is sent, since zero is the same in either unit.
        sendCommand(Word.G92, Axis.X, 0, Axis.Y, 0, Axis.Z, 0);
    }

    @Override
    public boolean canChangeOverrideFeedRate(OverrideType overrideType) {
        // Keeps the feed override within 10 to 200 percent. At 15, DECREASE_10 gives 5 and is
        // refused, while DECREASE_1 gives 14 and is allowed; increases are checked against 200 in
        // the same way.
        if (overrideType == OverrideType.DECREASE_1 || overrideType == OverrideType.DECREASE_10) {
            int decrementedOverrideValue = deviceStatus.getCurrentFeedRateOverride() - overrideType.get();

            return decrementedOverrideValue >= 10;
        } else {
            int incrementedOverrideValue = deviceStatus.getCurrentFeedRateOverride() + overrideType.get();

            return incrementedOverrideValue <= 200;
        }
    }

    @Override
    public void overrideFeedRate(OverrideType overrideType) {
        // The local value changes before the byte is sent, without confirmation and without a
        // range check; canChangeOverrideFeedRate is the guard to call first.
        switch (overrideType) {
            case DECREASE_1:
                deviceStatus.setCurrentFeedRateOverride(deviceStatus.getCurrentFeedRateOverride() - 1);
                sendCommand((byte) 0x94);
                break;
            case DECREASE_10:
                deviceStatus.setCurrentFeedRateOverride(deviceStatus.getCurrentFeedRateOverride() - 10);
                sendCommand((byte) 0x92);
                break;
            case INCREASE_1:
                deviceStatus.setCurrentFeedRateOverride(deviceStatus.getCurrentFeedRateOverride() + 1);
                sendCommand((byte) 0x95);
                break;
            case INCREASE_10:
                deviceStatus.setCurrentFeedRateOverride(deviceStatus.getCurrentFeedRateOverride() + 10);
                sendCommand((byte) 0x93);
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + overrideType);
        }

        // The predicted value is published at once, and later status reports never correct it
        // because handleStatusPart ignores the Ov field.
        onDeviceStatusUpdated.publish(deviceStatus);
    }

    public void resetConfiguration() {
        // This goes straight to the connection and then blocks for two replies; each
        // waitForResponse returns on any incoming line.
        deviceConnection.sendCommand("$RST=$");
        waitForResponse();
        waitForResponse();
    }

    @Override
    public void resetFeedRateOverride() {
        // The local value is set to 100 to match the reset byte sent next.
        deviceStatus.setCurrentFeedRateOverride(100);
        sendCommand((byte) 0x90);
        onDeviceStatusUpdated.publish(deviceStatus);
    }

    @Override
    public void cancelJog() {
        sendCommand((byte) 0x85);
    }

    @Override
    public void pause() {
        sendCommand((byte) '!');
    }

    @Override
    public void resume() {
        sendCommand((byte) '~');
    }

    @Override
    public void requestStatusReport() {
        sendCommand((byte) 0x3F);
    }

    @Override
    public void clearAlarm() {
        sendCommand("$X");
    }

    @Override
    public void toggleCheck() {
        sendCommand("$C");
    }

    @Override
    public void softReset() {
        sendCommand((byte) 0x18);
        // After the reset byte, listeners also see the override back at 100 percent.
        resetFeedRateOverride();
    }

    @Override
    public void updateConfiguration(MachineConfiguration configuration) {
        // Settings are written one at a time, each blocking until some reply arrives. If this runs
        // on the thread that calls handleResponse, nothing is left to wake the wait.
        setConfigurationProperty(20, configuration.isSoftLimitsEnabled());
        setConfigurationProperty(21, configuration.isHardLimitsEnabled());
        setConfigurationProperty(22, configuration.isHomingCycleEnabled());
        setConfigurationProperty(110, configuration.getXMaxRate());
        setConfigurationProperty(111, configuration.getYMaxRate());
        setConfigurationProperty(130, configuration.getXMaxTravelMm());
        setConfigurationProperty(131, configuration.getYMaxTravelMm());
    }

    private void setConfigurationProperty(int flag, boolean value) {
        // Booleans go out as 0 or 1, for example $20=1.
        sendCommand(String.format("$%d=%d", flag, value ? 1 : 0));
        waitForResponse();
    }

    private void setConfigurationProperty(int flag, double value) {
        // Values are sent with three decimals, for example $110=500.000.
        sendCommand(String.format("$%d=%.3f", flag, value));
        waitForResponse();
    }

    @Override
    protected void handleResponse(String response) {
        // The notify comes before dispatch, so waiters wake for every line, status reports
        // included.
        synchronized (responseLock) {
            responseLock.notifyAll();
        }

        // Lines that match none of these prefixes are dropped after the notify.
        if (response.startsWith("Grbl")) {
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

    /**
     * Jogs the Z axis up and back down by a tiny step
     */
    protected void autoJog() {
        // Moves Z up 0.005 mm at feed 1 and back again, so the net position does not change.
        jog(Axis.Z, 0.005, 1, Unit.MILLIMETER);
        jog(Axis.Z, -0.005, 1, Unit.MILLIMETER);
    }

    /**
     * Contains the startup message of the Grbl device
     * <p>
     * Grbl 1.1f ['$' for help]
     */
    protected void handleGrbl(String response) {
        if (receivedGrbl) return;
        autoJog();

        // For the banner "Grbl 1.1f" the second word is 1.1f; the number 1.1 is stored as the
        // version number and 1.1f as the version text.
        deviceConfiguration.setVersionNumber(parseVersion(response));
        deviceConfiguration.setVersion(response.split(" ")[1]);

        // Asks for the settings dump; its $ lines go through handleConfiguration, and the ok that
        // follows publishes the configuration.
        deviceConnection.sendCommand("$$");
        // This flag is set only after parsing succeeds, so if a banner throws, the next banner is
        // handled again even though autoJog already ran.
        receivedGrbl = true;
    }

    /**
     * Contains a dump of the current configuration of the machine
     * $0=170
     */
    private void handleConfiguration(String response) {
        // The flag is set even when the line does not match the pattern, so any $ line turns the
        // next ok into a configuration publish.
        receivingConfiguration = true;
        Matcher matcher = CONFIGURATION_PATTERN.matcher(response);
        if (matcher.find()) {
            int parameter = Integer.parseInt(matcher.group(1));
            double value = Double.parseDouble(matcher.group(2));

            // Only the settings that updateConfiguration writes are stored; any other number is
            // parsed and ignored. Boolean settings count as enabled for any value above zero.
            switch (parameter) {
                case 20:
                    deviceConfiguration.setSoftLimitsEnabled(value > 0);
                    break;
                case 21:
                    deviceConfiguration.setHardLimitsEnabled(value > 0);
                    break;
                case 22:
                    deviceConfiguration.setHomingCycleEnabled(value > 0);
                    break;
                case 110:
                    deviceConfiguration.setXMaxRate(value);
                    break;
                case 111:
                    deviceConfiguration.setYMaxRate(value);
                    break;
                case 130:
                    deviceConfiguration.setXMaxTravelMm(value);
                    break;
                case 131:
                    deviceConfiguration.setYMaxTravelMm(value);
                    break;
            }
        }
    }

    /**
     * ALARM:1
     */
    private void handleAlarm(String response) {
        // For example, ALARM:1 stores code 1 on the status and publishes it as an alarm event.
        int alarmCode = parseAlarmCode(response);
        deviceStatus.setAlarmCode(alarmCode);

        onAlarm.publish(new AlarmEventData(alarmCode));
    }

    /**
     * Error code response to a line sent
     * error:3
     */
    private void handleError(String response) {
        // For example, error:3 publishes a CommandResponse with code 3 for the line that failed.
        onExecutionResponse.publish(new CommandResponse(parseErrorCode(response)));
    }

    /**
     * Acknowledgment of successful execution for a line sent
     * ok
     */
    private void handleOk() {
        // The ok that ends a settings dump publishes the configuration; any other ok reports a
        // successful command.
        if (receivingConfiguration) {
            receivingConfiguration = false;
            onDeviceConfigurationReceived.publish(deviceConfiguration);
        } else {
            onExecutionResponse.publish(new CommandResponse());
        }
    }

    /**
     * Status report
     * <Run|MPos:0.000,0.000,0.000|FS:0,0|Ov:100,100,100|Pn:P>
     */
    protected void handleStatusReport(String response) {
        // Pin flags are cleared first, so a report without a Pn field leaves them all off.
        deviceStatus.setIhsEnabled(false);
        deviceStatus.setLimitSwitchXActive(false);
        deviceStatus.setLimitSwitchY1Active(false);
        deviceStatus.setLimitSwitchY2Active(false);
        deviceStatus.setLimitSwitchZActive(false);

        // For example, <Idle|MPos:1.000,2.000,3.000|FS:0,0> becomes Idle, MPos:1.000,2.000,3.000
        // and FS:0,0; the first part is the state name.
        final List<String> parts = List.of(response.replace("<", "").replace(">", "").split("\\|"));

        for (String part : parts) {
            // Parts are handled in report order, so a WCO field after MPos in the same report
            // changes the offset only after the work position was already derived from the old
            // offset.
            handleStatusPart(response, part);
        }

        deviceStatus.setState(MachineState.getName(parts.get(0)));
        onDeviceStatusUpdated.publish(deviceStatus);
    }

    protected void handleStatusPart(final String status, final String part) {
        if (part.startsWith("WPos")) {
            deviceStatus.setWorkPosition(parseWorkPosition(part));
            // The machine position is derived as the work position plus the last known offset.
            deviceStatus.setMachinePosition(deviceStatus.getWorkPosition().add(deviceStatus.getWorkCoordinateOffset()));
        } else if (part.startsWith("MPos")) {
            deviceStatus.setMachinePosition(parseMachinePosition(part));
            // The work position is derived as the machine position minus the last known offset.
            deviceStatus.setWorkPosition(deviceStatus.getMachinePosition().subtract(deviceStatus.getWorkCoordinateOffset()));
        } else if (part.startsWith("WCO")) {
            deviceStatus.setWorkCoordinateOffset(parseWcoPosition(part));
        } else if (part.startsWith("Pn:")) {
            String flags = parseFlags(part);
            // These are substring checks; for example, Pn:PXZ sets the IHS flag and the X and Z
            // switches.
            deviceStatus.setIhsEnabled(flags.contains("P"));
            deviceStatus.setLimitSwitchXActive(flags.contains("X"));
            deviceStatus.setLimitSwitchY1Active(flags.contains("Y1"));
            deviceStatus.setLimitSwitchY2Active(flags.contains("Y2"));
            deviceStatus.setLimitSwitchZActive(flags.contains("Z"));
        }
    }

    protected Double parseVersion(String startupMessage) {
        // Takes the second space-separated word and keeps only digits and dots, so 1.1f becomes
        // 1.1.
        return Double.parseDouble(startupMessage.split(" ")[1].replaceAll("[^0-9.]", ""));
    }

    private int parseAlarmCode(String responseAlarm) {
        // Parses the text between the first and second colons, so ALARM:1 gives 1.
        return Integer.parseInt(responseAlarm.split(":")[1]);
    }

    private int parseErrorCode(String responseError) {
        return Integer.parseInt(responseError.split(":")[1]);
    }

    private UnitPosition parseMachinePosition(String machinePosition) {
        return getPositionFromStatusString(machinePosition, MACHINE_POSITION_PATTERN);
    }

    private UnitPosition getPositionFromStatusString(String status, Pattern pattern) {
        Matcher matcher = pattern.matcher(status);
        // The label must be present for the lookbehind to match; with no match the result is
        // ORIGIN rather than an exception.
        if (matcher.find()) {
            return new UnitPosition(FormatUtils.getFormattedDouble(matcher.group(1)), FormatUtils.getFormattedDouble(matcher.group(2)), FormatUtils.getFormattedDouble(matcher.group(3)), Unit.INCH);
        }

        return UnitPosition.ORIGIN;
    }

    private String parseFlags(String part) {
        // Returns the text after Pn:, so Pn:PX gives PX.
        return part.split(":")[1];
    }

    private UnitPosition parseWcoPosition(final String WCO) {
        return getPositionFromStatusString(WCO, WCO_PATTERN);
    }

    private UnitPosition parseWorkPosition(final String workPosition) {
        return getPositionFromStatusString(workPosition, WORK_POSITION_PATTERN);
    }

    protected String getUnitCommand(Unit unit) {
        // Any unit other than INCH, including null, selects G21.
        return unit == Unit.INCH ? Word.G20.toString() : Word.G21.toString();
    }

    /**
     * Blocks until handleResponse next calls notifyAll; an interrupt also ends the wait.
     */
    private void waitForResponse() {
        try {
            synchronized (responseLock) {
                responseLock.wait();
            }
        } catch (InterruptedException e) {
            // no need to do anything
        }
    }
}
