/*
 * Holds 2D pan and zoom for the visualizer and turns them into a view matrix that scales first and
 * then translates by the negated position. Lombok @Data supplies accessors for the mutable fields.
 */
package com.brivotia.cnc.machines.firecontrol.visualizer;

import lombok.Data;

import org.joml.Matrix4f;

@Data
public class Camera2D {
    private final double zoomChangeFactor;

    // Camera position
    private double x;
    private double y;
    private double zoom = 1;

    public Camera2D(float zoomChangeFactor) {
        this.zoomChangeFactor = zoomChangeFactor;
    }

    public void translate(double dx, double dy) {
        // Dividing by zoom keeps pan speed constant on screen: a 10-pixel delta at zoom 2 moves
        // the position by 5 world units.
        x += dx / zoom;
        y += dy / zoom;
    }

    public void zoomOn(double minX, double minY, double programWidth, double programHeight, double cameraWidth, double cameraHeight) {
        x = minX + programWidth / 2;
        y = minY + programHeight / 2;
        // Centers on the program box with a 10% margin: a 200x100 program in an 800x600 camera
        // gives min(4, 6) * 0.9 = 3.6.
        zoom = Math.min(cameraWidth / programWidth, cameraHeight / programHeight) * 0.9;
    }

    public void zoomIn(double steps) {
        zoom *= Math.pow(zoomChangeFactor, steps);
    }

    public void zoomOut(double steps) {
        zoom /= Math.pow(zoomChangeFactor, steps);
    }


    public Matrix4f getViewMatrix() {
        return new Matrix4f()
                .identity()
                .scale((float) zoom)
                .translate((float) -x, (float) -y, 0);
    }
}
