/*
 * Stand-in for DriftFX (served by no registry here); a renderer is not rebuilt: see DriftFXSurface.
 */
package org.eclipse.fx.drift;

public class SwapchainConfig {

    public final Vec2i size;
    public final int imageCount;

    public SwapchainConfig(Vec2i size, int imageCount, PresentationMode presentationMode, TransferType transferType) {
        this.size = size;
        this.imageCount = imageCount;
    }
}
