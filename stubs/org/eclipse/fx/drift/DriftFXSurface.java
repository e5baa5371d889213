/*
 * Stand-in for DriftFX's surface (served by no registry here). A renderer is not rebuilt: the
 * application renders with its own GL context into the swapchain's textures, and each presented frame
 * is read back through main memory into a JavaFX image that this node shows.
 */
package org.eclipse.fx.drift;

import static org.lwjgl.opengl.GL30C.*;

import java.nio.ByteBuffer;

import javafx.application.Platform;
import javafx.scene.image.ImageView;
import javafx.scene.image.PixelFormat;
import javafx.scene.image.WritableImage;
import javafx.scene.layout.Region;

import org.lwjgl.BufferUtils;

/**
 * Layout keeps the renderer's size in physical pixels (the logical size times the window's output
 * scale), and the render thread reads it through volatile fields. Each swapchain hands out its
 * textures in turn, without waiting for earlier frames to be presented. Presenting copies the
 * given texture into a fresh image, which the JavaFX thread then shows. A swapchain size of zero
 * in either direction is treated as one pixel.
 */
public class DriftFXSurface extends Region {

    final Renderer renderer = new SurfaceRenderer();
    private final ImageView view = new ImageView();
    private volatile Vec2i size = new Vec2i(0, 0);
    private volatile double screenScale = 1;

    public DriftFXSurface() {
        view.setManaged(false);
        getChildren().add(view);
    }

    @Override
    protected void layoutChildren() {
        view.setFitWidth(getWidth());
        view.setFitHeight(getHeight());
        if (getScene() != null && getScene().getWindow() != null) {
            screenScale = getScene().getWindow().getOutputScaleX();
        }
        size = new Vec2i((int) (getWidth() * screenScale), (int) (getHeight() * screenScale));
    }

    /**
     * Physical pixels per logical pixel of the screen the surface is shown on.
     */
    public double getScreenScaleFactor() {
        return screenScale;
    }

    private void show(byte[] pixels, int width, int height) {
        Platform.runLater(() -> {
            WritableImage image = new WritableImage(width, height);
            image.getPixelWriter().setPixels(0, 0, width, height, PixelFormat.getByteBgraInstance(), pixels, 0, width * 4);
            view.setImage(image);
        });
    }

    private class SurfaceRenderer implements Renderer {

        @Override
        public Swapchain createSwapchain(SwapchainConfig config) {
            return new MainMemorySwapchain(config);
        }

        @Override
        public Vec2i getSize() {
            return size;
        }

        @Override
        public Vec2d getLogicalSize() {
            return new Vec2d(getWidth(), getHeight());
        }

        @Override
        public Vec2d getScreenScale() {
            return new Vec2d(screenScale, screenScale);
        }

        @Override
        public Vec2d getUserScale() {
            return new Vec2d(1, 1);
        }
    }

    /**
     * Textures made on the GL thread that creates the swapchain; presenting reads the frame back with glReadPixels.
     */
    private class MainMemorySwapchain implements Swapchain {

        private final SwapchainConfig config;
        private final RenderTarget[] targets;
        private final int readFramebuffer = glGenFramebuffers();
        private final ByteBuffer buffer;
        private int next;

        MainMemorySwapchain(SwapchainConfig config) {
            this.config = config;
            int width = Math.max(config.size.x, 1);
            int height = Math.max(config.size.y, 1);
            buffer = BufferUtils.createByteBuffer(width * height * 4);
            targets = new RenderTarget[config.imageCount];
            for (int i = 0; i < targets.length; i++) {
                int texture = glGenTextures();
                glBindTexture(GL_TEXTURE_2D, texture);
                glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA8, width, height, 0, GL_RGBA, GL_UNSIGNED_BYTE, (ByteBuffer) null);
                glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
                glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
                targets[i] = new RenderTarget(texture);
            }
            glBindTexture(GL_TEXTURE_2D, 0);
        }

        @Override
        public RenderTarget acquire() {
            RenderTarget target = targets[next];
            next = (next + 1) % targets.length;
            return target;
        }

        @Override
        public void present(RenderTarget target) {
            int width = Math.max(config.size.x, 1);
            int height = Math.max(config.size.y, 1);
            int boundFramebuffer = glGetInteger(GL_READ_FRAMEBUFFER_BINDING);
            glBindFramebuffer(GL_READ_FRAMEBUFFER, readFramebuffer);
            glFramebufferTexture2D(GL_READ_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, target.textureId, 0);
            glReadBuffer(GL_COLOR_ATTACHMENT0);
            buffer.clear();
            glReadPixels(0, 0, width, height, GL_BGRA, GL_UNSIGNED_BYTE, buffer);
            glBindFramebuffer(GL_READ_FRAMEBUFFER, boundFramebuffer);
            // GL rows run bottom-up, JavaFX rows top-down
            byte[] pixels = new byte[width * height * 4];
            for (int row = 0; row < height; row++) {
                buffer.position((height - 1 - row) * width * 4);
                buffer.get(pixels, row * width * 4, width * 4);
            }
            show(pixels, width, height);
        }

        @Override
        public void dispose() {
            for (RenderTarget target : targets) {
                glDeleteTextures(target.textureId);
            }
            glDeleteFramebuffers(readFramebuffer);
        }

        @Override
        public SwapchainConfig getConfig() {
            return config;
        }
    }
}
