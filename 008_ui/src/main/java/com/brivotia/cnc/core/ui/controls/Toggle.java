/*
 * A ToggleButton restyled as a switch whose graphic is a styled thumb Pane that slides sideways.
 * One TranslateTransition spans from -0.225 to +0.225 of the button width; selecting plays it
 * forward and deselecting plays it backward. Width changes stop any animation and place the thumb
 * directly on the side that matches the selected state.
 */
package com.brivotia.cnc.core.ui.controls;

import javafx.animation.TranslateTransition;
import javafx.scene.control.ToggleButton;
import javafx.scene.layout.Pane;
import javafx.util.Duration;

/**
 * A material styled toggle control, which extends {@link ToggleButton} to
 * provide a toggle button with the thumb moving from one side to another as an
 * animated transition when the state of the {@link ToggleButton#selected}
 * property changes.
 *
 */
public class Toggle extends ToggleButton {

	private static final double translateProportion = 0.225;
	private static final Duration translateDuration = Duration.seconds(0.20f);
    private Pane thumb;
    private TranslateTransition transition;

    public Toggle() {
        initComponents();
        initTransitions();
        initBindings();
        setFocusTraversable(false);
    }

    private void initComponents() {
        getStyleClass().remove("toggle-button");
        getStyleClass().add("toggle");
        thumb = new Pane();
        thumb.getStyleClass().add("thumb");
        setGraphic(thumb);
    }

    private void initTransitions() {
        transition = new TranslateTransition(translateDuration, thumb);
        // For a 100-pixel-wide toggle the thumb travels from -22.5 to +22.5; binding both ends
        // keeps the range in step with resizing.
        transition.fromXProperty().bind(widthProperty().multiply(-translateProportion));
        transition.toXProperty().bind(widthProperty().multiply(translateProportion));
    }

    private void initBindings() {
        selectedProperty().addListener((observable, oldValue, newValue) -> {
            // Reversing the rate instead of swapping the endpoints lets a toggle during a running
            // animation turn back from wherever the thumb currently is.
            if (newValue) {
                transition.setRate(1.0d);
            } else {
                transition.setRate(-1.0d);
            }

            transition.play();
        });

        widthProperty().addListener((observable, oldValue, newValue) -> {
            // Stopping first keeps a running animation from overwriting the position set for the
            // new width.
            transition.stop();
            if (isSelected()) {
                thumb.setTranslateX(newValue.doubleValue() * translateProportion);
            } else {
                thumb.setTranslateX(-newValue.doubleValue() * translateProportion);
            }
        });

    }
}
