package com.brivotia.cnc.bendcontrol.model.pressmachine;

import com.brivotia.cnc.bendcontrol.BendControl;
import com.brivotia.cnc.bendcontrol.config.json.ApplicationLimits;
import com.brivotia.cnc.bendcontrol.external.SimpleValueRange;
import com.brivotia.cnc.bendcontrol.external.UnitValueRange;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachine;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineAlarm;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineJogType;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineSettings;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineStatus;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.handler.OperationExecutionStatus;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.handler.PressMachineHandler;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.handler.PressMachineListener;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.handler.PressMachineOperation;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.PressMachineEepromSettings;
import com.brivotia.cnc.bendcontrol.util.FxPressMachineListenerWrapper;
import com.brivotia.cnc.core.base.units.UnitValue;
import com.brivotia.cnc.core.base.units.ValuePreset;
import com.brivotia.cnc.expcore.device.Device;
import com.brivotia.cnc.expcore.device.FirmwareVersion;
import com.brivotia.cnc.expcore.device.connection.ConnectionFailedException;
import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.expcore.grbl.handler.SerialMessage;
import com.tobiasdiez.easybind.EasyBind;

import java.util.Timer;
import java.util.TimerTask;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** The MachineModel class is responsible for holding state data about the machine
 * and allowing other classes to interact with it in a controlled manner. The class is
 * also responsible for providing state data and editing operations which the user
 * interface can easily bind to and display to the user.
 *
 * <p>The class holds the machine status data and data for the current operation
 * being executed. It listens to state change events from the machine and updates
 * its JavaFX properties accordingly. In addition it publishes useful Application Events
 * for hooking user interface elements and other functionality.</p>
 */
@Singleton
public class MachineModel implements PressMachineListener {
    private static final Logger logger = LogManager.getLogger(MachineModel.class);
    /**
     * Caps the serial log; once an add pushes the size past 10000, the oldest entry is dropped, so
     * the list never holds more than 10000 messages.
     */
    private static final int MACHINE_LOG_LENGTH_LIMIT = 10000;

    /** Listener wrapper to handle events on the JavaFX Application Thread. */
    private final FxPressMachineListenerWrapper fxWrapper = new FxPressMachineListenerWrapper(this);

    /** The current machine instance if it exists. Note that the Machine Connected
     * property should be used instead of checking if the machine is null. */
    private final ObjectProperty<PressMachine> machine = new SimpleObjectProperty<>();
    /**
     * Bound to machine in initBindings; calling set on it throws, because JavaFX does not allow a
     * bound property to be set.
     */
    private final BooleanProperty machineConnected = new SimpleBooleanProperty();
    private final BooleanProperty machineReady = new SimpleBooleanProperty();
    private final BooleanProperty machineHomed = new SimpleBooleanProperty(false);
    private final ObjectProperty<PressMachineStatus> machineGeneralStatus = new SimpleObjectProperty<>();
    private final ObjectProperty<PressMachineEepromSettings> eepromSettings = new SimpleObjectProperty<>();
    private final ObjectProperty<PressMachineSettings> machineSettings = new SimpleObjectProperty<>();
    private final ObjectProperty<FirmwareVersion> machineFirmwareVersion = new SimpleObjectProperty<>();
    private final ObjectProperty<PressMachineOperation> currentOperation = new SimpleObjectProperty<>();
    // Logging properties
    private final BooleanProperty statusReportLoggingEnabled = new SimpleBooleanProperty(false);
    private final ObservableList<SerialMessage> machineLogMessages = FXCollections.observableArrayList();

    // Extracted properties for easier binding
    private final BooleanProperty machineManualModeEnabledProperty = new SimpleBooleanProperty();
    /**
     * Bound in initBindings even though it is exposed as a writable property, so setting it from
     * outside throws.
     */
    private final ObjectProperty<UnitValueRange> machineValidRangeProperty = new SimpleObjectProperty<>();
    private final DoubleProperty maximumRamTonnageProperty = new SimpleDoubleProperty();
    private final BooleanProperty operationBeingExecutedProperty = new SimpleBooleanProperty();

    // Application Events
    private final Event<Void> onMachineDisconnectedEvent = new Event<>();
    private final Event<Void> onMachineConnectionProblemEvent = new Event<>();
    private final Event<Device> onMachineConnectionFailedEvent = new Event<>();
    private final Event<Void> onMachineHardResetEvent = new Event<>();
    private final Event<PressMachineOperation> onOperationExecutionDeniedEvent = new Event<>();
    private final Event<PressMachineOperation> onOperationAbortedEvent = new Event<>();
    private final Event<PressMachineOperation> onMachineResetDuringOperationEvent = new Event<>();
    private final Event<PressMachineOperation> onMachineDisconnectedDuringOperationEvent = new Event<>();
    private final Event<Void> onMachineHomingRequiredEvent = new Event<>();
    private final Event<Void> onUserHydraulicPowerKillEvent = new Event<>();
    private final Event<Void> onMachineHydraulicPowerKillEvent = new Event<>();
    private final Event<Void> onPedalReleasedEvent = new Event<>();
    private final Event<Void> onLimpTonEvent = new Event<>();
    private final Event<Void> onBendCompletedEvent = new Event<>();
    private final Event<Void> onBendReachFailEvent = new Event<>();
    private final Event<Void> onRetractPlaneErrorEvent = new Event<>();
    private final Event<PressMachineJogType> onMachinePositionReachedEvent = new Event<>();
    private final Event<Void> onInvalidCommandReceivedEvent = new Event<>();
    private final Event<Void> onInvalidJogTypeReceivedEvent = new Event<>();
    private final Event<Void> onMachineNotIdleEvent = new Event<>();
    private final Event<PressMachineAlarm> onMachineAlarmTriggeredEvent = new Event<>();
    private final Event<Void> onMachineAlarmClearedEvent = new Event<>();

    /**
     * Bound to the machine's device property, so it cannot be set directly while bound.
     */
    private final ObjectProperty<ValuePreset> jogStepPresetProperty = new SimpleObjectProperty<>();
    /**
     * Nothing in this class sets this flag to true; callers set it before issuing a kill. While it
     * is true, aborted operations are not published, and the kill is reported as user-issued.
     */
    private final BooleanProperty userIssuedHydraulicKillProperty = new SimpleBooleanProperty();

    // Dependencies
    private final BendControl application;
    private final ApplicationLimits applicationLimits;

    // Other Variables
    private boolean homingHasBeenRequested = false;

    @Inject
    public MachineModel(BendControl application, ApplicationLimits applicationLimits) {
        this.application = application;
        this.applicationLimits = applicationLimits;
        // Both dependencies must be assigned before this call, because the bindings read
        // applicationLimits and the events subscribe through application.
        initialize();
    }

    private void initialize() {
        initEvents();
        initBindings();
    }

    private void initEvents() {
        // Closing the application always runs disconnect(), with or without a connected machine.
        application.onApplicationClosing().subscribe((v) -> disconnect());
    }

    private void initBindings() {
        machineConnected.bind(machine.isNotNull());
        operationBeingExecutedProperty.bind(currentOperation.isNotNull());
        // The range is recomputed whenever the machine changes. It reads the device properties
        // "minPosition" and "maxPosition" as UnitValue and builds both the inch and millimetre
        // ranges from them. With no machine it falls back to the configured default travel range.
        machineValidRangeProperty.bind(
            EasyBind.wrapNullable(machine).map(machine -> {
                UnitValue minPosition = (UnitValue) machine.getDevice().properties().getProperty("minPosition");
                UnitValue maxPosition = (UnitValue) machine.getDevice().properties().getProperty("maxPosition");
                return new UnitValueRange(
                    new SimpleValueRange(minPosition.toInches(), maxPosition.toInches()),
                    new SimpleValueRange(minPosition.toMillimeters(), maxPosition.toMillimeters()));
            })
                    .orElse(applicationLimits.defaultMachineValidTravelRange())
        );
        // NaN stands for "no machine"; consumers should test with Double.isNaN rather than
        // comparing against a number.
        maximumRamTonnageProperty.bind(
                EasyBind.wrapNullable(machine).map(machine ->
                        (Double) machine.getDevice().properties().getProperty("maxRamTonnage"))
                        .orElse(Double.NaN));
        // With no machine the preset falls back to ValuePreset.createDefault(4).
        jogStepPresetProperty.bind(
                EasyBind.wrapNullable(machineProperty()).map(machine ->
                        (ValuePreset) machine.getDevice().properties().getProperty("jogStepPreset")
                ).orElse(ValuePreset.createDefault(4)));
    }

    /**
     * Establishes a connection to the press machine using the specified device.
     * @param device the device object containing its name and device connection
     */
    public void connect(Device device) {
        // The listener is set before connect() so any callbacks during the handshake are routed
        // through fxWrapper to the JavaFX thread. The machine property is set only after connect()
        // succeeds, so on failure it stays null and machineConnected stays false.
        try {
            PressMachineHandler handler = new PressMachineHandler(device);
            handler.setListener(fxWrapper);
            handler.connect();
            machine.set(handler);
        } catch (ConnectionFailedException e) {
            logger.error("Connection failed with device {} at port {}. Reason: {}."
                    , device.properties().getName(), device.deviceConnection().getDescriptor(), e.getMessage());
            // Only ConnectionFailedException is caught; any other exception from the handler
            // propagates to the caller without publishing this event.
            onMachineConnectionFailedEvent.publish(device);
        }
    }

    /** Performs a disconnect procedure. Shortly after disconnecting from the machine
     * remnant disconnect signals may be received. However these will be ignored as all
     * of the necessary reset and resource closing code will have been executed on the
     * first disconnect event. */
    public void disconnect() {
        // Disconnect from the machine and then reset the model data in the background
        if (this.getMachine() != null) {
            // Detach the listener before resetting, so the hard reset and disconnect callbacks no
            // longer reach this model; the cleanup is done here instead.
            getMachine().setListener(null);
            getMachine().requestHardReset();
            // getMachine() is read again when the timer fires, so this 250 ms disconnect must stay
            // earlier than the 350 ms reset that sets the machine to null.
            this.executeWithDelay(() -> getMachine().disconnect(), 250);
        }
        // Runs even when no machine is connected. No onMachineDisconnectedEvent is published on
        // this path because the listener was removed above.
        this.executeWithDelay(this::reset, 350);
    }

    /**
     * Requests a hard reset of the machine.
     */
    public void hardReset() {
        // Precondition: a machine is connected; getMachine() returns null otherwise.
        this.getMachine().requestHardReset();
    }

    /**
     * Requests a soft reset of the machine and shortly afterwards sends a keep-alive request.
     */
    public void softReset() {
        this.getMachine().requestSoftReset();
        // getMachine() is evaluated when the 500 ms timer fires, not now, so the machine must
        // still be connected at that moment.
        this.executeWithDelay(() -> this.getMachine().requestKeepAlive(), 500);
    }

    /** {@inheritDoc} */
    @Override
    public void onMachineInitialized(FirmwareVersion firmwareVersion) {
        machineFirmwareVersion.set(firmwareVersion);
        machineReady.set(true);
    }

    /** {@inheritDoc} */
    @Override
    public void onStatusUpdated(PressMachineStatus status) {
        // Compares by reference; an equal but distinct status instance is still set.
        if (machineGeneralStatus.get() == status) return;
        machineGeneralStatus.set(status);
    }

    /** {@inheritDoc} */
    @Override
    public void onEepromStatusUpdated(PressMachineEepromSettings status) {
        eepromSettings.set(status);
    }

    /** {@inheritDoc} */
    @Override
    public void onSettingsUpdated(PressMachineSettings settings) {
        machineSettings.set(settings);
    }

    /** {@inheritDoc} */
    @Override
    public void onOperationExecutionDenied(PressMachineOperation operation) {
        onOperationExecutionDeniedEvent.publish(operation);
    }

    /** {@inheritDoc} */
    @Override
    public void onOperationStarted(PressMachineOperation operation) {
        // Setting a non-null operation also turns operationBeingExecutedProperty on through its
        // binding.
        currentOperation.set(operation);
    }

    /** {@inheritDoc} */
    @Override
    public void onOperationFinished(PressMachineOperation operation, OperationExecutionStatus status) {
        // The operation is cleared whatever the execution status is.
        currentOperation.set(null);
    }

    @Override
    public void onJogPositionReached(PressMachineJogType jogType) {
        onMachinePositionReachedEvent.publish(jogType);
    }

    @Override
    public void onOperationAborted(PressMachineOperation operation) {
        // If the user himself caused the abortion of the operation
        // (by issuing a hydraulic kill signal) don't publish the event.
        if (!userIssuedHydraulicKillProperty.get()) {
            onOperationAbortedEvent.publish(operation);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onMachineHomingRequired() {
        machineHomed.set(false);
        // The homing-required event is published at most once per connection. The flag is cleared
        // only by reset(), not by onMachineHomed(), so a later homing request on the same
        // connection is reflected only in machineHomed.
        if (!homingHasBeenRequested) {
            onMachineHomingRequiredEvent.publish();
            homingHasBeenRequested = true;
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onMachineHomed() {
        machineHomed.set(true);
        // Homing ends the suppression started by a user-issued hydraulic kill; reset() is the only
        // other place that clears the flag.
        userIssuedHydraulicKillProperty.set(false);
    }

    /** {@inheritDoc} */
    @Override
    public void onDisconnectedDuringOperation(PressMachineOperation operation) {
        onMachineDisconnectedDuringOperationEvent.publish(operation);
    }

    /** {@inheritDoc} */
    @Override
    public void onResetDuringOperation(PressMachineOperation operation) {
        onMachineResetDuringOperationEvent.publish(operation);
    }

    /** {@inheritDoc} */
    @Override
    public void onMachineResetting() {
        // A machine reset clears only the handshake-related state. The machine instance, homed
        // flag, EEPROM settings and current operation are kept.
        machineReady.set(false);
        machineSettings.set(null);
        machineGeneralStatus.set(null);
        machineFirmwareVersion.set(null);
    }

    /** {@inheritDoc} */
    @Override
    public void onMachineConnectionProblem() {
        onMachineConnectionProblemEvent.publish();
    }

    /** {@inheritDoc} */
    @Override
    public void onMachineDisconnected() {
        // remove the listener first as it might be trying to dispatch another disconnect event
        if (this.getMachine() != null) {
            this.getMachine().setListener(null);
        }
        // Reset before publishing, so subscribers already see machineConnected as false when the
        // event fires.
        reset();
        onMachineDisconnectedEvent.publish();
    }

    /** {@inheritDoc} */
    @Override
    public void onMachineHardReset() {
        // remove the listener first as it might be trying to dispatch another disconnect event
        if (this.getMachine() != null) {
            this.getMachine().setListener(null);
            // Unlike onMachineDisconnected, the handler is also told to disconnect, because a hard
            // reset ends the connection from this side.
            this.getMachine().disconnect();
        }
        reset();
        onMachineHardResetEvent.publish();
    }

    /** {@inheritDoc} */
    @Override
    public void onIssuedHydraulicPowerKill() {
            // Which event fires depends on the flag as set by the caller before the kill. The flag
            // is not cleared here, so it also suppresses onOperationAbortedEvent until the machine
            // is homed or the model is reset.
            if(userIssuedHydraulicKillProperty.get())
                onUserHydraulicPowerKillEvent.publish();
            else
                onMachineHydraulicPowerKillEvent.publish();
    }

    @Override
    public void onRetractPlaneError() {
        onRetractPlaneErrorEvent.publish();
    }

    @Override
    public void onIOEvent(SerialMessage message) {
        // status messages are defined as being enclosed in < > brackets
        if (!this.isStatusReportLoggingEnabled() && message.content().startsWith("<") && message.content().endsWith(">"))
            return;

        // add the message and delete old messages if limit is exceeded
        machineLogMessages.add(message);
        if (machineLogMessages.size() > MACHINE_LOG_LENGTH_LIMIT)
            machineLogMessages.remove(0);
    }

    @Override
    public void onPedalReleased() {
        onPedalReleasedEvent.publish();
    }

    @Override
    public void onLimpTon() {
        onLimpTonEvent.publish();
    }

    @Override
    public void onBendCompleted() {
        onBendCompletedEvent.publish();
    }

    @Override
    public void onBendReachFail() {
        onBendReachFailEvent.publish();
    }

    @Override
    public void onManualModeEnabledChanged(boolean enabled) {
            machineManualModeEnabledProperty.set(enabled);
    }

    @Override
    public void onInvalidCommandReceived() {
        onInvalidCommandReceivedEvent.publish();
    }

    @Override
    public void onMachineNotIdle() {
        onMachineNotIdleEvent.publish();
    }

    @Override
    public void onMachineAlarmTriggered() {
        // The alarm is looked up from the last status received, so a status update must have
        // arrived before this callback; machineGeneralStatus is null after a reset or while the
        // machine is resetting.
        PressMachineAlarm alarmState = PressMachineAlarm.lookUp(machineStatusProperty().get().state().toString());
        onMachineAlarmTriggeredEvent.publish(alarmState);
    }

    @Override
    public void onMachineAlarmCleared() {
        onMachineAlarmClearedEvent.publish();
    }

    private void executeWithDelay(Runnable task, long delay) {
        // Each call creates its own daemon timer, so pending tasks do not keep the JVM alive on
        // exit. The task is handed to Platform.runLater, so it runs on the JavaFX thread where the
        // properties may be modified.
        Timer timer = new Timer(true);
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                Platform.runLater(task);
            }
        };
        timer.schedule(timerTask, delay);
    }

    /**
     * The machine is cleared first, so machineConnected and every binding derived from machine
     * update before the remaining fields are cleared.
     */
    private void reset() {
        machine.set(null);
        machineReady.set(false);
        machineHomed.set(false);
        machineGeneralStatus.set(null);
        machineSettings.set(null);
        eepromSettings.set(null);
        machineFirmwareVersion.set(null);
        // Re-arms the one-shot homing-required event for the next connection.
        homingHasBeenRequested = false;
        currentOperation.set(null);
        userIssuedHydraulicKillProperty.set(false);
    }

    //---------------------------------------------------------------
    // JavaFX Getters and Setters
    //---------------------------------------------------------------

    /** Returns the current PressMachine instance.
     *
     * <p><strong>WARNING: Use this method with great caution.
     * In most cases {@link #machineConnectedProperty()} should be used instead of
     * checking if the value returned by this method is null. The method should always
     * be used to check if the machine object is null and then assigned to a local variable
     * to be used.</strong></p>
     *
     * @return the PressMachine instance which was connected; <code>null</code> if device is disconnected
     */
    public PressMachine getMachine() {
        return machine.get();
    }

    /**
     * Returns the {@link ReadOnlyObjectProperty<PressMachine>} instance containing the
     * current machine object if it exists, or null otherwise.
     *
     * <p>The machineConnected property should always be used instead of this property
     * to determine if the machine property is null or not.</p>
     *
     * @return instance containing the machine object if it exists, or null otherwise
     */
    public ReadOnlyObjectProperty<PressMachine> machineProperty() {
        return machine;
    }

    /** Returns true if the machine is currently connected, otherwise returns false. */
    public boolean isMachineConnected() {
        return machineConnected.get();
    }

    /** Returns the {@link BooleanProperty} property containing true if the machine is
     * connected, false otherwise. */
    public BooleanProperty machineConnectedProperty() {
        return machineConnected;
    }

    /** Returns true if the machine has been successfully initialized, otherwise false. */
    public boolean isMachineReady() {
        return machineReady.get();
    }

    /**
     * Returns the {@link ReadOnlyBooleanProperty} property containing the flag indicating if
     * the machine has been successfully initialized or not.
     *
     * @return <code>true</code> if the machine has been successfully initialized, <code>false</code> otherwise.
     */
    public ReadOnlyBooleanProperty machineReadyProperty() {
        return machineReady;
    }

    /**
     * Returns the {@link ReadOnlyObjectProperty<PressMachineStatus>} instance containing
     * the status of the machine.
     *
     * @return instance containing the status of the machine
     */
    public ReadOnlyObjectProperty<PressMachineStatus> machineStatusProperty() {
        return machineGeneralStatus;
    }

    /**
     * Returns the {@link ReadOnlyObjectProperty<PressMachineSettings>} instance containing
     * the settings of the machine.
     *
     * @return instance containing the settings of the machine
     */
    public ReadOnlyObjectProperty<PressMachineSettings> machineSettingsProperty() {
        return machineSettings;
    }

    /** Returns the {@link ReadOnlyBooleanProperty} property containing the flag indicating
     * if the machine has been homed or not. */
    public ReadOnlyBooleanProperty machineHomedProperty() {
        return machineHomed;
    }

    public ReadOnlyObjectProperty<FirmwareVersion> machineFirmwareVersionProperty() {
        return machineFirmwareVersion;
    }

    /** Returns the {@link ReadOnlyObjectProperty<PressMachineOperation>} instance containing
     * the currently executing operation if it exists, null otherwise. */
    public ReadOnlyObjectProperty<PressMachineOperation> currentOperationProperty() {
        return currentOperation;
    }

    /**
     * Returns the {@link ObjectProperty<PressMachineEepromSettings>} instance containing
     * the values of the special settings register.
     *
     * @return instance containing the values of the special settings register
     */
    public ObjectProperty<PressMachineEepromSettings> eepromSettingsProperty() {
        return eepromSettings;
    }

    /** Returns true if Grbl Status Message Logging is enabled, otherwise false. */
    public boolean isStatusReportLoggingEnabled() {
        return statusReportLoggingEnabled.get();
    }

    /** Returns the {@link BooleanProperty} property which indicates if Grbl Status Message
     * Logging is enabled or not. */
    public BooleanProperty statusReportLoggingEnabledProperty() {
        return statusReportLoggingEnabled;
    }

    /** Returns the travel limits of the machine. */
    public UnitValueRange getMachineTravelLimit() {
        return machineValidRangeProperty.get();
    }

    /** Returns the preset used for the jog values of the machine. */
    public ValuePreset getJogStepPreset() {
        return jogStepPresetProperty.get();
    }

    /** Returns the log of messages sent between the machine and the controller. */
    public ObservableList<SerialMessage> getMachineLogMessages() {
        return machineLogMessages;
    }

    /**
     * The manual mode flag is driven by machine callbacks; values set from outside are overwritten
     * by the next callback.
     */
    public BooleanProperty machineManualModeEnabledProperty() {
        return machineManualModeEnabledProperty;
    }

    /**
     * Bound property; calling set on it throws.
     */
    public ObjectProperty<UnitValueRange> machineValidRangeProperty() {
        return machineValidRangeProperty;
    }

    /**
     * Bound property; NaN while no machine is connected.
     */
    public DoubleProperty maximumRamTonnageProperty() { return maximumRamTonnageProperty; }

    /**
     * Bound property derived from currentOperation being non-null; calling set on it throws.
     */
    public BooleanProperty operationBeingExecutedProperty() { return operationBeingExecutedProperty; }

    /** Returns the Application Event fired when a machine is disconnected. */
    public Event<Void> onMachineDisconnectedEvent() {
        return onMachineDisconnectedEvent;
    }

    /** Returns the Application Event fired when a problem with the machine connection occurs. */
    public Event<Void> onMachineConnectionProblemEvent() {
        return onMachineConnectionProblemEvent;
    }

    /** Returns the Application Event which is fired when a connection to the machine fails */
    public Event<Device> onMachineConnectionFailedEvent() {
        return onMachineConnectionFailedEvent;
    }

    /** Returns the Application Event fired when a machine hard reset is performed. */
    public Event<Void> onMachineHardResetEvent() {
        return onMachineHardResetEvent;
    }

    /** Returns the Application Event fired when an operation execution is denied. */
    public Event<PressMachineOperation> onOperationExecutionDeniedEvent() {
        return onOperationExecutionDeniedEvent;
    }

    /** Returns the Application Event fired when a machine operation was issued
     * and later aborted without a user issued hydraulic kill. */
    public Event<PressMachineOperation> onOperationAbortedEvent() { return onOperationAbortedEvent; }

    /** Returns the Application Event fired when a machine reset was performed during
     * the execution of an operation. */
    public Event<PressMachineOperation> onMachineResetDuringOperationEvent() {
        return onMachineResetDuringOperationEvent;
    }

    /** Returns the Application Event fired when a machine was disconnected during
     * the execution of an operation. */
    public Event<PressMachineOperation> onMachineDisconnectedDuringOperationEvent() {
        return onMachineDisconnectedDuringOperationEvent;
    }

    /** Returns the Application Event fired when the machine first reports that it
     * needs to be homed. */
    public Event<Void> onMachineHomingRequiredEvent() {
        return onMachineHomingRequiredEvent;
    }

    /** Returns the Application Event fired when a hydraulic kill issued by the user
     * shuts down the hydraulics. */
    public Event<Void> onUserHydraulicPowerKillEvent() {
        return onUserHydraulicPowerKillEvent;
    }

    /** Returns the Application Event fired when a hydraulic kill not issued by the user
     * shuts down the hydraulics. */
    public Event<Void> onMachineHydraulicPowerKillEvent() {
        return onMachineHydraulicPowerKillEvent;
    }

    /** Returns the Application Event fired when machine pedal is released. */
    public Event<Void> onPedalReleasedEvent() {
        return onPedalReleasedEvent;
    }

    /** Returns the Application Event fired when machine limp to ton state is reached. */
    public Event<Void> onLimpTonEvent() { return onLimpTonEvent; }

    /** Returns the Application Event fired when a bend is completed. */
    public Event<Void> onBendCompletedEvent() { return onBendCompletedEvent; }

    /** Returns the Application Event fired when the machine reports a bend reach failure. */
    public Event<Void> onBendReachFailEvent() {
        return onBendReachFailEvent;
    }

    /** Returns the Application Event fired when the machine has registered an error on the retract plane. */
    public Event<Void> onRetractPlaneErrorEvent() { return onRetractPlaneErrorEvent; }

    public Event<PressMachineJogType> onMachinePositionReachedEvent() {
        return onMachinePositionReachedEvent;
    }

    public Event<Void> onInvalidCommandReceivedEvent() { return onInvalidCommandReceivedEvent; }

    /**
     * Nothing in this class publishes this event.
     */
    public Event<Void> onInvalidJogTypeReceivedEvent() { return onInvalidJogTypeReceivedEvent; }

    public Event<Void> onMachineNotIdleEvent() { return onMachineNotIdleEvent; }

    public Event<PressMachineAlarm> onMachineAlarmTriggeredEvent() {
        return onMachineAlarmTriggeredEvent;
    }

    public Event<Void> onMachineAlarmClearedEvent() {
        return onMachineAlarmClearedEvent;
    }

    public ObjectProperty<ValuePreset> jogStepPresetProperty() {
        return jogStepPresetProperty;
    }

    /**
     * This is the only way to mark a hydraulic kill as user-issued; set it before sending the kill
     * so the resulting callbacks are classified correctly.
     */
    public BooleanProperty userIssuedHydraulicKillProperty() {
        return userIssuedHydraulicKillProperty;
    }
}
