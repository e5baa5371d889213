/*
 * Keeps an editable target entity in step with a selectable source entity, one registered member
 * at a time. Each accessor links a property or list of the source, or of the default item while no
 * source is set, to the same member of the target. Source changes are copied onto the target, and
 * a change on either side recomputes the different flag. commit writes target values back into the
 * source and reload discards target edits. setFromDefault and copyValuesTo copy registered members
 * between items. All of these act only on accessors registered beforehand.
 */
package com.brivotia.cnc.bendcontrol.entity.system;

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

public class EntityBridge<T extends StorageEntity>
{
    /**
     * The item being edited; while it is null, the default item's members are mirrored instead.
     */
    private final ObjectProperty<T> source = new SimpleObjectProperty<>();
    /**
     * Fixed object that edits go into; it is never replaced, only its members are overwritten.
     */
    private final T target;
    private final T defaultItem;
    private final List<PropertyAccessor<T, ?>> propertyAccessors = new ArrayList<>();
    private final List<ListAccessor<T, ?>> listAccessors = new ArrayList<>();
    private final List<PropertyPair<?>> propertyPairs = new ArrayList<>();
    private final List<ListPair<?>> listPairs = new ArrayList<>();
    /**
     * True while at least one registered pair holds unequal source and target values.
     */
    private final BooleanProperty different = new SimpleBooleanProperty();

    public EntityBridge(T target, T defaultItem) {
        this.target = target;
        this.defaultItem = defaultItem;
    }

    public <U> void registerProperty(PropertyAccessor<T, U> accessor) {
        propertyAccessors.add(accessor);
        // Follows the source item's property, falling back to the default item when no source is set
        PropertyBinding<U> sourceProperty = EasyBind.wrapNullable(source)
                                                    .orElse(defaultItem)
                                                    .selectProperty(accessor);
        Property<U> targetProperty = accessor.apply(target);

        // EasyBind.subscribe also runs this once with the current value, so registering
        // immediately copies the source value into the target.
        EasyBind.subscribe(sourceProperty, val -> {
            invalidate();
            targetProperty.setValue(val);
        });
        EasyBind.subscribe(targetProperty, val -> invalidate());

        // The source side is the selecting binding, so commit writes into whichever item is the
        // source at that moment.
        propertyPairs.add(new PropertyPair<>(sourceProperty, targetProperty));
    }

    public <U> void registerList(ListAccessor<T, U> accessor) {
        listAccessors.add(accessor);
        ListProperty<U> sourceList = new SimpleListProperty<>();
        ObservableList<U> targetList = accessor.apply(target);
        // The listener is attached before the bind below, so the initial binding already copies
        // the source list into the target.
        sourceList.addListener((ListChangeListener<U>) c -> {
            invalidate();
            // setAll copies elements into the target's own list, so edits to the target do not
            // change the source list until commit.
            targetList.setAll(sourceList.get());
        });
        targetList.addListener((ListChangeListener<U>) c -> invalidate());
        sourceList.bind(EasyBind.wrapNullable(source).orElse(defaultItem).map(accessor));

        listPairs.add(new ListPair<>(sourceList, targetList));
    }

    public void commit() {
        propertyPairs.forEach(PropertyPair::commit);
        listPairs.forEach(ListPair::commit);
    }

    public void reload() {
        propertyPairs.forEach(PropertyPair::reload);
        listPairs.forEach(ListPair::reload);
    }

    /**
     * Only the target changes; the source keeps its values until commit.
     */
    public void setFromDefault() {
        propertyAccessors.forEach(accessor -> copyValueTo(defaultItem, target, accessor));
        listAccessors.forEach(accessor -> copyListTo(defaultItem, target, accessor));
    }

    /**
     * Copies from the target, so the copy includes unsaved edits.
     */
    public void copyValuesTo(T item) {
        propertyAccessors.forEach(accessor -> copyValueTo(target, item, accessor));
        listAccessors.forEach(accessor -> copyListTo(target, item, accessor));
    }

    private <U> void copyValueTo(T from, T to, PropertyAccessor<T, U> accessor) {
        U value = accessor.apply(from).getValue();
        accessor.apply(to).setValue(value);
    }

    private <U> void copyListTo(T from, T to, ListAccessor<T, U> accessor) {
        ObservableList<U> value = accessor.apply(from);
        accessor.apply(to).setAll(value);
    }

    private void invalidate() {
        different.set(calculateDifferent());
    }

    /**
     * Two nulls count as equal, while a null paired with a non-null value differs. For example,
     * "A" against "A" matches, but null against "" is a difference. Lists are compared with
     * equals, so the same elements in a different order count as different.
     */
    private boolean calculateDifferent() {
        for (PropertyPair<?> propertyPair : propertyPairs) {
            if (!((propertyPair.source.getValue() == null && propertyPair.target.getValue() == null) ||
                  (propertyPair.source.getValue() != null &&
                   propertyPair.source.getValue().equals(propertyPair.target.getValue())))) {
                return true;
            }
        }
        for (ListPair<?> listPair : listPairs) {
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

    /**
     * commit copies target to source, and reload copies source to target.
     */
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
            source.setAll(target);
        }

        void reload() {
            target.setAll(source);
        }
    }

    /**
     * Function types, so method references such as StorageEntity::nameProperty can be passed
     * directly.
     */
    public interface PropertyAccessor<T, U> extends Function<T, Property<U>> { }
    public interface ListAccessor<T, U> extends Function<T, ObservableList<U>> { }
}
