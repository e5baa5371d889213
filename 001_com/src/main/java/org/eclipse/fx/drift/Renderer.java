/*
 * Interface for creating swapchains and reporting pixel, logical and scale sizes.
 */
package org.eclipse.fx.drift;

public interface Renderer {

    Swapchain createSwapchain(SwapchainConfig config);

    Vec2i getSize();

    Vec2d getLogicalSize();

    Vec2d getScreenScale();

    Vec2d getUserScale();
}
