/*
 * Runs an action once an observable value satisfies a condition. waitUntil returns a builder;
 * equalsTo or fulfillsCondition must set the condition before andThen, which registers the
 * listener and tests the current value at once, so an already satisfied condition runs the action
 * immediately.
 */
package com.brivotia.cnc.machines.firecontrol.utils;

import java.util.function.Predicate;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

public class WaitUtil {

    public static <T> WaitBuilder<T> waitUntil(ObservableValue<T> observable) {
        return new WaitBuilder<>(observable);
    }

    public static class WaitBuilder<T> {

        private final ObservableValue<T> observable;
        private final ChangeListener<T> onUpdate =
                (observed, oldValue, newValue) -> {
                    // The lambda reads the condition field when called, so a condition set after
                    // construction is the one used.
                    if (this.condition.test(newValue)) {
                        onSuccess();
                    }
                };

        private Predicate<T> condition;
        private Runnable action;

        public WaitBuilder(ObservableValue<T> observable) {
            this.observable = observable;
        }

        public WaitBuilder<T> equalsTo(T expected) {
            this.condition = current -> current.equals(expected);
            return this;
        }

        public WaitBuilder<T> fulfillsCondition(Predicate<T> expectedCondition) {
            this.condition = expectedCondition;
            return this;
        }

        public void andThen(Runnable action) {
            this.action = action;
            observable.addListener(onUpdate);
            onUpdate.changed(observable, null, observable.getValue());
        }

        private void onSuccess() {
            // Removed before the action runs, so a change made by the action does not trigger it
            // again.
            observable.removeListener(onUpdate);
            action.run();
        }
    }

}
