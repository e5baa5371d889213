/*
 * Adapts JavaFX observables for null values and CSS state: mapNullable builds EasyBind mappings
 * through nullSafe, and bindPseudoClass and its inverted form keep a node's pseudo class in step
 * with a Boolean observable.
 */
package com.brivotia.cnc.machines.firecontrol.utils;

import com.tobiasdiez.easybind.EasyBind;
import com.tobiasdiez.easybind.EasyBinding;

import java.util.function.Function;

import javafx.beans.value.ObservableValue;
import javafx.css.PseudoClass;
import javafx.scene.Node;

public class BindUtils {

    public static <T, U> EasyBinding<U> mapNullable(ObservableValue<T> origin, Function<? super T, U> mapper) {
        return EasyBind.map(origin, nullSafe(mapper));
    }

    public static <T, U> EasyBinding<U> mapNullable(ObservableValue<T> origin, Function<? super T, U> mapper, U nullValue) {
        return EasyBind.map(origin, nullSafe(mapper, nullValue));
    }

    public static <T, U> Function<T, U> nullSafe(Function<T, U> mapper) {
        return nullSafe(mapper, null);
    }

    public static <T, U> Function<T, U> nullSafe(Function<T, U> mapper, U nullValue) {
        // A null input skips the mapper and yields nullValue, e.g. "-" for a fallback of "-"; the
        // one-argument form passes null as the fallback.
        return input -> input != null ? mapper.apply(input) : nullValue;
    }

    public static void bindPseudoClass(Node node, PseudoClass pseudoClass, ObservableValue<Boolean> binding) {
        // EasyBind.subscribe also runs the consumer with the current value, so the state is set at
        // once and not only on the first change.
        EasyBind.subscribe(binding, active -> node.pseudoClassStateChanged(pseudoClass, active));
    }

    public static void bindPseudoClassInverted(Node node, PseudoClass pseudoClass, ObservableValue<Boolean> binding) {
        EasyBind.subscribe(binding, active -> node.pseudoClassStateChanged(pseudoClass, !active));
    }

}
