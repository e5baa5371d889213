/*
 * Loads the picture and the markdown text for an info entry from the classpath, building each path
 * from the entry's category and its enum name. Both loaders return null when the resource is
 * absent or cannot be read, so the view has to treat null as nothing to show.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.popup;

import com.brivotia.cnc.bendcontrol.view.popup.InfoView;

import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.ViewModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ResourceBundle;

import javafx.scene.image.Image;

import javax.inject.Inject;

public class InfoViewModel implements ViewModel {

    @InjectResourceBundle
    ResourceBundle resources;

    @Inject
    public InfoViewModel() {
    }

    public Image loadImage(InfoView.InfoDisplayEnum infoDisplayEnum) {
        // The path uses the enum's string form; for example, category x and constant FOO give
        // /images/info/x/FOO.png.
        var stream = getClass().getResourceAsStream("/images/info/"+infoDisplayEnum.category+"/"+infoDisplayEnum+".png");
        // If the file was not found, don't show anything.
        if (stream == null)
            return null;
        else {
            try (stream) {
                return new Image(stream);
            } catch (IOException ex) {
                return null;
            }
        }
    }

    public String loadMarkdown(InfoView.InfoDisplayEnum infoDisplayEnum) {
        // Load in the markdown file.
        InputStream fileStream = getClass().getResourceAsStream("/markdown/popup/info/"+infoDisplayEnum.category+"/"+infoDisplayEnum+".md");

        // If the file was not found, don't show anything.
        if (fileStream == null)
            return null;

        // Read in the file stream.
        try (fileStream) {
            // No charset is passed, so the bytes are decoded with the platform default charset.
            return new String(fileStream.readAllBytes());
        } catch (Exception ex) {
            return null;
        }
    }

}
