/*
 * Runs a countdown while the press machine is in jog hold and aborts the machine if the hold
 * outlasts the configured timeout. A subscription to the machine's jog-hold flag starts the timer
 * when the flag turns true and stops it when it turns false. Each start creates its own
 * single-thread daemon executor, which runs the countdown task every second. The task either ends
 * the run as UserProceeded when the hold clears, or as Expired with an abort when the count
 * reaches zero. The synchronized release, keyed on executor identity, decides which path ends a
 * run, and only that path sets the state and publishes its event.
 */
package com.brivotia.cnc.bendcontrol.model.execution;

import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineAbortModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineStatusModel;
import com.brivotia.cnc.bendcontrol.model.settings.LocalSettingsModel;
import com.brivotia.cnc.bendcontrol.util.FxUtil;
import com.brivotia.cnc.core.base.utils.DaemonThreadFactory;
import com.brivotia.cnc.core.base.event.Event;
import com.tobiasdiez.easybind.EasyBind;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Singleton
public class JogHoldTimerModel {
    private static final Logger logger = LogManager.getLogger(JogHoldTimerModel.class);
    private final LocalSettingsModel localSettingsModel;
    private final MachineStatusModel machineStatusModel;
    private final MachineAbortModel machineAbortModel;
    /**
     * Replaced on every start and set to null on release. Tasks compare their own captured
     * executor against this field to tell whether they belong to the current run.
     */
    private ScheduledExecutorService jogHoldTimerExecutor;
    private final DoubleProperty jogHoldDurationSecondProperty = new SimpleDoubleProperty();
    private final IntegerProperty runningJogHoldRemainingSecProperty = new SimpleIntegerProperty();
    private final Event<Void> onJogHoldTimerUserProceededEvent = new Event<>();
    private final Event<Void> onJogHoldTimerStartedEvent = new Event<>();
    private final Event<Void> onJogHoldTimerExpiredEvent = new Event<>();
    /**
     * Serves both as the scheduling period and as the amount subtracted from the remaining time on
     * each tick.
     */
    private final int jogHoldTimerTickMs = 1000;
    private final ObjectProperty<JogHoldTimerState> jogHoldTimerLastStateProperty = new SimpleObjectProperty<>(JogHoldTimerState.Inactive);

    @Inject
    public JogHoldTimerModel(LocalSettingsModel localSettingsModel, MachineStatusModel machineStatusModel, MachineAbortModel machineAbortModel) {
        this.localSettingsModel = localSettingsModel;
        this.machineStatusModel = machineStatusModel;
        this.machineAbortModel = machineAbortModel;

        initialize();
    }

    private void initialize() {
        initBindings();
        initListeners();
    }

    private void initBindings() {
        this.jogHoldDurationSecondProperty.bind(localSettingsModel.jogHoldTimeoutSecondsProperty());
    }

    private void initListeners() {
        EasyBind.subscribe(this.machineStatusModel.onJogHoldProperty(), onHold -> {
            if (!onHold) {
                stopJogHoldTimer();
            } else {
                startJogHoldTimer();
            }
        });
    }

    public void startJogHoldTimer() {
        // A second start during a live run logs a warning and returns without resetting the
        // remaining seconds. Both the Running state and a live executor are required to skip.
        if (getJogHoldTimerLastState() == JogHoldTimerState.Running &&
                jogHoldTimerExecutor != null &&
                !jogHoldTimerExecutor.isShutdown() &&
                !jogHoldTimerExecutor.isTerminated()) {
            logger.warn("Jog hold timer already running");
            return;
        }

        logger.info("Starting Jog Hold Timer {}sec", localSettingsModel.getJogHoldTimeoutSeconds());

        this.jogHoldTimerLastStateProperty.set(JogHoldTimerState.Running);
        // Must be assigned before the task is constructed below, because the task captures this
        // field when it is created.
        jogHoldTimerExecutor = Executors.newScheduledThreadPool(1, DaemonThreadFactory.withName("jog-hold-timer-executor"));

        int jogHoldTimeSec = localSettingsModel.getJogHoldTimeoutSeconds();
        runningJogHoldRemainingSecProperty.set(jogHoldTimeSec);
        onJogHoldTimerStartedEvent.publish();
        // The first tick comes after 300 ms and the rest every 1000 ms. With a 3 s timeout, the
        // ticks at 0.3, 1.3 and 2.3 s count 3 to 2 to 1 to 0, and the tick at 3.3 s expires. A 0 s
        // timeout expires on the first tick.
        jogHoldTimerExecutor.scheduleAtFixedRate(new JogHoldTimerCountdownTask(), 300, jogHoldTimerTickMs, TimeUnit.MILLISECONDS);
    }

    public void stopJogHoldTimer() {
        // A stop with no live timer, such as the flag reading false when the subscription is first
        // set up, publishes nothing and leaves the state unchanged.
        if (releaseJogHoldTimer(jogHoldTimerExecutor)) {
            logger.warn("Stopping Jog hold timer");
            jogHoldTimerLastStateProperty.set(JogHoldTimerState.UserProceeded);
            onJogHoldTimerUserProceededEvent.publish();
        }
    }

    private synchronized boolean releaseJogHoldTimer(ScheduledExecutorService executor) {
        // For a given executor, only the first release returns true. A later call, or a task whose
        // executor has already been replaced, gets false. So when stop and the task race, exactly
        // one of them changes the state.
        if (executor == null || executor != jogHoldTimerExecutor || executor.isShutdown()) {
            return false;
        }
        try {
            // Stops further ticks. If shutting down throws, the error is only logged, and the
            // field is still cleared and true returned, so the run counts as ended.
            executor.shutdownNow();
        } catch (Exception e) {
            logger.error("Error stopping jog hold timer", e);
        }
        jogHoldTimerExecutor = null;
        return true;
    }

    @Singleton
    private class JogHoldTimerCountdownTask implements Runnable {
        /**
         * Captured once at construction. A tick left over from an earlier run sees its own
         * executor shut down or no longer current, and does nothing.
         */
        private final ScheduledExecutorService executor = jogHoldTimerExecutor;

        public JogHoldTimerCountdownTask() {}

        @Override
        public void run() {
            if (executor == null || executor.isShutdown()) {
                return;
            }
            // If running state
            if (runningJogHoldRemainingSecProperty.get() > 0) {
                // Handle when machine on JogHold state is resumed
                if (!machineStatusModel.isOnJogHold()) {
                    logger.info("Jog Hold Proceed at remaining {}sec", runningJogHoldRemainingSecProperty.get());
                    if (releaseJogHoldTimer(executor)) {
                        FxUtil.fx(() -> {
                            jogHoldTimerLastStateProperty.set(JogHoldTimerState.UserProceeded);
                            onJogHoldTimerUserProceededEvent.publish();
                        }).run();
                    }
                    return;
                }

                // Whole seconds minus one tick. For 5, (5000 - 1000) / 1000 = 4. The max keeps the
                // count from going below 0.
                runningJogHoldRemainingSecProperty.set(Math.max(((runningJogHoldRemainingSecProperty.get() * 1000 - jogHoldTimerTickMs) / 1000), 0));
            } else {
                // User did not proceed by the jog hold timeout
                logger.info("Jog Hold Timer Expired!");
                // Reached one tick after the count hits 0. The abort runs only if this task wins
                // the release.
                if (releaseJogHoldTimer(executor)) {
                    FxUtil.fx(() -> {
                        jogHoldTimerLastStateProperty.set(JogHoldTimerState.Expired);
                        onJogHoldTimerExpiredEvent.publish();
                        machineAbortModel.abort();
                    }).run();
                }
            }
        }
    }

    public JogHoldTimerState getJogHoldTimerLastState() {
        return jogHoldTimerLastStateProperty.get();
    }

    public DoubleProperty jogHoldDurationSecondProperty() {
        return jogHoldDurationSecondProperty;
    }

    public IntegerProperty runningJogHoldRemainingSecProperty() {
        return runningJogHoldRemainingSecProperty;
    }

    public Event<Void> onJogHoldTimerUserProceededEvent() {
        return onJogHoldTimerUserProceededEvent;
    }

    public Event<Void> onJogHoldTimerStartedEvent() {
        return onJogHoldTimerStartedEvent;
    }

    public Event<Void> onJogHoldTimerExpiredEvent() {
        return onJogHoldTimerExpiredEvent;
    }

    public ObjectProperty<JogHoldTimerState> jogHoldTimerLastStateProperty() {
        return jogHoldTimerLastStateProperty;
    }

    /**
     * Inactive appears only as the initial value. After that, each run ends as UserProceeded or
     * Expired.
     */
    public enum JogHoldTimerState {
        Inactive,
        UserProceeded,
        Running,
        Expired,
    }
}
