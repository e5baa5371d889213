/*
 * Shows the machine's work position as three text properties and forwards an axis value the user
 * enters to the machine. Updates are driven by the machine-status-reported notification, which
 * triggers a read of the shared MachineStatus singleton rather than of the notification payload.
 */
package com.brivotia.cnc.desktop.viewmodel.cutcontrol;

import com.brivotia.cnc.core.base.device.machine.MachineStatus;
import com.brivotia.cnc.core.base.gcode.Axis;
import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.services.api.inner.ConnectionService;

import de.saxsys.mvvmfx.ViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import javax.inject.Inject;

/**
 * ViewModel of the editable axis display: the work position from each status report, and setting
 * an axis to a value.
 */
public class AxesViewModel implements ViewModel {

    @Inject
    private NotificationCenter notificationCenter;

    /**
     * Empty until the first status report arrives.
     */
    private final StringProperty workPositionX = new SimpleStringProperty("");
    private final StringProperty workPositionY = new SimpleStringProperty("");
    private final StringProperty workPositionZ = new SimpleStringProperty("");

    private final ConnectionService connectionService;

    @Inject
    public AxesViewModel(final ConnectionService connectionService) {
        this.connectionService = connectionService;
    }

    public void initialize() {
        // The notification may come from a non-FX thread, so the properties are written inside
        // runLater; the position is read when that runnable runs, so it is the latest one at that
        // moment.
        notificationCenter.subscribe("machine-status-reported", (key, payload) -> Platform.runLater(() -> {
            UnitPosition position = MachineStatus.INSTANCE.getWorkPosition();
            // Three decimals in the default locale, e.g. 1.5 shows as 1.500.
            workPositionX.set(String.format("%.3f", position.getX()));
            workPositionY.set(String.format("%.3f", position.getY()));
            workPositionZ.set(String.format("%.3f", position.getZ()));
        }));
    }

    public StringProperty workPositionXProperty() {
        return workPositionX;
    }

    public StringProperty workPositionYProperty() {
        return workPositionY;
    }

    public StringProperty workPositionZProperty() {
        return workPositionZ;
    }

    public void setAxis(final Axis axis, final double value) {
        connectionService.getMachineRequestHandler().setAxisValue(axis, value);
    }
}
