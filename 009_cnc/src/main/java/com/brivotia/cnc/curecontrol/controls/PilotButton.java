/*
 * LedIndicator whose color is a CSS-styleable property, settable from a stylesheet through
 * "-off-color" on the "pilot-button" style class. The color getter, setter and property overrides
 * all redirect LedIndicator's color to this styleable property. offColor and onColor are plain
 * fields with accessors; nothing in this class reads them after construction.
 */
package com.brivotia.cnc.curecontrol.controls;

import com.brivotia.cnc.bendcontrol.controls.LedIndicator;

import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.css.CssMetaData;
import javafx.css.SimpleStyleableObjectProperty;
import javafx.css.Styleable;
import javafx.css.StyleableProperty;
import javafx.css.StyleablePropertyFactory;
import javafx.scene.control.Control;
import javafx.scene.paint.Color;

public class PilotButton extends LedIndicator {

    /**
     * Built on Control's CSS metadata, so getClassCssMetaData returns Control's entries plus those
     * this factory creates.
     */
    private static final StyleablePropertyFactory<PilotButton> FACTORY = new StyleablePropertyFactory<>(Control.getClassCssMetaData());

    private Color offColor = Color.valueOf("#E9E9E9");
    private Color onColor = Color.valueOf("#00FFFF");

    /**
     * Field initializers run in order, so the CSS initial value is the offColor at construction
     * time. setOffColor later does not change it.
     */
    private final CssMetaData<PilotButton, Color> OFF_COLOR = FACTORY.createColorCssMetaData("-off-color",
            button -> button.color, offColor, false);

    private final StyleableProperty<Color> color;

    public PilotButton() {
        getStyleClass().add("pilot-button");
        // Created here, after OFF_COLOR exists, because the metadata reads the property back
        // through button.color.
        color = new SimpleStyleableObjectProperty<>(OFF_COLOR, this, "color");
    }

    public static List<CssMetaData<? extends Styleable, ?>> getClassCssMetaData() {
        return FACTORY.getCssMetaData();
    }

    @Override
    protected List<CssMetaData<? extends Styleable, ?>> getControlCssMetaData() {
        return getClassCssMetaData();
    }

    @Override
    public Color getColor() {
        return color.getValue();
    }

    @Override
    public void setColor(Color color) {
        this.color.setValue(color);
    }

    @Override
    public ObjectProperty<Color> colorProperty() {
        // The cast holds because SimpleStyleableObjectProperty is an ObjectProperty.
        return (ObjectProperty<Color>) color;
    }

    public Color getOffColor() {
        return offColor;
    }

    public void setOffColor(Color offColor) {
        this.offColor = offColor;
    }

    public Color getOnColor() {
        return onColor;
    }

    public void setOnColor(Color onColor) {
        this.onColor = onColor;
    }

}
