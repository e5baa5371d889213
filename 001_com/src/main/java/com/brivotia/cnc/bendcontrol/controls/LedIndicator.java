/*
 * A JavaFX control that draws one circle: its fill tracks the control's color property and its
 * radius tracks the control's size. The boolean state is stored and exposed as a property, but the
 * skin never reads it. The control builds its private skin on demand, and the skin reports fixed
 * minimum and preferred sizes plus insets.
 */
package com.brivotia.cnc.bendcontrol.controls;

import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.control.Control;
import javafx.scene.control.Skin;
import javafx.scene.control.SkinBase;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;

/**
 * Round lamp filled with color. The state is kept for the owner; the owner picks the color for
 * each state.
 */
public class LedIndicator extends Control {
    /**
     * Not read by the skin; changing it repaints nothing unless the color changes too.
     */
    private final BooleanProperty state = new SimpleBooleanProperty(this, "state");
    /**
     * Starts gray, so the lamp shows gray until a color is set.
     */
    private final ObjectProperty<Color> color = new SimpleObjectProperty<>(this, "color", Color.GRAY);

    public LedIndicator() {
        // Style class for CSS rules on the control; the circle gets its own "led" class in the
        // skin.
        getStyleClass().add("led-indicator");
    }

    @Override
    protected Skin<?> createDefaultSkin() {
        return new LedIndicatorSkin(this);
    }

    public boolean getState() {
        return state.get();
    }

    public void setState(boolean state) {
        this.state.set(state);
    }

    public BooleanProperty stateProperty() {
        return state;
    }

    public Color getColor() {
        return color.get();
    }

    public void setColor(Color color) {
        this.color.set(color);
    }

    public ObjectProperty<Color> colorProperty() {
        return color;
    }

    private static class LedIndicatorSkin extends SkinBase<LedIndicator> {
        LedIndicatorSkin(LedIndicator control) {
            super(control);
            Circle circle = new Circle(8);
            circle.getStyleClass().add("led");
            // colorProperty() may be overridden, so the lamp follows whichever property the
            // control hands out.
            circle.fillProperty().bind(control.colorProperty());
            // Radius is half the smaller side, never below 4: a 30 by 20 control gives 10, and a 6
            // by 6 control gives 3, which is raised to 4. Insets are not subtracted from width or
            // height here.
            circle.radiusProperty().bind(Bindings.createDoubleBinding(
                    () -> Math.max(4, Math.min(control.getWidth(), control.getHeight()) / 2),
                    control.widthProperty(), control.heightProperty()));
            getChildren().add(circle);
        }

        // The lamp follows the control's size, so its own size must not feed back into the minimum.
        @Override
        protected double computeMinWidth(double height, double top, double right, double bottom, double left) {
            // 8 is the circle's diameter at the minimum radius of 4.
            return 8 + left + right;
        }

        @Override
        protected double computeMinHeight(double width, double top, double right, double bottom, double left) {
            return 8 + top + bottom;
        }

        @Override
        protected double computePrefWidth(double height, double top, double right, double bottom, double left) {
            // 16 is the diameter of the circle's starting radius of 8.
            return 16 + left + right;
        }

        @Override
        protected double computePrefHeight(double width, double top, double right, double bottom, double left) {
            return 16 + top + bottom;
        }
    }
}
