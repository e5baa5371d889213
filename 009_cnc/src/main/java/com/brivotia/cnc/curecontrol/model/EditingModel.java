/*
 * Holds shared editing state for the UI as two observable properties: which entity is being edited
 * and which tab is selected. It also relays add-bend and edit-bend requests, each to a single
 * registered handler. Callers register handlers with the setOn methods, and later request calls
 * forward the program to them. Registering again replaces the previous handler.
 */
package com.brivotia.cnc.curecontrol.model;

import com.brivotia.cnc.bendcontrol.entity.Program;

import java.util.function.Consumer;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class EditingModel {
    private final ObjectProperty<EditingEntity> editingEntity = new SimpleObjectProperty<>();
    private final ObjectProperty<SelectedTab> selectedTab = new SimpleObjectProperty<>();

    /**
     * One handler per request kind; each stays null until a setOn method is called.
     */
    private Consumer<Program> onAddBendToProgramRequested;
    private Consumer<Program> onEditBendRequested;

    @Inject
    public EditingModel() {
    }

    /**
     * Does nothing while no handler is registered, so the handler must be set before requests are
     * made.
     */
    public void requestAddBendToProgram(Program bend) {
        if (onAddBendToProgramRequested != null) {
            onAddBendToProgramRequested.accept(bend);
        }
    }

    /**
     * Same rule as requestAddBendToProgram: it is ignored while onEditBendRequested is null.
     */
    public void requestBendEdit(Program bend) {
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

    public void setOnAddBendToProgramRequested(Consumer<Program> onAddBendToProgramRequested) {
        this.onAddBendToProgramRequested = onAddBendToProgramRequested;
    }

    public void setOnEditBendRequested(Consumer<Program> onEditBendRequested) {
        this.onEditBendRequested = onEditBendRequested;
    }

    /**
     * Kinds of entity the editor can be working on; the property holds null until one is set.
     */
    public enum EditingEntity {
        POWDER_COAT, MATERIAL, CURING, PROGRAM
    }

    /**
     * Top-level tabs the UI can show; the property holds null until one is set.
     */
    public enum SelectedTab {
        PDM, CREATE_BEND, RUN, BACKGAUGE, MANUAL_MODE, SETTINGS
    }
}
