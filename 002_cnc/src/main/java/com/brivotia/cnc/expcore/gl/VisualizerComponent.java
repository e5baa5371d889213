package com.brivotia.cnc.expcore.gl;

import org.joml.Matrix4f;

public abstract class VisualizerComponent {

    protected final Visualizer visualizer;

    public VisualizerComponent(Visualizer visualizer) {
        this.visualizer = visualizer;
    }

    /**
     * Must be called from the GL thread! Should be used to initialize OpenGL objects.
     */
    protected abstract void init();

    /**
     * Render this Visualizer component.
     */
    protected abstract void render();

    /**
     * Read on each call, so a new camera applies at the next render.
     */
    protected Matrix4f getProjectionMatrix() {
        return visualizer.getCamera().getProjectionMatrix();
    }

    protected Matrix4f getViewMatrix() {
        return visualizer.getCamera().getViewMatrix();
    }

    /**
     * Redraws the whole visualizer and triggers a new pick.
     */
    protected void setDirty() {
        visualizer.setDirty();
    }

}
