/*
 * Small JavaFX helpers: thread-aware wrappers that run code on the FX thread, a binding that is
 * true while any of several nodes has focus, numeric sentinel checks, and delayed execution on a
 * background thread.
 */
package com.brivotia.cnc.curecontrol.util;

import java.util.Arrays;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.beans.Observable;
import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.value.ObservableBooleanValue;
import javafx.scene.Node;

public class FxUtil {

    /**
     * Returns a wrapper, not a result; the thread check happens each time the wrapper runs, so one
     * wrapper can be used from any thread.
     */
    public static Runnable fx(Runnable r) {
        return () -> {
            if (Platform.isFxApplicationThread()) {
                r.run();
            } else {
                Platform.runLater(r);
            }
        };
    }

    public static <T> Consumer<T> fxc(Consumer<T> consumer) {
        return (T param) -> {
            if (Platform.isFxApplicationThread()) {
                consumer.accept(param);
            } else {
                Platform.runLater(() -> consumer.accept(param));
            }
        };
    }

    public static BooleanBinding createCommonFocusedBinding(final Node... nodes) {
        final ReadOnlyBooleanProperty[] properties = Arrays.stream(nodes)
                .map(Node::focusedProperty)
                .toArray(ReadOnlyBooleanProperty[]::new);
        // With no nodes the reduce is empty and orElse gives false; the properties also serve as
        // the dependencies, so any focus change recomputes the value.
        return Bindings.createBooleanBinding(() ->
                Arrays.stream(properties).map(ObservableBooleanValue::get).reduce(Boolean::logicalOr).orElse(false), (Observable[]) properties);
    }

    public static boolean isNan(Number val) {
        return Double.isNaN(val.doubleValue());
    }
    public static boolean isNotNan(Number val) {
        return !Double.isNaN(val.doubleValue());
    }
    public static boolean isIntegerMax(Number val) {
        return val.intValue() == Integer.MAX_VALUE;
    }

    /**
     * Starts a new thread for each call; if that thread is interrupted while sleeping, the
     * runnable is not run.
     */
    public static void runDelayed(Runnable runnable, long ms) {
        new Thread(() -> {
            try {
                Thread.sleep(ms);
                runnable.run();
            } catch (InterruptedException e) {
                // do nothing
            }
        }).start();
    }

    public static void runDelayedFx(Runnable runnable, long ms) {
        runDelayed(fx(runnable), ms);
    }
}
