package com.brivotia.cnc.expcore.gl;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders a 3D scene with a configurable camera.
 * @see VisualizerComponent
 */
public class Visualizer extends GLPane {

    private final List<VisualizerComponent> components = new ArrayList<>();
    private Camera camera = new DefaultCamera();

    @Override
    protected void initGLObjects() {
        super.initGLObjects();

        // Runs on the GL thread in add order. Components added after start are not initialized.
        components.forEach(VisualizerComponent::init);
    }

    @Override
    protected void render() {
        // Drawn in add order.
        components.forEach(VisualizerComponent::render);
    }

    // Add a component to be initialized and rendered by this visualizer.
    protected void addComponent(VisualizerComponent visualizerComponent) {
        components.add(visualizerComponent);
    }

    public Camera getCamera() {
        return camera;
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

}
