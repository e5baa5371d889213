package com.brivotia.cnc.machines.firecontrol.visualizer;

/**
 * Implementations such as Mesh issue GL calls, so render must be called on the OpenGL thread.
 */
public interface Renderable {

    /**
     * Render the Renderable.
     */
    void render();
}
