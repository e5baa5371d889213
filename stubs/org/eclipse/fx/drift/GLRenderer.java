/*
 * Stand-in for DriftFX (served by no registry here); a renderer is not rebuilt: see DriftFXSurface.
 */
package org.eclipse.fx.drift;

public final class GLRenderer {

    private GLRenderer() {
    }

    public static Renderer getRenderer(DriftFXSurface surface) {
        return surface.renderer;
    }

    public static int getGLTextureId(RenderTarget target) {
        return target.textureId;
    }
}
