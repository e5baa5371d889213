/*
 * Shows a parsed G-code program and a running hh:mm:ss clock for it, driven by notifications about
 * parsing, program state and disconnection. When parsing finishes with a valid speed, the
 * program's lines replace the observable list and the clock is reset. Starting a program clears
 * the count and starts a timer whose every callback counts one second; resuming restarts the timer
 * without clearing the count; pausing, cancelling or finishing stops it. Machine state queries are
 * read directly from the shared MachineStatus instance.
 */
package com.brivotia.cnc.desktop.viewmodel.common;

import com.brivotia.cnc.core.base.device.machine.MachineStatus;
import com.brivotia.cnc.core.pojos.ProgramLine;
import com.brivotia.cnc.services.api.ProgramParsingService;
import com.brivotia.cnc.services.api.ThreadManager;

import de.saxsys.mvvmfx.ViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;
import de.saxsys.mvvmfx.utils.notifications.NotificationObserver;

import javafx.application.Platform;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

/**
 * ViewModel class for GCode view.
 *
 */
public class GcodeViewModel implements ViewModel {

    @Inject
    private NotificationCenter notificationCenter;

    private final ProgramParsingService parsingService;

    private final ThreadManager threadManager;

    private final StringProperty elapsedTimeProperty;

    private ObjectProperty<ObservableList<ProgramLine>> lines;

    /**
     * Seconds counted since the last reset; each timer callback adds one, and it is split into
     * hours, minutes and seconds on every update.
     */
    private int totalSeconds;

    /**
     * Constructor.
     *
     * @param parsingService
     * @param threadManager
     */
    @Inject
    public GcodeViewModel(final ProgramParsingService parsingService, final ThreadManager threadManager) {
        elapsedTimeProperty = new SimpleStringProperty("");
        lines = new SimpleObjectProperty<>(FXCollections.observableArrayList());

        this.parsingService = parsingService;
        this.threadManager = threadManager;
    }

    /**
     * Can the run from here button be shown?
     *
     * @return boolean
     */
    public boolean canShowRunFromHereButton() {
        // Reflects the machine's state at the moment of the call; nothing here refreshes it.
        return MachineStatus.INSTANCE.isIdle();
    }

    /**
     * Is the IHS enabled?
     *
     * @return boolean
     */
    public boolean isIhsEnabled() {
        return MachineStatus.INSTANCE.isIhsEnabled();
    }

    /**
     * Is the torch enabled?
     *
     * @return boolean
     */
    public boolean isTorchEnabled() {
        return MachineStatus.INSTANCE.isTorchEnabled();
    }

    /**
     * Initialize view.
     */
    public void initialize() {
        configureObserver();
    }

    /**
     * Get all program's lines.
     *
     * @return {@link ObjectProperty<ObservableList<ProgramLine>>}
     */
    public ObjectProperty<ObservableList<ProgramLine>> linesProperty() {
        return lines;
    }

    /**
     * Get machine's current state description.
     *
     * @return {@link String}
     */
    public String getStateDescription() {
        return MachineStatus.INSTANCE.getStateDescription();
    }

    /**
     * Get the elapsed time property.
     *
     * @return {@link StringProperty}
     */
    public StringProperty elapsedTimePropertyProperty() {
        return elapsedTimeProperty;
    }

    /**
     * Configure notification observer.
     */
    private void configureObserver() {
        final NotificationObserver observer = (key, payload) -> {
            if ("machine-disconnected".equals(key)) {
                totalSeconds = 0;
                updateElapsedTime(0, 0, 0);
            } else if ("program-parsing-finished".equals(key)) {
                // Lines are loaded only when the parsed speed is valid; otherwise the previous
                // list and clock stay as they were.
                if (parsingService.isSpeedValid()) {
                    prepareProgram();
                }
            } else if ("program-started".equals(key)) {
                totalSeconds = 0;
                // A fresh start clears the count before the timer begins, while "program-resumed"
                // below keeps it, so a pause followed by a resume continues from the paused time.
                threadManager.runProgramTimer(this::calculateElapsedTime);
            } else if ("program-resumed".equals(key)) {
                threadManager.runProgramTimer(this::calculateElapsedTime);
            } else if (StringUtils.equalsAny(key, "program-cancelled", "program-finished", "program-paused")) {
                threadManager.cancelProgramTimer();
            }
        };

        notificationCenter.subscribe("machine-disconnected", observer);
        notificationCenter.subscribe("program-cancelled", observer);
        notificationCenter.subscribe("program-finished", observer);
        notificationCenter.subscribe("program-parsing-finished", observer);
        notificationCenter.subscribe("program-paused", observer);
        notificationCenter.subscribe("program-resumed", observer);
        notificationCenter.subscribe("program-started", observer);
    }

    /**
     * Calculate the elapsed time.
     */
    private void calculateElapsedTime() {
        // The count is incremented before formatting, so the first callback shows 00:00:01. For
        // example, 3725 seconds gives 1 hour, (3725 % 3600) / 60 = 2 minutes and 3725 % 60 = 5
        // seconds, shown as 01:02:05. Hours are not capped at 24.
        totalSeconds++;
        final int hours = totalSeconds / 3600;
        final int minutes = (totalSeconds % 3600) / 60;
        final int seconds = totalSeconds % 60;

        updateElapsedTime(hours, minutes, seconds);
    }

    /**
     * Setup program for processing.
     */
    private void prepareProgram() {
        totalSeconds = 0;
        updateElapsedTime(0, 0, 0);
        // setAll replaces the contents in a single change and keeps the same list instance, so
        // existing bindings stay attached.
        lines.get().setAll(parsingService.getProgramLines());
    }

    /**
     * Update time on screen.
     *
     * @param hours
     * @param minutes
     * @param seconds
     */
    private void updateElapsedTime(final int hours, final int minutes, final int seconds) {
        // The property is set inside Platform.runLater, so it changes on the JavaFX application
        // thread whatever thread calls this; %02d pads each part to two digits.
        Platform.runLater(() -> elapsedTimeProperty.set(String.format("%02d:%02d:%02d", hours, minutes, seconds)));
    }

}
