/*
 * Keeps the connection to one cure machine and mirrors what it reports into JavaFX properties, an
 * observable serial log and publish/subscribe events for the rest of the application. connect
 * creates a CureMachineHandler, registers fxWrapper as its listener and stores the handler in
 * machine; the listener methods here then set properties or publish events. Command methods fetch
 * the stored machine, build an operation and start it. disconnect, hard resets and lost
 * connections detach the listener and clear state through reset, and application closing triggers
 * disconnect.
 */
package com.brivotia.cnc.curecontrol.model.curemachine;

import com.brivotia.cnc.curecontrol.CureControl;
import com.brivotia.cnc.curecontrol.core.FanLevel;
import com.brivotia.cnc.curecontrol.core.units.TemperatureUnit;
import com.brivotia.cnc.curecontrol.core.units.TemperatureUnitValue;
import com.brivotia.cnc.curecontrol.machines.curemachine.CureMachine;
import com.brivotia.cnc.curecontrol.machines.curemachine.CureMachineError;
import com.brivotia.cnc.curecontrol.machines.curemachine.CureMachineSettings;
import com.brivotia.cnc.curecontrol.machines.curemachine.CureMachineStatus;
import com.brivotia.cnc.curecontrol.machines.curemachine.CureMachineWarning;
import com.brivotia.cnc.curecontrol.machines.curemachine.handler.CureMachineHandler;
import com.brivotia.cnc.curecontrol.machines.curemachine.handler.CureMachineListener;
import com.brivotia.cnc.curecontrol.machines.curemachine.handler.CureMachineOperation;
import com.brivotia.cnc.curecontrol.machines.curemachine.handler.OperationExecutionStatus;
import com.brivotia.cnc.curecontrol.machines.curemachine.message.CureMachineEepromSettings;
import com.brivotia.cnc.curecontrol.util.FxCureMachineListenerWrapper;
import com.brivotia.cnc.expcore.device.Device;
import com.brivotia.cnc.expcore.device.FirmwareVersion;
import com.brivotia.cnc.expcore.device.connection.ConnectionFailedException;
import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.expcore.grbl.handler.SerialMessage;

import java.time.Duration;
import java.util.Timer;
import java.util.TimerTask;

import javafx.application.Platform;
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
public class MachineModel implements CureMachineListener {
    private static final Logger logger = LogManager.getLogger(MachineModel.class);
    /**
     * Upper bound on machineLogMessages. Once an add pushes the size past it, onIOEvent drops the
     * oldest entry, so the list holds at most 10,000 messages.
     */
    private static final int MACHINE_LOG_LENGTH_LIMIT = 10_000;

    /**
     * Built around this model and handed to each new handler as its listener in connect.
     */
    private final FxCureMachineListenerWrapper fxWrapper = new FxCureMachineListenerWrapper(this);

    /**
     * Null while no machine is connected. machineConnected is bound to whether this is non-null,
     * so setting this is what flips the connected flag.
     */
    private final ObjectProperty<CureMachine> machine = new SimpleObjectProperty<>();
    private final BooleanProperty machineConnected = new SimpleBooleanProperty();
    private final BooleanProperty machineReady = new SimpleBooleanProperty();
    private final BooleanProperty machineHomed = new SimpleBooleanProperty(false);
    private final ObjectProperty<CureMachineStatus> machineGeneralStatus = new SimpleObjectProperty<>();
    /**
     * Filled from the EEPROM callback and also derived from every new general status in
     * onStatusUpdated.
     */
    private final ObjectProperty<CureMachineEepromSettings> eepromSettings = new SimpleObjectProperty<>();
    private final ObjectProperty<CureMachineSettings> machineSettings = new SimpleObjectProperty<>();
    private final ObjectProperty<FirmwareVersion> machineFirmwareVersion = new SimpleObjectProperty<>();
    private final ObjectProperty<CureMachineOperation> currentOperation = new SimpleObjectProperty<>();
    /**
     * Off by default, so status reports stay out of the log until a caller enables this.
     */
    private final BooleanProperty statusReportLoggingEnabled = new SimpleBooleanProperty(false);
    private final ObservableList<SerialMessage> machineLogMessages = FXCollections.observableArrayList();
    /**
     * True exactly while currentOperation holds an operation, through the binding in initBindings.
     */
    private final BooleanProperty operationBeingExecutedProperty = new SimpleBooleanProperty();

    /**
     * Publish/subscribe channels for connection and machine events. Where one is published, the
     * publish happens in connect or in a listener callback below.
     */
    private final Event<Void> onMachineDisconnectedEvent = new Event<>();
    private final Event<Void> onMachineConnectionProblemEvent = new Event<>();
    private final Event<Device> onMachineConnectionFailedEvent = new Event<>();
    private final Event<Void> onMachineHardResetEvent = new Event<>();
    private final Event<CureMachineOperation> onOperationExecutionDeniedEvent = new Event<>();
    private final Event<CureMachineOperation> onOperationAbortedEvent = new Event<>();
    private final Event<CureMachineOperation> onMachineResetDuringOperationEvent = new Event<>();
    private final Event<CureMachineOperation> onMachineDisconnectedDuringOperationEvent = new Event<>();
    private final Event<Void> onInvalidCommandReceivedEvent = new Event<>();
    private final Event<Void> onMachineNotIdleEvent = new Event<>();
    private final Event<Void> onMachineAlarmClearedEvent = new Event<>();
    private final Event<Void> onThermocoupleFaultEvent = new Event<>();
    private final Event<CureMachineWarning> onWarningEvent = new Event<>();
    private final Event<CureMachineError> onErrorEvent = new Event<>();
    private final Event<TemperatureUnitValue> onTemperatureReadingUpdatedEvent = new Event<>();
    private final Event<Void> onMachineEepromResetSuccessEvent = new Event<>();

    /**
     * Used only to hook application closing to disconnect.
     */
    private final CureControl application;

    @Inject
    public MachineModel(CureControl application) {
        this.application = application;

        initialize();
    }

    /**
     * Runs from the constructor, so the closing hook and the bindings exist before any connect
     * call.
     */
    private void initialize() {
        initEvents();
        initBindings();
    }

    private void initEvents() {
        application.onApplicationClosing().subscribe((event) -> disconnect());
    }

    private void initBindings() {
        // Both targets are bound, so calling set on them throws. machineConnectedProperty and
        // operationBeingExecutedProperty return writable types, but these properties may only be
        // observed.
        machineConnected.bind(machine.isNotNull());
        operationBeingExecutedProperty.bind(currentOperation.isNotNull());
    }

    /**
     * The handler is stored in machine only after handler.connect returns. A
     * ConnectionFailedException therefore leaves machine as it was, null when nothing was
     * connected, and the failure is logged and published with the device instead. Other exceptions
     * propagate to the caller.
     */
    public void connect(Device device) {
        try {
            final CureMachineHandler handler = new CureMachineHandler(device);
            // The listener is set before connect so that callbacks raised while connecting already
            // reach this model.
            handler.setListener(fxWrapper);
            handler.connect();
            machine.set(handler);
        } catch (ConnectionFailedException e) {
            logger.error("Connection failed with device {} at port {}. Reason: {}.",
                    device.properties().getName(), device.deviceConnection().getDescriptor(), e.getMessage());
            onMachineConnectionFailedEvent.publish(device);
        }

    }

    /**
     * Detaches the listener first, so callbacks caused by the reset and disconnect requested here
     * no longer reach this model, and the delayed reset clears the state instead. Timing: the hard
     * reset is sent at once, the handler disconnect runs at 250 ms and reset at 350 ms, both on
     * the JavaFX thread. The disconnect lambda therefore still finds the machine before reset
     * nulls it. reset runs even when no machine is connected.
     */
    public void disconnect() {
        if (getMachine() != null) {
            getMachine().setListener(null);
            getMachine().requestHardReset();

            executeWithDelay(()-> getMachine().disconnect(), 250L);
        }

        executeWithDelay(this::reset, 350L);
    }

    /**
     * Like the command methods below, this dereferences getMachine() without a check, so it needs
     * a connected machine; with none it throws NullPointerException.
     */
    public void hardReset() {
        getMachine().requestHardReset();
    }

    /**
     * The keep-alive follows 500 ms later on the JavaFX thread and reads getMachine() at that
     * moment.
     */
    public void softReset() {
        getMachine().requestSoftReset();
        executeWithDelay(()-> getMachine().requestKeepAlive(), 500L);
    }

    /**
     * Each command below builds an operation on the stored machine and starts it immediately; any
     * outcome arrives only through the listener callbacks, since these methods return nothing.
     */
    public void updateCureTemperature(double temperature) {
        getMachine().updateCureTemperatureOperation(temperature).start();
    }

    public void updateCureTime(Duration cureTime) {
        // Only the hours, minutes and seconds parts are sent. 1 h 30 min 15 s gives (1, 30, 15),
        // while toHoursPart drops whole days, so 25 h becomes (1, 0, 0).
        getMachine().updateCureTimeOperation(cureTime.toHoursPart(), cureTime.toMinutesPart(), cureTime.toSecondsPart()).start();
    }

    public void performWarmingUp() {
        getMachine().performWarmingUpOperation().start();
    }

    public void performStart() {
        getMachine().performStartOperation().start();
    }

    public void performCancel() {
        getMachine().performCancelOperation().start();
    }

    public void fanOn() {
        getMachine().updateFanEnable(true).start();
    }

    public void fanOff() {
        getMachine().updateFanEnable(false).start();
    }

    public void lightOn() {
        getMachine().updateLightEnable(true).start();
    }

    public void lightOff() {
        getMachine().updateLightEnable(false).start();
    }

    public void updateFanLevelSetting(FanLevel level) {
        getMachine().updateFanLevelSetting(level).start();
    }

    public void updateTemperatureUnit(TemperatureUnit unit) {
        getMachine().updateTemperatureUnit(unit).start();
    }

    public void updateStayWarmMinutes(int minutes) {
        getMachine().updateStayWarmMinutes(minutes).start();
    }

    public void updateStayWarmEnabled(boolean enable) {
    }

    public void clearError() {
        getMachine().clearErrorOperation().start();
    }

    @Override
    public void onMachineInitialized(FirmwareVersion firmwareVersion) {
        machineFirmwareVersion.set(firmwareVersion);
        machineReady.set(true);
    }

    @Override
    public void onStatusUpdated(CureMachineStatus status) {
        // Identity check: the same status object arriving again is ignored, but a different object
        // with equal contents still updates everything below.
        if (machineGeneralStatus.get() == status) {
            return;
        }
        machineGeneralStatus.set(status);
        machineReady.set(true);
        // Routes the derived settings through the same method the EEPROM callback uses, so
        // eepromSettings follows every new status.
        onEepromStatusUpdated(CureMachineEepromSettings.createFrom(status));
    }

    @Override
    public void onTemperatureReadingUpdated(TemperatureUnitValue value) {
        onTemperatureReadingUpdatedEvent.publish(value);
    }

    @Override
    public void onEepromStatusUpdated(CureMachineEepromSettings status) {
        eepromSettings.set(status);
    }

    @Override
    public void onSettingsUpdated(CureMachineSettings settings) {
        machineSettings.set(settings);
    }

    @Override
    public void onOperationExecutionDenied(CureMachineOperation operation) {
        onOperationExecutionDeniedEvent.publish(operation);
    }

    @Override
    public void onOperationStarted(CureMachineOperation operation) {
        // Setting this turns operationBeingExecutedProperty true through its binding.
        currentOperation.set(operation);
    }

    @Override
    public void onOperationFinished(CureMachineOperation operation, OperationExecutionStatus status) {
        // Cleared whatever the execution status is, which turns operationBeingExecutedProperty
        // false.
        currentOperation.set(null);
    }

    @Override
    public void onOperationAborted(CureMachineOperation operation) {
    }

    @Override
    public void onDisconnectedDuringOperation(CureMachineOperation operation) {
        onMachineDisconnectedDuringOperationEvent.publish(operation);
    }

    @Override
    public void onResetDuringOperation(CureMachineOperation operation) {
        onMachineResetDuringOperationEvent.publish(operation);
    }

    /**
     * Clears the values the machine reports but keeps machine, eepromSettings and
     * currentOperation, so the model stays connected while the machine restarts.
     */
    @Override
    public void onMachineResetting() {
        machineReady.set(false);
        machineSettings.set(null);
        machineGeneralStatus.set(null);
        machineFirmwareVersion.set(null);
    }

    @Override
    public void onMachineConnectionProblem() {
        onMachineConnectionProblemEvent.publish();
    }

    /**
     * The listener is detached before reset nulls the machine. The event is published after reset,
     * so subscribers already see the cleared state.
     */
    @Override
    public void onMachineDisconnected() {
        if (getMachine() != null) {
            getMachine().setListener(null);
        }
        reset();
        onMachineDisconnectedEvent.publish();
    }

    /**
     * Unlike disconnect, this disconnects the handler and clears state at once, with no delay,
     * before the hard-reset event goes out.
     */
    @Override
    public void onMachineHardReset() {
        if (getMachine() != null) {
            getMachine().setListener(null);
            getMachine().disconnect();
        }
        reset();
        onMachineHardResetEvent.publish();
    }

    /**
     * Content starting with "<" and ending with ">" counts as a status report and is skipped
     * unless status report logging is enabled; every other message is appended.
     */
    @Override
    public void onIOEvent(SerialMessage message) {
        //don't log status reports if disabled
        if (!isStatusReportLoggingEnabled() && message.content().startsWith("<") && message.content().endsWith(">")) {
            return;
        }

        machineLogMessages.add(message);
        // Trims from the front: the 10,001st entry causes index 0 to be removed, which brings the
        // size back to 10,000.
        if (machineLogMessages.size() > MACHINE_LOG_LENGTH_LIMIT) {
            machineLogMessages.remove(0);
        }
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

    }

    @Override
    public void onMachineAlarmCleared() {
        onMachineAlarmClearedEvent.publish();
    }

    @Override
    public void onThermocoupleFault() {
        onThermocoupleFaultEvent.publish();
    }

    @Override
    public void onMachineWarning(CureMachineWarning warning) {
        onWarningEvent.publish(warning);
    }

    @Override
    public void onMachineError(CureMachineError error) {
        onErrorEvent.publish(error);
    }

    @Override
    public void onMachineEepromResetSuccess() {
        this.onMachineEepromResetSuccessEvent.publish();
    }

    /**
     * Each call creates its own daemon Timer, which does not hold the JVM open. When the delay
     * elapses, the task is posted with Platform.runLater, so it runs on the JavaFX application
     * thread rather than the timer thread.
     */
    private void executeWithDelay(Runnable task, long delay) {
        final Timer timer = new Timer(true);
        final TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                Platform.runLater(task);
            }
        };

        timer.schedule(timerTask, delay);
    }

    /**
     * Clears every connection-derived value. Nulling machine turns machineConnected false, and
     * nulling currentOperation turns operationBeingExecutedProperty false. The log list and the
     * logging flag are left unchanged.
     */
    private void reset() {
        machine.set(null);
        machineReady.set(false);
        machineHomed.set(false);
        machineGeneralStatus.set(null);
        machineSettings.set(null);
        eepromSettings.set(null);
        machineFirmwareVersion.set(null);
        currentOperation.set(null);
    }

    public CureMachine getMachine() {
        return machine.get();
    }

    public ReadOnlyObjectProperty<CureMachine> machineProperty() {
        return machine;
    }

    public boolean isMachineConnected() {
        return machineConnected.get();
    }

    public BooleanProperty machineConnectedProperty() {
        return machineConnected;
    }

    public boolean isMachineReady() {
        return machineReady.get();
    }

    public ReadOnlyBooleanProperty machineReadyProperty() {
        return machineReady;
    }

    public ReadOnlyObjectProperty<CureMachineStatus> machineStatusProperty() {
        return machineGeneralStatus;
    }

    public ReadOnlyObjectProperty<CureMachineSettings> machineSettingsProperty() {
        return machineSettings;
    }

    public ReadOnlyObjectProperty<FirmwareVersion> machineFirmwareVersionProperty() {
        return machineFirmwareVersion;
    }

    public ReadOnlyObjectProperty<CureMachineOperation> currentOperationProperty() {
        return currentOperation;
    }

    public ObjectProperty<CureMachineEepromSettings> eepromSettingsProperty() {
        return eepromSettings;
    }

    public boolean isStatusReportLoggingEnabled() {
        return statusReportLoggingEnabled.get();
    }

    public BooleanProperty statusReportLoggingEnabledProperty() {
        return statusReportLoggingEnabled;
    }

    /**
     * Returns the live list, so changes made by callers affect the same bounded log.
     */
    public ObservableList<SerialMessage> getMachineLogMessages() {
        return machineLogMessages;
    }

    public BooleanProperty operationBeingExecutedProperty() {
        return operationBeingExecutedProperty;
    }

    /**
     * The accessors below return the shared Event instances, so a subscription on any of them
     * receives every later publish from this model.
     */
    public Event<Void> onMachineDisconnectedEvent() {
        return onMachineDisconnectedEvent;
    }

    public Event<Void> onMachineConnectionProblemEvent() {
        return onMachineConnectionProblemEvent;
    }

    public Event<Device> onMachineConnectionFailedEvent() {
        return onMachineConnectionFailedEvent;
    }

    public Event<Void> onMachineHardResetEvent() {
        return onMachineHardResetEvent;
    }

    public Event<CureMachineOperation> onOperationExecutionDeniedEvent() {
        return onOperationExecutionDeniedEvent;
    }

    public Event<CureMachineOperation> onOperationAbortedEvent() {
        return onOperationAbortedEvent;
    }

    public Event<CureMachineOperation> onMachineResetDuringOperationEvent() {
        return onMachineResetDuringOperationEvent;
    }

    public Event<CureMachineOperation> onMachineDisconnectedDuringOperationEvent() {
        return onMachineDisconnectedDuringOperationEvent;
    }

    public Event<Void> onMachineNotIdleEvent() {
        return onMachineNotIdleEvent;
    }

    public Event<Void> onThermocoupleFaultEvent() {
        return onThermocoupleFaultEvent;
    }

    public Event<CureMachineWarning> onWarningEvent() {
        return onWarningEvent;
    }

    public Event<CureMachineError> onErrorEvent() {
        return onErrorEvent;
    }

    public Event<TemperatureUnitValue> onTemperatureReadingUpdatedEvent() {
        return onTemperatureReadingUpdatedEvent;
    }

    public Event<Void> onMachineEepromResetSuccessEvent() {
        return onMachineEepromResetSuccessEvent;
    }
}
