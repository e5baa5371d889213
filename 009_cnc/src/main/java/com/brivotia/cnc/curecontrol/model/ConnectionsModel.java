/*
 * Keeps an observable list of machine devices current by polling a DeviceFinder once a second on a
 * background timer. Each poll drops devices whose connection descriptor is empty and keeps those
 * whose type property equals DeviceType.MACHINE. It then posts the result to the JavaFX thread,
 * where the list is synchronised when some found machine is missing from it. The list is exposed
 * for the UI to bind to.
 */
package com.brivotia.cnc.curecontrol.model;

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
     * Polling period in milliseconds for scheduleAtFixedRate.
     */
    private static final long DEVICE_UPDATE_INTERVAL = 1000;

    private final DeviceFinder deviceFinder;
    private final ObservableList<Device> availableMachinesProperty = FXCollections.observableArrayList();

    @Inject
    public ConnectionsModel(DeviceFinder deviceFinder) {
        this.deviceFinder = deviceFinder;

        // A daemon timer, so it does not keep the JVM alive. Polling starts as soon as the model
        // is constructed, and the first run has no delay.
        Timer deviceFinderTimer = new Timer("device-finder-timer", true);
        deviceFinderTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                updateDevices();
            }
        }, 0L, DEVICE_UPDATE_INTERVAL);
    }

    private void updateDevices() {
        // Devices with an empty connection descriptor are left out before the type check.
        Predicate<Device> nonEmptyPortNameDevice = device -> !device.deviceConnection().getDescriptor().isEmpty();

        List<Device> foundDevices = deviceFinder.findAvailableDevices().stream()
                .filter(nonEmptyPortNameDevice)
                .toList();
        // Runs on the timer thread; the list itself is touched only inside runLater below.
        List<Device> foundMachines = foundDevices.stream()
                .filter(device -> device.properties().getProperty("type").equals(DeviceType.MACHINE))
                .toList();

        // The observable list is bound to the UI, so it is only read and changed on the JavaFX thread.
        Platform.runLater(() -> {
            // A sync is done only when some found machine is not already in the list.
            boolean allNewDevicesAlreadyPresent = new HashSet<>(availableMachinesProperty).containsAll(foundMachines);

            // No sync happens when a poll finds only machines that are already listed, even if it
            // finds fewer than before, so the list shrinks only on a poll that also finds a new
            // machine.
            boolean gotNewDevices = !allNewDevicesAlreadyPresent;
            if (gotNewDevices) {
                ListUtils.synchronizeLists(foundMachines, availableMachinesProperty);
            }
        });
    }

    /**
     * Returns the live list itself, for UI binding; it changes only on the JavaFX thread.
     */
    public ObservableList<Device> availableMachinesProperty() {
        return availableMachinesProperty;
    }
}
