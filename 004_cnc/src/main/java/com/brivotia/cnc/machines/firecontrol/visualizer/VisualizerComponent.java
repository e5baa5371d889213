package com.brivotia.cnc.machines.firecontrol.visualizer;

import org.joml.Matrix4f;

/**
 * Base class for Visualizer components.
 */
public abstract class VisualizerComponent {

    protected final Visualizer visualizer; // visualizer the component is used on

    /**
     * A component holds no GL state of its own here. Matrices, camera, size and selection are all
     * read from the visualizer on each call.
     */
    public VisualizerComponent(Visualizer visualizer) {
        this.visualizer = visualizer;
    }

    /**
     * Component initializer that's run on construction, before OpenGL is initialized.
     * GL calls cannot be made here as they would run on the JavaFX thread.
     */
    protected abstract void initialize();

    /**
     * Initialize OpenGL context. Always called from OpenGL thread.
     */
    protected abstract void initGLContent();

    /**
     * Render OpenGL content. Always called from OpenGL thread.
     */
    protected abstract void renderContent();

    /**
     * Render picking data. Always called from OpenGL thread.
     */
    protected abstract void renderPickingData();

    /**
     * Mouse clicked event.
     */
    protected void onMouseClicked() {
    }

    /**
     * Mouse moved event.
     */
    protected void onMouseMoved() {
    }

    /**
     * Marks the visualizer for a full redraw on its next loop pass.
     */
    protected void setDirty() {
        visualizer.setDirty();
    }

    /**
     * Requests only the alternate render pass, not a full redraw.
     */
    protected void setAltRenderingRequired() {
        visualizer.setAltRenderRequired();
    }

    public Matrix4f getPickingProjectionMatrix() {
        return visualizer.getPickingProjectionMatrix();
    }

    protected Matrix4f getProjectionMatrix() {
        return visualizer.getProjectionMatrix();
    }

    protected Matrix4f getViewMatrix() {
        return visualizer.getViewMatrix();
    }

    protected int[] getViewport() {
        return visualizer.getViewport();
    }

    protected Camera2D getCamera() {
        return visualizer.getCamera();
    }

    protected double getVisualizerWidth() {
        return visualizer.getWidth();
    }

    protected double getVisualizerHeight() {
        return visualizer.getHeight();
    }

    protected int getSelectedObjectId() {
        return visualizer.getSelectedObjectId();
    }
}
