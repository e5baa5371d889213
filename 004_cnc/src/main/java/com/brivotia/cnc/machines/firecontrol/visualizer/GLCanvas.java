/*
 * Base for OpenGL canvases hosted in a JavaFX pane. Each render clears to the background color,
 * sizes the viewport to physical pixels, and then calls the subclass's renderContent. Mouse drags
 * and single-finger scrolls pan a shared Camera2D, while wheel and pinch events zoom it, and each
 * change calls setDirty to request a redraw. Subclasses combine getProjectionMatrix, which has a
 * center origin and one unit per logical pixel, with getViewMatrix. Stored mouse Y is flipped so
 * it grows upward like the projection.
 */
package com.brivotia.cnc.machines.firecontrol.visualizer;

import static org.lwjgl.opengl.GL33C.*;

import javafx.scene.Cursor;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.ScrollEvent;
import javafx.scene.input.ZoomEvent;
import javafx.scene.paint.Color;

import org.joml.Matrix4f;

public abstract class GLCanvas extends GLPane {

    /**
     * One wheel notch multiplies or divides zoom by 1.2.
     */
    private static final float ZOOM_FACTOR = 1.2f;

    private final Camera2D camera = new Camera2D(ZOOM_FACTOR);
    private Color backgroundColor = new Color(0, 0, 0, 1);

    private double mouseX;
    private double mouseY;

    public GLCanvas(int maxNumberOfSamples) {
        super(maxNumberOfSamples);
        setUpListeners();
    }

    @Override
    protected void render() {
        clear();
        setUpView();
        renderContent();
    }

    protected abstract void renderContent();

    private void clear() {
        // The color's alpha is ignored, and the clear is always opaque.
        glClearColor((float) backgroundColor.getRed(), (float) backgroundColor.getGreen(), (float) backgroundColor.getBlue(), 1);
        glClear(GL_COLOR_BUFFER_BIT);
    }

    private void setUpView() {
        int[] viewport = getViewport();
        glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);
    }

    protected Matrix4f getProjectionMatrix() {
        return new Matrix4f()
                .ortho(
                        -(float) getWidth() / 2,
                        (float) getWidth() / 2,
                        -(float) getHeight() / 2,
                        (float) getHeight() / 2,
                        0,
                        1
                );
    }

    protected Matrix4f getViewMatrix() {
        return camera.getViewMatrix();
    }

    protected int[] getViewport() {
        // Only the viewport uses physical pixels: an 800-wide canvas at scale 2.0 gets a
        // 1600-pixel viewport, while the projection stays in logical units.
        return new int[]{0, 0, (int) (getWidth() * getScreenScaleFactor()), (int) (getHeight() * getScreenScaleFactor())};
    }

    private void setUpListeners() {
        setOnMouseMoved(event -> onMouseMoved(event));
        setOnMouseDragged(event -> onMouseDragged(event));
        setOnScroll(event -> onScroll(event));
        setOnMouseReleased(event -> onMouseDragFinished(event));
        setOnZoom(event -> onZoom(event));
    }

    protected void onMouseMoved(MouseEvent event) {
        setCursor(Cursor.DEFAULT);

        mouseX = event.getX();
        mouseY = getHeight() - event.getY();
    }

    protected void onMouseDragged(MouseEvent event) {
        // Synthesized drags, which come from touch input, are skipped; touch panning goes through
        // onScroll instead.
        if (event.isSynthesized()) {
            return;
        }
        setCursor(Cursor.HAND);

        double x = event.getX();
        double y = getHeight() - event.getY();
        // The camera moves opposite to the drag, so content follows the pointer; the stored
        // position is then updated so the next delta is incremental.
        camera.translate(-x + mouseX, -y + mouseY);

        this.mouseX = x;
        this.mouseY = y;
        setDirty();
    }

    protected void onMouseDragFinished(MouseEvent event) {
        setCursor(Cursor.DEFAULT);
    }

    protected void onScroll(ScrollEvent event) {
        // Only real wheel input zooms, by one step per event in the direction of deltaY;
        // one-finger non-inertial touch scrolling pans instead, and all other cases change nothing
        // but still request a redraw.
        if (event.getTouchCount() == 0 && !event.isInertia()) {
            if (event.getDeltaY() > 0) {
                camera.zoomIn(1);
            } else if (event.getDeltaY() < 0) {
                camera.zoomOut(1);
            }
        } else {
            if (event.getTouchCount() == 1 && !event.isInertia()) {
                camera.translate(-event.getDeltaX(), event.getDeltaY());
            }
        }
        setDirty();
    }


    private void onZoom(ZoomEvent event) {
        // Pinch zoom uses a tenth of a step, about 1.018 per event; a factor of exactly 1 counts
        // as zooming out.
        if (event.getZoomFactor() > 1) {
            camera.zoomIn(0.1);
        } else {
            camera.zoomOut(0.1);
        }
        setDirty();
    }

    public Camera2D getCamera() {
        return camera;
    }

    protected double getMouseX() {
        return mouseX;
    }

    protected double getMouseY() {
        return mouseY;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setMouseX(double mouseX) {
        this.mouseX = mouseX;
    }

    public void setMouseY(double mouseY) {
        this.mouseY = mouseY;
    }

    @Override
    public String toString() {
        return "GLCanvas(camera=" + this.getCamera() + ", backgroundColor=" + this.getBackgroundColor() + ", mouseX=" + this.getMouseX() + ", mouseY=" + this.getMouseY() + ")";
    }
}
