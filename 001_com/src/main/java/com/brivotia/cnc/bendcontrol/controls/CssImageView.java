/*
 * Wraps an ImageView in a StackPane so the image is sized from the pane's preferred width and
 * height, which layout code or styles can set on a Region. The image and preserve-ratio accessors
 * hand straight through to the inner view's own properties, so binding to them binds to the
 * ImageView.
 */
package com.brivotia.cnc.bendcontrol.controls;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.StackPane;

public class CssImageView extends StackPane {
    private final ImageView imageView = new ImageView();

    public CssImageView() {
        getChildren().add(imageView);
        // Preferred sizes default to USE_COMPUTED_SIZE (-1), and a fit size of zero or less makes
        // ImageView use the image's natural size; setting a preferred width of 120 scales the
        // image to 120 wide.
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
