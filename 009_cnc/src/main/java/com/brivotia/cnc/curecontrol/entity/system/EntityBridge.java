/*
 * Keeps one edit buffer entity (the target) in sync with whichever stored entity is currently the
 * source, and falls back to a default entity when no source is set. Each registered property or
 * list accessor links the source's value to the target's. A change of source copies every
 * registered value into the target. commit and reload copy in either direction, and the different
 * flag records whether the buffer has drifted from its source. Accessors must be registered before
 * the bridge is used, because only registered values are copied or compared.
 */
package com.brivotia.cnc.curecontrol.entity.system;

import com.brivotia.cnc.bendcontrol.entity.StorageEntity;
import com.tobiasdiez.easybind.EasyBind;
import com.tobiasdiez.easybind.PropertyBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.Property;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;

public class EntityBridge<T extends StorageEntity> {

    /**
     * The selected entity. While it is null, every binding reads from defaultItem instead, so the
     * target shows default values.
     */
    private final ObjectProperty<T> source = new SimpleObjectProperty<>();
    private final T target;
    /**
     * Serves as the fallback source while source is null, and is the origin of values for
     * setFromDefault.
     */
    private final T defaultItem;
    private final List<PropertyAccessor<T, ?>> propertyAccessors = new ArrayList<>();
    private final List<ListAccessor<T, ?>> listAccessors = new ArrayList<>();
    private final List<PropertyPair<?>> propertyPairs = new ArrayList<>();
    private final List<ListPair<?>> listPairs = new ArrayList<>();

    /**
     * True when any registered property or list of the target differs from its source. It is
     * recomputed on every change of either side.
     */
    private final BooleanProperty different = new SimpleBooleanProperty();

    public EntityBridge(T target, T defaultItem) {
        this.target = target;
        this.defaultItem = defaultItem;
    }

    public <U> void registerProperty(PropertyAccessor<T, U> accessor) {
        propertyAccessors.add(accessor);

        // Follows the accessor's property on the current source, or on defaultItem while source is
        // null, and rebinds whenever source changes.
        PropertyBinding<U> sourceProperty = EasyBind.wrapNullable(source)
                .orElse(defaultItem)
                .selectProperty(accessor);
        Property<U> targetProperty = accessor.apply(target);

        // EasyBind.subscribe also runs once with the current value, so the target is filled as
        // soon as the property is registered. invalidate runs before the copy, and the target's
        // own subscription recomputes the flag again afterwards.
        EasyBind.subscribe(sourceProperty, value -> {
            invalidate();
            targetProperty.setValue(value);
        });
        // Edits made directly on the target refresh the different flag, which lets callers enable
        // save or cancel.
        EasyBind.subscribe(targetProperty, val -> invalidate());

        propertyPairs.add(new PropertyPair<>(sourceProperty, targetProperty));
    }

    public <U> void registerList(ListAccessor<T, U> accessor) {
        listAccessors.add(accessor);

        ListProperty<U> sourceList = new SimpleListProperty<>();
        ObservableList<U> targetList = accessor.apply(target);

        // This listener is attached before the bind below, so the list delivered by the initial
        // binding is copied into the target too.
        sourceList.addListener((ListChangeListener<U>) c -> {
            invalidate();
            targetList.setAll(sourceList.get());
        });
        targetList.addListener((ListChangeListener<U>) c -> invalidate());
        // The bound value is the source entity's own list, so writes through sourceList reach that
        // entity.
        sourceList.bind(EasyBind.wrapNullable(source)
                .orElse(defaultItem)
                .map(accessor));

        listPairs.add(new ListPair<>(sourceList, targetList));
    }

    /**
     * Writes the target's current values back into the source entity, or into defaultItem while no
     * source is set.
     */
    public void commit() {
        propertyPairs.forEach(PropertyPair::commit);
        listPairs.forEach(ListPair::commit);
    }

    /**
     * Discards edits in the target by copying the source's values back over them.
     */
    public void reload() {
        propertyPairs.forEach(PropertyPair::reload);
        listPairs.forEach(ListPair::reload);
    }

    /**
     * Copies straight from defaultItem into the target, regardless of which source is selected.
     * The target then differs from its source until commit or reload.
     */
    public void setFromDefault() {
        propertyAccessors.forEach(accessor -> copyValueTo(defaultItem, target, accessor));
        listAccessors.forEach(accessor -> copyListTo(defaultItem, target, accessor));
    }

    /**
     * Copies from the target, so the copy includes edits that have not been committed.
     */
    public void copyValuesTo(T item) {
        propertyAccessors.forEach(accessor -> copyValueTo(target, item, accessor));
        listAccessors.forEach(accessor -> copyListTo(target, item, accessor));
    }

    private <U> void copyValueTo(T from, T to, EntityBridge.PropertyAccessor<T, U> accessor) {
        U value = accessor.apply(from).getValue();
        accessor.apply(to).setValue(value);
    }

    private <U> void copyListTo(T from, T to, EntityBridge.ListAccessor<T, U> accessor) {
        ObservableList<U> value = accessor.apply(from);
        accessor.apply(to).setAll(value);
    }

    private void invalidate() {
        different.set(calculateDifferent());
    }

    /**
     * Two nulls count as equal. A null source with a non-null target counts as different. For
     * example, source "A" with target "A" gives false, and a null source with target "B" gives
     * true.
     */
    private boolean calculateDifferent() {
        for (PropertyPair<?> propertyPair : propertyPairs) {
            if (propertyPair.source.getValue() == null && propertyPair.target.getValue() == null) continue;

            if (propertyPair.source.getValue() == null || !propertyPair.source.getValue().equals(propertyPair.target.getValue())) {
                return true;
            }
        }
        for (ListPair<?> listPair : listPairs) {
            // ObservableList equality compares elements in order, so the same elements in a
            // different order count as different.
            if (!listPair.source.equals(listPair.target)) {
                return true;
            }
        }
        return false;
    }

    public ObjectProperty<T> sourceProperty() {
        return source;
    }

    public BooleanProperty differentProperty() {
        return different;
    }

    public T getTarget() {
        return target;
    }

    public interface PropertyAccessor<T, U> extends Function<T, Property<U>> {}

    public interface ListAccessor<T, U> extends Function<T, ObservableList<U>> {}

    private record PropertyPair<T>(Property<T> source, Property<T> target) {
        void commit() {
            source.setValue(target.getValue());
        }

        void reload() {
            target.setValue(source.getValue());
        }
    }

    private record ListPair<T>(ListProperty<T> source, ObservableList<T> target) {

        void commit() {
            // setAll on a ListProperty replaces the contents of the wrapped list, which is the
            // source entity's list, rather than rebinding the property.
            source.setAll(target);
        }

        void reload() {
            target.setAll(source);
        }
    }
}
