package com.brivotia.cnc.core.ui.utils;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.css.CssParser;
import javafx.css.Declaration;
import javafx.css.Rule;
import javafx.css.Stylesheet;
import javafx.css.converter.ColorConverter;
import javafx.scene.Scene;
import javafx.scene.effect.GaussianBlur;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.stage.FileChooser;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Application helper utilities.
 */
public class FxUtils {

    private final Logger logger;
    /**
     * Stays null until setMainScene is called, and getMainScene returns null before then.
     */
    private Scene mainScene;
    /**
     * The main view's bundle, for the file chooser texts.
     */
    private ResourceBundle resources;
    
	/**
	 * Constructor.
	 */
	public FxUtils() {
        logger = LogManager.getLogger(FxUtils.class);
	}

    /**
     * Retrieves the first color declared for the given attribute in a CSS file.
     *
     * @param cssUrl    Primary stylesheet file.
     * @param attribute CSS attribute. E.g. "-color"
     * @return A Color value, light grey if none is found.
     */
	public Color getColorFromCss(String cssUrl,
                                 String attribute) {
        // Fallback used when the file cannot be read or no declaration matches.
        Color color = Color.LIGHTGREY;
        Stylesheet css = getCssFromFile(cssUrl);

        if (css != null) {
            // Rules and declarations are walked in file order and the first match wins, even if a
            // later rule redeclares the attribute.
            for (Rule rule : css.getRules()) {
                for (Declaration declaration : rule.getDeclarations()) {
                    if (attribute.equals(declaration.getProperty())) {
                        // Precondition: the matched declaration must hold a colour value,
                        // otherwise the conversion or the cast fails.
                        return (Color) ColorConverter.getColorConverter().convert(declaration.getParsedValue(), null);
                    }
                }
            }
        }

        return color;
    }

    /**
     * Offers quick access to the main scene for anyone that needs it.
     *
     * @return The application main scene.
     */
    public Scene getMainScene() {
	    return mainScene;
    }

    /**
     * Convenience method for wrapping a string in a Text instance.
     *
     * @param text Text String.
     *
     * @return    Text instance.
     */
    public Text createTextNode(String text) {
        return createTextNode(text, false);
    }

    /**
     * Convenience method for wrapping a string in a Text instance.
     *
     * @param text Text String.
     * @param isBold Bold flag.
     *
     * @return    Text instance.
     */
    public Text createTextNode(String text,
                                     boolean isBold) {
        Text textNode = new Text(text);
        if (isBold) {
            // The "bold" class only has an effect if a stylesheet in the scene defines it.
            textNode.getStyleClass().add("bold");
        }

        return textNode;
    }

	/**
     * Offers quick access to the main scene for anyone that needs it
	 * by injecting its reference here.
     *
     * @param mainScene The application main Scene.
     */
    public void setMainScene(Scene mainScene) {
        this.mainScene = mainScene;
    }

    public void setResources(ResourceBundle resources) {
        this.resources = resources;
    }

    /**
     * Blurs the main scene, e.g. behind a modal alert.
     */
    public void blurScene() {
        mainScene.getRoot().setEffect(new GaussianBlur(10));
    }

    public void deblurScene() {
        mainScene.getRoot().setEffect(null);
    }

    public boolean isBlurredScene() {
        return mainScene.getRoot().getEffect() != null;
    }

    /**
     * A chooser for G-code programs that opens in the given folder.
     */
    public FileChooser getLoadFileChooser(File initialFolder) {
        FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle(resources.getString("ProgramView.FileChooser.Title"));
        fileChooser.getExtensionFilters().add(new FileChooser.ExtensionFilter(
                resources.getString("ProgramView.FileChooser.Filter.Description"),
                "*.gcode", "*.nc", "*.tap", "*.txt"));
        fileChooser.setInitialDirectory(initialFolder);
        return fileChooser;
    }

    /**
     * A chooser for saving a G-code program under the given name, opening in the given folder.
     */
    public FileChooser getSaveFileChooser(File initialFolder, String fileName) {
        FileChooser fileChooser = getLoadFileChooser(initialFolder);
        fileChooser.setInitialFileName(fileName);
        return fileChooser;
    }

    /**
     * Method is used to retrieve values directly from CSS files.
     *
     * @param urlToFile URL of the CSS file.
     * @return CSS object, or null if it could not be read.
     */
    private Stylesheet getCssFromFile(String urlToFile) {
        Stylesheet stylesheet = null;
        try {
            CssParser cssParser = new CssParser();

            // urlToFile must be a full URL string. A malformed one throws MalformedURLException,
            // which is an IOException, so it is logged and null is returned.
            stylesheet = cssParser.parse(new URL(urlToFile));

        } catch (IOException exception) {
            logger.error(exception);
        }

        return stylesheet;
    }
    
}
