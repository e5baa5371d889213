/*
 * Exposes backup operations for the toolbar by passing each call unchanged to
 * EntityStorageOrganizer. These cover creating, deleting and restoring backups, restoring from a
 * file location and saving a backup to a folder. The backup list is the organizer's own
 * ObservableList, so the view sees its changes without a refresh. BusyModel's busy flag tells the
 * view when these actions are blocked.
 */
package com.brivotia.cnc.curecontrol.viewmodel.toolbar;

import com.brivotia.cnc.bendcontrol.entity.Backup;
import com.brivotia.cnc.curecontrol.entity.system.EntityStorageOrganizer;
import com.brivotia.cnc.curecontrol.model.execution.BusyModel;

import de.saxsys.mvvmfx.ViewModel;

import java.io.File;

import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.collections.ObservableList;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BackupViewModel implements ViewModel {

    private static final Logger LOGGER = LogManager.getLogger(BackupViewModel.class);
    private final EntityStorageOrganizer entityStorageOrganizer;
    private final BusyModel busyModel;

    /* ======================== CONSTRUCTOR ======================== */

    @Inject
    public BackupViewModel(EntityStorageOrganizer entityStorageOrganizer, BusyModel busyModel) {
        this.entityStorageOrganizer = entityStorageOrganizer;
        this.busyModel = busyModel;
    }

    public void createBackup(String name) {
        entityStorageOrganizer.createBackup(name);
    }

    public void deleteBackup(Backup backupToDelete) {
        entityStorageOrganizer.deleteBackup(backupToDelete);
    }

    public void restoreBackup(Backup backupToRestore) {
        entityStorageOrganizer.restoreBackup(backupToRestore);
    }

    public ObservableList<Backup> getBackups() {
        return entityStorageOrganizer.getBackups();
    }

    /**
     * ActionBarViewModel and MachineConnectionViewModel return the same busy flag, so one busy
     * state gates the backup actions and those toolbar controls together.
     */
    public ReadOnlyBooleanProperty actionPreventedProperty() {
        return busyModel.busyProperty();
    }

    public void restoreFromLocation(File fileLocation) {
        entityStorageOrganizer.restoreFromLocation(fileLocation);
    }

    /**
     * Both the chosen backup and the target folder go to the organizer as given. Any checks on
     * them happen there, not here.
     */
    public void saveBackupInFolder(Backup selectedBackup, File outputFolder) {
        entityStorageOrganizer.saveBackupInFolder(selectedBackup, outputFolder);
    }
}
