/*
 * Restyles a toggle button as a switch whose graphic is a thumb pane sliding horizontally. The
 * thumb's end positions are ±(button width − thumb width)/2 from its centred spot, so unselected
 * sits left and selected sits right. Each selection change plays one shared translate transition
 * forward or backward. Any width change of the button or the thumb stops the transition and snaps
 * the thumb to the end that matches the current selection.
 */
package com.brivotia.cnc.core.ui.controls;

import javafx.animation.TranslateTransition;
import javafx.scene.control.ToggleButton;
import javafx.scene.layout.Pane;
import javafx.util.Duration;

/**
 * A toggle button rendered as a switch with a sliding thumb.
 */
@Deprecated
public class Toggle extends ToggleButton {

    /**
     * The time one full slide from one end to the other takes at rate 1.
     */
    private static final Duration translateDuration = Duration.seconds(0.2f);

    private Pane thumb;

    private TranslateTransition transition;

    public Toggle() {
        initComponents();
        initTransitions();
        initBindings();

        this.setFocusTraversable(false);
    }


    /**
     * Replace the toggle-button style class with a toggle class and create the thumb.
     */
    private void initComponents() {
        // Swapping the class keeps the stock "toggle-button" CSS rules from applying, so
        // stylesheets can target "toggle" and "thumb" instead.
        this.getStyleClass().remove("toggle-button");
        this.getStyleClass().add("toggle");

        this.thumb = new Pane();
        this.thumb.getStyleClass().add("thumb");

        this.setGraphic(thumb);
    }

    /**
     * Create the translate transition.
     */
    private void initTransitions() {
        this.transition = new TranslateTransition(translateDuration, thumb);

        // The ends are bound, so they follow resizing. For a 60 px button and a 20 px thumb, the
        // thumb slides from −20 to +20.
        this.transition.fromXProperty().bind(widthProperty().subtract(thumb
                .widthProperty()).divide(-2));

        this.transition.toXProperty().bind(widthProperty().subtract(thumb
                .widthProperty()).divide(2));
    }

    /**
     * Setup all bindings.
     */
    private void initBindings() {
        this.selectedProperty().addListener(
                (observable, oldValue, newValue) -> {
                    if (newValue) {
                        // A negative rate plays the same transition backward, from its current
                        // point toward fromX. Deselecting mid-slide therefore reverses smoothly
                        // instead of restarting.
                        this.transition.setRate(1.0);
                    } else {
                        this.transition.setRate(-1.0);
                    }

                    this.transition.play();
                });

        this.widthProperty().addListener(
                (observable, oldValue, newValue) -> {
                    // Stops a running slide so it does not overwrite the snapped position on its
                    // next frame.
                    this.transition.stop();

                    if (this.isSelected()) {
                        this.thumb.setTranslateX((newValue.doubleValue() - this.thumb.getWidth())
                                / 2);
                    } else {
                        this.thumb.setTranslateX(-(newValue.doubleValue() - this.thumb
                                .getWidth()) / 2);
                    }
                });

        this.thumb.widthProperty().addListener(
                (observable, oldValue, newValue) -> {
                    // The same snap as for the button width, but using the thumb's new width,
                    // since either width change moves both ends.
                    this.transition.stop();

                    if (this.isSelected()) {
                        this.thumb.setTranslateX((getWidth() - newValue.doubleValue()) / 2);
                    } else {
                        this.thumb.setTranslateX(-(getWidth() - newValue.doubleValue()) / 2);
                    }
                });
    }
}
