/*
 * Measures elapsed time on the JavaFX animation pulse and publishes it as an observable Duration.
 * Toggling the running property starts or stops the timer through a listener registered at
 * construction. On each pulse, once more than the update interval has passed, the nanoseconds
 * since the last recorded tick are added to the duration. reset only zeroes the duration; it
 * neither stops the timer nor moves the tick mark.
 */
package com.brivotia.cnc.core.base.application;

import java.time.Duration;

import javafx.animation.AnimationTimer;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;

public class ObservableTimer extends AnimationTimer {

  /* Constants */
  private static final long MILLIS_TO_NANOS_RATIO = 1_000_000L;

  /* Fields */
  private final BooleanProperty running = new SimpleBooleanProperty();
  private final ObjectProperty<Duration> duration = new SimpleObjectProperty<>(Duration.ZERO);
  private final long updateIntervalMillis;

  private long lastTickNanos = 0L;


  /**
   * Creates a new {@link ObservableTimer} instance.
   *
   * @param updateIntervalMillis interval in millis in wich the duration should be updated
   */
  public ObservableTimer(long updateIntervalMillis) {
    this.updateIntervalMillis = updateIntervalMillis;

    initialize();
  }

  /**
   * Creates a new {@link ObservableTimer} instance with 0 updates interval milliseconds.
   */
  public ObservableTimer() {
    this(0);
  }

  private void initialize() {
    this.running.addListener((observable, oldValue, newValue) -> {
      if (newValue) {
        this.start();
      } else {
        this.stop();
      }
    });
  }

  @Override
  public void start() {
    // Marks the tick before pulses begin, so time spent stopped is not added on the first handle
    // call.
    lastTickNanos = System.nanoTime();
    super.start();
  }

  /**
   * Resets the timer.
   */
  public void reset() {
    duration.set(Duration.ZERO);
  }

  @Override
  public void handle(long now) {
    long diffNanos = System.nanoTime() - lastTickNanos;

    // With an interval of 100 ms, a pulse 50 ms after the tick adds nothing, and a pulse at 120 ms
    // adds the whole 120 ms.
    if (diffNanos > (updateIntervalMillis * MILLIS_TO_NANOS_RATIO)) {
      duration.set(duration.get().plus(Duration.ofNanos(diffNanos)));
      lastTickNanos = System.nanoTime();
    }
  }

  public boolean isRunning() {
    return running.get();
  }

  public BooleanProperty runningProperty() {
    return running;
  }

  public void setRunning(boolean running) {
    this.running.set(running);
  }

  public Duration getDuration() {
    return duration.get();
  }

  public ObjectProperty<Duration> durationProperty() {
    return duration;
  }

  public void setDuration(Duration duration) {
    this.duration.set(duration);
  }
}
