/*
 * Drives a create, edit, duplicate and delete workflow over a list of stored entities for an
 * editing screen. The list comes from the storage system and is shared with it, so adding or
 * removing items changes the stored list. Selecting an item feeds it through an EntityBridge into
 * one live edit buffer. save commits the buffer back into the selected item, and cancel reloads
 * it. An item that is selected but not in the list counts as being created, which is how addNew
 * and duplicate are told apart from editing.
 */
package com.brivotia.cnc.curecontrol.entity.system;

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

public class EntityEditingManager<T extends StorageEntity> {

    private final ListProperty<T> items = new SimpleListProperty<>();
    private final ObjectProperty<T> selectedItem = new SimpleObjectProperty<>();
    private final BooleanProperty creatingNew = new SimpleBooleanProperty();

    private final EntityStorageSystem<T> entityStorageSystem;
    private final Supplier<T> itemFactory;
    private final EntityBridge<T> entityBridge;
    private String untitledName = "UNTITLED";
    private String duplicateSuffix = "DUPLICATE";

    /**
     * The single edit buffer bound to the UI. Its identity never changes; only its values are
     * replaced when the selection changes.
     */
    private final T liveEditedItem;
    private T previousItem;

    public EntityEditingManager(EntityStorageSystem<T> entityStorageSystem, Supplier<T> itemFactory) {
        this.itemFactory = itemFactory;
        liveEditedItem = itemFactory.get();
        this.entityStorageSystem = entityStorageSystem;
        // A second factory instance supplies the default values shown while nothing is selected.
        entityBridge = new EntityBridge<>(liveEditedItem, itemFactory.get());
        initialize();
    }

    private void initialize() {
        initAutoSelect();
        initBindings();
    }

    private void initAutoSelect() {
        // Selects the first item whenever the list becomes non-empty while nothing is selected,
        // including the initial fill in initBindings.
        items.addListener((InvalidationListener) observable -> {
            if (!items.isEmpty() && getSelectedItem() == null) {
                setSelectedItem(items.get(0));
            }
        });
        // Items are matched by identity. When the selected item is removed, the first remaining
        // item is selected, or nothing if the list is empty.
        items.addListener((ListChangeListener<T>) c -> {
            while (c.next()) {
                for (T item : c.getRemoved()) {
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

        // Keeps a selection whenever items exist. Setting null while the list has items
        // immediately selects the first item instead.
        selectedItem.addListener((observable, oldValue, newValue) -> {
            if (newValue == null && !items.isEmpty()) {
                setSelectedItem(items.get(0));
            }
        });
    }

    private void initBindings() {
        // The bridge source follows the selection, so changing selectedItem copies that item's
        // values into liveEditedItem.
        entityBridge.sourceProperty().bind(selectedItem);
        entityBridge.registerProperty(StorageEntity::nameProperty);
        entityBridge.registerProperty(StorageEntity::stockProperty);
        items.set(entityStorageSystem.items());
        // True while the selected item is not in the list, as happens after addNew or duplicate
        // and before save or cancel.
        creatingNew.bind(EasyBind.combine(items, selectedItem, (items, item) -> item != null && !items.contains(item)));
    }

    /**
     * The new item is only selected, not added to the list. The previous selection is remembered
     * so cancel can return to it.
     */
    public void addNew() {
        T newItem = itemFactory.get();
        newItem.setName(nextUntitledName());
        previousItem = getSelectedItem();
        setSelectedItem(newItem);
    }

    /**
     * Commit writes the buffer into the selected item first. Only then is a new item inserted at
     * the top, so it enters the list with its edited values.
     */
    public void save() {
        entityBridge.commit();
        if (isCreatingNew()) {
            items.add(0, getSelectedItem());
            setSelectedItem(items.get(0));
        }
    }

    /**
     * The copy comes from the live buffer, so unsaved edits are duplicated too. The stock flag is
     * cleared on the copy.
     */
    public void duplicate() {
        T newItem = itemFactory.get();
        entityBridge.copyValuesTo(newItem);

        newItem.setName(nextDuplicateName(newItem.getName()));
        newItem.stockProperty().set(false);

        previousItem = getSelectedItem();
        setSelectedItem(newItem);
    }

    /**
     * List.remove uses equals. The removal listener reselects the first item, and
     * selectPreviousItem then overrides that choice when it can.
     */
    public void delete() {
        items.remove(getSelectedItem());
        selectPreviousItem();
    }

    /**
     * A new item that was never saved is dropped simply by moving the selection away. An existing
     * item has its edits discarded.
     */
    public void cancel() {
        if (isCreatingNew()) {
            selectPreviousItem();
        } else {
            entityBridge.reload();
        }
    }

    /**
     * Keeps the name typed in the buffer and resets every other registered value to its default.
     */
    public void setFromDefaults() {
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
            // Setting the item that is already selected fires no change, so reload is needed to
            // reset the buffer in that case.
            entityBridge.reload();
        } else if (!items.isEmpty()){
            setSelectedItem(items.get(0));
        } else {
            setSelectedItem(null);
        }
    }

    /**
     * Items are compared by identity, so the selected item never matches its own stored name.
     */
    public boolean isCurrentNameUsed() {
        return items.stream()
                // Check only items different from selected item
                .filter(item -> item != getSelectedItem())
                // Check if live edited item has a name used by other items
                .anyMatch(item -> item.getName().equals(liveEditedItem.getName()));
    }

    /**
     * With the default suffix, "Foo DUPLICATE 2" becomes "Foo DUPLICATE" and "Foo" becomes "Foo
     * DUPLICATE". The result is then made unique, for example "Foo DUPLICATE 1".
     */
    private String nextDuplicateName(String name) {
        String regex = "%s\\s\\d+$".formatted(duplicateSuffix);
        name = name.replaceAll(regex, duplicateSuffix);
        if (!name.endsWith(duplicateSuffix)) name += " " + duplicateSuffix;
        return nextUnusedName(name);
    }

    private String nextUntitledName() {
        return nextUnusedName(untitledName);
    }

    /**
     * Tries the bare base first, then appends " 1" up to " 999". For example, with "UNTITLED" and
     * "UNTITLED 1" taken, it returns "UNTITLED 2".
     */
    private String nextUnusedName(String nameBase) {
        List<String> names = items.stream().map(StorageEntity::getName).toList();
        if (!names.contains(nameBase)) return nameBase;

        for (int i = 1; i < 1000; i++) {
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
