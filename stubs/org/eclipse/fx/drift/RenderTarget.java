/*
 * Stand-in for DriftFX (served by no registry here); a renderer is not rebuilt: see DriftFXSurface.
 */
package org.eclipse.fx.drift;

/**
 * One image of a swapchain: a GL texture that the application renders into.
 */
public class RenderTarget {

    final int textureId;

    RenderTarget(int textureId) {
        this.textureId = textureId;
    }
}
