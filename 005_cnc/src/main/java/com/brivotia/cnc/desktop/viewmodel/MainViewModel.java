/*
 * Keeps the main view's disabled flag in step with machine connection notifications and starts the
 * periodic device report. One observer enables the UI on "machine-connection-ok" and disables it
 * on a connection error or a disconnect. initialize must run after the NotificationCenter field
 * has been injected, because both the subscriptions and the report callback use it, and a field
 * can only be injected after the constructor has finished.
 */
package com.brivotia.cnc.desktop.viewmodel;

import com.brivotia.cnc.services.api.ThreadManager;
import com.brivotia.cnc.services.api.inner.DeviceFinder;

import de.saxsys.mvvmfx.ViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;
import de.saxsys.mvvmfx.utils.notifications.NotificationObserver;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

/**
 * ViewModel class for main view.
 *
 */
public class MainViewModel implements ViewModel {

    @Inject
    private NotificationCenter notificationCenter;

    private final DeviceFinder deviceFinder;

    /**
     * Starts true, so the UI stays disabled until the first "machine-connection-ok" arrives.
     */
    private final BooleanProperty uiDisabled;

    private final ThreadManager threadManager;

    /**
     * Constructor.
     *
     * @param deviceFinder
     * @param threadManager
     */
    @Inject
    public MainViewModel(final DeviceFinder deviceFinder, final ThreadManager threadManager) {
        uiDisabled = new SimpleBooleanProperty(true);
        this.deviceFinder = deviceFinder;
        this.threadManager = threadManager;
    }

    /**
     * Initialize view.
     */
    public void initialize() {
        configureObserver();
        // The thread manager calls requestDeviceReport back; when and how often it does so is
        // decided there.
        threadManager.runDeviceReporter(this::requestDeviceReport);
    }

    /**
     * Get a BooleanProperty indicating if UI is disabled
     *
     * @return {@link BooleanProperty}
     */
    public BooleanProperty uiDisabledProperty() {
        return uiDisabled;
    }

    /**
     * Configure notification observer.
     */
    private void configureObserver() {
        final NotificationObserver observer = (key, payload) -> {
            if ("machine-connection-ok".equals(key)) {
                uiDisabled.set(false);
            } else if (StringUtils.equalsAny(key, "machine-connection-error", "machine-disconnected")) {
                uiDisabled.set(true);
            }
        };

        notificationCenter.subscribe("machine-connection-ok", observer);
        notificationCenter.subscribe("machine-connection-error", observer);
        notificationCenter.subscribe("machine-disconnected", observer);
    }

    /**
     * Request a device report.
     */
    private void requestDeviceReport() {
        // The search finishes before "devices-updated" is published, so each notice follows a
        // completed search.
        deviceFinder.findConnectedDevices();
        notificationCenter.publish("devices-updated");
    }

}
