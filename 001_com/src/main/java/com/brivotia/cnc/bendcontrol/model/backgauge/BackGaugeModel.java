/*
 * Holds the connection to the GRBL-controlled back gauge and mirrors its state into JavaFX
 * properties for binding. connect builds a handler whose listener is fxWrapper, which routes
 * machine callbacks into the GrblMachineListener methods here. Those callbacks update status,
 * settings, G-code state, readiness and homing, or publish Event objects that other classes
 * subscribe to. Serial traffic is collected into a bounded observable log. reset() clears
 * everything derived from a connection, and both disconnect() and an unsolicited disconnect
 * callback call it.
 */
package com.brivotia.cnc.bendcontrol.model.backgauge;

import com.brivotia.cnc.bendcontrol.BendControl;
import com.brivotia.cnc.bendcontrol.machines.backgauge.BackGaugeMachine;
import com.brivotia.cnc.bendcontrol.machines.backgauge.BackGaugeMachineHandler;
import com.brivotia.cnc.bendcontrol.util.FxGbrlMachineListenerWrapper;
import com.brivotia.cnc.expcore.device.Device;
import com.brivotia.cnc.expcore.device.FirmwareVersion;
import com.brivotia.cnc.expcore.device.connection.ConnectionFailedException;
import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.expcore.gcode.GCodeModalState;
import com.brivotia.cnc.expcore.grbl.GrblAlarm;
import com.brivotia.cnc.expcore.grbl.GrblError;
import com.brivotia.cnc.expcore.grbl.GrblSettings;
import com.brivotia.cnc.expcore.grbl.GrblState;
import com.brivotia.cnc.expcore.grbl.GrblStatus;
import com.brivotia.cnc.expcore.grbl.handler.GrblMachineListener;
import com.brivotia.cnc.expcore.grbl.handler.GrblOperation;
import com.brivotia.cnc.expcore.grbl.handler.SerialMessage;
import com.tobiasdiez.easybind.EasyBind;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Singleton
public class BackGaugeModel implements GrblMachineListener {
    private static final Logger logger = LogManager.getLogger(BackGaugeModel.class);

    // Maximum number of log messages to keep
    private static final int MACHINE_LOG_LENGTH_LIMIT = 10000;

    // JavaFX wrapper around this model, registered as the listener of the machine
    private final FxGbrlMachineListenerWrapper fxWrapper = new FxGbrlMachineListenerWrapper(this);

    // machine is an instance of the GRBL controlled module
    private final ObjectProperty<BackGaugeMachine> machine = new SimpleObjectProperty<>();

    // flag showing that the machine is connected
    private final BooleanProperty moduleConnected = new SimpleBooleanProperty();

    // flag showing that the machine has completed its initialization and is 'ready' for use
    private final BooleanProperty moduleReady = new SimpleBooleanProperty();

    // flag showing that the machine has been homed
    private final BooleanProperty moduleHomed = new SimpleBooleanProperty(false);

    /**
     * True only while the latest status reports the RUN state; it is false when no status has been
     * received.
     */
    private final BooleanProperty moduleJogging = new SimpleBooleanProperty(false);

    // current status of the machine
    private final ObjectProperty<GrblStatus> moduleStatus = new SimpleObjectProperty<>();

    // GRBL settings parameters of the machine
    private final ObjectProperty<GrblSettings> moduleSettings = new SimpleObjectProperty<>();

    // GRBL gcode modal states of the machine
    private final ObjectProperty<GCodeModalState> moduleGCodeState = new SimpleObjectProperty<>();

    // GRBL firmware version of the machine
    private final ObjectProperty<FirmwareVersion> moduleFirmwareVersion = new SimpleObjectProperty<>();

    // current operation being executed by the machine
    private final ObjectProperty<GrblOperation> currentOperation = new SimpleObjectProperty<>();

    // flag for status report logging
    private final BooleanProperty statusReportLoggingEnabled = new SimpleBooleanProperty();

    // machine events published by this model, which other classes can subscribe() to
    private final BendControl application;
    /**
     * Each event is published from the matching listener callback, except
     * onModuleConnectionFailed, which connect publishes when the handler cannot connect.
     */
    private final Event<Void> onModuleConnectionProblemEvent = new Event<>();
    private final Event<Device> onModuleConnectionFailed = new Event<>();
    private final Event<GrblError> onGrblErrorEvent = new Event<>();
    private final Event<GrblAlarm> onGrblAlarmEvent = new Event<>();
    private final Event<GrblOperation> onOperationExecutionDeniedEvent = new Event<>();
    private final Event<GrblOperation> onOperationAbortedEvent = new Event<>();
    private final Event<Void> onModuleResetting = new Event<>();
    private final Event<GrblOperation> onModuleDisconnectedDuringOperationEvent = new Event<>();
    private final Event<GrblOperation> onModuleResetDuringOperation = new Event<>();
    private final Event<Void> onModuleHomingRequestedEvent = new Event<>();

    // machine log made available for UI binding
    private final ObservableList<SerialMessage> moduleLogMessages = FXCollections.observableArrayList();

    /**
     * Ensures onModuleHomingRequestedEvent is published only once per homing cycle. It is cleared
     * by onMachineHomed, clearHomedFlag, an alarm, or reset.
     */
    private boolean homingHasBeenRequested = false;

    @Inject
    public BackGaugeModel(BendControl application) {
        this.application = application;
        initialize();
    }

    private void initialize() {
        initEvents();
        initBindings();
    }

    private void initEvents() {
        // subscribe this model to close its connection to the machine when the application is closing
        application.onApplicationClosing().subscribe(e -> disconnect());
    }

    private void initBindings() {
        // Because connected follows only whether machine is set, reset() clearing machine is what
        // makes the module count as disconnected.
        moduleConnected.bind(machine.isNotNull());

        // A null status maps to false, so clearing moduleStatus on a reset or disconnect also ends
        // jogging.
        moduleJogging.bind(
                EasyBind.wrapNullable(moduleStatusProperty())
                        .map(status -> status.grblState() == GrblState.RUN)
                        .orElse(false)
        );
    }


    // connect to the machine through the device, with fxWrapper as its listener
    public void connect(Device device) {
        // machine is set only after handler.connect returns. On ConnectionFailedException the
        // previous value stays in place, the failure is logged, and the failed event is published.
        try {
            BackGaugeMachineHandler handler = new BackGaugeMachineHandler(device);
            handler.setListener(fxWrapper);
            handler.connect(300);
            machine.set(handler);
        } catch (ConnectionFailedException e) {
            logger.error("Connection failed with device {} at port {}. Reason: {}.",
                device.properties().getName(), device.deviceConnection().getDescriptor(), e.getMessage()
            );

            onModuleConnectionFailed.publish(device);
        }
    }

    /**
     * Does nothing when not connected. Otherwise it detaches fxWrapper, closes the connection, and
     * reset() clears the machine and every value derived from it.
     */
    public void disconnect() {
        if (getMachine() != null) {
            getMachine().setListener(null);
            getMachine().disconnect();
            reset();
        }
    }

    // reconnect to the same device
    public void resetConnection() {
        // The device is read first because disconnect() sets the machine to null. A machine must
        // be connected when this is called.
        Device device = getMachine().getDevice();
        disconnect();
        connect(device);
    }

    // recover from an alarm condition
    public void clearAlarm() {
        if (getMachine() != null) {
            getMachine().clearAlarmOperation().start();
        }
    }

    @Override
    public void onMachineInitialized(FirmwareVersion firmwareVersion, GrblSettings settings, GCodeModalState gcodeState) {
        moduleSettings.set(settings);
        moduleGCodeState.set(gcodeState);
        moduleFirmwareVersion.set(firmwareVersion);
        // Readiness is set last, so listeners on moduleReady find settings, G-code state and
        // firmware version already in place.
        moduleReady.set(true);
    }


    @Override
    public void onGrblStatusUpdated(GrblStatus status) {
        moduleStatus.set(status);
    }

    @Override
    public void onGrblSettingsUpdated(GrblSettings settings) {
        moduleSettings.set(settings);
    }

    @Override
    public void onGCodeStateUpdated(GCodeModalState state) {
        moduleGCodeState.set(state);
    }

    @Override
    public void onGrblError(GrblError error) {
        onGrblErrorEvent.publish(error);
    }

    @Override
    public void onGrblAlarm(GrblAlarm alarm) {
        onGrblAlarmEvent.publish(alarm);
        // An alarm invalidates the homed position and also resets the request flag, so the next
        // homing-required callback publishes again.
        clearHomedFlag();
    }

    @Override
    public void onOperationExecutionDenied(GrblOperation operation) {
        onOperationExecutionDeniedEvent.publish(operation);
    }

    @Override
    public void onOperationStarted(GrblOperation operation) {
        currentOperation.set(operation);

    }

    @Override
    public void onOperationFinished(GrblOperation operation) {
        currentOperation.set(null);
    }

    @Override
    public void onOperationAborted(GrblOperation operation) {
        onOperationAbortedEvent.publish(operation);
    }

    /**
     * Each call marks the machine as not homed and starts an alarm clear. The event is published
     * only on the first call. For example, two calls before onMachineHomed start two clears but
     * publish one event.
     */
    @Override
    public void onMachineHomingRequired() {
        moduleHomed.set(false);
        getMachine().clearAlarmOperation().start();
        if (!homingHasBeenRequested) {
            onModuleHomingRequestedEvent.publish();
            homingHasBeenRequested = true;
        }
    }

    @Override
    public void onMachineHomed() {
        moduleHomed.set(true);
        // Resetting the flag lets a later homing-required callback publish the event again.
        homingHasBeenRequested = false;
    }

    @Override
    public void onMachineDisconnectedDuringOperation(GrblOperation operation) {
        onModuleDisconnectedDuringOperationEvent.publish(operation);
    }

    @Override
    public void onGrblResetDuringOperation(GrblOperation operation) {
        onModuleResetDuringOperation.publish(operation);
        // Subscribers see the operation-specific event first and then the general resetting event.
        onModuleResetting.publish();
    }

    @Override
    public void onMachineResetting() {
        // The machine stays set, so moduleConnected remains true; the homed flag is left as it
        // was, and only readiness and the reported machine state are cleared.
        onModuleResetting.publish();
        moduleReady.set(false);
        moduleSettings.set(null);
        moduleGCodeState.set(null);
        moduleStatus.set(null);
        moduleFirmwareVersion.set(null);
    }

    @Override
    public void onMachineConnected() {
    }

    @Override
    public void onMachineConnectionProblem() {
        // Only readiness drops; the machine and connection state are kept, and subscribers decide
        // how to react.
        moduleReady.set(false);
        onModuleConnectionProblemEvent.publish();
    }

    @Override
    public void onMachineDisconnected() {
        // Handles a disconnect the model did not start: unlike disconnect(), it detaches the
        // listener and resets without calling disconnect on the handler.
        getMachine().setListener(null);
        reset();
    }

    @Override
    public void onIOEvent(SerialMessage message) {
        // drop status report messages unless configured to log them
        if (!isStatusReportLoggingEnabled()) {
            // With logging off, messages starting with "<" or containing the text "0x3F" are
            // dropped before they reach the log.
            if (message.content().startsWith("<") || message.content().contains("0x3F")) {
                return;
            }
        }

        moduleLogMessages.add(message);
        // The list exceeds the limit by at most one after each add, so removing the oldest entry
        // holds it at 10000; the 10001st message pushes out the first.
        if (moduleLogMessages.size() > MACHINE_LOG_LENGTH_LIMIT) {
            moduleLogMessages.remove(0);
        }
    }

    /**
     * Lets other code invalidate homing; clearing the request flag makes the next homing
     * requirement publish its event again.
     */
    public void clearHomedFlag() {
        moduleHomed.set(false);
        homingHasBeenRequested = false;
    }

    private void reset() {
        // Clearing machine first turns moduleConnected false. Clearing moduleStatus below also
        // turns moduleJogging false.
        machine.set(null);
        moduleReady.set(false);
        moduleHomed.set(false);
        moduleStatus.set(null);
        moduleSettings.set(null);
        moduleGCodeState.set(null);
        moduleFirmwareVersion.set(null);
        homingHasBeenRequested = false;
        currentOperation.set(null);
    }

    public BackGaugeMachine getMachine() {
        return machine.get();
    }
    public ReadOnlyObjectProperty<BackGaugeMachine> machineProperty() {
        return machine;
    }


    public boolean isModuleConnected() {
        return moduleConnected.get();
    }
    public ReadOnlyBooleanProperty moduleConnectedProperty() {
        return moduleConnected;
    }


    public boolean getModuleReady() {
        return moduleReady.get();
    }
    public ReadOnlyBooleanProperty moduleReadyProperty() {
        return moduleReady;
    }


    public ReadOnlyObjectProperty<GrblStatus> moduleStatusProperty() {
        return moduleStatus;
    }


    public GrblSettings getModuleSettings() {
        return moduleSettings.get();
    }
    public ReadOnlyObjectProperty<GrblSettings> moduleSettingsProperty() {
        return moduleSettings;
    }


    public ReadOnlyObjectProperty<GCodeModalState> moduleGCodeStateProperty() {
        return moduleGCodeState;
    }


    public boolean getModuleHomed() {
        return moduleHomed.get();
    }
    public ReadOnlyBooleanProperty moduleHomedProperty() {
        return moduleHomed;
    }


    public ReadOnlyObjectProperty<FirmwareVersion> firmwareVersionProperty() {
        return moduleFirmwareVersion;
    }


    public ReadOnlyObjectProperty<GrblOperation> currentOperationProperty() {
        return currentOperation;
    }


    public boolean isStatusReportLoggingEnabled() {
        return statusReportLoggingEnabled.get();
    }
    public BooleanProperty statusReportLoggingEnabledProperty() {
        return statusReportLoggingEnabled;
    }


    /**
     * These state checks read the status from the machine itself, not from moduleStatus, and
     * require a connected machine.
     */
    public boolean isHoldComplete() {
        return getMachine().getStatus().grblState() == GrblState.HOLD_0;
    }

    public boolean isIdle() {
        return getMachine().getStatus().grblState() == GrblState.IDLE;
    }

    public ReadOnlyBooleanProperty moduleJoggingProperty() {
        return moduleJogging;
    }


    public Event<Void> onModuleConnectionProblemEvent() {
        return onModuleConnectionProblemEvent;
    }

    public Event<Device> onModuleConnectionFailed() {
        return onModuleConnectionFailed;
    }

    public Event<GrblError> onGrblErrorEvent() {
        return onGrblErrorEvent;
    }

    public Event<GrblAlarm> onGrblAlarmEvent() {
        return onGrblAlarmEvent;
    }

    public Event<GrblOperation> onOperationExecutionDeniedEvent() {
        return onOperationExecutionDeniedEvent;
    }

    public Event<GrblOperation> onOperationAbortedEvent() {
        return onOperationAbortedEvent;
    }

    public Event<Void> onModuleResetting() {
        return onModuleResetting;
    }

    public Event<GrblOperation> onModuleDisconnectedDuringOperationEvent() {
        return onModuleDisconnectedDuringOperationEvent;
    }

    public Event<GrblOperation> onModuleResetDuringOperation() {
        return onModuleResetDuringOperation;
    }

    public Event<Void> onModuleHomingRequestedEvent() {
        return onModuleHomingRequestedEvent;
    }


    public ObservableList<SerialMessage> getModuleLogMessages() {
        return moduleLogMessages;
    }
}
