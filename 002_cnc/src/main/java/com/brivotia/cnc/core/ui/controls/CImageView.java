package com.brivotia.cnc.core.ui.controls;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.scene.image.ImageView;

/**
 * Image view whose fit height is scaled by a global factor.
 */
@Deprecated
public class CImageView extends ImageView {

    /**
     * Set to 2 to get double-size images.
     */
    public static double SCALING_FACTOR = 1;

    /**
     * Unscaled height; the fit height is bound to this value multiplied by {@link #SCALING_FACTOR}.
     */
    private final DoubleProperty scalingHeight = new SimpleDoubleProperty();

    /**
     * Create an image view that is scaled based on {@link #SCALING_FACTOR}.
     */
    public CImageView() {
        // SCALING_FACTOR is read once here, so changing it later does not affect views already
        // built. For example, a scaling height of 16 with a factor of 2 gives a fit height of 32.
        this.fitHeightProperty().bind(scalingHeight.multiply(SCALING_FACTOR));
    }

    public double getScalingHeight() {
        return scalingHeight.get();
    }

    public DoubleProperty scalingHeightProperty() {
        return scalingHeight;
    }

    public void setScalingHeight(double scalingHeight) {
        this.scalingHeight.set(scalingHeight);
    }
}
