/*
 * Turns JavaFX mouse and scroll events on a GLPane into Event publications, flipping y so the
 * origin is the pane's bottom-left corner. The constructor installs every handler on the pane.
 * Each mouse handler records the last position and button in shared fields, which the getters
 * expose. Drag publications carry the change since the previously recorded position, so they rely
 * on a press, move or drag-detected handler having stored the starting point.
 */
package com.brivotia.cnc.expcore.gl.util;

import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.expcore.gl.GLPane;

import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.ScrollEvent;

import org.joml.Vector2d;

public class InputMultiplexer {
    private final GLPane glPane;

    private final Event<Vector2d> onMouseMoved = new Event<>();
    private final Event<Vector2d> onMouseDragged = new Event<>();
    private final Event<Vector2d> onMousePressed = new Event<>();
    private final Event<Vector2d> onMouseClicked = new Event<>();
    private final Event<Vector2d> onMouseDragStarted = new Event<>();
    private final Event<Vector2d> onMouseDragFinished = new Event<>();
    private final Event<Double> onMouseScrolled = new Event<>();
    private double mouseX;
    private double mouseY;
    /**
     * Stays null until the first mouse event arrives.
     */
    private MouseButton mouseButton;

    public InputMultiplexer(GLPane glPane) {
        this.glPane = glPane;
        this.glPane.setOnMouseMoved(this::mouseMoved);
        this.glPane.setOnMouseDragged(this::mouseDragged);
        this.glPane.setOnMousePressed(this::mousePressed);
        this.glPane.setOnMouseClicked(this::mouseClicked);
        this.glPane.setOnScroll(this::mouseScrolled);
        this.glPane.setOnDragDetected(this::onMouseDragDetected);
    }

    private void mouseMoved(MouseEvent evt) {
        mouseX = (evt.getX());
        // Flips y against the current pane height: with a height of 600, an event at y 100 is
        // stored as 500.
        mouseY = glPane.getHeight() - (evt.getY());
        mouseButton = evt.getButton();
        onMouseMoved.publish(new Vector2d(mouseX, mouseY));
    }

    private void onMouseDragDetected(MouseEvent evt) {
        mouseX = (evt.getX());
        mouseY = glPane.getHeight() - (evt.getY());
        mouseButton = evt.getButton();
        onMouseDragStarted.publish(new Vector2d(mouseX, mouseY));
    }

    private void mouseDragged(MouseEvent evt) {
        double px = (evt.getX());
        double py = glPane.getHeight() - (evt.getY());
        
        mouseButton = evt.getButton();

        // Publishes a delta instead of a point. Moving from a stored (10, 500) to (15, 490)
        // publishes (5, -10). Storing px and py afterwards makes the next delta relative to this
        // point.
        final double deltaX = px - mouseX;
        final double deltaY = py - mouseY;
        mouseX = px;
        mouseY = py;

        onMouseDragged.publish(new Vector2d(deltaX, deltaY));
    }

    private void mousePressed(MouseEvent evt) {
        mouseX = (evt.getX());
        mouseY = glPane.getHeight() - (evt.getY());
        mouseButton = evt.getButton();
        onMousePressed.publish(new Vector2d(mouseX, mouseY));
    }

    private void mouseClicked(MouseEvent evt) {
        mouseX = (evt.getX());
        mouseY = glPane.getHeight() - (evt.getY());
        mouseButton = evt.getButton();
        // A release after the pointer moved since the press ends a drag instead of counting as a
        // click.
        if (evt.isStillSincePress()) onMouseClicked.publish(new Vector2d(mouseX, mouseY));
        else onMouseDragFinished.publish(new Vector2d(mouseX, mouseY));
    }
    
    private void mouseScrolled(ScrollEvent evt) {
        // Only non-touch, non-inertial scrolls publish, passing the raw vertical delta and
        // clearing the recorded button.
        if (evt.getTouchCount() == 0 && !evt.isInertia()) {
            onMouseScrolled.publish(evt.getDeltaY());
            mouseButton = MouseButton.NONE;
        }
    }

    public Event<Vector2d> onMouseMoved() {
        return onMouseMoved;
    }

    public Event<Vector2d> onMouseDragged() {
        return onMouseDragged;
    }

    public Event<Vector2d> onMousePressed() {
        return onMousePressed;
    }

    public Event<Vector2d> onMouseClicked() {
        return onMouseClicked;
    }

    public Event<Double> onMouseScrolled() { return onMouseScrolled; }

    public Event<Vector2d> onMouseDragStarted() {
        return onMouseDragStarted;
    }

    public Event<Vector2d> onMouseDragFinished() {
        return onMouseDragFinished;
    }

    /**
     * Returns the last recorded position in the flipped coordinates.
     */
    public double getMouseX() { return mouseX; }

    public double getMouseY() { return mouseY; }

    public MouseButton getMouseButton() { return mouseButton; }
}
