/*
 * A vertical control with a grid of fixed colour swatches, a brightness slider and an opacity
 * slider, all editing one colour property. Clicking a swatch sets the colour, marks that swatch
 * and notifies observers with proceed true. Dragging a slider rebuilds the colour and notifies
 * with proceed false. setColor keeps the cached hue and saturation and both slider positions in
 * step with the colour. Each slider can be hidden, and taken out of layout, through its visibility
 * property.
 */
package com.brivotia.cnc.curecontrol.controls.colorchooser;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.css.PseudoClass;
import javafx.scene.control.Slider;
import javafx.scene.layout.TilePane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

/**
 * Palette of colour swatches. Clicking a swatch picks its colour and tells the observers to
 * proceed; the brightness slider and the opacity control change the colour without proceeding.
 */
public class ColorChooser extends VBox {

    /**
     * CSS pseudo-class turned on for the swatch whose fill equals the chosen colour.
     */
    private static final PseudoClass SELECTED = PseudoClass.getPseudoClass("selected");
    /**
     * 24 web colour strings, laid out in rows of six by the TilePane.
     */
    private static final String[] PALETTE = {
            "#000000", "#404040", "#808080", "#C0C0C0", "#FFFFFF", "#800000",
            "#FF0000", "#FF8000", "#FFFF00", "#80FF00", "#008000", "#00FF80",
            "#00FFFF", "#0080FF", "#0000FF", "#000080", "#8000FF", "#FF00FF",
            "#FF0080", "#804000", "#C08040", "#FFC080", "#408080", "#80C0FF"};

    private final ObjectProperty<Color> color = new SimpleObjectProperty<>(Color.WHITE);
    private final BooleanProperty sliderVisible = new SimpleBooleanProperty(true);
    private final BooleanProperty opacityControlVisible = new SimpleBooleanProperty(true);
    private final List<ColorChooserObserver> observers = new ArrayList<>();
    private final List<Rectangle> swatches = new ArrayList<>();
    private final Slider brightnessSlider = new Slider(0, 1, 1);
    private final Slider opacitySlider = new Slider(0, 1, 1);
    /**
     * Hue and saturation of the last colour given to setColor. The brightness slider rebuilds the
     * colour from them, because a colour at brightness 0 no longer holds its hue or saturation.
     */
    private double hue;
    private double saturation;

    public ColorChooser() {
        getStyleClass().add("color-chooser");
        TilePane palette = new TilePane(4, 4);
        palette.setPrefColumns(6);
        for (String web : PALETTE) {
            Rectangle swatch = new Rectangle(32, 32, Color.web(web));
            swatch.getStyleClass().add("color-swatch");
            // The fill is always a Color built from PALETTE, so the cast holds. Going through
            // setColor moves the sliders and the cached hue along with the click.
            swatch.setOnMouseClicked(e -> {
                setColor((Color) swatch.getFill());
                setSelectionColor(getColor());
                notifyObservers(true);
            });
            swatches.add(swatch);
            palette.getChildren().add(swatch);
        }

        brightnessSlider.visibleProperty().bind(sliderVisible);
        brightnessSlider.managedProperty().bind(sliderVisible);
        brightnessSlider.valueProperty().addListener((obs, oldValue, newValue) -> {
            // Acts only while the slider reports its value as changing. The setValue calls in
            // setColor therefore move the slider without rebuilding the colour or notifying
            // observers.
            if (brightnessSlider.isValueChanging()) {
                Color c = getColor();
                // Uses color.set, not setColor, so the cached hue and saturation survive. Dragging
                // #0080FF down to 0 and back up to 1 returns #0080FF, where taking hue and
                // saturation from black would give white.
                color.set(Color.hsb(hue, saturation, newValue.doubleValue(), c.getOpacity()));
                notifyObservers(false);
            }
        });
        opacitySlider.visibleProperty().bind(opacityControlVisible);
        opacitySlider.managedProperty().bind(opacityControlVisible);
        opacitySlider.valueProperty().addListener((obs, oldValue, newValue) -> {
            if (opacitySlider.isValueChanging()) {
                Color c = getColor();
                // Keeps red, green and blue and replaces only the alpha.
                setColor(new Color(c.getRed(), c.getGreen(), c.getBlue(), newValue.doubleValue()));
                notifyObservers(false);
            }
        });

        setSpacing(8);
        getChildren().addAll(palette, brightnessSlider, opacitySlider);
    }

    /**
     * Marks the swatch of the given colour, if the palette holds it.
     */
    public void setSelectionColor(Color selectionColor) {
        // Compares with exact Color equality, opacity included, so #FF0000 at opacity 0.5 marks no
        // swatch and clears every mark.
        swatches.forEach(swatch -> swatch.pseudoClassStateChanged(SELECTED, swatch.getFill().equals(selectionColor)));
    }

    public void clearSelection() {
        swatches.forEach(swatch -> swatch.pseudoClassStateChanged(SELECTED, false));
    }

    public Color getColor() {
        return color.get();
    }

    /**
     * A null colour is ignored.
     */
    public void setColor(Color color) {
        if (color == null)
            return;
        this.color.set(color);
        hue = color.getHue();
        saturation = color.getSaturation();
        brightnessSlider.setValue(color.getBrightness());
        opacitySlider.setValue(color.getOpacity());
    }

    public BooleanProperty sliderVisibleProperty() {
        return sliderVisible;
    }

    public BooleanProperty opacityControlVisibleProperty() {
        return opacityControlVisible;
    }

    public void addColorChooserObserver(ColorChooserObserver observer) {
        observers.add(observer);
    }

    private void notifyObservers(boolean proceed) {
        ColorChooserEvent event = new ColorChooserEvent(this, proceed);
        // Iterates over a copy, so an observer may add observers while it is notified without
        // breaking the loop.
        new ArrayList<>(observers).forEach(observer -> observer.onColorChanged(event));
    }

    @FunctionalInterface
    public interface ColorChooserObserver {
        void onColorChanged(ColorChooserEvent event);
    }

    /**
     * proceed is true when the user picked a colour to take, false while it is only being adjusted.
     */
    public static class ColorChooserEvent {
        private final ColorChooser colorChooser;
        private final boolean proceed;

        public ColorChooserEvent(ColorChooser colorChooser, boolean proceed) {
            this.colorChooser = colorChooser;
            this.proceed = proceed;
        }

        public ColorChooser getColorChooser() {
            return colorChooser;
        }

        public boolean isProceed() {
            return proceed;
        }
    }
}
