/*
 * Draws a vertical bar whose height tracks a value between minValue and maxValue and whose color
 * shows which of three bands the value falls in. The bar is a VBox anchored to the bottom of a
 * growing container. Each change to value or minThresholdValue posts a redraw to the JavaFX
 * application thread that first recolors and then resizes the bar. The band colors are
 * CSS-styleable through -color1, -color2 and -color3, with green, orange and red defaults. Height
 * uses the container's height at redraw time, so changes to min, max, limits or size show only
 * after the next value or threshold change.
 */
package com.brivotia.cnc.bendcontrol.controls;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.css.CssMetaData;
import javafx.css.SimpleStyleableObjectProperty;
import javafx.css.Styleable;
import javafx.css.StyleableObjectProperty;
import javafx.css.StyleableProperty;
import javafx.css.converter.ColorConverter;
import javafx.geometry.Pos;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;

public class TonnageProgressBar extends VBox {
    /**
     * These colors can be set only from stylesheets: no accessor is exposed, and the metadata
     * below links each one to its CSS property name.
     */
    private final StyleableObjectProperty<Color> color1Property = new SimpleStyleableObjectProperty<>(COLOR1_META_DATA, this, "color1", Color.GREEN);
    private final StyleableObjectProperty<Color> color2Property = new SimpleStyleableObjectProperty<>(COLOR2_META_DATA, this, "color2", Color.ORANGE);
    private final StyleableObjectProperty<Color> color3Property = new SimpleStyleableObjectProperty<>(COLOR3_META_DATA, this, "color3", Color.RED);

    /**
     * Static fields are initialized when the class loads, before any instance exists, so the
     * instance fields above see non-null metadata even though they are declared first.
     */
    private static final CssMetaData<TonnageProgressBar, Color> COLOR1_META_DATA = new CssMetaData<TonnageProgressBar, Color>("-color1", ColorConverter.getInstance()) {
        @Override
        public boolean isSettable(TonnageProgressBar styleable) {
            // CSS may not override a color while it is bound to something else.
            return !styleable.color1Property.isBound();
        }

        @Override
        public StyleableProperty<Color> getStyleableProperty(TonnageProgressBar styleable) {
            return styleable.color1Property;
        }
    };

    private static final CssMetaData<TonnageProgressBar, Color> COLOR2_META_DATA = new CssMetaData<TonnageProgressBar, Color>("-color2", ColorConverter.getInstance()) {
        @Override
        public boolean isSettable(TonnageProgressBar styleable) {
            return !styleable.color2Property.isBound();
        }

        @Override
        public StyleableProperty<Color> getStyleableProperty(TonnageProgressBar styleable) {
            return styleable.color2Property;
        }
    };

    private static final CssMetaData<TonnageProgressBar, Color> COLOR3_META_DATA = new CssMetaData<TonnageProgressBar, Color>("-color3", ColorConverter.getInstance()) {
        @Override
        public boolean isSettable(TonnageProgressBar styleable) {
            return !styleable.color3Property.isBound();
        }

        @Override
        public StyleableProperty<Color> getStyleableProperty(TonnageProgressBar styleable) {
            return styleable.color3Property;
        }
    };

    private final VBox container = new VBox();
    private final VBox bar = new VBox();
    private final DoubleProperty value = new SimpleDoubleProperty();
    private final DoubleProperty maxValue = new SimpleDoubleProperty(100);
    private final DoubleProperty minValue = new SimpleDoubleProperty(0);
    /**
     * Floor for drawing: values at or below it are drawn at its height and in the first color.
     */
    private final DoubleProperty minThresholdValue = new SimpleDoubleProperty(5);
    private final DoubleProperty limit1Value = new SimpleDoubleProperty();
    private final DoubleProperty limit2Value = new SimpleDoubleProperty();


    public TonnageProgressBar() {
        initComponent();
        initListeners();
    }

    private void initComponent() {
        getStyleClass().add("animated-v-progress-bar");
        bar.getStyleClass().add("bar");

        container.setAlignment(Pos.BOTTOM_CENTER);
        VBox.setVgrow(container, Priority.ALWAYS);

        container.getChildren().add(bar);

        getChildren().add(container);
    }

    private void initListeners() {
        // Platform.runLater moves the redraw to the application thread, so value may be set from
        // another thread. The height uses the captured new value, while the color reads value when
        // the redraw runs.
        value.addListener((observable, oldValue, newValue) -> Platform.runLater(() -> {
            changeBarColor();
            changeBarHeight(newValue);
        }));

        // Changing the threshold triggers a redraw with the current value.
        minThresholdValue.addListener((observable, oldValue, newValue) -> Platform.runLater(() -> {
            changeBarColor();
            changeBarHeight(value.get());
        }));
    }

    private void changeBarHeight(Number newValue) {
        // The value is clamped below to the threshold, then scaled into the container. With min 0,
        // max 100, threshold 5 and a 200px container, a value of 2 draws 200 * 5 / 100 = 10px and
        // 50 draws 100px.
        double value = Math.max(newValue.doubleValue(), minThresholdValue.get());
        bar.setPrefHeight(container.getHeight() * ((value - minValue.get()) / (maxValue.get() - minValue.get())));
    }

    private void changeBarColor() {
        String htmlColor;

        // Bands: color1 up to the threshold or limit1, color2 above limit1 up to limit2, color3
        // beyond that. With limits 60 and 80, 70 is color2 and 90 is color3; with both limits left
        // at 0, anything above the threshold is color3.
        if ((value.get() <= minThresholdValue.get()) || (value.get() <= limit1Value.get())) {
            htmlColor = toHtmlColor(color1Property.get());
        }
        else if (value.get() > limit1Value.get() && value.get() <= limit2Value.get()) {
            htmlColor = toHtmlColor(color2Property.get());
        }
        else {
            htmlColor = toHtmlColor(color3Property.get());
        }

        // lookup finds the bar by its bar style class, and the inline style overrides the
        // stylesheet background.
        lookup(".bar").setStyle("-fx-background-color: " + htmlColor + ";");
    }

    private String toHtmlColor(Color color) {
        // Produces the eight-digit #rrggbbaa form, with channels scaled to 0-255 and rounded, so
        // opaque orange (255, 165, 0) becomes #ffa500ff.
        return String.format("#%02x%02x%02x%02x",
                (int) Math.round(color.getRed() * 255),
                (int) Math.round(color.getGreen() * 255),
                (int) Math.round(color.getBlue() * 255),
                (int) Math.round(color.getOpacity() * 255));
    }

    @Override
    public List<CssMetaData<? extends Styleable, ?>> getCssMetaData() {
        // Appends the three color entries to the VBox's own list so the CSS engine applies them
        // alongside the inherited properties.
        List<CssMetaData<? extends Styleable, ?>> metaData = new ArrayList<>(super.getCssMetaData());
        metaData.add(COLOR1_META_DATA);
        metaData.add(COLOR2_META_DATA);
        metaData.add(COLOR3_META_DATA);
        return Collections.unmodifiableList(metaData);
    }

    public DoubleProperty valueProperty() {
        return value;
    }

    public double getMaxValue() {
        return maxValue.get();
    }

    public void setMaxValue(double maxValue) {
        this.maxValue.set(maxValue);
    }

    public DoubleProperty maxValueProperty() {
        return maxValue;
    }

    public double getMinValue() {
        return minValue.get();
    }

    public void setMinValue(double minValue) {
        this.minValue.set(minValue);
    }

    public DoubleProperty minValueProperty() {
        return minValue;
    }

    public double getMinThresholdValue() {
        return minThresholdValue.get();
    }

    public void setMinThresholdValue(double minThresholdValue) {
        this.minThresholdValue.set(minThresholdValue);
    }

    public DoubleProperty minThresholdValueProperty() {
        return minThresholdValue;
    }

    public double getLimit1Value() {
        return limit1Value.get();
    }

    public void setLimit1Value(double limit1Value) {
        this.limit1Value.set(limit1Value);
    }

    public DoubleProperty limit1ValueProperty() {
        return limit1Value;
    }

    public double getLimit2Value() {
        return limit2Value.get();
    }

    public void setLimit2Value(double limit2Value) {
        this.limit2Value.set(limit2Value);
    }

    public DoubleProperty limit2ValueProperty() {
        return limit2Value;
    }

    public double getValue() {
        return value.get();
    }

    public void setValue(double value) {
        this.value.set(value);
    }
}
