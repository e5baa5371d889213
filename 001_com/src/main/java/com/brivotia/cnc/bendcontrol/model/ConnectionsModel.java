/*
 * Keeps two observable lists of connected devices, one for machines and one for modules, in step
 * with what the device finder reports. A daemon timer started in the constructor polls the finder
 * once a second. It drops devices whose connection descriptor is empty, splits the rest by their
 * "type" property, and passes the result to the JavaFX thread. There, each list is synchronized
 * only when its set of devices has changed. UI code gets the live lists through the two accessors
 * and sees changes as list events.
 */
package com.brivotia.cnc.bendcontrol.model;

import com.brivotia.cnc.core.base.device.DeviceType;
import com.brivotia.cnc.core.ui.utils.ListUtils;
import com.brivotia.cnc.expcore.device.Device;
import com.brivotia.cnc.expcore.device.connection.DeviceFinder;

import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.Predicate;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ConnectionsModel {

    /**
     * Polling period in milliseconds.
     */
    private static final long DEVICE_UPDATE_INTERVAL = 1000L;

    private final ObservableList<Device> availableMachinesProperty = FXCollections.observableArrayList();
    private final ObservableList<Device> availableModulesProperty = FXCollections.observableArrayList();

    private final DeviceFinder deviceFinder;

    @Inject
    public ConnectionsModel(DeviceFinder deviceFinder) {
        this.deviceFinder = deviceFinder;

        // A daemon timer does not keep the JVM running, and the zero initial delay starts polling
        // as soon as the model is constructed.
        Timer deviceFinderTimer = new Timer("device-finder-timer", true);
        deviceFinderTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                updateDevices();
            }
        }, 0, DEVICE_UPDATE_INTERVAL);
    }

    private void updateDevices() {
        // A device with an empty descriptor counts as unavailable and is left out of both lists.
        Predicate<Device> nonEmptyPortNameDevice = device -> !device.deviceConnection().getDescriptor().isEmpty();

        final List<Device> foundDevices = deviceFinder.findAvailableDevices()
                .stream()
                .filter(nonEmptyPortNameDevice)
                .toList();

        final List<Device> foundMachines = foundDevices.stream()
                .filter(device -> device.properties().getProperty("type").equals(DeviceType.MACHINE))
                .toList();
        final List<Device> foundModules = foundDevices.stream()
                .filter(device -> device.properties().getProperty("type").equals(DeviceType.MODULE))
                .toList();

        // The lists are observable, so they are read and changed only through Platform.runLater
        // and never on the timer thread.
        Platform.runLater(() -> {
            // A sync is triggered when the found devices differ from the current list, whether a
            // device appeared or disappeared.
            boolean allNewDevicesAlreadyPresent = new HashSet<>(availableMachinesProperty).equals(new HashSet<>(foundMachines));
            // Comparing as sets ignores order and duplicates, so current [A, B] against found [B,
            // A] counts as unchanged and the list is not touched.
            boolean gotNewDevices = !allNewDevicesAlreadyPresent;

            boolean allNewModulePresent = new HashSet<>(availableModulesProperty).equals(new HashSet<>(foundModules));
            boolean gotNewModules = !allNewModulePresent;

            if (gotNewDevices)
                ListUtils.synchronizeLists(foundMachines, availableMachinesProperty);

            if (gotNewModules)
                ListUtils.synchronizeLists(foundModules, availableModulesProperty);
        });
    }

    public ObservableList<Device> availableMachinesProperty() {
        return availableMachinesProperty;
    }

    public ObservableList<Device> availableModulesProperty() {
        return availableModulesProperty;
    }

}
