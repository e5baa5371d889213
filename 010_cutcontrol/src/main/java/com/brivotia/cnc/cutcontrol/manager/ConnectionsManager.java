/*
 * Keeps an observable list of devices current by polling DeviceFinder from a background timer and
 * applying each result on the JavaFX thread. Polling starts in the constructor, so callers only
 * read or observe getAvailableDevices().
 */
package com.brivotia.cnc.cutcontrol.manager;

import com.brivotia.cnc.core.ui.utils.ListUtils;
import com.brivotia.cnc.expcore.device.Device;
import com.brivotia.cnc.expcore.device.connection.DeviceFinder;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Searches for the available devices periodically, every {@link ConnectionsManager#DEVICE_UPDATE_INTERVAL} milliseconds.
 * The results are saved into the {@link ObservableList} availableDevices.
 */
@Singleton
public class ConnectionsManager {

    private static final long DEVICE_UPDATE_INTERVAL = 5000;

    private final ObservableList<Device> availableDevices = FXCollections.observableArrayList();

    private final DeviceFinder deviceFinder;

    @Inject
    public ConnectionsManager(DeviceFinder deviceFinder) {
        this.deviceFinder = deviceFinder;

        // Daemon timer, so its single thread does not keep the JVM alive and scans never overlap.
        // Zero delay gives a first scan at once, then one every 5000 ms.
        Timer updateTimer = new Timer("device-finder-timer", true);
        updateTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                updateDevices();
            }
        }, 0, DEVICE_UPDATE_INTERVAL);
    }

    private void updateDevices() {
        final List<Device> availableDevices = deviceFinder.findAvailableDevices();
        // Only the list update is posted to the FX thread, while the search itself stays on the
        // timer thread. The local name shadows the field, hence ConnectionsManager.this.
        Platform.runLater(() -> ListUtils.synchronizeLists(availableDevices, ConnectionsManager.this.availableDevices));
    }

    public ObservableList<Device> getAvailableDevices() {
        return availableDevices;
    }
}
