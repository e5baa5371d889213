/*
 * Measures active machining time for the UI. An observable timer runs while a program is executing
 * and the machine is not paused, and it resets each time MachiningPlanManager reports a new
 * execution start.
 */
package com.brivotia.cnc.cutcontrol.manager;

import com.brivotia.cnc.core.base.application.ObservableTimer;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineStatusManager;

import java.time.Duration;

import javafx.beans.property.ReadOnlyObjectProperty;

import javax.inject.Inject;

public class StatisticsManager {

    private final MachiningPlanManager machiningPlanManager;
    private final MachineStatusManager machineStatusManager;

    private final ObservableTimer executionTimer;

    @Inject
    public StatisticsManager(
            MachiningPlanManager machiningPlanManager,
            MachineStatusManager machineStatusManager
    ) {
        this.executionTimer = new ObservableTimer(1000);

        this.machiningPlanManager = machiningPlanManager;
        this.machineStatusManager = machineStatusManager;

        initialize();
    }

    private void initialize() {
        initBindings();
    }

    private void initBindings(){
        // Pause time does not count: executing while paused stops the timer, and resuming starts
        // it again without a reset.
        executionTimer.runningProperty().bind(
                machiningPlanManager.programExecutingProperty().and(machineStatusManager.machinePausedProperty().not())
        );

        // Resets on each start, so the duration covers only the latest run.
        machiningPlanManager.onExecutionStarted().subscribeFXThread(ignored ->  {
            executionTimer.reset();
        });
    }

    public ReadOnlyObjectProperty<Duration> executionTimeProperty() {
        return executionTimer.durationProperty();
    }
}
