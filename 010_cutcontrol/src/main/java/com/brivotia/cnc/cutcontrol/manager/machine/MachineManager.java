package com.brivotia.cnc.cutcontrol.manager.machine;

import com.brivotia.cnc.core.base.utils.DaemonThreadFactory;
import com.brivotia.cnc.cutcontrol.CutControl;
import com.brivotia.cnc.cutcontrol.manager.settings.LocalSettingsManager;
import com.brivotia.cnc.cutcontrol.mr1.MR1Machine;
import com.brivotia.cnc.cutcontrol.mr1.MR1MachineHandler;
import com.brivotia.cnc.cutcontrol.util.FxMachineListenerWrapper;
import com.brivotia.cnc.expcore.device.Device;
import com.brivotia.cnc.expcore.device.FirmwareVersion;
import com.brivotia.cnc.expcore.device.connection.ConnectionFailedException;
import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.expcore.gcode.GCodeModalState;
import com.brivotia.cnc.expcore.grbl.GrblAlarm;
import com.brivotia.cnc.expcore.grbl.GrblError;
import com.brivotia.cnc.expcore.grbl.GrblSettings;
import com.brivotia.cnc.expcore.grbl.GrblStatus;
import com.brivotia.cnc.expcore.grbl.handler.GrblMachineListener;
import com.brivotia.cnc.expcore.grbl.handler.GrblOperation;
import com.brivotia.cnc.expcore.grbl.handler.SerialMessage;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javafx.beans.binding.BooleanBinding;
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

/**
 * Provides a complete interface to interact with the machine.
 */
@Singleton
public class MachineManager implements GrblMachineListener {
    /**
     * Shared by every MachineManager instance.
     */
    private static final Logger logger = LogManager.getLogger(MachineManager.class);
    /**
     * Upper bound on the IO log. Once it is reached, each new message drops the oldest one.
     */
    private static final int MACHINE_LOG_LENGTH_LIMIT = 10_000;

    /**
     * A single thread runs the submitted tasks one at a time, so overlapping chatter requests run
     * back to back and their commands never interleave. The thread is a daemon, so it does not
     * keep the JVM alive on exit.
     */
    private final Executor auxiliaryExecutor = Executors.newSingleThreadExecutor(
            DaemonThreadFactory.withName("machine-aux-executor")
    );

    /**
     * Handlers receive this wrapper, not the manager itself. The listener methods below are
     * documented as running on the GUI thread.
     */
    private final FxMachineListenerWrapper fxWrapper = new FxMachineListenerWrapper(this);

    private final ObjectProperty<MR1Machine> machine = new SimpleObjectProperty<>();
    /**
     * True exactly while a handler is stored in machine. connect() sets it only after a successful
     * connect, and reset() clears it.
     */
    private final BooleanBinding machineConnected = machine.isNotNull();
    private final BooleanProperty machineReady = new SimpleBooleanProperty();
    /**
     * Starts true, and reset() restores true. It becomes false only when the machine reports that
     * homing is required.
     */
    private final BooleanProperty machineHomed = new SimpleBooleanProperty(true);
    private final ObjectProperty<GrblStatus> machineStatus = new SimpleObjectProperty<>();
    private final ObjectProperty<GrblSettings> machineSettings = new SimpleObjectProperty<>();
    private final ObjectProperty<GCodeModalState> machineGCodeState = new SimpleObjectProperty<>();
    private final ObjectProperty<FirmwareVersion> machineFirmwareVersion = new SimpleObjectProperty<>();
    private final ObjectProperty<GrblOperation> currentOperation = new SimpleObjectProperty<>();

    private final BooleanProperty statusReportLoggingEnabled = new SimpleBooleanProperty();
    private final ObservableList<SerialMessage> machineLogMessages = FXCollections.observableArrayList();

    private final Event<Void> onMachineConnectionProblem = new Event<>();
    private final Event<Device> onMachineConnectionFailed = new Event<>();
    private final Event<GrblError> onGrblError = new Event<>();
    private final Event<GrblAlarm> onGrblAlarm = new Event<>();
    private final Event<GrblOperation> onOperationExecutionDenied = new Event<>();
    private final Event<GrblOperation> onOperationAborted = new Event<>();
    private final Event<GrblOperation> onMachineResetDuringOperation = new Event<>();
    private final Event<GrblOperation> onMachineDisconnectedDuringOperation = new Event<>();
    private final Event<Void> onMachineHomingRequested = new Event<>();

    /**
     * Makes sure onMachineHomingRequested is published once per homing cycle. It is cleared by
     * onMachineHomed() and by reset().
     */
    private boolean homingHasBeenRequested = false;

    private final CutControl application;
    private final LocalSettingsManager localSettingsManager;

    /**
     * Create a new MachineManager.
     */
    @Inject
    public MachineManager(CutControl application,
                          LocalSettingsManager localSettingsManager) {

        this.application = application;
        this.localSettingsManager = localSettingsManager;

        // Runs inside the constructor, so the closing subscription is in place as soon as the
        // singleton exists.
        initialize();
    }

    private void initialize() {
        initEvents();
    }

    private void initEvents() {
        // Closes the serial connection when the application exits.
        application.onApplicationClosing()
                .subscribe((event) -> disconnect());
    }

    /**
     * Connect this machine to a given device.
     *
     * @param device the device to connect to.
     */
    public void connect(Device device) {
        try {
            // A new handler is created for every connect. Any previous handler is not reused.
            MR1Machine handler = new MR1MachineHandler(device);
            // The listener is attached before connect() so that callbacks raised while connecting
            // already reach this manager.
            handler.setListener(fxWrapper);
            handler.connect();
            // Stored only after connect() returns. On failure the machine property, and therefore
            // machineConnected, stays unchanged.
            this.machine.set(handler);
        } catch (ConnectionFailedException e) {
            logger.error("Connection failed with device {} at port {}. Reason: {}.",
                    device.properties().getName(),
                    device.deviceConnection().getDescriptor(),
                    e.getMessage());
            // Subscribers get the device that failed, so they can offer a retry.
            onMachineConnectionFailed.publish(device);
        }
    }

    /**
     * Disconnect this machine.
     */
    public void disconnect() {
        // Does nothing when no machine is connected, so calling it from the closing handler is
        // harmless.
        if (getMachine() != null) {
            // Detached first so that callbacks from the handler being closed are not forwarded
            // here. reset() then clears the state directly.
            getMachine().setListener(null);
            getMachine().disconnect();
            reset();
        }
    }

    /**
     * Reset the serial connection.
     */
    public void resetConnection() {
        // Requires a connected machine. The device is captured before disconnect(), because
        // reset() clears the machine reference.
        Device device = getMachine().getDevice();
        disconnect();
        connect(device);
    }

    /**
     * Toggle the flood coolant status realtime.
     * Does not respect any current operations.
     */
    public void toggleFloodCoolantRealtime() {
        if (getMachine() != null) {
            getMachine().toggleFloodCoolant();
        }
    }

    /**
     * Toggle the spindle status realtime.
     * Does not respect any current operations.
     */
    public void toggleSpindleRealtime() {
        if (getMachine() != null) {
            getMachine().toggleSpindleStop();
        }
    }

    /**
     * Clear the machine alarm.
     */
    public void clearAlarm() {
        if (getMachine() != null) {
            // Starts an operation instead of sending a realtime command, unlike the two toggles
            // above.
            getMachine().clearAlarmOperation().start();
        }
    }

    /**
     * Decrease chatter by lowering the spindle speed override and raising
     * the feed rate override by one step each, repeated the configured number of times.
     * This method will run asynchronously on an aux executor
     * and thus will not block your thread.
     */
    public void decreaseChatter() {
        // The handler is captured now. The queued task keeps using it even if the manager
        // disconnects or reconnects later.
        final MR1Machine handler = getMachine();

        if (handler != null) {
            auxiliaryExecutor.execute(() -> {
                try {
                    // The count is read from local settings on every pass, and zero sends nothing.
                    // For example, 3 gives three spindle decreases and three feed increases, with
                    // at least 12 ms of sleeps.
                    for (int i = 0; i < localSettingsManager.getDecreaseChatterAmount(); i++) {
                        handler.decreaseSpindleSpeedOverrideBy1();
                        // The short pauses space out the override commands instead of sending them
                        // back to back.
                        Thread.sleep(2);
                        handler.increaseFeedRateOverrideBy1();
                        Thread.sleep(2);
                    }
                } catch (InterruptedException e) {
                    logger.error(e);
                }
            });
        }
    }

    /**
     * Fires when machine is initialized.
     * GUI thread.
     *
     * @param firmwareVersion the firmware used by this machine.
     * @param settings        the grbl settings.
     * @param gcodeState      the g-code state.
     */
    @Override
    public void onMachineInitialized(FirmwareVersion firmwareVersion, GrblSettings settings,
                                     GCodeModalState gcodeState) {
        this.machineSettings.set(settings);
        this.machineGCodeState.set(gcodeState);
        this.machineFirmwareVersion.set(firmwareVersion);
        // Set last, so anything observing machineReady finds settings, g-code state and firmware
        // version already populated.
        machineReady.set(true);
    }

    /**
     * Fires when grbl updates its status.
     * GUI thread.
     *
     * @param status the status.
     */
    @Override
    public void onGrblStatusUpdated(GrblStatus status) {
        machineStatus.set(status);
    }

    /**
     * Fires when grbl updates its settings.
     * GUI thread.
     *
     * @param settings the settings.
     */
    @Override
    public void onGrblSettingsUpdated(GrblSettings settings) {
        machineSettings.set(settings);
    }

    /**
     * Fires when grbl updates its g-code modal state.
     * GUI thread.
     *
     * @param state the state.
     */
    @Override
    public void onGCodeStateUpdated(GCodeModalState state) {
        machineGCodeState.set(state);
    }

    /**
     * Fires when grbl throws an error.
     * GUI thread.
     *
     * @param error the error.
     */
    @Override
    public void onGrblError(GrblError error) {
        this.onGrblError.publish(error);
    }

    /**
     * Fires when grbl throws an alarm.
     * GUI thread.
     *
     * @param alarm the alarm.
     */
    @Override
    public void onGrblAlarm(GrblAlarm alarm) {
        this.onGrblAlarm.publish(alarm);
    }

    /**
     * Fires when an operation is denied.
     * GUI thread.
     *
     * @param operation the denied operation.
     */
    @Override
    public void onOperationExecutionDenied(GrblOperation operation) {
        this.onOperationExecutionDenied.publish(operation);
    }

    /**
     * Fires when an operation has started.
     * GUI thread.
     *
     * @param operation the initiated operation.
     */
    @Override
    public void onOperationStarted(GrblOperation operation) {
        this.currentOperation.set(operation);
    }

    /**
     * Fires when an operation has finished successfully.
     * GUI thread.
     *
     * @param operation the finished operation.
     */
    @Override
    public void onOperationFinished(GrblOperation operation) {
        this.currentOperation.set(null);
    }

    /**
     * Fires when an operation has been aborted.
     * GUI thread.
     *
     * @param operation the aborted operation.
     */
    @Override
    public void onOperationAborted(GrblOperation operation) {
        this.onOperationAborted.publish(operation);
    }

    /**
     * Fires when the machine requires homing.
     * GUI thread.
     */
    @Override
    public void onMachineHomingRequired() {
        // Requires a connected machine, because getMachine() is dereferenced directly.
        this.machineHomed.set(false);
        // The alarm is cleared straight away, and homing is then requested from subscribers.
        getMachine().clearAlarmOperation().start();

        // Repeated homing-required callbacks before the machine is homed publish only once.
        if (!homingHasBeenRequested) {
            onMachineHomingRequested.publish();
            homingHasBeenRequested = true;
        }
    }

    /**
     * Fires when the machine has been homed.
     */
    @Override
    public void onMachineHomed() {
        this.machineHomed.set(true);
        // Re-arms the request, so the next homing-required callback publishes again.
        this.homingHasBeenRequested = false;
    }

    /**
     * Fires when the machine connection was unexpectedly disconnected
     * during an operation.
     * GUI thread.
     *
     * @param operation the operation that was running.
     */
    @Override
    public void onMachineDisconnectedDuringOperation(GrblOperation operation) {
        this.onMachineDisconnectedDuringOperation.publish(operation);
    }

    /**
     * Fires when a request to reset grbl occurred during an operation.
     * GUI thread.
     *
     * @param operation the operation that was running.
     */
    @Override
    public void onGrblResetDuringOperation(GrblOperation operation) {
        this.onMachineResetDuringOperation.publish(operation);
    }

    /**
     * Fires when the grbl core is about to reset.
     * GUI thread.
     */
    @Override
    public void onMachineResetting() {
        // Cached values from the old session are dropped, because they are stale after a reset.
        // The machine reference, currentOperation and machineHomed are kept.
        this.machineReady.set(false);
        this.machineSettings.set(null);
        this.machineGCodeState.set(null);
        this.machineStatus.set(null);
        this.machineFirmwareVersion.set(null);
    }

    /**
     * Fires when the machine is connected.
     * GUI thread.
     */
    @Override
    public void onMachineConnected() {
    }

    /**
     * Fires when some error occurs with the machine connection.
     * GUI thread.
     */
    @Override
    public void onMachineConnectionProblem() {
        onMachineConnectionProblem.publish();
    }

    /**
     * Fires when the machine is disconnected.
     * GUI thread.
     */
    @Override
    public void onMachineDisconnected() {
        // Requires the machine reference to still be set when this callback arrives.
        getMachine().setListener(null);
        reset();
    }

    /**
     * Write a message to the IO log.
     * GUI thread.
     *
     * @param message the message to write.
     */
    @Override
    public void onIOEvent(SerialMessage message) {
        // Unless status report logging is on, messages starting with "<" or containing the text
        // "0x3F" are left out of the IO log.
        if (!isStatusReportLoggingEnabled() && (message.content().startsWith("<") || message.content().contains("0x3F"))) {
            return;
        }

        machineLogMessages.add(message);

        // Only one message is added per call, so removing one keeps the size at or below the
        // limit.
        if (machineLogMessages.size() > MACHINE_LOG_LENGTH_LIMIT) {
            machineLogMessages.remove(0);
        }
    }

    /**
     * Reset the machine manager's state.
     */
    private void reset() {
        // Cleared first, so machineConnected turns false before the other values are nulled.
        machine.set(null);
        machineReady.set(false);
        // Back to the default, so no homing is demanded until the next session reports it.
        machineHomed.set(true);
        machineStatus.set(null);
        machineSettings.set(null);
        machineGCodeState.set(null);
        machineFirmwareVersion.set(null);

        homingHasBeenRequested = false;
        currentOperation.set(null);
    }

    public MR1Machine getMachine() {
        return machine.get();
    }

    public ReadOnlyObjectProperty<MR1Machine> machineProperty() {
        return machine;
    }

    public boolean isMachineConnected() {
        return machineConnected.get();
    }

    public BooleanBinding machineConnectedProperty() {
        return machineConnected;
    }

    public boolean isMachineReady() {
        return machineReady.get();
    }

    public ReadOnlyBooleanProperty machineReadyProperty() {
        return machineReady;
    }

    public GrblStatus getMachineStatus() {
        return machineStatus.get();
    }

    public ReadOnlyObjectProperty<GrblStatus> machineStatusProperty() {
        return machineStatus;
    }

    public GrblSettings getMachineSettings() {
        return machineSettings.get();
    }

    public ReadOnlyObjectProperty<GrblSettings> machineSettingsProperty() {
        return machineSettings;
    }

    public GCodeModalState getMachineGCodeState() {
        return machineGCodeState.get();
    }

    public ReadOnlyObjectProperty<GCodeModalState> machineGCodeStateProperty() {
        return machineGCodeState;
    }

    public boolean getMachineHomed() {
        return machineHomed.get();
    }

    public ReadOnlyBooleanProperty machineHomedProperty() {
        return machineHomed;
    }

    public ReadOnlyObjectProperty<FirmwareVersion> machineFirmwareVersionProperty() {
        return machineFirmwareVersion;
    }

    public ReadOnlyObjectProperty<GrblOperation> currentOperationProperty() {
        return currentOperation;
    }

    /**
     * Read on every IO event, so a change affects the next message onward.
     */
    public boolean isStatusReportLoggingEnabled() {
        return statusReportLoggingEnabled.get();
    }

    public BooleanProperty statusReportLoggingEnabledProperty() {
        return statusReportLoggingEnabled;
    }

    public ObservableList<SerialMessage> getMachineLogMessages() {
        return machineLogMessages;
    }

    public Event<Device> onMachineConnectionFailed() {
        return onMachineConnectionFailed;
    }

    public Event<Void> onMachineHomingRequested() {
        return onMachineHomingRequested;
    }

    public Event<Void> onMachineConnectionProblem2() {
        return onMachineConnectionProblem;
    }

    public Event<GrblError> onGrblError() {
        return onGrblError;
    }

    public Event<GrblAlarm> onGrblAlarm() {
        return onGrblAlarm;
    }

    public Event<GrblOperation> onOperationExecutionDenied() {
        return onOperationExecutionDenied;
    }

    public Event<GrblOperation> onOperationAborted() {
        return onOperationAborted;
    }

    public Event<GrblOperation> onMachineResetDuringOperation() {
        return onMachineResetDuringOperation;
    }

    public Event<GrblOperation> onMachineDisconnectedDuringOperation() {
        return onMachineDisconnectedDuringOperation;
    }
}
