/*
 * Base class for a list of entities stored as one JSON array in a file under the storage's current
 * directory. Each subclass supplies the file name and the array type. The constructor registers
 * the system with the organizer, which later calls save on its scheduler and load after a restore;
 * subclasses call load themselves once constructed. The afterLoad and beforeSave hooks let a
 * subclass rebuild or flatten derived data around those steps.
 */
package com.brivotia.cnc.bendcontrol.entity.system;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brivotia.cnc.bendcontrol.entity.StorageEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.hildan.fxgson.FxGson;

public abstract class EntityStorageSystem<T extends StorageEntity> {

    private final Logger logger = LogManager.getLogger(EntityStorageSystem.class);
    private final Gson gson;
    private final ObservableList<T> items = FXCollections.observableArrayList();
    public static final String DEFAULT_LOCATION = "/json/default-entity/";

    public EntityStorageSystem(EntityStorageOrganizer organizer) {
        // FxGson handles JavaFX property fields, and special floating-point values such as NaN and
        // infinities are written instead of rejected.
        this.gson = FxGson.coreBuilder().serializeSpecialFloatingPointValues().create();
        // Registration puts this system on the organizer's save and reload lists before the
        // subclass constructor runs its own load.
        organizer.register(this);
    }

    protected void load() {
        File file = getStorageFile();
        URL defaultEntityUrl = null;

        // With no stored file yet, the bundled default from the classpath is read instead; without
        // that either, the items stay as they are.
        if (!file.exists()) {
            defaultEntityUrl = getClass().getResource(DEFAULT_LOCATION + getFileName());

            if (defaultEntityUrl == null) {
                logger.info("No default entity available for {}", getFileName());
                return;
            }
            logger.info("Loading default entity: {}", getFileName());
        }

        try(Reader reader = defaultEntityUrl != null
                ? new InputStreamReader(defaultEntityUrl.openStream())
                : new FileReader(file)) {
            T[] items = gson.fromJson(reader, getArrayClass());
            // Gson returns null for an empty file, which leaves the current items untouched, as a
            // read or parse error below also does.
            if (items != null) {
                // Emptied first, so that a list bound to the selection (the Run screen's) selects anew instead of
                // dropping a selection that setAll's single replacement removes.
                this.items.clear();
                this.items.addAll(items);
                afterLoad();
            }

        } catch (IOException|JsonSyntaxException e) {
            logger.error(e);
        }
    }

    protected void save() {
        File file = getStorageFile();
        // Written to a temporary file first, then moved over the stored file once complete.
        file.getParentFile().mkdirs();
        // The temporary file sits beside the target, so the move stays within one directory and
        // can be atomic.
        File tmp = new File(file.getParentFile(), file.getName() + ".tmp");

        try(
            FileOutputStream fos = new FileOutputStream(tmp);
            Writer writer = new OutputStreamWriter(fos)
        ) {
            // beforeSave runs just before serialising, so derived fields are current in the
            // written JSON.
            beforeSave();
            gson.toJson(items.toArray(), writer);
            writer.flush();
            // Synced before the move so the renamed file already has its full content on disk; if
            // writing fails, the stored file is left as it was.
            fos.getFD().sync();
        } catch (IOException e) {
            logger.error(e);
            return;
        }
        try {
            Files.move(tmp.toPath(), file.toPath(),
                    StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            logger.error(e);
        }
    }

    /**
     * Linear scan of the items; returns null when no item has the id.
     */
    public T findById(UUID id) {
        return items().stream()
                .filter(item -> item.getId().equals(id))
                .findFirst()
                .orElse(null);
    }

    private File getStorageFile() {
        // Must match the organizer's current storage directory, which is the directory it zips and
        // restores.
        return Paths.get(
                System.getProperty("user.home"),
                ".BendControl",
                "storage",
                "current",
                getFileName()
            ).toFile();
    }

    protected void afterLoad() {}
    protected void beforeSave() {}

    protected abstract Class<T[]> getArrayClass();
    protected abstract String getFileName();

    public ObservableList<T> items() {
        return this.items;
    }
}
