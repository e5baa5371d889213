/*
 * Turns the troubleshooting popup's re-flash action into an application-wide NotificationCenter
 * message that requests a firmware update for either the machine or a module.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.popup;

import com.brivotia.cnc.core.base.device.DeviceType;

import de.saxsys.mvvmfx.ViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javax.inject.Inject;

public class ConnectionTroubleshootingViewModel implements ViewModel {

    private final NotificationCenter notificationCenter;

    @Inject
    public ConnectionTroubleshootingViewModel(NotificationCenter notificationCenter) {
        this.notificationCenter = notificationCenter;
    }

    public void reFlash(DeviceType machineType) {
        // Only DeviceType.MACHINE picks the machine request. Every other value, null included,
        // falls through to the module request.
        if (machineType == DeviceType.MACHINE) {
            notificationCenter.publish("request-machine-firmware-update");
        } else {
            notificationCenter.publish("request-module-firmware-update");
        }

    }

}
