/*
 * Counts down a dwell whose length comes from the user setting for auto-clamp bend dwell seconds.
 * It ticks every 100 ms on a single-thread scheduled executor. startDwellTimer creates the
 * executor, seeds the remaining time and publishes the started event. Each tick then checks the
 * bend jog pedal and either lowers the remaining time or finishes. stopDwellTimer is the one exit
 * for cancel, pedal release and completion: it publishes the finished event and shuts the executor
 * down. The last-state property tells listeners which of these ended the dwell.
 */
package com.brivotia.cnc.bendcontrol.model.execution;

import static com.brivotia.cnc.bendcontrol.util.FxUtil.fx;

import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineStatusModel;
import com.brivotia.cnc.bendcontrol.model.settings.UserSettingsModel;
import com.brivotia.cnc.core.base.utils.DaemonThreadFactory;
import com.brivotia.cnc.core.base.event.Event;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Singleton
public class DwellTimerModel {
  private static final Logger logger = LogManager.getLogger(DwellTimerModel.class);

  private final UserSettingsModel userSettingsModel;
  private final MachineStatusModel machineStatusModel;

  /**
   * A new executor is created for each run. stopDwellTimer nulls this field, which marks the run
   * as stopped.
   */
  private volatile ScheduledExecutorService dwellTimerExecutor;

  /**
   * Bound to the user setting, so it cannot be set directly. startDwellTimer reads the setting
   * itself rather than this property.
   */
  private final DoubleProperty dwellDurationSecondProperty = new SimpleDoubleProperty();
  private final DoubleProperty runningDwellRemainingSecProperty = new SimpleDoubleProperty();
  private final Event<Void> onDwellTimerFinishedEvent = new Event<>();
  private final Event<Void> onDwellTimerStartedEvent = new Event<>();
  private final int dwellTimerTickMs = 100;
  /**
   * Starts as FINISHED, so isFinishedGracefully is true before any dwell has ever run.
   */
  private final ObjectProperty<DwellTimerState> dwellTimerLastStateProperty = new SimpleObjectProperty<>(DwellTimerState.FINISHED);

  @Inject
  public DwellTimerModel(
      UserSettingsModel userSettingsModel,
      MachineStatusModel machineStatusModel
  ) {
    this.userSettingsModel = userSettingsModel;
    this.machineStatusModel = machineStatusModel;
    initialize();
  }

  private void initialize() {
    initBindings();
  }

  private void initBindings() {
    dwellDurationSecondProperty.bind(userSettingsModel.autoClampBendDwellSecProperty());
  }

  public void startDwellTimer() {
    // The guard relies on the state alone. A second start while the state is RUNNING is logged and
    // ignored, and no second executor is created.
    if (getDwellTimerLastState() == DwellTimerState.RUNNING) {
      logger.warn("Dwell already running");
      return;
    }

    logger.info("Starting Dwell Timer {}sec", userSettingsModel.getAutoClampBendDwellSec());
    dwellTimerLastStateProperty.set(DwellTimerState.RUNNING);
    // Pool size 1 keeps ticks serial, so two countdown steps never overlap.
    dwellTimerExecutor = Executors.newScheduledThreadPool(
        1,
        DaemonThreadFactory.withName("dwell-timer-executor")
    );

    // A dwell of 0 or less passes the first tick's check for a value above 0 as false, so the
    // timer finishes as FINISHED about 100 ms after starting.
    double dwellTimeSec = userSettingsModel.getAutoClampBendDwellSec();
    fx(() -> {
      runningDwellRemainingSecProperty.set(dwellTimeSec);
      onDwellTimerStartedEvent.publish();
      // The first tick comes one full tick after scheduling, not immediately, and later ticks
      // follow at a fixed 100 ms rate.
      dwellTimerExecutor.scheduleAtFixedRate(
          new DwellCountdownTimerTask(),
          dwellTimerTickMs,
          dwellTimerTickMs,
          TimeUnit.MILLISECONDS
      );
    }).run();
  }

  /**
   * stopDwellTimer already publishes the finished event. Listeners tell a cancel apart by the
   * CANCELLED state set beforehand.
   */
  public void cancel() {
    dwellTimerLastStateProperty.set(DwellTimerState.CANCELLED);
    stopDwellTimer();
  }

  public void stopDwellTimer() {
    ScheduledExecutorService executor;
    // The swap under the lock lets only one caller take the executor. A second or concurrent call
    // sees null and does nothing, so each run publishes the finished event at most once.
    synchronized (this) {
      executor = dwellTimerExecutor;
      this.dwellTimerExecutor = null;
    }
    // The shutdown checks skip an executor already stopped by other means, so no finished event is
    // published for it.
    if (executor != null && !executor.isShutdown() && !executor.isTerminated()) {
      // The finished event is published before shutdownNow. Listeners therefore run while the
      // state set just before this call is still current.
      fx(onDwellTimerFinishedEvent::publish).run();
      try {
        executor.shutdownNow();
      } catch (Exception ex) {
        logger.error("Error stopping dwell timer", ex);
      }
    }
  }

  public DwellTimerState getDwellTimerLastState() {
    return dwellTimerLastStateProperty.get();
  }

  public boolean isDwellTimerRunning() {
    return getDwellTimerLastState() == DwellTimerState.RUNNING;
  }

  public boolean isFinishedGracefully() {
    return getDwellTimerLastState() == DwellTimerState.FINISHED;
  }

  public DoubleProperty dwellDurationSecondProperty() {
    return dwellDurationSecondProperty;
  }

  public DoubleProperty runningDwellRemainingSecProperty() {
    return runningDwellRemainingSecProperty;
  }

  public Event<Void> onDwellTimerFinishedEvent() {
    return onDwellTimerFinishedEvent;
  }

  public Event<Void> onDwellTimerStartedEvent() {
    return onDwellTimerStartedEvent;
  }

  public ObjectProperty<DwellTimerState> dwellTimerLastStateProperty() {
    return dwellTimerLastStateProperty;
  }

  @Singleton
  private class DwellCountdownTimerTask implements Runnable {

    public DwellCountdownTimerTask() {
    }

    @Override
    public void run() {
      // Each pass subtracts one tick in milliseconds and converts back to seconds, clamped at 0.
      // For a 2.0 s dwell: (2000 - 100) / 1000 = 1.9, then 1.8, and so on. It reaches 0 after
      // about 20 ticks, and the next tick takes the finish branch, roughly 2.1 s after start.
      if (runningDwellRemainingSecProperty.get() > 0) {
        // The pedal is checked on every tick. Releasing it at any time while the remaining time is
        // above 0 marks the dwell CANCELLED.
        if (!machineStatusModel.isBendJogPedalPressed()) {
          logger.info("Dwell Timer Cancelled at remaining {}sec", runningDwellRemainingSecProperty.get());
          dwellTimerLastStateProperty.set(DwellTimerState.CANCELLED);
          stopDwellTimer();
        }

        // Count down by one tick on the JavaFX thread
        fx(() -> runningDwellRemainingSecProperty.set(
            Math.max(
                (runningDwellRemainingSecProperty.get() * 1000 - dwellTimerTickMs) / 1000,
                0
            )
        )).run();
      } else {
        // Reached only once the remaining time is 0 or less, or right away when the dwell started
        // at 0 or less.
        logger.info("Dwell Timer Finished Gracefully");
        dwellTimerLastStateProperty.set(DwellTimerState.FINISHED);
        stopDwellTimer();
      }
    }
  }

  /**
   * RUNNING is set only by startDwellTimer. CANCELLED comes from cancel or a pedal release, and
   * FINISHED comes from the countdown reaching zero or from the initial value.
   */
  public enum DwellTimerState {
    FINISHED, RUNNING, CANCELLED
  }
}
