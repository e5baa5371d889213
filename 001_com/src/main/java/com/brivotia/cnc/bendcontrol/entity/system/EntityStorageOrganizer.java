/*
 * Keeps the entity storage on disk saved and versioned. Every registered storage system is saved
 * every 5 minutes, and every 60 minutes the files in the storage's current directory are zipped
 * into a timestamped backup, after which older automatic backups are thinned. One scheduler thread
 * runs all of the organizer's saves, backups, restores and backup deletions, so they never
 * overlap. Backups are recognised only by file name and listed newest first, with list changes
 * from the scheduler thread posted to the JavaFX thread. A restore first backs up the current
 * state, then unpacks the chosen zip over the current directory, then makes each registered system
 * reload.
 */
package com.brivotia.cnc.bendcontrol.entity.system;

import com.brivotia.cnc.bendcontrol.entity.Backup;
import com.brivotia.cnc.core.base.utils.DaemonThreadFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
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
import java.util.concurrent.ExecutionException;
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
    /**
     * Minutes between periodic saves of every registered storage system.
     */
    private static final long SAVE_INTERVAL = 5;
    /**
     * Minutes between automatic backups; each one is followed by thinning of older automatic
     * backups.
     */
    private static final long BACKUP_INTERVAL = 60;
    /**
     * A backup file name is B, ten timestamp digits, then an optional user-given name; files that
     * do not match are ignored when listing.
     */
    private static final Pattern NAME_PATTERN = Pattern.compile("B(?<date>\\d{10})(?<name>.*).zip");
    /**
     * Minute resolution, so a second backup with the same name in the same minute maps to an
     * existing file and is refused.
     */
    private static final DateTimeFormatter DATE_FORMATTER = DateTimeFormatter.ofPattern("yyMMddHHmm");
    /**
     * Live entity files sit in the current subdirectory and backup zips in the backup
     * subdirectory.
     */
    private static final Path ROOT_PATH = Paths.get(System.getProperty("user.home"), ".BendControl", "storage");

    /**
     * A single thread, so a periodic save, a backup, a restore and a backup file deletion never
     * run at the same time.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(
            DaemonThreadFactory.withName("EntitySystemOrganized")
            );

    private final List<EntityStorageSystem<?>> storageSystems = new ArrayList<>();
    /**
     * Kept newest first, so index 0 is always the latest backup.
     */
    private final ObservableList<Backup> backups = FXCollections.observableArrayList();

    @Inject
    public EntityStorageOrganizer() {
        // First runs come one full interval after construction, not immediately.
        executor.scheduleAtFixedRate(this::saveAll, SAVE_INTERVAL, SAVE_INTERVAL, TimeUnit.MINUTES);
        executor.scheduleAtFixedRate(this::makeBackup, BACKUP_INTERVAL, BACKUP_INTERVAL, TimeUnit.MINUTES);

        // Runs on the constructing thread, well before the first scheduled task can touch the
        // list.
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

    public void deleteBackup(Backup backup) {
        backups.remove(backup);
        // Deletion is queued on the scheduler, so it waits for any running backup or restore.
        executor.execute(() -> backup.file().delete());
    }

    private void loadBackups() {
        logger.info("Scanning for existing backups...");
        File backupRoot = ROOT_PATH.resolve("backup").toFile();

        if (!backupRoot.exists() || !backupRoot.isDirectory()) {
            logger.info("No backups found, skipping");
            return;
        }

        final var files = backupRoot.listFiles();
        if (files == null || files.length == 0) {
            logger.info("No backups found, skipping");
            return;
        }

        // Files that fail the name pattern drop out, and the rest are sorted newest first, the
        // same order that makeBackup keeps by inserting at index 0.
        backups.setAll(
                Arrays.stream(files)
                .map(EntityStorageOrganizer::getBackupFromFile)
                .flatMap(Optional::stream)
                .sorted(Comparator.comparing(Backup::date).reversed())
                .toList()
                );
        logger.info("Found {} backups", backups.size());
    }

    private void saveAll() {
        // Throwable is caught because a scheduled executor cancels all later runs of a periodic
        // task that throws.
        try {
            logger.info("Saving current state of the storage systems");
            storageSystems.forEach(EntityStorageSystem::save);
        } catch (Throwable t) {
            logger.error("Error saving storage entities, will try again later", t);
        }
    }

    private void makeBackup() {
        // A null name marks the backup as automatic. Only this path runs maintenance; createBackup
        // does not.
        makeBackup(null);
        backupMaintenance();
    }

    private void makeBackup(@Nullable String name) {
        // Saved first so the zip holds the in-memory state, not the state from the last periodic
        // save.
        saveAll();

        File currentRoot = ROOT_PATH.resolve("current").toFile();

        if (!currentRoot.exists() || !currentRoot.isDirectory()) {
              logger.error("Current storage is empty, aborting backup");
              return;
        }

        final var files = currentRoot.listFiles();

        if (files == null || files.length == 0) {
            logger.error("Current storage is empty, aborting backup");
            return;
        }

        final Path backupRoot = ROOT_PATH.resolve("backup");
        backupRoot.toFile().mkdirs();

        String dateString = DATE_FORMATTER.format(LocalDateTime.now());
        String fileName;

        // A blank name is treated like none, so the backup counts as automatic.
        if (name == null || name.isBlank()) {
            fileName = "B" + dateString + ".zip";
        } else {
            fileName = "B" + dateString + name + ".zip";
        }

        File backupFile = backupRoot.resolve(fileName).toFile();

        if (backupFile.exists()) {
            logger.error("Backup file with name {} already exists", backupFile.getName());
            return;
        }

        // The zip is flat: each file in the current directory becomes one entry named by its file
        // name alone.
        try (
            FileOutputStream fos = new FileOutputStream(backupFile);
            ZipOutputStream zos = new ZipOutputStream(fos)
        ) {
            for (var file: files) {
                zos.putNextEntry(new ZipEntry(file.getName()));

                try (
                    FileInputStream fis = new FileInputStream(file);
                ) {
                    int bytes;
                    byte[] buffer = new byte[1024];

                    // read returns -1 at end of file, which ends the copy.
                    while ((bytes = fis.read(buffer)) > 0) {
                        zos.write(buffer, 0, bytes);
                    }
                    zos.closeEntry();
                }
            }

            // The zip is finished, flushed and synced to disk before it is reported as created and
            // listed.
            zos.finish();
            zos.flush();
            fos.getFD().sync();
            logger.info("Successfully created backup {}", backupFile.getName());

        } catch (Throwable t) {
            logger.error("Error making backup, will try again later", t);
            // The partial zip is removed so the next start does not list it as a backup.
            backupFile.delete();
            return;
        }

        // runLater runs tasks in the order they are posted, so the maintenance snapshot posted
        // after this already contains the new backup.
        getBackupFromFile(backupFile).ifPresent(value -> {
            Platform.runLater(
                    () -> backups.add(0, value)
                    );
        });
    }

    private void restore(Backup backup) {
        if (!backup.file().exists()) {
            logger.error("Unable to restore backup {} file not found", backup.name());
            // A backup whose file has gone is dropped from the list instead of restored.
            Platform.runLater(() -> backups.remove(backup));
            return;
        }

        logger.info("Making backup of current state before restoring another backup");
        // This rollback point is the newest automatic backup, and maintenance always keeps the
        // newest one.
        makeBackup();

        logger.info("Restoring backup {}", backup.name());
        File currentRoot = ROOT_PATH.resolve("current").toFile();
        currentRoot.mkdirs();

        try (
            ZipInputStream zis = new ZipInputStream(new FileInputStream(backup.file()));
        ) {

            byte[] buffer = new byte[1024];
            ZipEntry entry;

            while ((entry = zis.getNextEntry()) != null) {
                Path target = currentRoot.toPath().resolve(entry.getName()).normalize();

                // Entries must stay inside the storage directory
                if (!target.startsWith(currentRoot.toPath().normalize())) {
                    logger.warn("Skipping backup entry outside of storage: {}", entry.getName());
                    continue;
                }
                File file = target.toFile();

                // Existing files are overwritten; files in the current directory that the zip
                // lacks stay as they are.
                try (
                    FileOutputStream fos = new FileOutputStream(file);
                ) {
                    int bytes;
                    while ((bytes = zis.read(buffer)) > 0) {
                        fos.write(buffer, 0, bytes);
                    }
                }
            }
        } catch (Throwable t) {
            logger.error("Error restoring backup", t);
            return;
        }

        // Reloads run on the JavaFX thread in registration order, and only after every entry was
        // unpacked.
        Platform.runLater(() -> storageSystems.forEach(EntityStorageSystem::load));
    }

    private void backupMaintenance() {
        final List<Backup> autoBackups;
        try {
            // The list is modified on the FX thread, so the snapshot is taken there too.
            autoBackups = CompletableFuture.supplyAsync(() -> backups.stream()
                    .filter(Backup::isAutomatic)
                    .collect(Collectors.toList()), Platform::runLater).get();
        } catch (InterruptedException e) {
            // The interrupt flag is restored, and thinning is skipped for this run.
            Thread.currentThread().interrupt();
            return;
        } catch (ExecutionException e) {
            logger.error("Error reading backups for maintenance", e);
            return;
        }

        if (autoBackups.isEmpty()) {
            return;
        }

        final List<Backup> backupsForRemoval = new ArrayList<>();

        logger.info("Starting backup maintenance");
        // The first threshold is the start of the hour after the newest automatic backup, so a
        // backup made at 14:37 gives 15:00 and is always kept.
        LocalDateTime threshold = autoBackups.get(0).date().truncatedTo(ChronoUnit.HOURS).plus(Duration.ofHours(1));

        ListIterator<Backup> iterator = autoBackups.listIterator();

        while (iterator.hasNext()) {
            // After a remove, the cursor steps back, so this index counts only the backups kept so
            // far.
            final int index = iterator.nextIndex();
            final Backup backup = iterator.next();
            final LocalDateTime date = backup.date();

            // A backup is kept only if it is older than the threshold, which then moves back by
            // one hour for the first 24 kept, to 23:00 of the day before for the next 30, and to
            // 23:00 of the previous month's last day after that. With backups at 14:37, 14:05 and
            // 13:37, the thresholds run 15:00 and then 14:00, so the 14:05 backup is removed and
            // 13:37 is kept.
            if (date.isBefore(threshold)) {
                if (index < 24) {
                    threshold = threshold.minus(Duration.ofHours(1));
                } else if (index < 54) {
                    threshold = threshold.truncatedTo(ChronoUnit.DAYS).minus(Duration.ofHours(1));
                } else {
                    threshold = threshold.with(TemporalAdjusters.firstDayOfMonth()).truncatedTo(ChronoUnit.DAYS).minus(Duration.ofHours(1));
                }
            } else {
                iterator.remove();
                backupsForRemoval.add(backup);

            }
        }

        // Files are deleted on the scheduler thread, while the list entries are removed on the
        // JavaFX thread.
        backupsForRemoval.forEach(outdated -> outdated.file().delete());
        Platform.runLater(() -> backups.removeAll(backupsForRemoval));
        logger.info("Removed {} outdated backups", backupsForRemoval.size());
    }

    private static Optional<Backup> getBackupFromFile(File file) {
        Matcher matcher = NAME_PATTERN.matcher(file.getName());

        if (matcher.matches()) {
            String backupName = matcher.group("name");
            String dateString = matcher.group("date");

            // An empty name group marks an automatic backup, shown as AUTO followed by its
            // timestamp digits.
            boolean isAutomatic = backupName.isBlank();

            if (isAutomatic) {
                backupName = "AUTO " + dateString;
            }

            LocalDateTime date = LocalDateTime.from(DATE_FORMATTER.parse(dateString));
            return Optional.of(new Backup(backupName, date, isAutomatic, file));

        }

        return Optional.empty();
    }

    /**
     * Returns the live list itself, so callers observe every later change.
     */
    public ObservableList<Backup> getBackups() {
        return backups;
    }
}
