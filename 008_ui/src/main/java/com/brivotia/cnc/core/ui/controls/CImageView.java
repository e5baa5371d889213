/*
 * An ImageView whose fit height always equals its scalingHeight property multiplied by the
 * class-wide SCALING_FACTOR.
 */
package com.brivotia.cnc.core.ui.controls;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.scene.image.ImageView;

public class CImageView extends ImageView {

    public static double SCALING_FACTOR = 1;

    private final DoubleProperty scalingHeight = new SimpleDoubleProperty();

    public CImageView() {
        // SCALING_FACTOR is read once, when this binding is made, so it must be set before views
        // are created; changing it later leaves existing views unchanged.
        fitHeightProperty().bind(scalingHeight.multiply(SCALING_FACTOR) );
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
