/*
 * Drives a list-and-editor workflow over the items of an EntityStorageSystem. The items property
 * shares the storage system's list. The selected item is the source of an EntityBridge, whose
 * target, liveEditedItem, is what the editor changes. addNew and duplicate select an item that is
 * not yet in the list, which sets creatingNew. save commits edits and, for a new item, inserts it
 * at index 0. cancel either returns to the earlier selection or reloads the bridge. Listeners
 * select the first item whenever the list is non-empty and nothing is selected.
 */
package com.brivotia.cnc.bendcontrol.entity.system;

import com.brivotia.cnc.bendcontrol.entity.StorageEntity;
import com.tobiasdiez.easybind.EasyBind;

import java.util.List;
import java.util.function.Supplier;

import javafx.beans.InvalidationListener;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.ListChangeListener;

public class EntityEditingManager<T extends StorageEntity>
{
    private final ListProperty<T> items = new SimpleListProperty<>();
    private final ObjectProperty<T> selectedItem = new SimpleObjectProperty<>();
    private final BooleanProperty creatingNew = new SimpleBooleanProperty();

    private final EntityStorageSystem<T> entityStorageSystem;
    private final Supplier<T> itemFactory;
    private final EntityBridge<T> entityBridge;
    /**
     * Base names used when generating names; the setters affect only names generated afterwards.
     */
    private String untitledName = "UNTITLED";
    private String duplicateSuffix = "DUPLICATE";

    /**
     * Bridge target made once from the factory; it is never added to items.
     */
    private final T liveEditedItem;
    /**
     * Selection held before addNew or duplicate, restored by cancel or delete when it is still in
     * the list.
     */
    private T previousItem;


    public EntityEditingManager(EntityStorageSystem<T> entityStorageSystem,
                                Supplier<T> itemFactory) {
        this.itemFactory = itemFactory;
        this.liveEditedItem = itemFactory.get();
        this.entityStorageSystem = entityStorageSystem;
        // The default item is a second fresh factory item, so setFromDefaults restores whatever
        // the factory initially produces.
        this.entityBridge = new EntityBridge<>(liveEditedItem, itemFactory.get());

        initialize();
    }

    private void initialize() {
        // Listeners are added before initBindings sets items, so loading the list already selects
        // its first entry.
        initAutoSelect();
        initBindings();
    }

    private void initAutoSelect() {
        items.addListener((InvalidationListener) observable -> {
            if (!items.isEmpty() && getSelectedItem() == null) {
                setSelectedItem(items.get(0));
            }
        });

        // When the selected item is removed, fall back to the first remaining item
        items.addListener((ListChangeListener<Object>) c -> {
            while (c.next()) {
                for (T item : (List<T>) c.getRemoved()) {
                    // Compares by identity, not equals.
                    if (selectedItem.get() == item) {
                        setSelectedItem(null);
                        if (items.isEmpty()) {
                            setSelectedItem(null);
                        } else {
                            setSelectedItem(items.get(0));
                        }
                    }
                }
            }
        });
    }

    private void initBindings() {
        entityBridge.sourceProperty().bind(selectedItem);
        entityBridge.registerProperty(StorageEntity::nameProperty);
        entityBridge.registerProperty(StorageEntity::stockProperty);
        items.set(entityStorageSystem.items());

        // A selected item that is not yet in the list is a new, unsaved item
        creatingNew.bind(EasyBind.combine(items, selectedItem, (items, item) -> {
            // contains uses equals, so a new item equal to a listed one does not count as new.
            return item != null && !items.contains(item);
        }));
    }

    public void addNew() {
        T newItem = itemFactory.get();
        newItem.setName(nextUntitledName());
        previousItem = getSelectedItem();
        setSelectedItem(newItem);
    }

    public void save() {
        // Writes the edits into the selected item first; inserting a new item afterwards clears
        // creatingNew.
        entityBridge.commit();
        if (isCreatingNew()) {
            items.add(0, getSelectedItem());
            setSelectedItem(items.get(0));
        }
    }

    public void duplicate() {
        T newItem = itemFactory.get();
        entityBridge.copyValuesTo(newItem);
        newItem.setName(nextDuplicateName(newItem.getName()));
        // A copy never starts marked as stock, whatever the original was.
        newItem.stockProperty().set(false);
        previousItem = getSelectedItem();
        setSelectedItem(newItem);
    }

    public void delete() {
        // Removing the selected item makes the listener select the first item, and then
        // selectPreviousItem may replace that choice with previousItem.
        items.remove(getSelectedItem());
        selectPreviousItem();
    }

    public void cancel() {
        if (isCreatingNew()) {
            selectPreviousItem();
        } else {
            entityBridge.reload();
        }
    }

    public void setFromDefaults() {
        // The name is saved and restored so that resetting to defaults keeps the current name.
        String name = liveEditedItem.getName();
        entityBridge.setFromDefault();
        liveEditedItem.setName(name);
    }

    public <U> void registerProperty(EntityBridge.PropertyAccessor<T, U> accessor) {
        entityBridge.registerProperty(accessor);
    }

    public <U> void registerList(EntityBridge.ListAccessor<T, U> accessor) {
        entityBridge.registerList(accessor);
    }

    private void selectPreviousItem() {
        if (previousItem != null && items.contains(previousItem)) {
            setSelectedItem(previousItem);
            // Reload pushes the restored item's stored values into liveEditedItem, discarding
            // edits.
            entityBridge.reload();
        } else if (!items.isEmpty()) {
            setSelectedItem(items.get(0));
        } else {
            setSelectedItem(null);
        }
    }

    public boolean isCurrentNameUsed() {
        // Checks the edited name against every other item, skipping the selected one by identity,
        // so an item does not clash with its own name.
        return items.stream().filter(item -> item != getSelectedItem())
                      .anyMatch(item -> item.getName().equals(liveEditedItem.getName()));
    }

    private String nextDuplicateName(String name) {
        // Strip a trailing index after the suffix so duplicates of duplicates reuse the same base
        String regex = "%s\\s\\d+$".formatted(duplicateSuffix);
        name = name.replaceAll(regex, duplicateSuffix);

        if (!name.endsWith(duplicateSuffix)) {
            name += " " + duplicateSuffix;
        }
        return nextUnusedName(name);
    }

    private String nextUntitledName() {
        return nextUnusedName(untitledName);
    }

    /**
     * Returns the base if it is unused, otherwise the first free "base i" for i from 1 to 999.
     * With UNTITLED and UNTITLED 1 taken, it gives UNTITLED 2.
     */
    private String nextUnusedName(String nameBase) {
        List<String> names = items.stream().map(StorageEntity::getName).toList();
        if (!names.contains(nameBase)) {
            return nameBase;
        }

        for (int i = 1; i < 1000; ++i) {
            String name = nameBase + " " + i;
            if (!names.contains(name)) {
                return name;
            }
        }

        throw new IllegalStateException("Could not find unused name with index less then 1000");
    }

    public boolean isCreatingNew() {
        return creatingNew.get();
    }

    public ReadOnlyBooleanProperty creatingNewProperty() {
        return creatingNew;
    }

    public ListProperty<T> itemsProperty() {
        return items;
    }

    public T getSelectedItem() {
        return selectedItem.get();
    }

    public ObjectProperty<T> selectedItemProperty() {
        return selectedItem;
    }

    public void setSelectedItem(T selectedItem) {
        this.selectedItem.set(selectedItem);
    }

    public ReadOnlyBooleanProperty liveEditedItemChanged() {
        return entityBridge.differentProperty();
    }

    public void setUntitledName(String untitledName) {
        this.untitledName = untitledName;
    }

    public void setDuplicateSuffix(String duplicateSuffix) {
        this.duplicateSuffix = duplicateSuffix;
    }

    public T getLiveEditedItem() {
        return liveEditedItem;
    }
}
