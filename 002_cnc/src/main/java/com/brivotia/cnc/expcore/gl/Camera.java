package com.brivotia.cnc.expcore.gl;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Quaternionfc;
import org.joml.Vector2fc;
import org.joml.Vector3f;
import org.joml.Vector3fc;

/**
 * Read by VisualizerComponent on each render, not cached.
 * <p>
 * The navigation methods do nothing by default, so a fixed camera only supplies the matrices.
 */
public interface Camera {

    Matrix4f getProjectionMatrix();

    Matrix4f getViewMatrix();

    default void moveOrbit(Vector2fc delta) {
    }

    default void setOrigin(Vector3f newOrigin) {
    }

    default void animateRotationTo(Quaternionfc target) {
    }

    default void alignToDirection(Vector3fc side) {
    }

    default void rotateBy(float x, float y, float z) {
    }

    default void zoomIn() {
    }

    default void zoomOut() {
    }

    /**
     * A fixed camera is not rotated.
     */
    default Quaternionfc getRotation() {
        return new Quaternionf();
    }

    default boolean isAligned() {
        return false;
    }

}
