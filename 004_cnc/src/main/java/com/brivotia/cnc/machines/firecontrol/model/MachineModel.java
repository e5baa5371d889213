/*
 * Keeps track of the one active machine connection and publishes its state as JavaFX properties
 * and events. Device finder events connect automatically when a machine is plugged in and nothing
 * is connected, and disconnect when the connected device leaves the device list. CrossfireService
 * callbacks set or clear the handler, and bindings derive connected, simulationMode, device and
 * properties from it. When the machine is ready, the stored position is restored and the status
 * reporter is started after short delays. Status updates in stationary states save the work
 * position to local settings, and reset disconnects and then reconnects the same device.
 */
package com.brivotia.cnc.machines.firecontrol.model;

import com.brivotia.cnc.core.base.device.Device;
import com.brivotia.cnc.core.base.device.DeviceType;
import com.brivotia.cnc.core.base.device.machine.MachineConfiguration;
import com.brivotia.cnc.core.base.device.machine.MachineProperties;
import com.brivotia.cnc.core.base.device.machine.MachineState;
import com.brivotia.cnc.core.base.device.machine.MachineStatus;
import com.brivotia.cnc.core.base.device.machine.response.CommandResponseEvent;
import com.brivotia.cnc.core.base.event.AlarmEventData;
import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.core.services.api.ResourceService;
import com.brivotia.cnc.core.services.api.ThreadManager;
import com.brivotia.cnc.core.services.api.device.DeviceFinder;
import com.brivotia.cnc.core.services.impl.device.DeviceHandler;
import com.brivotia.cnc.core.services.impl.device.MachineHandler;
import com.brivotia.cnc.core.ui.utils.ListUtils;
import com.brivotia.cnc.machines.firecontrol.services.impl.device.CrossfireHandler;
import com.brivotia.cnc.machines.firecontrol.services.impl.device.CrossfireService;
import com.brivotia.cnc.machines.firecontrol.utils.BindUtils;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Provides access to the current device connection and contains information about the current status of the machine
 * that needs to be globally available throughout the program.
 */
public class MachineModel {
  private static final Logger LOGGER = LogManager.getLogger(MachineModel.class);
  /**
   * States in which the reported work position counts as settled and is saved to local settings.
   */
  private static final List<MachineState> stationaryStates = Arrays.asList(MachineState.IDLE, MachineState.WAIT_1,
      MachineState.HOLD_0, MachineState.ALARM);

  /**
   * Mirrors the machine-type devices from the last device update. It is handed out as a live
   * ObservableList, so callers see changes as they happen.
   */
  private final ObservableList<Device> availableMachines = FXCollections.observableArrayList();
  // Objects
  private final ObjectProperty<CrossfireHandler> handler = new SimpleObjectProperty<>();
  /**
   * Bound to the handler, so calling set on it directly would throw. Null while no handler is
   * present.
   */
  private final ObjectProperty<Device> device = new SimpleObjectProperty<>();
  /**
   * Not bound: it is filled in onMachineReady from the handler and cleared in
   * onMachineDisconnected.
   */
  private final ObjectProperty<MachineConfiguration> configuration = new SimpleObjectProperty<>();
  private final ObjectProperty<MachineProperties> properties = new SimpleObjectProperty<>();
  // State properties
  private final BooleanProperty connected = new SimpleBooleanProperty();
  /**
   * True from onMachineReady until the next disconnection.
   */
  private final BooleanProperty ready = new SimpleBooleanProperty();
  /**
   * True from the start of reset until the reconnect either succeeds or fails.
   */
  private final BooleanProperty resetting = new SimpleBooleanProperty();
  /**
   * True while no machine is connected.
   */
  private final BooleanProperty simulationMode = new SimpleBooleanProperty(true);
  // Events
  private final Event<AlarmEventData> onAlarm = new Event<>();
  /**
   * Carries the handler that was active just before it was cleared.
   */
  private final Event<MachineHandler> onDisconnected = new Event<>();
  /**
   * Carries the error code of each command response that reports an error.
   */
  private final Event<Integer> onMachineError = new Event<>();
  // Services
  private final CrossfireService crossfireService;
  private final DeviceFinder deviceFinder;
  private final ThreadManager threadManager;
  private final LocalSettingsModel localSettingsModel;
  private final ResourceService resourceService;

  @Inject
  public MachineModel(final CrossfireService crossfireService, final DeviceFinder deviceFinder,
      final ThreadManager threadManager, final LocalSettingsModel localSettingsModel,
      final ResourceService resourceService) {
    this.crossfireService = crossfireService;
    this.deviceFinder = deviceFinder;
    this.threadManager = threadManager;
    this.localSettingsModel = localSettingsModel;
    this.resourceService = resourceService;
    // Bindings and subscriptions are set up in the constructor, so the model reacts to device
    // events as soon as it is injected.
    initialize();
  }

  /**
   * Connects to the specified device.
   *
   * @param device The device to connect to.
   */
  public void connect(final Device device) {
    // The handler is stored only when onConnected fires, so connected stays false until then; a
    // failure is reported through onConnectionFailed.
    crossfireService.connect(device);
  }

  /**
   * Disconnects from the currently connected device.
   */
  public void disconnect() {
    // The status reporter is stopped first so that it no longer calls requestStatusReport on the
    // handler being torn down.
    threadManager.cancelMachineStatusReporter();
    crossfireService.disconnect();
  }

  /**
   * Resets the currently connected device.
   */
  public void reset() {
    // Set before disconnecting so that listeners can tell this disconnection apart from a real
    // one. It is cleared in onMachineConnected or onMachineConnectionFailed.
    resetting.set(true);
    // The device is read before disconnecting because onMachineDisconnected clears the handler. A
    // handler must be present here, or getDevice fails with a NullPointerException.
    final Device device = handler.get().getDevice();
    disconnect();
    connect(device);
  }

  private void initialize() {
    initBindings();
    initEventListeners();
  }

  private void initBindings() {
    // Connected is true exactly when a handler is set, and simulation mode is always its inverse.
    connected.bind(handler.isNotNull());
    simulationMode.bind(connected.not());
    // Device and machine properties are derived from the handler through BindUtils.mapNullable, so
    // they follow every change of the handler.
    device.bind(BindUtils.mapNullable(handler, DeviceHandler::getDevice));
    properties.bind(BindUtils.mapNullable(handler,
        handler -> handler.getDevice().getMetadata().getMachineProperties()));
  }

  private void initEventListeners() {
    deviceFinder.onDevicesPlugged().subscribeFXThread(this::onDevicesPlugged);
    deviceFinder.onDevicesUpdated().subscribeFXThread(this::onDevicesUpdated);

    crossfireService.onConnected().subscribeFXThread(this::onMachineConnected);
    crossfireService.onDisconnected().subscribeFXThread(this::onMachineDisconnected);
    crossfireService.onReady().subscribeFXThread(this::onMachineReady);
    crossfireService.onConnectionFailed().subscribeFXThread(this::onMachineConnectionFailed);

    // Applies to every device handler, so the status, response and connection-loss listeners are
    // set up before any connection exists. A lost connection goes through disconnect, which also
    // stops the reporter.
    crossfireService.forEveryDevice(handler -> {
      handler.onDeviceStatusUpdated().subscribeFXThread(this::onMachineStatusUpdate);
      handler.onExecutionResponse().subscribeFXThread(this::onExecutionResponse);
      handler.onConnectionLost().subscribeFXThread( v -> disconnect());
    });
  }

  private void onDevicesPlugged(final List<Device> devices) {
    // Auto-connect only happens when nothing is connected. Only the first machine in list order is
    // picked, and the other machines are ignored.
    if (!connected.get()) {
      devices.stream()
          .filter(this::isMachine)
          .findFirst()
          .ifPresent(this::connect);
    }
  }

  private void onDevicesUpdated(final List<Device> devices) {
    final List<Device> machines = devices.stream()
        .filter(this::isMachine)
        .collect(Collectors.toList());
    // The available list is brought in line with the machines in this update.
    ListUtils.synchronizeLists(machines, availableMachines);

    // Disconnects when the connected device is missing from the new machine list. The check uses
    // equals through contains.
    if (connected.get() && !machines.contains(handler.get().getDevice())) {
      disconnect();
    }
  }

  private void onMachineConnected(final CrossfireHandler handler) {
    this.handler.set(handler);
    // A fresh alarm relay is subscribed on each connected handler, which forwards its alarms to
    // this model's onAlarm event.
    handler.onAlarm().subscribe( data -> onAlarm.publish(data));
    resetting.set(false);
  }

  private void onMachineDisconnected(final Void v) {
    // The event is published before the handler is cleared, so subscribers still receive the old
    // handler. Clearing it then turns connected off and simulation mode on.
    onDisconnected.publish(handler.get());
    handler.set(null);
    ready.set(false);
    configuration.set(null);
  }

  private void onMachineReady(final CrossfireHandler handler) {
    this.configuration.set(handler.getDeviceConfiguration());

    // The delays of 100 and 200 make the position restore run before the status reporter starts.
    // Ready is set at once, before either task runs.
    threadManager.runOnceAfterDelay(this::restorePosition, 100);
    threadManager.runOnceAfterDelay(() -> threadManager.runMachineStatusReporter(handler::requestStatusReport), 200);
    ready.set(true);
  }

  private void onMachineConnectionFailed(final Void v) {
    resetting.set(false);
  }

  private void onMachineStatusUpdate(final MachineStatus status) {
    // only store the position while the machine is in a stationary state
    if (stationaryStates.contains(status.getState())) {
      storePosition();
    }
  }

  private void onExecutionResponse(final CommandResponseEvent event) {
    if (event.isError()) {
      // Only error responses are forwarded; successful responses are dropped.
      onMachineError.publish(event.getErrorCode());
    }
  }

  /**
   * Stores the current machine position in the local settings.
   */
  private void storePosition() {
    // Must only run while a handler is present. The position is written only when it differs from
    // the stored one, which avoids a write on every repeated status report while idle.
    final UnitPosition workPosition = handler.get().getDeviceStatus().getWorkPosition();
    if (!localSettingsModel.getStoredPosition().equals(workPosition)) {
      localSettingsModel.setStoredPosition(workPosition);
    }
  }

  /**
   * Restores the last known machine position to the device.
   */
  private void restorePosition() {
    // Checked again because the delayed task may run after the machine has already disconnected.
    if (connected.get()) {
      final UnitPosition storedPosition = localSettingsModel.getStoredPosition();
      handler.get().restorePosition(storedPosition);
      // Logs the restored X and Y through a format string taken from the resource bundle.
      LOGGER.info(String.format(resourceService.getServiceBundleString("Settings.Info.PositionRestored"),
          storedPosition.getX(),
          storedPosition.getY()));
    }
  }

  /**
   * Checks whether the specified device is a machine.
   *
   * @param device The device to check.
   * @return Whether the device is a machine.
   */
  private boolean isMachine(final Device device) {
    return device.getType() == DeviceType.MACHINE;
  }

  /**
   * @return The list of all machines that are currently plugged in to the system.
   */
  public ObservableList<Device> getAvailableMachines() {
    return availableMachines;
  }

  public CrossfireHandler getHandler() {
    return handler.get();
  }

  public ReadOnlyObjectProperty<CrossfireHandler> handlerProperty() {
    // Handed out read-only; the state is changed only through this model's own callbacks.
    return handler;
  }

  public Device getDevice() {
    return device.get();
  }

  public ReadOnlyObjectProperty<Device> deviceProperty() {
    return device;
  }

  public MachineProperties getProperties() {
    return properties.get();
  }

  public ReadOnlyObjectProperty<MachineProperties> propertiesProperty() {
    return properties;
  }

  public MachineConfiguration getConfiguration() {
    return configuration.get();
  }

  public ReadOnlyObjectProperty<MachineConfiguration> configurationProperty() {
    return configuration;
  }

  public boolean getConnected() {
    return connected.get();
  }

  public ReadOnlyBooleanProperty connectedProperty() {
    return connected;
  }

  public boolean getResetting() {
    return resetting.get();
  }

  public ReadOnlyBooleanProperty resettingProperty() {
    return resetting;
  }

  public boolean isReady() {
    return ready.get();
  }

  public ReadOnlyBooleanProperty readyProperty() {
    return ready;
  }

  public Event<AlarmEventData> onAlarm() {
    return onAlarm;
  }

  public Event<MachineHandler> onDisconnected() {
    return onDisconnected;
  }

  public Event<Integer> onMachineError() {
    return onMachineError;
  }

  public boolean isSimulationMode() {
    return simulationMode.get();
  }

  public ReadOnlyBooleanProperty simulationModeProperty() {
    return simulationMode;
  }
}
