/*
 * Keeps one kind of entity in an observable JavaFX list that mirrors a JSON array file under the
 * root directory's .CureControl/storage/current folder, and registers each instance with the
 * organizer on construction. load copies a bundled resource with the same file name into place
 * when the file is missing, then parses the file into the subclass's array type and replaces the
 * list contents. save runs beforeSave, writes the list to a temporary file, syncs it and moves it
 * over the stored file.
 */
package com.brivotia.cnc.curecontrol.entity.system;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brivotia.cnc.curecontrol.CureControl;
import com.brivotia.cnc.bendcontrol.entity.StorageEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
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
        // serializeSpecialFloatingPointValues lets NaN and infinite doubles be written instead of
        // making Gson throw.
        gson = FxGson.coreBuilder().serializeSpecialFloatingPointValues().create();
        organizer.register(this);
    }

    protected void load() {
        File file = getStorageFile();
        // Without a default resource the method returns with the list unchanged; if copying fails,
        // the read below fails too and is only logged.
        if (!file.exists()) {
            try (InputStream is = this.getClass().getResourceAsStream(DEFAULT_LOCATION + this.getFileName())) {
                if (is == null) {
                    logger.info("Failed read default entity {}", this.getFileName());
                    return;
                }

                logger.info("Copying default entity stream: {}", this.getFileName());

                Files.createDirectories(Paths.get(getStorageFile().getParent()));

                var out = file.toPath();
                Files.copy(is, out, StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                logger.info("No default entity available for {}", this.getFileName());
            }
        }

        try (Reader reader = new FileReader(file)) {
            // An empty file parses to null, which leaves the list as it was and skips afterLoad.
            T[] items = gson.fromJson(reader, this.getArrayClass());
            if (items != null) {
                this.items.setAll(items);
                this.afterLoad();
            }
        } catch (IOException | JsonSyntaxException e) {
            logger.error(e);
            if (e instanceof JsonSyntaxException) {
                // Only a parse error keeps a copy, overwriting any earlier one; the list stays
                // unchanged and a later save overwrites the bad file.
                keepUnreadableCopy(file);
            }
        }
    }

    private void keepUnreadableCopy(File file) {
        try {
            Files.copy(file.toPath(), Paths.get(file.getPath() + ".unreadable"),
                    StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            logger.error(e);
        }
    }

    protected void afterLoad() {
    }

    protected void save() {
        File file = getStorageFile();
        file.getParentFile().mkdirs();

        // The JSON is written to a temporary file and moved over the stored file once complete.
        File tmp = new File(file.getPath() + ".tmp");
        try (
                FileOutputStream fos = new FileOutputStream(tmp);
                Writer writer = new OutputStreamWriter(fos)
        ) {
            beforeSave();
            gson.toJson(items.toArray(), writer);
            writer.flush();
            // Syncing before the move makes sure the renamed file holds the full content on disk.
            fos.getFD().sync();
        } catch (IOException e) {
            logger.error(e);
            // On a write failure the stored file is left untouched and the partial temporary file
            // remains.
            return;
        }
        try {
            // If the file system cannot move atomically this throws and is logged, leaving the old
            // file in place.
            Files.move(tmp.toPath(), file.toPath(),
                    StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            logger.error(e);
        }
    }

    protected void beforeSave() {
    }

    protected abstract Class<T[]> getArrayClass();

    protected abstract String getFileName();

    public ObservableList<T> items() {
        return items;
    }

    /**
     * Linear scan returning the first matching item, or null when none matches.
     */
    public T findById(UUID id) {
        return items().stream().filter(item -> item.getId().equals(id)).findFirst().orElse(null);
    }

    private File getStorageFile() {
        return Paths.get(CureControl.getRootDirectory(),
                ".CureControl", "storage", "current", getFileName()).toFile();
    }
}
