/*
 * Mirrors one torch height control (THC) module's connection state as JavaFX properties and keeps
 * the device in step with the machine. Device-finder events pick and drop modules. THC service
 * events set the handler, and from it the connected, device, configuration, ready and enabled
 * states. Program speed scaled by the feed-rate override, and the torch status, are pushed to the
 * handler whenever they change while connected. Machine connect and disconnect events from the
 * crossfire service start and stop the module connection, and per-device THC errors are
 * re-published through onThcError.
 */
package com.brivotia.cnc.machines.firecontrol.model;

import com.brivotia.cnc.core.base.device.Device;
import com.brivotia.cnc.core.base.device.DeviceType;
import com.brivotia.cnc.core.base.device.module.ThcConfiguration;
import com.brivotia.cnc.core.base.device.module.ThcErrorCode;
import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.core.base.units.ConvertingUnitValue;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitValue;
import com.brivotia.cnc.core.services.api.ThreadManager;
import com.brivotia.cnc.core.services.api.device.DeviceFinder;
import com.brivotia.cnc.core.services.impl.device.DeviceHandler;
import com.brivotia.cnc.core.ui.utils.ListUtils;
import com.brivotia.cnc.machines.firecontrol.core.program.Program;
import com.brivotia.cnc.machines.firecontrol.services.impl.device.CrossfireHandler;
import com.brivotia.cnc.machines.firecontrol.services.impl.device.CrossfireService;
import com.brivotia.cnc.machines.firecontrol.services.impl.device.ThcHandler;
import com.brivotia.cnc.machines.firecontrol.services.impl.device.ThcService;
import com.brivotia.cnc.machines.firecontrol.utils.BindUtils;
import com.tobiasdiez.easybind.EasyBind;

import java.util.List;
import java.util.stream.Collectors;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class ThcModel {

    /**
     * Holds only the finder's devices of type MODULE, refreshed by onDevicesUpdated through
     * ListUtils.synchronizeLists; the field is final, so views observing it keep the same list
     * instance.
     */
    private final ObservableList<Device> availableModules = FXCollections.observableArrayList();
    /**
     * Non-null exactly while a THC connection is up; connected and device are both bound to it, so
     * it is the single source of connection state.
     */
    private final ObjectProperty<ThcHandler> handler = new SimpleObjectProperty<>();
    private final ObjectProperty<Device> device = new SimpleObjectProperty<>();
    private final ObjectProperty<ThcConfiguration> configuration = new SimpleObjectProperty<>();
    private final BooleanProperty connected = new SimpleBooleanProperty();
    private final BooleanProperty ready = new SimpleBooleanProperty();
    /**
     * Raised by reset and lowered again by either the connected or the connection-failed event,
     * whichever arrives.
     */
    private final BooleanProperty resetting = new SimpleBooleanProperty();
    private final BooleanProperty enabled = new SimpleBooleanProperty();
    private final BooleanProperty updateRequired = new SimpleBooleanProperty();
    /**
     * Program speed scaled by the feed-rate override percentage, for example 200 at an override of
     * 80 gives 200 * 80 / 100 = 160.
     */
    private final IntegerProperty actualProgramSpeed = new SimpleIntegerProperty();
    private final ObjectProperty<Unit> programUnit = new SimpleObjectProperty<>();
    private final ObjectProperty<UnitValue> speedValue = new SimpleObjectProperty<>();
    /**
     * Re-publishes error codes reported by any THC device handler, so listeners need only this one
     * event.
     */
    private final Event<ThcErrorCode> onThcError = new Event<>();

    private final DeviceFinder deviceFinder;
    private final ThcService thcService;
    private final CrossfireService crossfireService;
    private final ThreadManager threadManager;
    private final ProgramModel programModel;
    private final MachineStatusModel machineStatusModel;

    public ThcModel(ThcService thcService, DeviceFinder deviceFinder, CrossfireService crossfireService, ThreadManager threadManager, ProgramModel programModel, MachineStatusModel machineStatusModel) {
        this.thcService = thcService;
        this.deviceFinder = deviceFinder;
        this.crossfireService = crossfireService;
        this.threadManager = threadManager;
        this.programModel = programModel;
        this.machineStatusModel = machineStatusModel;
        initialize();
    }

    public void connect(Device device) {
        thcService.connect(device);
    }

    public void disconnect() {
        // The status reporter is cancelled before the service disconnects, so it stops polling the
        // handler that is about to go away.
        threadManager.cancelModuleStatusReporter();
        thcService.disconnect();
    }

    public void reset() {
        resetting.set(true);
        // The device is read before disconnecting, because the disconnected event clears the
        // handler; this needs an active connection.
        final Device device = handler.get().getDevice();
        disconnect();
        connect(device);
    }

    private void initialize() {
        initBindings();
        initEventListeners();
    }

    private void initBindings() {
        connected.bind(handler.isNotNull());
        device.bind(BindUtils.mapNullable(handler, DeviceHandler::getDevice));
        // Rebinds whenever the program speed or the override changes.
        actualProgramSpeed.bind(programModel.programSpeedProperty().multiply(machineStatusModel.currentFeedRateOverrideProperty()).divide(100));
        // Unit.INCH is the fallback unit when no program is loaded.
        programUnit.bind(BindUtils.mapNullable(programModel.programProperty(), Program::getUnit, Unit.INCH));
    }

    private void initEventListeners() {
        deviceFinder.onDevicesPlugged().subscribeFXThread(this::onDevicesPlugged);
        deviceFinder.onDevicesUpdated().subscribeFXThread(this::onDevicesUpdated);
        thcService.onConnected().subscribeFXThread(this::onThcConnected);
        thcService.onDisconnected().subscribeFXThread(this::onThcDisconnected);
        thcService.onReady().subscribeFXThread(this::onThcReady);
        thcService.onConnectionFailed().subscribeFXThread(this::onThcConnectionFailed);
        crossfireService.onConnected().subscribe(this::onMachineConnected);
        crossfireService.onDisconnected().subscribe(this::onMachineDisconnected);
        crossfireService.forEveryDevice(handler -> handler.onTorchStatusChanged().subscribe(this::updateTorchStatus));
        thcService.forEveryDevice(handler -> handler.onThcError().subscribeFXThread(this::publishThcError));
        // Losing the connection clears ready and configuration; because enabled follows ready,
        // enabled also drops to false.
        EasyBind.subscribe(connected, o -> {
            if (!o) {
                ready.set(false);
                configuration.set(null);
            }
        });
        // Enabled follows every change of ready, while setEnabled can still change it between
        // those changes.
        EasyBind.subscribe(ready, enabled::set);
        // Rebuilt as a new ConvertingUnitValue whenever either the scaled speed or the program
        // unit changes.
        speedValue.bind(EasyBind.combine(actualProgramSpeed, programUnit, (speed, unit) -> new ConvertingUnitValue(speed.doubleValue(), unit)));
        EasyBind.subscribe(speedValue, this::updateProgramSpeed);
        // EasyBind.subscribe also runs the subscriber for the current value, but nothing is sent
        // during construction because the model is not yet connected.
        EasyBind.subscribe(enabled, this::updateEnabledState);
    }

    private void onDevicesPlugged(List<Device> devices) {
        // Auto-connects only when no module is connected and the machine itself is connected; only
        // the first module in the plugged batch is used.
        if (!connected.get() && crossfireService.isConnected()) {
            devices.stream().filter(this::isModule).findFirst().ifPresent(this::connect);
        }
    }

    private void onDevicesUpdated(List<Device> devices) {
        final List<Device> availableModules = devices.stream().filter(this::isModule).collect(Collectors.toList());
        ListUtils.synchronizeLists(availableModules, this.availableModules);
        // The connected check ensures the handler is non-null; the module is dropped once its
        // device no longer appears among the finder's modules.
        if (connected.get() && !availableModules.contains(handler.get().getDevice())) {
            disconnect();
        }
    }

    private void onThcConnected(ThcHandler handler) {
        this.handler.set(handler);
        resetting.set(false);
    }

    private void onThcDisconnected(Void ignored) {
        handler.set(null);
    }

    private void onThcReady(ThcHandler handler) {
        // Stores the configuration, starts periodic status requests, then sends the current speed
        // and torch status before setting ready. Setting ready last means the enable command
        // (ready to enabled to setThcStatus) reaches a device that already holds those values.
        configuration.set(handler.getDeviceConfiguration());
        threadManager.runModuleStatusReporter(handler::requestStatusReport);
        // The inch value is cast to int, so fractions are dropped, for example 12.7 becomes 12.
        this.handler.get().setProgramSpeed((int) speedValue.get().toInches());
        this.handler.get().setThcTorchStatus(machineStatusModel.torchEnabledProperty().get());
        ready.set(true);
    }

    private void onThcConnectionFailed(Void ignored) {
        resetting.set(false);
    }

    private void publishThcError(ThcErrorCode thcErrorCode) {
        onThcError.publish(thcErrorCode);
    }

    private void onMachineConnected(CrossfireHandler handler) {
        // When the machine connects, the first MODULE among the finder's current devices is
        // connected; nothing happens if there is none.
        deviceFinder.getAvailableDevices().stream().filter(this::isModule).findFirst().ifPresent(this::connect);
    }

    private void updateEnabledState(boolean enablingModule) {
        // Each push to the device checks connected first, since these listeners also fire when no
        // handler exists.
        if (connected.get()) {
            handler.get().setThcStatus(enablingModule);
        }
    }

    private void updateTorchStatus(boolean active) {
        if (connected.get()) {
            handler.get().setThcTorchStatus(active);
        }
    }

    private void updateProgramSpeed(final UnitValue newProgramSpeed) {
        if (connected.get()) {
            // Same inch conversion and int cast as in onThcReady.
            handler.get().setProgramSpeed((int) newProgramSpeed.toInches());
        }
    }

    private void onMachineDisconnected(Void ignored) {
        disconnect();
    }

    /**
     * A device counts as a module only when its type is DeviceType.MODULE.
     */
    private boolean isModule(Device device) {
        return device.getType() == DeviceType.MODULE;
    }

    public ObservableList<Device> getAvailableModules() {
        return availableModules;
    }

    public ThcHandler getHandler() {
        return handler.get();
    }

    public ReadOnlyObjectProperty<ThcHandler> handlerProperty() {
        return handler;
    }

    public Device getDevice() {
        return device.get();
    }

    public ReadOnlyObjectProperty<Device> deviceProperty() {
        return device;
    }

    public ThcConfiguration getConfiguration() {
        return configuration.get();
    }

    public ReadOnlyObjectProperty<ThcConfiguration> configurationProperty() {
        return configuration;
    }

    public boolean getConnected() {
        return connected.get();
    }

    public ReadOnlyBooleanProperty connectedProperty() {
        return connected;
    }

    public boolean getReady() {
        return ready.get();
    }

    public ReadOnlyBooleanProperty readyProperty() {
        return ready;
    }

    public boolean getResetting() {
        return resetting.get();
    }

    public ReadOnlyBooleanProperty resettingProperty() {
        return resetting;
    }

    public boolean isUpdateRequired() {
        return updateRequired.get();
    }

    public ReadOnlyBooleanProperty updateRequiredProperty() {
        return updateRequired;
    }

    public boolean isEnabled() {
        return enabled.get();
    }

    /**
     * Unlike the other accessors this returns the writable property, so views can change enabled
     * directly; each change is sent to the device while connected.
     */
    public BooleanProperty enabledProperty() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled.set(enabled);
    }

    public Event<ThcErrorCode> onThcError() {
        return onThcError;
    }

}
