/*
 * Turns jog pad presses into machine jog or manual-nest requests and tracks the state those
 * requests need. A press starts a mouse event tracker that runs jog, and cancelJog stops it. jog
 * acts only while the machine is idle: it either sends a step of jogMode times the sign at the jog
 * speed or, when manual nest is selected, makes a one-off move toward the canvas edge. The
 * observer keeps the canvas size, work position, idle state and program-loaded flag current for
 * manualNest and the button's disabled binding.
 */
package com.brivotia.cnc.desktop.viewmodel.common;

import com.brivotia.cnc.core.base.gcode.Axis;
import com.brivotia.cnc.core.base.application.JogData;
import com.brivotia.cnc.core.base.device.machine.MachineStatus;
import com.brivotia.cnc.core.base.application.json.UserSettings;
import com.brivotia.cnc.core.base.units.UnitUtils;
import com.brivotia.cnc.core.visualizer.Position;
import com.brivotia.cnc.services.api.SettingsService;
import com.brivotia.cnc.services.api.ThreadManager;
import com.brivotia.cnc.services.api.inner.ConnectionService;

import de.saxsys.mvvmfx.ViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;
import de.saxsys.mvvmfx.utils.notifications.NotificationObserver;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

/**
 * ViewModel class for jog pad pane.
 *
 */
public class JogPadViewModel implements ViewModel {

    /**
     * Manual nest constants.
     */
    private static final double DISTANCE = 0.17;

    @Inject
    private NotificationCenter notificationCenter;

    private final BooleanProperty machineIdle;

    private final BooleanProperty programLoaded;

    private final BooleanProperty manualNestSelected;

    private final ConnectionService connectionService;

    private final JogData jogData;

    private final ThreadManager threadManager;

    private final UserSettings userSettings;

    /**
     * Width and height come from "dimensions-updated" payloads and stay 0 until the first one
     * arrives.
     */
    private double canvasWidth;

    private double canvasHeight;

    /**
     * Prevents a second tracker from starting while a press is already active.
     */
    private boolean isRunning;

    /**
     * Set from each "machine-status-reported" notice; manualNest reads it, so a status report must
     * arrive before a manual nest runs.
     */
    private Position currentPosition;

    /**
     * Constructor.
     *
     * @param connectionService
     * @param jogData
     * @param settingsService
     * @param threadManager
     */
    @Inject
    public JogPadViewModel(final ConnectionService connectionService, final JogData jogData,
            final SettingsService settingsService, final ThreadManager threadManager) {
        isRunning = false;
        machineIdle = new SimpleBooleanProperty(true);
        programLoaded = new SimpleBooleanProperty(false);
        manualNestSelected = new SimpleBooleanProperty(false);

        this.connectionService = connectionService;
        this.jogData = jogData;
        this.userSettings = settingsService.getUserSettings();
        this.threadManager = threadManager;
    }

    /**
     * Initialize view.
     */
    public void initialize() {
        configureObserver();
    }

    /**
     * Manual nest button will be disabled in case machine is not at IDLE state and no program is loaded.
     *
     * @return {@link BooleanBinding}
     */
    public BooleanBinding manualNestDisabledProperty() {
        // The button is enabled only when the machine is idle and a program is loaded; any other
        // combination disables it.
        return machineIdle.and(programLoaded).not();
    }

    /**
     * Is manual nest selected?
     *
     * @return {@link BooleanProperty}
     */
    public BooleanProperty manualNestSelectedProperty() {
        return manualNestSelected;
    }

    /**
     * Cancel jog.
     */
    public void cancelJog() {
        // A cancel request goes to the machine only in continuous jog mode; the tracker is stopped
        // and the flag cleared in every case.
        if (jogData.isContinuousJog()) {
            connectionService.getMachineRequestHandler().cancelJog();
        }

        threadManager.cancelMouseEventTracker();
        isRunning = false;
    }

    /**
     * Start jogging.
     *
     * @param axis {@link Axis}
     * @param sign {@link java.lang.Integer}
     */
    public void jogOnMousePressed(final Axis axis, final int sign) {
        if (!isRunning) {
            threadManager.runMouseEventTracker(() -> jog(axis, sign));
            isRunning = true;
            // Published only on the press that starts the tracker.
            notificationCenter.publish("request-main-focus");
        }
    }

    /**
     * JOG the tool.
     *
     * @param axis {@link Axis}
     * @param sign {@link java.lang.Integer}
     */
    public void jog(final Axis axis, final int sign) {
        if (MachineStatus.INSTANCE.isIdle()) {
            if (manualNestSelected.get()) {
                manualNest(axis, sign);
            } else {
                // For example, jog mode 0.1 with sign -1 asks for a move of -0.1 on the axis; the
                // jog speed is truncated to an int, so 99.9 becomes 99.
                connectionService.getMachineRequestHandler().jog(axis, jogData.getJogMode() * sign,
                        (int) jogData.getJogSpeed());
            }
        }
    }

    /**
     * Configure notification observer.
     */
    private void configureObserver() {
        final NotificationObserver observer = (key, payload) -> {
            if ("dimensions-updated".equals(key)) {
                // The payload must hold two Doubles, width first and then height; any other type
                // fails the cast.
                canvasWidth = (Double) payload[0];
                canvasHeight = (Double) payload[1];
            } else if ("machine-status-reported".equals(key)) {
                final MachineStatus status = MachineStatus.INSTANCE;
                currentPosition = Position.from(status.getWorkPosition());
                machineIdle.set(status.isIdle());
            } else if (StringUtils.equalsAny(key, "program-cancelled", "program-finished", "program-parsing-finished")) {
                programLoaded.set(true);
            }
        };

        notificationCenter.subscribe("dimensions-updated", observer);
        notificationCenter.subscribe("program-cancelled", observer);
        notificationCenter.subscribe("program-finished", observer);
        notificationCenter.subscribe("program-parsing-finished", observer);
        notificationCenter.subscribe("machine-status-reported", observer);
    }

    /**
     * Manual nest.
     *
     * @param axis {@link Axis}
     * @param sign {@link java.lang.Integer}
     */
    private void manualNest(final Axis axis, final int sign) {
        // The 0.17 margin is taken as inches and is converted when the user works in millimetres.
        double addedDistance = userSettings.isInch() ? DISTANCE : UnitUtils.convertToMillimeters(DISTANCE);

        switch (axis) {
            case X:
                // With sign 1 the move is negative: a canvas width of 100, X of 30 and an inch
                // margin of 0.17 give -(100 - 30 + 0.17) = -70.17. Any other sign gives the
                // positive width + X + margin, which here is 130.17.
                connectionService.getMachineRequestHandler().manualNest(axis, sign == 1
                        ? -((canvasWidth - currentPosition.getX() + addedDistance))
                        :  (canvasWidth + currentPosition.getX() + addedDistance));
                break;
            case Y:
                connectionService.getMachineRequestHandler().manualNest(axis, sign == 1
                        ? -((canvasHeight - currentPosition.getY() + addedDistance))
                        :  (canvasHeight + currentPosition.getY() + addedDistance));
                break;
            // Axes other than X and Y send nothing, but the selection below is still cleared.
            default:
                break;
        }

        // Manual nest is a one-shot action: the toggle is cleared after one jog, so later presses
        // jog normally.
        manualNestSelected.set(false);
    }

}
