/*
 * Holds the shared editing state of the UI as observable JavaFX properties: which entity is being
 * edited and which tab is selected. It also forwards add-bend and edit-bend requests from any
 * caller to one handler registered through the matching setter. Each setter replaces the previous
 * handler, and a request made while no handler is set is dropped without notice.
 */
package com.brivotia.cnc.bendcontrol.model;

import com.brivotia.cnc.bendcontrol.entity.Bend;

import java.util.function.Consumer;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class EditingModel {

    public enum SelectedTab {
        PDM, CREATE_BEND, RUN, BACKGAUGE, MANUAL_MODE, SETTINGS
    }

    public enum EditingEntity {
        PUNCH, DIE, MATERIAL, BEND, PROGRAM, MACHINE_SETTINGS
    }

    /**
     * Both properties start as null and stay null until a setter or binding gives them a value.
     */
    private final ObjectProperty<EditingEntity> editingEntity = new SimpleObjectProperty<>();
    private final ObjectProperty<SelectedTab> selectedTab = new SimpleObjectProperty<>();

    private Consumer<Bend> onAddBendToProgramRequested;
    private Consumer<Bend> onEditBendRequested;

    @Inject
    public EditingModel() {
    }

    public void requestAddBendToProgram(Bend bend) {
        // Only one consumer per request type is kept, and it runs synchronously on the caller's
        // thread.
        if (onAddBendToProgramRequested != null) {
            onAddBendToProgramRequested.accept(bend);
        }
    }

    public void requestBendEdit(Bend bend) {
        if (onEditBendRequested != null) {
            onEditBendRequested.accept(bend);
        }
    }

    public EditingEntity getEditingEntity() {
        return editingEntity.get();
    }

    public ObjectProperty<EditingEntity> editingEntityProperty() {
        return editingEntity;
    }

    public void setEditingEntity(EditingEntity editingEntity) {
        this.editingEntity.set(editingEntity);
    }

    public SelectedTab getSelectedTab() {
        return selectedTab.get();
    }

    public ObjectProperty<SelectedTab> selectedTabProperty() {
        return selectedTab;
    }

    public void setSelectedTab(SelectedTab selectedTab) {
        this.selectedTab.set(selectedTab);
    }

    public void setOnAddBendToProgramRequested(Consumer<Bend> onAddBendToProgramRequested) {
        this.onAddBendToProgramRequested = onAddBendToProgramRequested;
    }

    public void setOnEditBendRequested(Consumer<Bend> onEditBendRequested) {
        this.onEditBendRequested = onEditBendRequested;
    }
}
