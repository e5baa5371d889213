package com.brivotia.cnc.expcore.gl;

import org.joml.Matrix4f;

/**
 * Read by VisualizerComponent on each render, not cached.
 */
public interface Camera {

    Matrix4f getProjectionMatrix();

    Matrix4f getViewMatrix();

}
