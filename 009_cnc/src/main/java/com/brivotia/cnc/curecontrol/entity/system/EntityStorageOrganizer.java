/*
 * Saves every registered storage system on a timer and zips the storage "current" directory into
 * dated backups under "backup". It prunes automatic backups down to a thinning schedule and
 * restores a chosen backup over the current files before reloading the systems. All disk work runs
 * on one background thread, so saves, backups and restores never overlap. The observable backup
 * list is kept newest first. It is updated on the JavaFX thread, apart from the initial scan and
 * deleteBackup.
 */
package com.brivotia.cnc.curecontrol.entity.system;

import com.brivotia.cnc.core.base.utils.DaemonThreadFactory;
import com.brivotia.cnc.curecontrol.CureControl;
import com.brivotia.cnc.bendcontrol.entity.Backup;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jetbrains.annotations.Nullable;

@Singleton
public class EntityStorageOrganizer {

    private final Logger logger = LogManager.getLogger(EntityStorageSystem.class);

    private static final long SAVE_INTERVAL = 5; // minutes
    private static final long BACKUP_INTERVAL = 10; // minutes
    /**
     * Matches "B", ten date digits in DATE_FORMATTER's layout, then an optional user name. An
     * empty name marks an automatic backup.
     */
    private static final Pattern NAME_PATTERN = Pattern.compile("B(?<date>\\d{10})(?<name>.*).zip");
    private static final DateTimeFormatter DATE_FORMATTER = DateTimeFormatter.ofPattern("yyMMddHHmm");
    private static final Path ROOT_PATH = Paths.get(CureControl.getRootDirectory(), ".CureControl", "storage");

    /**
     * A single daemon thread serialises every scheduled and requested task and does not keep the
     * JVM alive.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(DaemonThreadFactory.withName("EntitySystemOrganized"));
    private final List<EntityStorageSystem<?>> storageSystems = new ArrayList<>();
    private final ObservableList<Backup> backups = FXCollections.observableArrayList();

    @Inject
    public EntityStorageOrganizer() {
        // The first save runs one interval after construction, not at startup.
        executor.scheduleAtFixedRate(this::saveAll, SAVE_INTERVAL, SAVE_INTERVAL, TimeUnit.MINUTES);
        executor.scheduleAtFixedRate(this::makeBackup, BACKUP_INTERVAL, BACKUP_INTERVAL, TimeUnit.MINUTES);
        // Runs on the constructing thread, before any scheduled task has added entries.
        loadBackups();
    }

    public void register(EntityStorageSystem<?> entityStorageSystem) {
        storageSystems.add(entityStorageSystem);
    }

    public void createBackup(String name) {
        executor.execute(() -> makeBackup(name));
    }

    public void restoreBackup(Backup backup) {
        executor.execute(() -> restore(backup));
    }

    /**
     * The entry leaves the list at once on the caller's thread, while the file is deleted later on
     * the background thread.
     */
    public void deleteBackup(Backup backup) {
        backups.remove(backup);
        executor.execute(() -> backup.file().delete());
    }

    private void loadBackups() {
        logger.info("Scanning for existing backups...");
        File backupRoot = ROOT_PATH.resolve("backup").toFile();
        if (!backupRoot.exists() || !backupRoot.isDirectory()) {
            logger.info("No backups found, skipping");
            return;
        }
        File[] files = backupRoot.listFiles();
        if (files == null || files.length == 0) {
            logger.info("No backups found, skipping");
            return;
        }
        // Files whose names do not match NAME_PATTERN are ignored. Sorting by descending date
        // keeps index 0 the newest, which backupMaintenance relies on.
        backups.setAll(Arrays.stream(files).map(EntityStorageOrganizer::getBackupFromFile).flatMap(Optional::stream)
                .sorted(Comparator.comparing(Backup::date).reversed()).toList());

        logger.info("Found {} backups", backups.size());
    }

    private void saveAll() {
        try {
            logger.info("Saving current state of the storage systems");
            storageSystems.forEach(EntityStorageSystem::save);
        } catch (Throwable e) {
            logger.error("Error saving storage entities, will try again later", e);
        }
    }

    /**
     * The scheduled automatic backup, and the only path that prunes old ones.
     */
    private void makeBackup() {
        makeBackup(null);
        backupMaintenance();
    }

    private void makeBackup(@Nullable String name) {
        // Saves first so the zip holds the latest in-memory state.
        saveAll();
        File currentRoot = ROOT_PATH.resolve("current").toFile();
        if (!currentRoot.exists() || !currentRoot.isDirectory()) {
            logger.error("Current storage is empty, aborting backup");
            return;
        }
        File[] files = currentRoot.listFiles();
        if (files == null || files.length == 0) {
            logger.error("Current storage is empty, aborting backup");
            return;
        }
        Path backupRoot = ROOT_PATH.resolve("backup");
        backupRoot.toFile().mkdirs();
        String dateString = DATE_FORMATTER.format(LocalDateTime.now());

        // The date has minute resolution, so a second backup with the same name within the same
        // minute finds the file already there and is skipped.
        String fileName = name == null || name.isBlank() ? "B" + dateString + ".zip" : "B" + dateString + name + ".zip";

        File backupFile = backupRoot.resolve(fileName).toFile();

        if (backupFile.exists()) {
            logger.error("Backup file with name {} already exists", backupFile.getName());
            return;
        }

        try (FileOutputStream fos = new FileOutputStream(backupFile);
             ZipOutputStream zos = new ZipOutputStream(fos)) {
            for (File file : files) {
                // Entries are flat, named after each file in current, and restore writes them back
                // into the same directory.
                zos.putNextEntry(new ZipEntry(file.getName()));
                try (FileInputStream fis = new FileInputStream(file)) {
                    byte[] buffer = new byte[1024];
                    int bytes;
                    while ((bytes = fis.read(buffer)) > 0) {
                        zos.write(buffer, 0, bytes);
                    }
                    zos.closeEntry();
                }
            }
            zos.finish();
            zos.flush();
            // Forces the zip contents to disk before the backup is listed.
            fos.getFD().sync();

            logger.info("Successfully created backup {}", backupFile.getName());
        } catch (Throwable e) {
            logger.error("Error making backup, will try again later", e);
            return;
        }

        // Inserted at the front to keep the list newest first. The name is parsed back from the
        // file so the list entry matches what loadBackups would build.
        getBackupFromFile(backupFile).ifPresent(value -> Platform.runLater(() -> backups.add(0, value)));
    }

    private void restore(Backup backup) {
        if (!backup.file().exists()) {
            logger.error("Unable to restore backup {} file not found", backup.name());
            Platform.runLater(() -> backups.remove(backup));
            return;
        }
        logger.info("Making backup of current state before restoring another backup");
        // Takes an automatic backup of the present state, with pruning, so the restore can be
        // undone.
        makeBackup();
        logger.info("Restoring backup {}", backup.name());
        File currentRoot = ROOT_PATH.resolve("current").toFile();
        currentRoot.mkdirs();
        Path currentRootPath = currentRoot.toPath().normalize();
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(backup.file()))) {
            ZipEntry entry;
            byte[] buffer = new byte[1024];
            while ((entry = zis.getNextEntry()) != null) {
                // Entries overwrite files with the same name. Files in current that are not in the
                // zip are left in place.
                Path filePath = currentRootPath.resolve(entry.getName()).normalize();
                // Skip entries that would be written outside the storage directory
                if (!filePath.startsWith(currentRootPath)) {
                    logger.error("Skipping backup entry outside storage directory: {}", entry.getName());
                    continue;
                }
                File file = filePath.toFile();
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    int len;
                    while ((len = zis.read(buffer)) > 0) {
                        fos.write(buffer, 0, len);
                    }
                }
            }
        } catch (IOException e) {
            logger.error("Error restoring backup: {}", e.getCause(), e);
            return;
        }
        // Storage systems reload from the restored files on the JavaFX thread, after the
        // extraction has finished.
        Platform.runLater(() -> storageSystems.forEach(EntityStorageSystem::load));
    }

    private void backupMaintenance() {
        // Read on the FX thread, after any backup added through Platform.runLater before this call.
        CompletableFuture<List<Backup>> snapshot = new CompletableFuture<>();
        // Only automatic backups are pruned; named ones are never removed here.
        Platform.runLater(() -> snapshot.complete(backups.stream().filter(Backup::isAutomatic).collect(Collectors.toList())));
        // Blocks until the JavaFX thread runs the snapshot, so this method has to run off that
        // thread.
        List<Backup> autoBackups = snapshot.join();

        if (autoBackups.isEmpty()) return;
        List<Backup> backupsForRemoval = new ArrayList<>();

        logger.info("Starting backup maintenance");

        // Starts at the hour boundary just after the newest backup. A backup dated before the
        // threshold is kept and lowers the threshold, while any other backup shares a bucket with
        // an already kept one and is removed.
        LocalDateTime threshold = autoBackups.get(0).date().truncatedTo(ChronoUnit.HOURS).plus(Duration.ofHours(1));
        ListIterator<Backup> iterator = autoBackups.listIterator();
        while (iterator.hasNext()) {
            // After removals, the index equals the number of backups kept so far, so it selects
            // the bucket size.
            int index = iterator.nextIndex();
            Backup backup = iterator.next();
            LocalDateTime date = backup.date();
            if (date.isBefore(threshold)) {
                // The first 24 kept backups step down one hour at a time. For example, with the
                // threshold at :00 of hour h+1, a backup at h:20 is kept and the threshold drops
                // to h:00. A later one at h:10 is then removed, while one at (h-1):50 is kept.
                if (index < 24) {
                    threshold = threshold.minus(Duration.ofHours(1));
                } else if (index < 54) {
                    // Kept backups 25 to 54 step to 23:00 of the previous day, about one per day.
                    // Beyond that the step is to the day before the month's first day, about one
                    // per month.
                    threshold = threshold.truncatedTo(ChronoUnit.DAYS).minus(Duration.ofHours(1));
                } else {
                    threshold = threshold.with(TemporalAdjusters.firstDayOfMonth()).truncatedTo(ChronoUnit.DAYS).minus(Duration.ofHours(1));
                }
            } else {
                iterator.remove();
                backupsForRemoval.add(backup);
            }
        }

        // Files are deleted on this thread, and the list entries are removed on the JavaFX thread.
        backupsForRemoval.forEach(outdatedBackup -> outdatedBackup.file().delete());
        Platform.runLater(() -> backups.removeAll(backupsForRemoval));

        logger.info("Removed {} outdated backups", backupsForRemoval.size());
    }


    private static Optional<Backup> getBackupFromFile(File file) {
        Matcher matcher = NAME_PATTERN.matcher(file.getName());
        if (matcher.matches()) {
            String backupName = matcher.group("name");
            String dateString = matcher.group("date");
            // An automatic backup gets the display name "AUTO " followed by its raw date digits.
            boolean isAutomatic = backupName.isBlank();
            if (isAutomatic) {
                backupName = "AUTO " + dateString;
            }
            LocalDateTime date = LocalDateTime.from(DATE_FORMATTER.parse(dateString));
            return Optional.of(new Backup(backupName, date, isAutomatic, file));
        }

        return Optional.empty();
    }

    public void restoreFromLocation(File zipFile) {
        // Copying replaces any backup of the same file name. The copy's path is returned even if
        // copying failed, so existence is checked next.
        Path copyToBackup = copyToBackupFolder(zipFile);
        if(!copyToBackup.toFile().exists()){
            logger.error("Copied zip backup doesn't exist. Cannot proceed restoring {}.", zipFile.getAbsolutePath());
            return;
        }
        Optional<Backup> backupFromFile = getBackupFromFile(copyToBackup.toFile());
        // A file whose name does not match NAME_PATTERN is copied but not restored. The copy is
        // not added to the list here.
        backupFromFile.ifPresent(this::restoreBackup);
    }

    public void saveBackupInFolder(Backup backup, File folder) {
        // Keeps the backup's file name and overwrites a file of that name in the target folder. It
        // runs on the caller's thread.
        Path savePath = folder.toPath().resolve(backup.file().getName());
        logger.info("Saving backup to: {}", savePath);
        try {
            Files.copy(backup.file().toPath(), savePath, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            logger.error("Error saving backup in folder: {}", savePath, e);
        }
    }

    private Path copyToBackupFolder(File file) {
        Path backupDirectory = ROOT_PATH.resolve("backup");
        boolean mkdirSuccessful = backupDirectory.toFile().exists() || backupDirectory.toFile().mkdirs();
        if (!mkdirSuccessful) {
            logger.error("Unable to create backup directory {}", backupDirectory);
        }
        Path backupFile = backupDirectory.resolve(file.getName());
        try {
            Files.copy(file.toPath(), backupFile, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            logger.error("Unable to copy backup from: {} to: {}", file.toPath(), backupFile, e);
        }
        return backupFile;
    }

    public ObservableList<Backup> getBackups() {
        return backups;
    }
}
