/*
 * Copies a JOML 4x4 matrix into a new direct 16-float buffer in JOML's column-major layout, with
 * position left at 0.
 */
package com.brivotia.cnc.machines.firecontrol.visualizer;

import java.nio.FloatBuffer;

import org.joml.Matrix4f;
import org.lwjgl.BufferUtils;

public class MatrixUtils {

    public static FloatBuffer extractMatrix(Matrix4f src) {
        FloatBuffer buffer = BufferUtils.createFloatBuffer(16);
        src.get(buffer);
        return buffer;
    }
}
