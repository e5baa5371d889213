/*
 * Wraps one ImageView in a StackPane so that CSS can size the picture. The pane's preferred width
 * and height, whether set from a stylesheet or from code, drive the image's fit size through
 * bindings made once in the constructor. The image and preserve-ratio accessors pass straight
 * through to the inner view.
 */
package com.brivotia.cnc.curecontrol.controls;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.StackPane;

/**
 * A container for ImageView, can be styled using CSS.
 */
public class CssImageView extends StackPane {

    private final ImageView imageView;

    public CssImageView() {
        this.imageView = new ImageView();

        getChildren().add(imageView);

        // Because the fit size follows the pref size, a pane whose pref size is still
        // USE_COMPUTED_SIZE (-1) gives a fit size of zero or less. ImageView then falls back to
        // the image's own size.
        imageView.fitWidthProperty().bind(prefWidthProperty());
        imageView.fitHeightProperty().bind(prefHeightProperty());
    }

    public boolean isPreserveRatio() {
        return imageView.isPreserveRatio();
    }

    public void setPreserveRatio(boolean value) {
        imageView.setPreserveRatio(value);
    }

    public BooleanProperty preserveRatioProperty() {
        return imageView.preserveRatioProperty();
    }

    public Image getImage() {
        return imageView.getImage();
    }

    public void setImage(Image value) {
        imageView.setImage(value);
    }

    public ObjectProperty<Image> imageProperty() {
        return imageView.imageProperty();
    }

}
