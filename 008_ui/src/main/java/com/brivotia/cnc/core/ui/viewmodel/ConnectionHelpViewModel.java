/*
 * Turns the connection-help dialog's re-flash choice into an application-wide request. It
 * publishes a topic with no payload on the shared notification center, one for machine firmware
 * and one for module firmware.
 */
package com.brivotia.cnc.core.ui.viewmodel;

import de.saxsys.mvvmfx.ViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javax.inject.Inject;

public class ConnectionHelpViewModel implements ViewModel {

    private final NotificationCenter notificationCenter;

    @Inject
    public ConnectionHelpViewModel(final NotificationCenter notificationCenter) {
        this.notificationCenter = notificationCenter;
    }

    public void updateMachineFirmware() {
        notificationCenter.publish("request-machine-firmware-update");
    }

    public void updateModuleFirmware() {
        notificationCenter.publish("request-module-firmware-update");
    }

}
