/*
 * Shows the machine's work position and controls whether the zero buttons are enabled, both driven
 * by notifications through one shared observer. Status reports refresh the three position texts
 * from the MachineStatus singleton, while machine and program events switch the zero button state.
 * zeroAxis sends a zero to the machine and then records the axis in the settings service.
 */
package com.brivotia.cnc.desktop.viewmodel.firecontrol;

import com.brivotia.cnc.core.base.device.machine.MachineStatus;
import com.brivotia.cnc.core.base.gcode.Axis;
import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.services.api.SettingsService;
import com.brivotia.cnc.services.api.inner.ConnectionService;

import de.saxsys.mvvmfx.ViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;
import de.saxsys.mvvmfx.utils.notifications.NotificationObserver;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

/**
 * ViewModel of the axis display: the work position from each status report, and zeroing one axis.
 * Zeroing is possible while the machine is ready and no program runs.
 */
public class AxesViewModel implements ViewModel {

    @Inject
    private NotificationCenter notificationCenter;

    /**
     * Disabled from the start, until a notification that enables it arrives.
     */
    private final BooleanProperty zeroButtonDisabled = new SimpleBooleanProperty(true);
    /**
     * Shows 0.000 before the first status report.
     */
    private final StringProperty workPositionX = new SimpleStringProperty(format(0));
    private final StringProperty workPositionY = new SimpleStringProperty(format(0));
    private final StringProperty workPositionZ = new SimpleStringProperty(format(0));

    private final ConnectionService connectionService;
    private final SettingsService settingsService;

    @Inject
    public AxesViewModel(final ConnectionService connectionService, final SettingsService settingsService) {
        this.connectionService = connectionService;
        this.settingsService = settingsService;
    }

    public void initialize() {
        NotificationObserver observer = (key, payload) -> {
            if ("machine-status-reported".equals(key)) {
                // Only the position update is moved to the FX thread; the button state below is
                // set on whichever thread published the notification.
                Platform.runLater(this::showWorkPosition);
            } else if (StringUtils.equalsAny(key, "machine-ready", "program-cancelled", "program-finished")) {
                zeroButtonDisabled.set(false);
            } else if (StringUtils.equalsAny(key, "machine-disconnected", "program-started")) {
                zeroButtonDisabled.set(true);
            }
        };
        notificationCenter.subscribe("machine-status-reported", observer);
        notificationCenter.subscribe("machine-ready", observer);
        notificationCenter.subscribe("machine-disconnected", observer);
        notificationCenter.subscribe("program-cancelled", observer);
        notificationCenter.subscribe("program-finished", observer);
        notificationCenter.subscribe("program-started", observer);
    }

    public BooleanProperty zeroButtonDisabledProperty() {
        return zeroButtonDisabled;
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

    public void zeroAxis(final Axis axis) {
        // The machine is told first, then the settings service is told which axis was zeroed.
        connectionService.getMachineRequestHandler().setAxisValue(axis, 0);
        settingsService.updateCurrentPosition(axis);
    }

    private void showWorkPosition() {
        UnitPosition position = MachineStatus.INSTANCE.getWorkPosition();
        workPositionX.set(format(position.getX()));
        workPositionY.set(format(position.getY()));
        workPositionZ.set(format(position.getZ()));
    }

    /**
     * Three decimals in the default locale, e.g. -2.5 gives -2.500.
     */
    private static String format(double value) {
        return String.format("%.3f", value);
    }
}
