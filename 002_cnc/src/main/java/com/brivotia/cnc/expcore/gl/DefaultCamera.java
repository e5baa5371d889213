/*
 * A fixed Camera whose projection and view matrices are fresh identity matrices, so coordinates
 * pass straight through as clip space.
 */
package com.brivotia.cnc.expcore.gl;

import org.joml.Matrix4f;

public class DefaultCamera implements Camera {

    @Override
    public Matrix4f getProjectionMatrix() {
        return new Matrix4f().identity();
    }

    @Override
    public Matrix4f getViewMatrix() {
        return new Matrix4f().identity();
    }

}
