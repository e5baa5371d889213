/*
 * Embeds OpenGL drawing in a JavaFX scene through a DriftFX surface, doing all GL work on one
 * background daemon thread started by initGLThread. That thread creates a GL context, lets the
 * subclass build its content, then loops. While the node is visible and sized, it resizes the
 * swapchain if needed. When other threads have raised the dirty or alt-render flag, it calls
 * altRender, and for dirty it also draws into a 4-sample framebuffer that is blitted into the
 * acquired swapchain texture and presented. The flags are shared under the object's monitor.
 * shutDown ends the loop, after which the GL objects, the swapchain and the context are released
 * on the same thread.
 */
package com.brivotia.cnc.machines.firecontrol.visualizer;

import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.machines.firecontrol.visualizer.wrapper.FrameBufferObject;
import com.brivotia.cnc.machines.firecontrol.visualizer.wrapper.Texture;

import javafx.scene.Node;

import org.eclipse.fx.drift.DriftFXSurface;
import org.eclipse.fx.drift.GLRenderer;
import org.eclipse.fx.drift.PresentationMode;
import org.eclipse.fx.drift.RenderTarget;
import org.eclipse.fx.drift.Renderer;
import org.eclipse.fx.drift.StandardTransferTypes;
import org.eclipse.fx.drift.Swapchain;
import org.eclipse.fx.drift.SwapchainConfig;
import org.eclipse.fx.drift.TransferType;
import org.eclipse.fx.drift.Vec2i;
import org.eclipse.fx.drift.internal.GL;

import static org.apache.commons.lang3.SystemUtils.IS_OS_MAC;
import static org.apache.commons.lang3.SystemUtils.IS_OS_WINDOWS;
import static org.lwjgl.opengl.GL33C.*;

/**
 * GLPane is a Node which enables OpenGL rendering in a JavaFX Scene.
 * !!!! Note that all GL calls should be run in the OpenGL thread. !!!!
 */
public abstract class GLPane extends DriftFXSurface {

    public static final String THREAD_NAME = "OpenGL rendering";

    /**
     * Sample count for the multisampled color renderbuffer that render() draws into;
     * finishRendering resolves it into the single-sampled swapchain texture.
     */
    private static final int MSAA_SAMPLES = 4;

    private final Renderer renderer;
    private final Synchronizer synchronizer;
    private final Event<Void> onVisualizerInitializationError = new Event<>();

    private Swapchain swapChain;
    private RenderTarget renderTarget;
    private FrameBufferObject frameBufferObject;

    /**
     * Context handle created and made current on the GL thread, and destroyed there once the loop
     * exits.
     */
    private long glContext;

    /**
     * Multisampled framebuffer and its renderbuffer, reused across frames and recreated only when
     * the surface size differs from msaaWidth/msaaHeight; 0 means not created yet.
     */
    private int msaaFbo;
    private int msaaRenderbuffer;
    private int msaaWidth;
    private int msaaHeight;

    /**
     * Is set to true when some rendering-related variables get changed
     */
    private boolean dirty;

    /**
     * Can be set to true to force calling the altRender callback
     */
    private boolean altRenderRequired;

    /**
     * Used to shut down the OpenGL thread
     */
    private volatile boolean shutDown;

    public GLPane(int maxFps) {
        renderer = GLRenderer.getRenderer(this);
        // Frame interval in whole milliseconds, truncated by the cast: maxFps 30 gives 1000 / 30 =
        // 33.33, stored as 33.
        synchronizer = new Synchronizer((int) (1000.0 / maxFps));
    }

    /**
     * Synchronized so the GL thread, which reads and clears the flag under the same monitor, sees
     * the write and never loses it.
     */
    public synchronized void setDirty() {
        dirty = true;
    }

    public synchronized void setAltRenderRequired() {
        altRenderRequired = true;
    }

    /**
     * The loop checks this flag only at the top of each pass, so the current frame and its sync
     * wait finish before cleanup runs.
     */
    public void shutDown() {
        shutDown = true;
    }

    protected void initGLThread() {
        // Every GL call, including the subclass hooks initGLContent, altRender and render, runs on
        // this thread. An ExceptionInInitializerError during context creation publishes the
        // initialization-error event and ends the thread without content or loop.
        Thread glThread = new Thread(() -> {
            try {
                initGLContext();
            } catch (ExceptionInInitializerError e) {
                onVisualizerInitializationError.publish();
                return;
            }

            initGLContent();
            glLoop();
        });

        glThread.setName(THREAD_NAME);
        glThread.setDaemon(true);
        // Any other uncaught exception is only printed, and the thread, with its render loop,
        // ends.
        glThread.setUncaughtExceptionHandler((t, e) -> e.printStackTrace());
        glThread.setPriority(Thread.MIN_PRIORITY);

        glThread.start();
    }

    private void initGLContext() {
        glContext = GL.createContext(0, 3, 2);
        GL.makeContextCurrent(glContext);
        // LWJGL capabilities are created for the context just made current, before any LWJGL GL
        // call is made on this thread.
        org.lwjgl.opengl.GL.createCapabilities();
    }

    private void glLoop() {
        while (!shutDown) {
            // While hidden or zero-sized, nothing is drawn, but the loop still paces itself
            // through the synchronizer.
            if (canRender()) {
                if (swapChainNeedsUpdate()) {
                    updateSwapChain();
                    // A new swapchain forces a full render so it receives a frame at the new size.
                    setDirty();
                }

                boolean renderRequired;
                boolean altRequired;
                // Both flags are read and cleared together under the monitor, so a set from
                // another thread lands either in this frame or in the next and is never dropped.
                synchronized (this) {
                    renderRequired = dirty;
                    altRequired = altRenderRequired;
                    dirty = false;
                    altRenderRequired = false;
                }

                // altRender runs for either flag, but the full render path runs only when dirty
                // was set.
                if (renderRequired || altRequired) {
                    altRender();
                }

                if (renderRequired) {
                    beginRendering();
                    render();
                    // Blocks until all queued drawing has completed before the result is blitted
                    // and presented.
                    glFinish();
                    finishRendering();
                }
            }

            try {
                synchronizer.sync();
            } catch (InterruptedException e) {
                // Restores the interrupt status and leaves the loop, so the cleanup below still
                // runs.
                Thread.currentThread().interrupt();
                break;
            }
        }

        // Cleanup runs on the GL thread while its context is still current, before the context
        // itself is destroyed.
        if (msaaFbo != 0) {
            glDeleteFramebuffers(msaaFbo);
            glDeleteRenderbuffers(msaaRenderbuffer);
            msaaFbo = 0;
        }
        if (swapChain != null) {
            swapChain.dispose();
            swapChain = null;
        }
        GL.destroyContext(glContext);
    }

    /**
     * Blocks until the swapchain hands out a free render target. Its GL texture is wrapped in a
     * new framebuffer object each frame, and finishRendering disposes of it. Ends with the
     * multisampled framebuffer bound, so render() draws into it.
     */
    private void beginRendering() {
        try {
            renderTarget = swapChain.acquire();

            Texture texture = new Texture(GL_TEXTURE_2D, GLRenderer.getGLTextureId(renderTarget));

            frameBufferObject = new FrameBufferObject();
            frameBufferObject.bind();

            glFramebufferTexture(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, texture.getId(), 0);

            frameBufferObject.unbind();

            // initialize multisampling if necessary
            Vec2i size = renderer.getSize();
            int width = size.x;
            int height = size.y;
            // Reallocates only on first use or a size change. For example, a resize from 800x600
            // to 1024x768 deletes the old pair and allocates fresh 4-sample RGBA8 storage of
            // 1024x768.
            if (msaaFbo == 0 || width != msaaWidth || height != msaaHeight) {
                if (msaaFbo != 0) {
                    glDeleteFramebuffers(msaaFbo);
                    glDeleteRenderbuffers(msaaRenderbuffer);
                }

                msaaRenderbuffer = glGenRenderbuffers();
                glBindRenderbuffer(GL_RENDERBUFFER, msaaRenderbuffer);
                glRenderbufferStorageMultisample(GL_RENDERBUFFER, MSAA_SAMPLES, GL_RGBA8, width, height);

                msaaFbo = glGenFramebuffers();
                glBindFramebuffer(GL_FRAMEBUFFER, msaaFbo);
                glFramebufferRenderbuffer(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_RENDERBUFFER, msaaRenderbuffer);

                msaaWidth = width;
                msaaHeight = height;
            }

            glBindFramebuffer(GL_FRAMEBUFFER, msaaFbo); // switch MSAA framebuffer for rendering
        } catch (InterruptedException e) {
            // Restores the interrupt status rather than swallowing it.
            Thread.currentThread().interrupt();
        }
    }

    private void finishRendering() {
        Vec2i size = renderer.getSize();
        int width = size.x;
        int height = size.y;

        // multisampling begin: copy multisampled framebuffer to normal framebuffer
        glBindFramebuffer(GL_READ_FRAMEBUFFER, msaaFbo);
        glBindFramebuffer(GL_DRAW_FRAMEBUFFER, frameBufferObject.getId());
        // Resolves the multisampled image into the swapchain texture over the full surface;
        // nearest filtering suffices because source and destination rectangles are identical.
        glBlitFramebuffer(0, 0, width, height, 0, 0, width, height, GL_COLOR_BUFFER_BIT, GL_NEAREST);
        // Rebinding 0 leaves no application framebuffer bound for later calls.
        glBindFramebuffer(GL_FRAMEBUFFER, 0);
        // multisampling end

        frameBufferObject.dispose();
        // Hands the drawn render target back to the swapchain for display.
        swapChain.present(renderTarget);
    }

    protected abstract void initGLContent();

    protected abstract void altRender();

    protected abstract void render();

    private boolean swapChainNeedsUpdate() {
        // True when no swapchain exists yet or when the renderer size differs in either axis from
        // the size the swapchain was built with.
        return swapChain == null ||
                swapChain.getConfig().size.x != renderer.getSize().x ||
                swapChain.getConfig().size.y != renderer.getSize().y;
    }

    private void updateSwapChain() {
        if (swapChain != null) {
            swapChain.dispose();
        }
        Vec2i size = renderer.getSize();
        // Two images in mailbox mode, where a newly presented image replaces one still waiting
        // instead of queueing behind it.
        swapChain = renderer.createSwapchain(new SwapchainConfig(size, 2, PresentationMode.MAILBOX, getTransferType()));
    }

    /**
     * Decides the best TransferType to use based on host OS.
     * See DriftFX documentation for more info.
     */
    private TransferType getTransferType() {
        if (IS_OS_WINDOWS) {
            return StandardTransferTypes.NVDXInterop;
        } else if (IS_OS_MAC) {
            return StandardTransferTypes.IOSurface;
        } else {
            // Operating systems other than Windows and macOS fall back to transferring images
            // through main memory.
            return StandardTransferTypes.MainMemory;
        }
    }

    protected boolean canRender() {
        return isEffectivelyVisible(this) && getWidth() > 0 && getHeight() > 0;
    }

    /**
     * Walks up the parent chain: the result is true only if this node and every ancestor are
     * visible and the root sits in a scene whose window is showing. A visible node inside a hidden
     * parent yields false.
     */
    protected boolean isEffectivelyVisible(Node node) {
        if (node.getParent() != null) {
            return node.isVisible() && isEffectivelyVisible(node.getParent());
        }

        return node.isVisible() &&
                node.getScene() != null &&
                node.getScene().getWindow() != null &&
                node.getScene().getWindow().isShowing();
    }

    public Event<Void> onVisualizerInitializationError() {
        return onVisualizerInitializationError;
    }
}
