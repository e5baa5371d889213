/*
 * Rebuilds serial text into lines and reads each one as a GRBL-style reply: an alarm, the startup
 * banner, an error or ok acknowledgement, or a bracketed status report. Status reports update the
 * shared MachineStatus singleton with state, position, work coordinate offset, torch flag and IHS
 * flag. The banner, torch changes and entry into HOLD_0 go to every registered machine handler. ok
 * and error replies go to the execution handler and then the parsing handler. The alarm text and
 * the last seen torch and state values are kept between calls, so one instance should get the
 * whole stream in order.
 */
package com.brivotia.cnc.services.impl.inner;

import com.brivotia.cnc.core.base.device.machine.MachineState;
import com.brivotia.cnc.core.base.device.machine.MachineStatus;
import com.brivotia.cnc.core.base.application.json.UserSettings;
import com.brivotia.cnc.core.utils.GrblUtils;
import com.brivotia.cnc.core.visualizer.Position;
import com.brivotia.cnc.services.api.ResourceService;
import com.brivotia.cnc.services.api.SettingsService;
import com.brivotia.cnc.services.api.inner.MachineResponseHandler;
import com.brivotia.cnc.core.base.device.machine.response.CommandResponseEvent;
import com.brivotia.cnc.services.util.event.response.MachineReadyEvent;
import com.brivotia.cnc.services.util.event.response.MachineStatusEvent;
import com.brivotia.cnc.services.util.event.response.MachineTorchEvent;
import com.brivotia.cnc.core.base.device.machine.response.ResponseEvent;
import com.brivotia.cnc.services.util.event.response.ResponseEventHandler;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The Crossfire response handler implementation
 */
public class CrossfireResponseHandler implements MachineResponseHandler {

    private static final Logger logger = LogManager.getLogger(CrossfireResponseHandler.class);
    private final List<ResponseEventHandler<ResponseEvent>> machineEventHandlers = new ArrayList<>();
    private final MachineStatus status = MachineStatus.INSTANCE;
    private final ResourceService resourceService;
    private final UserSettings userSettings;
    private boolean isTorchActive;
    private boolean lastTorchStatus;
    private MachineState lastStateType;
    private String alarmMessage = "";
    /**
     * Holds the trailing text that has no line ending yet, carried over to the next handleResponse
     * call.
     */
    private StringBuffer responseBuffer = new StringBuffer();
    private ResponseEventHandler<ResponseEvent> parsingResponseEventHandler;
    private ResponseEventHandler<ResponseEvent> executionResponseEventHandler;

    /**
     * Initializes a new Crossfire response handler
     * @param resourceService The resource service
     * @param settingsService The settings service
     */
    @Inject
    public CrossfireResponseHandler(final ResourceService resourceService, final SettingsService settingsService) {

        this.resourceService = resourceService;
        this.userSettings = settingsService.getUserSettings();
    }

    @Override
    public void addMachineResponseEventHandler(final ResponseEventHandler<ResponseEvent> eventHandler) {

        machineEventHandlers.add(eventHandler);
    }

    @Override
    public String getAlarmMessage() {

        return alarmMessage;
    }

    @Override
    public void handleResponse(final String receivedBuffer) {

        responseBuffer.append(receivedBuffer);

        // The -1 limit keeps a trailing empty string, so the last element is always the unfinished
        // tail, or empty if the chunk ended on a newline. Example: a buffer of "ok\n<Idle" splits
        // into ["ok", "<Idle"]; "ok" is processed and "<Idle" stays buffered. The \r? also accepts
        // CRLF endings.
        final var responses = responseBuffer.toString().split("\\r?\\n", -1);

        for (var i = 0; i < responses.length; i++) {
            if(i + 1 < responses.length) {
                processResponse(responses[i]);
            } else {
                responseBuffer.setLength(0);
                responseBuffer.append(responses[i]);
            }
        }
    }

    @Override
    public void setOnParsingResponse(final ResponseEventHandler<ResponseEvent> eventHandler) {

        this.parsingResponseEventHandler = eventHandler;
    }

    @Override
    public void setOnExecutionResponse(final ResponseEventHandler<ResponseEvent> eventHandler) {

        this.executionResponseEventHandler = eventHandler;
    }

    private void processResponse(final String response) {

        // The code after the colon is the alarm bundle key, so "ALARM:2" looks up "2".
        if(response.startsWith("ALARM")) {
            alarmMessage = resourceService.getAlarmCodes().getString(response.split(":")[1]);
            // Taken at once: a run that the alarm stops must not wait on the last polled state
            status.setState(MachineState.ALARM);
        } else if(response.startsWith("Grbl")) {
            // The version is the second space-separated token with lowercase letters removed, so
            // "Grbl 1.1h" gives 1.1.
            status.updateVersion(Double.parseDouble(response.split(" ")[1].replaceAll("[a-z]", "")));
            publishMachineEvent(new MachineReadyEvent());
        } else if(response.startsWith("error:")) {
            // The error bundle key is the reply with its colons removed, so "error:9" looks up
            // "error9".
            publishProgramEvent(new CommandResponseEvent(resourceService.getErrorCodes().getString(response.replace(":", ""))));
        } else if(response.startsWith("ok")) {
            publishProgramEvent(new CommandResponseEvent());
        } else if(response.startsWith("<")) {

            // The angle brackets are stripped and the fields are split on '|'; the first field is
            // the state name.
            final var parts = List.of(response.replace("<", "").replace(">", "").split("\\|"));
            var isIhsEnabled = false;
            Position machinePosition = null;
            Position workPosition = null;
            Position wco = null;

            for (var part : parts) {
                if (part.startsWith("WPos")) {
                    workPosition = GrblUtils.parseWorkPosition(part);
                } else if (part.startsWith("MPos")) {
                    machinePosition = GrblUtils.parseMachinePosition(part);
                } else if (part.startsWith("WCO")) {
                    wco = GrblUtils.parseWcoPosition(part);
                } else if (part.startsWith("Ov")) {
                    // The whole report is passed in, so "A:S" anywhere in it counts. Reports
                    // without an Ov field leave isTorchActive at its previous value.
                    changeTorchStatus(response);
                } else if (part.startsWith("Pn:P")) {
                    // A pin field starting with P marks IHS as enabled for this report only;
                    // without one, false is stored.
                    isIhsEnabled = true;
                }
            }

            // Reuse last WCO if the current WCO is missing from response
            if(wco == null && status.getWorkCoordinateOffset() != null) { wco = Position.from(status.getWorkCoordinateOffset()); }

            // State names that MachineState does not know are logged and mapped to UNKNOWN.
            final var stateType = getStateType(parts.get(0), response);
            // Compares against the previous report's state, so the hold event fires once on each
            // entry into HOLD_0.
            emitHoldCompleteEvent(stateType);

            // The current position comes from WPos if present, otherwise from MPos minus WCO. Both
            // values are converted with toUnitPosition before being stored.
            status.updateStatus(stateType, calculateCurrentPosition(workPosition, machinePosition, wco).toUnitPosition(), wco.toUnitPosition(),
                            isTorchActive, isIhsEnabled);
        }
    }

    private Position calculateCurrentPosition(final Position workPosition, Position machinePosition,
                                              Position wco) {

        Position currentPosition;

        // Without WPos, missing MPos or WCO count as the origin. Example: MPos (10, 5, 0) with WCO
        // (2, 1, 0) gives (8, 4, 0).
        if(workPosition == null) {

            // If no WPos present in report, calculate from MPos - WCO instead
            if(machinePosition == null) { machinePosition = Position.origin(); }
            if(wco == null) { wco = Position.origin(); }

            currentPosition = Position.from(machinePosition.getX() - wco.getX(),
                                            machinePosition.getY() - wco.getY(),
                                            machinePosition.getZ() - wco.getZ(),
                                            userSettings.selectedUnitProperty().get());
        } else {

            currentPosition = Position.from(workPosition.getX(),
                                            workPosition.getY(),
                                            workPosition.getZ(),
                                            userSettings.selectedUnitProperty().get());
        }
        return currentPosition;
    }

    private void emitHoldCompleteEvent(final MachineState stateType) {

        // Publishes only when the state changes from something else into HOLD_0; repeated HOLD_0
        // reports just refresh lastStateType. lastStateType starts as null, so a first report
        // already in HOLD_0 also publishes.
        if(!(lastStateType != MachineState.HOLD_0 && stateType == MachineState.HOLD_0)) {
            lastStateType = stateType;
        } else {
            publishMachineEvent(new MachineStatusEvent(MachineState.HOLD_0));
            lastStateType = MachineState.HOLD_0;
        }
    }

    private void changeTorchStatus(final String response) {

        // The event fires only when the value differs from the last one seen. lastTorchStatus
        // starts false, so a first inactive report sends nothing.
        isTorchActive = response.contains("A:S");

        if(isTorchActive != lastTorchStatus) {
            publishMachineEvent(isTorchActive ? new MachineTorchEvent(true) : new MachineTorchEvent(false));
            lastTorchStatus = isTorchActive;
        }
    }

    private MachineState getStateType(final String stateTypePart, final String response) {

        MachineState stateType = MachineState.get(stateTypePart);
        if(stateType == null) {

            logger.warn(String.format(resourceService.getServiceBundle().getString(
                    "CrossfireResponseHandler.Warning.UnknownStateType"), stateTypePart, response));

            stateType = MachineState.UNKNOWN;
        }
        return stateType;
    }

    private void publishMachineEvent(final ResponseEvent event) {

        // Handlers run in registration order, on the thread that called handleResponse.
        machineEventHandlers.forEach(h -> h.handle(event));
    }

    private void publishProgramEvent(final ResponseEvent event) {

        // The execution handler runs first, then the parsing handler, and either one is skipped
        // when unset.
        if (executionResponseEventHandler != null) {
            executionResponseEventHandler.handle(event);
        }
        if (parsingResponseEventHandler != null) {
            parsingResponseEventHandler.handle(event);
        }
    }
}
