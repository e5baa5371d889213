/*
 * Keeps three machine statistics: execution time, torch-on time and pierce count. Torch time and
 * pierce count are loaded from local settings at startup, and every later change is written back
 * there. The execution timer runs only while a program is executing and not paused. It restarts on
 * a program reset or when the loaded program changes. Each counter wraps to zero once it passes
 * its limit.
 */
package com.brivotia.cnc.machines.firecontrol.model;

import com.brivotia.cnc.core.base.application.ObservableTimer;
import com.tobiasdiez.easybind.EasyBind;

import java.time.Duration;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ReadOnlyIntegerProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleIntegerProperty;

import javax.inject.Inject;

public class StatisticsModel {
    /**
     * Example: 99,999 pierces plus one gives 100,000, which is above this limit, so
     * checkPierceCount sets the count back to 0.
     */
    private static final int MAX_PIERCE_COUNTER = 99_999;
    private static final int MAX_TORCH_ON_HOURS = 100;

    private final IntegerProperty pierceCount = new SimpleIntegerProperty();

    private final LocalSettingsModel localSettingsModel;
    private final ExecutionModel executionModel;
    private final MachineStatusModel machineStatusModel;
    private final ProgramModel programModel;

    private final ObservableTimer torchOnTimer = new ObservableTimer(1000L);
    private final ObservableTimer executionTimer = new ObservableTimer(1000L);

    @Inject
    public StatisticsModel(LocalSettingsModel localSettingsModel,
                           ExecutionModel executionModel,
                           MachineStatusModel machineStatusModel,
                           ProgramModel programModel) {
        this.localSettingsModel = localSettingsModel;
        this.executionModel = executionModel;
        this.machineStatusModel = machineStatusModel;
        this.programModel = programModel;

        initialize();
    }

    private void initialize() {
        // The stored values are loaded before the bindings exist, so the subscribers that write
        // back to local settings start from the stored values instead of zero.
        load();
        initBindings();
    }

    private void initBindings() {
        // Running is true only while executing and not paused, so pausing stops the clock without
        // clearing it.
        executionTimer.runningProperty()
                .bind(executionModel.executingProperty().and(executionModel.pausedProperty().not()));
        executionModel.onProgramReset().subscribeFXThread(ignored -> executionTimer.reset());
        // Any change of the loaded program, including clearing it, restarts the execution time.
        EasyBind.subscribe(programModel.programProperty(), program -> executionTimer.reset());

        torchOnTimer.runningProperty().bind(machineStatusModel.torchEnabledProperty());
        EasyBind.subscribe(machineStatusModel.torchEnabledProperty(), o -> {
            if (o) {
                // Counted on each switch of the torch to enabled, so one pierce is counted per
                // torch-on.
                pierceCount.set(pierceCount.get() + 1);
            }
        });

        EasyBind.subscribe(torchOnTimer.durationProperty(),
                o -> localSettingsModel.setTorchOnTime(o.toMillis()));
        // The persisting subscriber is registered before the limit check, so an over-limit value
        // such as 100,000 is written once before the reset to 0 is written.
        EasyBind.subscribe(pierceCount, o -> localSettingsModel.setPierceCount(o.intValue()));

        EasyBind.subscribe(torchOnTimer.durationProperty(), o -> checkTorchOnTime());
        EasyBind.subscribe(pierceCount, o -> checkPierceCount());
    }

    /**
     * The subscribers above also write the zeroed torch time and pierce count back to local
     * settings.
     */
    public void reset() {
        executionTimer.reset();
        torchOnTimer.reset();
        pierceCount.set(0);
    }

    private void load() {
        pierceCount.set(localSettingsModel.getPierceCount());
        torchOnTimer.setDuration(Duration.ofMillis(localSettingsModel.getTorchOnTime()));
    }

    private void checkPierceCount() {
        if (pierceCount.get() > MAX_PIERCE_COUNTER) {
            pierceCount.set(0);
        }
    }

    private void checkTorchOnTime() {
        // Resets once the duration is strictly greater than 100 hours; exactly 100 hours is kept.
        if (torchOnTimer.durationProperty().get().compareTo(Duration.ofHours(MAX_TORCH_ON_HOURS)) > 0) {
            torchOnTimer.reset();
        }
    }

    public ReadOnlyObjectProperty<Duration> executionTimeProperty() {
        return executionTimer.durationProperty();
    }

    public ReadOnlyObjectProperty<Duration> torchOnTimeProperty() {
        return torchOnTimer.durationProperty();
    }

    public ReadOnlyIntegerProperty pierceCountProperty() {
        return pierceCount;
    }
}
