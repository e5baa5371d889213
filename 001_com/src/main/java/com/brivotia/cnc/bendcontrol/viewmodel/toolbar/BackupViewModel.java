/*
 * Forwards backup commands and the backup list from the toolbar view to the entity storage
 * organizer. It also exposes the busy model's flag so the view can disable these actions while
 * busy.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.toolbar;

import com.brivotia.cnc.bendcontrol.entity.Backup;
import com.brivotia.cnc.bendcontrol.entity.system.EntityStorageOrganizer;
import com.brivotia.cnc.bendcontrol.model.execution.BusyModel;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.collections.ObservableList;

import javax.inject.Inject;

public class BackupViewModel implements ViewModel {
    private final EntityStorageOrganizer entityStorageOrganizer;
    private final BusyModel busyModel;

    @Inject
    public BackupViewModel(EntityStorageOrganizer entityStorageOrganizer, BusyModel busyModel) {
        this.entityStorageOrganizer = entityStorageOrganizer;
        this.busyModel = busyModel;
    }

    public void createBackup(String description) {
        entityStorageOrganizer.createBackup(description);
    }

    public void deleteBackup(Backup backup) {
        entityStorageOrganizer.deleteBackup(backup);
    }

    public void restoreBackup(Backup backup) {
        entityStorageOrganizer.restoreBackup(backup);
    }

    public ObservableList<Backup> getBackups() {
        // Returns whatever list the organizer provides, with no copy or filtering here.
        return entityStorageOrganizer.getBackups();
    }

    public ReadOnlyBooleanProperty actionPreventedProperty() {
        // Same property the busy model owns; true while busy.
        return busyModel.busyProperty();
    }
}
