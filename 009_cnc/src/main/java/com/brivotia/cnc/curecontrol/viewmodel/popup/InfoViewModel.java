/*
 * Loads the image and the markdown text for an info popup from the classpath, choosing both by the
 * InfoDisplayEnum constant. The path joins the constant's category field with its string form:
 * category A and constant B give /images/info/A/B.png or /markdown/popup/info/A/B.md. A missing
 * resource or a failed read returns null instead of throwing, so callers must check for null.
 */
package com.brivotia.cnc.curecontrol.viewmodel.popup;

import com.brivotia.cnc.curecontrol.view.popup.InfoView;

import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.ViewModel;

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
        // Load image
        InputStream inputStream = this.getClass().getResourceAsStream("/images/info/" + infoDisplayEnum.category + "/" + infoDisplayEnum + ".png");

        if (inputStream == null) return null;

        return new Image(inputStream);
    }

    public String loadMarkdown(InfoView.InfoDisplayEnum infoDisplayEnum) {
        // Load markdown
        InputStream inputStream = this.getClass().getResourceAsStream("/markdown/popup/info/" + infoDisplayEnum.category + "/" + infoDisplayEnum + ".md");
        if (inputStream == null) return null;

        String md;
        try {
            // The bytes are decoded with the platform default charset.
            md = new String(inputStream.readAllBytes());
        }
        catch (Exception e) {
            return null;
        }

        return md;
    }

}
