/*
 * Helpers for JavaFX code: wrapping runnables and consumers so they execute on the FX application
 * thread, a focus binding that spans several nodes, NaN checks on Number, and delayed execution on
 * a background thread.
 */
package com.brivotia.cnc.bendcontrol.util;

import java.util.Arrays;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableBooleanValue;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;

public class FxUtil {

	public static Runnable fx(Runnable r) {
		return () -> {
			// The thread is checked when the returned runnable runs, not when fx is called, so one
			// wrapper can be invoked from either thread.
			if(Platform.isFxApplicationThread()) {
				r.run();
			}else {
				Platform.runLater(r);
			}
		};
	}
	
	public static <T> Consumer<T> fxc(Consumer<T> consumer){
		return (param) -> {
			if(Platform.isFxApplicationThread()) {
				consumer.accept(param);
			}else {
				Platform.runLater(() -> consumer.accept(param));
			}
		};
	}
	
	public static BooleanBinding createCommonFocusedBinding(Node... nodes) {
		// With no nodes the OR has nothing to reduce and orElse gives false. The properties array
		// also serves as the dependency list, so any focus change recomputes the binding.
		ReadOnlyBooleanProperty[] properties = Arrays.stream(nodes)
				.map(Node::focusedProperty)
				.toArray(ReadOnlyBooleanProperty[]::new);
		return Bindings.createBooleanBinding(() ->
				Arrays.stream(properties)
				.map(ObservableBooleanValue::get)
				.reduce(Boolean::logicalOr)
				.orElse(false), properties);
	}
	
	public static boolean isNan(Number number) {
		return Double.isNaN(number.doubleValue());
	}
	public static boolean isNotNan(Number number) {
		return !Double.isNaN(number.doubleValue());
	}
	
	public static void runDelayed(Runnable runnable, long delayMs) {
		// Each call starts its own thread. An interrupt during the sleep skips the runnable
		// without any notice.
		new Thread(() -> {
			try {
				Thread.sleep(delayMs);
				runnable.run();
			} catch (InterruptedException e) {}
		}).start();
	}
	
	public static void runDelayedFx(Runnable runnable, long delayMs) {
		runDelayed(fx(runnable), delayMs);
	}
	
	/**
	 * Runs the task once, when the value next becomes null, on the thread that changes it.
	 */
	public static <T> void runWhenNull(ObservableValue<T> value, Runnable task) {
		value.addListener(new ChangeListener<T>() {
			@Override
			public void changed(ObservableValue<? extends T> observable, T old, T current) {
				// Only changes fire this listener, so a value that is already null at registration
				// runs the task only after it becomes non-null and then null again.
				if (current == null) {
					observable.removeListener(this);
					task.run();
				}
			}
		});
	}
	
}
