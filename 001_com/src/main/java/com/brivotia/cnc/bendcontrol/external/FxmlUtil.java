/*
 * Loads an FXML resource with a resource bundle, answering every controller request from the
 * loader with the one given controller instance, and returns the root as a Parent.
 */
package com.brivotia.cnc.bendcontrol.external;

import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;

public class FxmlUtil {

    public static Parent loadFxml(URL path, Object controller, ResourceBundle resourceBundle) {
        FXMLLoader loader = new FXMLLoader(path);
        loader.setControllerFactory(clazz -> controller);
        loader.setResources(resourceBundle);
        try {
            return (Parent) loader.load();
        } catch (IOException e) {
            // A read failure becomes an unchecked exception naming the resource.
            throw new IllegalArgumentException("Could not load fxml file " + path.toString(), e);
        }
    }

}
