/*
 * Throttles writes to a JavaFX property. Callers buffer values with updateValue, and each
 * animation frame writes the newest one at most once per interval, dropping the values in between.
 */
package com.brivotia.cnc.core.ui.utils;

import javafx.animation.AnimationTimer;
import javafx.beans.property.Property;

public class DelayedPropertyUpdater<T> extends AnimationTimer {
	
	private final long updateIntervalMillis;
	
	private final Property<T> property;
	private long lastUpdate;
	private T bufferedValue;
	
	public DelayedPropertyUpdater(Property<T> property, long updateIntervalMillis) {
		this.property = property;
		this.updateIntervalMillis = updateIntervalMillis;
		bufferedValue = property.getValue();
		
		// The timer starts inside the constructor.
		start();
	}
	
	public void updateValue(T value) {
		bufferedValue = value;
	}
	
	@Override
	public void handle(long now) {
		// timer timestamps are in nanoseconds, the interval in milliseconds
		if ((now - lastUpdate) >= (updateIntervalMillis * 1000000)) {
			property.setValue(bufferedValue);
			lastUpdate = now;
		}
	}

}
