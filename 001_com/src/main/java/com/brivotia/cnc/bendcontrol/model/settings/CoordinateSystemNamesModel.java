/*
 * Keeps an editable map from GRBL coordinate systems to display names and stores it as JSON in the
 * user's home folder. On construction it reads the saved file, or the bundled default resource
 * when that load returns null, and puts the result in a ModelWrapper. Views bind to the map
 * property from storageProperty. Any edit that makes the wrapper differ from its model calls
 * saveSettings, which commits and rewrites the file, so callers need no explicit save.
 */
package com.brivotia.cnc.bendcontrol.model.settings;

import com.brivotia.cnc.core.services.api.JsonService;
import com.brivotia.cnc.expcore.grbl.GrblCoordinateSystem;

import de.saxsys.mvvmfx.utils.mapping.ModelWrapper;
import de.saxsys.mvvmfx.utils.mapping.accessorfunctions.MapGetter;
import de.saxsys.mvvmfx.utils.mapping.accessorfunctions.MapSetter;

import java.io.File;
import java.nio.file.Paths;
import java.util.Map;

import javafx.beans.property.MapProperty;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Singleton
public class CoordinateSystemNamesModel
{
    private static final Logger logger = LogManager.getLogger(CoordinateSystemNamesModel.class);
    
    public static final String DEFAULT_LOCATION = "/json/default-coordinate-system-names.json";
    
    private final JsonService jsonService;
    /**
     * Holds the Container; the "list" map property is bound to it, and edits reach the Container
     * only through commit.
     */
    private final ModelWrapper<Container> storage = new ModelWrapper<>();
    
    @Inject
    public CoordinateSystemNamesModel(JsonService jsonService)
    {
        this.jsonService = jsonService;
        storage.set(loadStorage());
        // Auto-save: editing the map property changes the wrapper's different flag, and that
        // change triggers saveSettings.
        storage.differentProperty().addListener((obs, old, newValue) -> saveSettings());
    }

    private Container loadStorage()
    {
        logger.info("Loading local settings");

        // A null result is treated as a missing file; the fallback is read from the classpath
        // resource at DEFAULT_LOCATION through getResource.
        Container names = jsonService.loadObject(getSettingsFile(), Container.class);
        if (names == null)
        {
            logger.info("Coordinate systems names file not found, loading defaults instead");
            names = jsonService.loadObject(getClass().getResource(DEFAULT_LOCATION), Container.class);
        }
        return names;
    }

    public MapProperty<GrblCoordinateSystem, String> storageProperty()
    {
        // Because the field is registered under the fixed identifier "list", every call returns
        // the wrapper's one property, so getCoordinateSystemNames and bound views see the same
        // map.
        return storage.field("list", (MapGetter<Container, GrblCoordinateSystem, String>) Container::getMap,
                (MapSetter<Container, GrblCoordinateSystem, String>) Container::setMap);
    }
    
    /**
     * Save the current settings to file.
     */
    public void saveSettings()
    {
        // Commit copies the property's map into the Container before it is serialized; without it
        // the file would still hold the previous map.
        storage.commit();
        jsonService.saveObject(getSettingsFile(), storage.get());
    }
    
    private File getSettingsFile()
    {
        // Resolves to <user.home>/.BendControl/coordinate-systems.json.
        return Paths.get(System.getProperty("user.home"), ".BendControl", "coordinate-systems.json").toFile();
    }

    public Map<GrblCoordinateSystem, String> getCoordinateSystemNames()
    {
        return storageProperty().get();
    }
    
    /**
     * Shape of the JSON file: one object whose map field holds the names.
     */
    private static class Container
    {
        private Map<GrblCoordinateSystem, String> map;

        public Map<GrblCoordinateSystem, String> getMap()
        {
            return map;
        }
        public void setMap(Map<GrblCoordinateSystem, String> map)
        {
            this.map = map;
        }
        public Container(Map<GrblCoordinateSystem, String> map)
        {
            this.map = map;
        }
    }
}
