/*
 * Runs an OpenGL context on its own thread and presents frames into a DriftFX surface inside a
 * JavaFX scene. start launches that thread, which makes the context current, creates the depth and
 * picking textures, and then loops until shutDown. Whenever the node is visible and has a size,
 * the loop rebuilds the swap chain after a resize. When the pane is dirty, it binds a framebuffer
 * around the acquired image, calls the subclass's render and presents the frame. Each render
 * writes colour to attachment 0 and integer object ids to attachment 1. When selection is dirty,
 * the ids around the mouse are read back to update selectedObject and to answer one-shot
 * listeners.
 */
package com.brivotia.cnc.expcore.gl;

import com.brivotia.cnc.expcore.gl.util.InputMultiplexer;
import com.brivotia.cnc.expcore.gl.util.OsUtil;
import com.brivotia.cnc.expcore.gl.wrapper.FrameBufferObject;
import com.brivotia.cnc.expcore.gl.wrapper.Texture;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyIntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.Node;
import javafx.scene.paint.Color;
import javafx.stage.Stage;

import lombok.SneakyThrows;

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
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11C;
import org.lwjgl.opengl.GL30C;
import org.lwjgl.opengl.GL32C;

/**
 * An easy-to-use OpenGL surface that can be easily added to a JavaFX scene graph.
 * Takes care of all setup (OpenGL context creation, frame buffer & swap chain setup) and run loop.
 * @see GLRenderable
 */
public abstract class GLPane extends DriftFXSurface {

    private final ObjectProperty<Color> backgroundColor = new SimpleObjectProperty<>(Color.WHITE);
    /**
     * The last picked object id, with 0 when nothing was found. It is set on the GL thread, so
     * listeners attached to it run there.
     */
    private final IntegerProperty selectedObject = new SimpleIntegerProperty();
    private final Renderer renderer;
    private final FrameLimiter frameLimiter;
    /**
     * Keyed by the swap-chain texture id, so each swap-chain image gets its own framebuffer;
     * cleared whenever the swap chain is rebuilt.
     */
    private final Map<Integer, FrameBufferObject> frameBuffers = new HashMap<>();
    protected final InputMultiplexer input = new InputMultiplexer(this);
    /**
     * One-shot listeners added from any thread while the GL loop iterates, hence the copy-on-write
     * list.
     */
    private final List<Consumer<Integer>> safeSelectionListeners = new CopyOnWriteArrayList<>();
    private Swapchain swapChain;
    private RenderTarget renderTarget;
    private Texture depthTexture;
    private Texture pickingTexture;
    private FrameBufferObject pickingFramebuffer;
    /**
     * These flags are volatile because other threads write them and the GL loop reads them.
     */
    private volatile boolean shutDown;
    private volatile boolean dirty;
    private volatile boolean selectionDirty;
    /**
     * Half-width in pixels of the square searched for an id; 0 reads only the pixel under the
     * cursor.
     */
    private int selectionRadius = 0;

    public GLPane() {
        renderer = GLRenderer.getRenderer(this);
        frameLimiter = new FrameLimiter();
    }

    /**
     * Marks this GLPane for re-render in the next frame.
     */
    public void setDirty() {
        // A redraw can change what lies under the cursor, so it also triggers a new selection
        // pass.
        dirty = true;
        selectionDirty = true;
    }

    public void setSelectionDirty() {
        selectionDirty = true;
    }

    protected void start() {
        // Context creation, object setup and the loop share one thread because a GL context is
        // current only on the thread that made it current.
        createGLThread(() -> {
            initGLContext();
            initGLObjects();
            glLoop();
        }).start();
    }

    public void shutDown() {
        shutDown = true;
    }

    private void initGLContext() {
        long glContext = GL.createContext(0, 3, 2);
        GL.makeContextCurrent(glContext);
        // LWJGL needs its capabilities created after the context is current, before any GL call on
        // this thread.
        org.lwjgl.opengl.GL.createCapabilities();
    }

    // OpenGL API calls, make sure this is only called on the GL thread. Might require the OpenGL context of initGLContext().
    protected void initGLObjects() {
        // Only the texture objects are made here; updateSwapChain allocates their storage once the
        // render size is known.
        depthTexture = new Texture(GL11C.GL_TEXTURE_2D);
        pickingTexture = new Texture(GL11C.GL_TEXTURE_2D);
    }

    @SneakyThrows
    private void glLoop() {
        // The flag is checked once per iteration, so shutting down takes effect after the current
        // frame and its sync.
        while (!shutDown) {
            // While the pane is hidden or has zero size, nothing is drawn, but sync still paces
            // the loop so it does not spin.
            if (canRender()) {
                // On the first pass swapChain is null, so this also creates it. After a resize the
                // old images are gone, hence setDirty.
                if (swapChainNeedsUpdate()) {
                    updateSwapChain();
                    setDirty();
                }

                if (dirty) {
                    // The flag is cleared before drawing, so a setDirty that arrives during render
                    // causes another frame instead of being lost.
                    dirty = false;
                    beginRendering();
                    render();
                    finishRendering();
                    // Presented after finishRendering's glFinish, so the image is complete before
                    // DriftFX transfers it.
                    swapChain.present(renderTarget);
                }

                // This runs after rendering, so it reads ids from the frame just drawn. The
                // picking texture keeps them between frames.
                if (selectionDirty) {
                    selectionDirty = false;
                    int newSelection = selectObject((int) input.getMouseX(), (int) input.getMouseY(), selectionRadius);
                    selectedObject.set(newSelection);
                    // Only the snapshot is notified and then removed. A listener added meanwhile
                    // stays for the next pass, which its add already requested.
                    List<Consumer<Integer>> notified = new ArrayList<>(safeSelectionListeners);
                    notified.forEach(listener -> listener.accept(newSelection));
                    notified.forEach(safeSelectionListeners::remove);
                }
            }

            // @SneakyThrows lets an InterruptedException from sync escape unchecked, which ends
            // the GL thread.
            frameLimiter.sync();
        }
    }

    /**
     * The listener gets its answer on the GL thread after the next selection pass, not during this
     * call.
     */
    public void safeGetSelectedObject(Consumer<Integer> listener) {
        safeSelectionListeners.add(listener);
        setSelectionDirty();
    }

    private void beginRendering() throws InterruptedException {
        // acquire may block until a swap-chain image is free.
        renderTarget = swapChain.acquire();
        int mainTextureId = GLRenderer.getGLTextureId(renderTarget);

        FrameBufferObject frameBufferObject = getOrCreateFramebuffer(mainTextureId);
        // Attachment 0 is cleared to the background colour, and the depth buffer is cleared in the
        // same call.
        frameBufferObject.bind();
        GL32C.glDrawBuffers(new int[]{GL32C.GL_COLOR_ATTACHMENT0});
        Color color = backgroundColor.get();
        GL32C.glClearColor((float) color.getRed(), (float) color.getGreen(), (float) color.getBlue(), (float) color.getOpacity());
        GL32C.glClear(GL32C.GL_COLOR_BUFFER_BIT | GL32C.GL_DEPTH_BUFFER_BIT);

        // The picking attachment is cleared to 0 so that pixels with no object read back as
        // "nothing".
        GL32C.glDrawBuffers(new int[]{GL32C.GL_COLOR_ATTACHMENT1});
        GL32C.glClearColor(0, 0, 0, 0);
        GL32C.glClear(GL32C.GL_COLOR_BUFFER_BIT);

        // Both attachments are enabled so that render writes colour and object id in one pass.
        GL32C.glDrawBuffers(new int[]{GL32C.GL_COLOR_ATTACHMENT0, GL32C.GL_COLOR_ATTACHMENT1});

        // getViewPort gives the viewport in physical pixels.
        int[] viewport = getViewPort();
        GL32C.glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);
    }

    private void finishRendering() {
        GL32C.glFlush();
        GL32C.glFinish();
    }

    protected abstract void render();

    public int[] getViewPort() {
        // Example: a 400x300 pane at scale 1.5 gives a 600x450 viewport.
        return new int[]{0, 0, (int) (getWidth() * getScreenScaleFactor()), (int) (getHeight() * getScreenScaleFactor())};
    }

    // x and y in screen coordinates, gl viewport conversion included
    private int selectObject(int x, int y, int radius) {
        // A separate framebuffer holds the picking texture as attachment 0 so that glReadBuffer
        // can select it for reading.
        FrameBufferObject framebuffer = getOrCreatePickingFramebuffer();
        framebuffer.bind();

        GL32C.glReadBuffer(GL30C.GL_COLOR_ATTACHMENT0);
        // Example: radius 2 gives a 5x5 square, which is 25 ints read around the scaled cursor
        // pixel.
        int size = radius * 2 + 1;
        IntBuffer pickingPixels = BufferUtils.createIntBuffer(size * size);
        GL32C.glReadPixels((int) (x * getScreenScaleFactor()) - radius, (int) (y * getScreenScaleFactor()) - radius, size, size, GL30C.GL_RED_INTEGER, GL32C.GL_INT, pickingPixels);
        int[][] pickingIndices = new int[size][size];
        for (int i = 0; i < size; i++) {
            for (int j = 0; j < size; j++) {
                // Filled in buffer order: glReadPixels returns rows from bottom to top, so i
                // indexes rows and j columns.
                pickingIndices[i][j] = pickingPixels.get();
            }
        }

        // Search outwards from the center for the nearest non-zero object id
        for (int r = 0; r <= radius; r++) {
            // Each ring grows the square around the centre index: with radius 1, r=0 checks [1][1]
            // and r=1 checks [0..2][0..2]. The first non-zero id in row-major order wins.
            int from = size / 2 - r;
            int to = size / 2 + r;
            for (int i = from; i <= to; i++) {
                for (int j = from; j <= to; j++) {
                    if (pickingIndices[i][j] != 0) return pickingIndices[i][j];
                }
            }
        }
        return 0;
    }

    private boolean swapChainNeedsUpdate() {
        // Compares the configured swap-chain size with the renderer's current size.
        return swapChain == null || swapChain.getConfig().size.x != renderer.getSize().x || swapChain.getConfig().size.y != renderer.getSize().y;
    }

    private void updateSwapChain() {
        if (swapChain != null) {
            swapChain.dispose();
        }

        Vec2i renderSize = renderer.getSize();
        // A two-image swap chain using mailbox presentation and the transfer type chosen for this
        // OS.
        swapChain = renderer.createSwapchain(new SwapchainConfig(renderSize, 2, PresentationMode.MAILBOX, getTransferType()));
        // The depth and picking textures are resized to match. Framebuffers built for the disposed
        // swap chain's images are then dropped and rebuilt lazily.
        updateDepthTexture(renderSize.x, renderSize.y);
        updatePickingTexture(renderSize.x, renderSize.y);
        resetFrameBuffers();
    }

    // OpenGL wrapper calls
    private void updateDepthTexture(int width, int height) {
        depthTexture.bind();
        // 24-bit depth storage with no initial data and nearest filtering.
        GL32C.glTexImage2D(GL32C.GL_TEXTURE_2D, 0, GL32C.GL_DEPTH_COMPONENT24, width, height, 0, GL32C.GL_DEPTH_COMPONENT, GL32C.GL_FLOAT, 0);
        GL32C.glTexParameteri(GL32C.GL_TEXTURE_2D, GL30C.GL_TEXTURE_MAG_FILTER, GL32C.GL_NEAREST);
        GL32C.glTexParameteri(GL32C.GL_TEXTURE_2D, GL30C.GL_TEXTURE_MIN_FILTER, GL32C.GL_NEAREST);
        depthTexture.unbind();
    }

    // OpenGL wrapper calls
    private void updatePickingTexture(int width, int height) {
        pickingTexture.bind();
        // A 32-bit signed integer red channel. Integer textures need nearest filtering to be
        // complete.
        GL32C.glTexImage2D(GL32C.GL_TEXTURE_2D, 0, GL30C.GL_R32I, width, height, 0, GL30C.GL_RED_INTEGER, GL32C.GL_INT, 0);
        GL32C.glTexParameteri(GL32C.GL_TEXTURE_2D, GL30C.GL_TEXTURE_MAG_FILTER, GL32C.GL_NEAREST);
        GL32C.glTexParameteri(GL32C.GL_TEXTURE_2D, GL30C.GL_TEXTURE_MIN_FILTER, GL32C.GL_NEAREST);
        pickingTexture.unbind();
    }

    // OpenGL wrapper calls
    private FrameBufferObject getOrCreateFramebuffer(int mainTextureId) {
        // Reuses the framebuffer built for this swap-chain image.
        if (frameBuffers.containsKey(mainTextureId)) {
            return frameBuffers.get(mainTextureId);
        }

        FrameBufferObject frameBufferObject = new FrameBufferObject();

        frameBufferObject.bind();
        // The swap-chain image, the shared picking texture and the shared depth texture become
        // attachments 0, 1 and depth.
        GL32C.glFramebufferTexture(GL32C.GL_FRAMEBUFFER, GL32C.GL_COLOR_ATTACHMENT0, mainTextureId, 0);
        GL32C.glFramebufferTexture(GL32C.GL_FRAMEBUFFER, GL32C.GL_COLOR_ATTACHMENT1, pickingTexture.getId(), 0);
        GL32C.glFramebufferTexture(GL32C.GL_FRAMEBUFFER, GL32C.GL_DEPTH_ATTACHMENT, depthTexture.getId(), 0);
        frameBuffers.put(mainTextureId, frameBufferObject);
        return frameBufferObject;
    }

    // OpenGL wrapper calls
    private FrameBufferObject getOrCreatePickingFramebuffer() {
        // Created lazily again after each resetFrameBuffers.
        if (pickingFramebuffer == null) {
            pickingFramebuffer = new FrameBufferObject();
            pickingFramebuffer.bind();
            GL32C.glFramebufferTexture(GL32C.GL_FRAMEBUFFER, GL32C.GL_COLOR_ATTACHMENT0, pickingTexture.getId(), 0);
        }

        return pickingFramebuffer;
    }

    // OpenGL wrapper calls
    private void resetFrameBuffers() {
        // All cached framebuffers are disposed, not only cleared from the map, which frees their
        // GL objects.
        frameBuffers.values().forEach(FrameBufferObject::dispose);
        frameBuffers.clear();

        if (pickingFramebuffer != null) {
            pickingFramebuffer.dispose();
            pickingFramebuffer = null;
        }
    }

    private TransferType getTransferType() {
        // Windows and macOS use GPU-side transfer types; other systems fall back to copying
        // through main memory.
        if (OsUtil.isWindows()) {
            return StandardTransferTypes.NVDXInterop;
        } else if (OsUtil.isMac()) {
            return StandardTransferTypes.IOSurface;
        }

        return StandardTransferTypes.MainMemory;
    }

    private boolean canRender() {
        return isEffectivelyVisible(this) && getWidth() > 0 && getHeight() > 0;
    }

    private boolean isEffectivelyVisible(Node node) {
        if (node.getParent() != null) {
            // The pane counts as visible only if every ancestor is visible and the root's window
            // is showing and not minimised.
            return node.isVisible() && isEffectivelyVisible(node.getParent());
        }

        // The root's window must be a Stage for the iconified check.
        return node.isVisible() && node.getScene() != null && node.getScene().getWindow() != null && node.getScene().getWindow().isShowing() && !((Stage) node.getScene().getWindow()).isIconified();
    }

    /**
     * Subclasses can override this to configure the GL thread before it starts.
     */
    protected Thread createGLThread(Runnable r) {
        return new Thread(r);
    }

    public int getSelectionRadius() {
        return selectionRadius;
    }

    /**
     * Takes effect on the next selection pass.
     */
    public void setSelectionRadius(int selectionRadius) {
        this.selectionRadius = selectionRadius;
    }

    public Color getBackgroundColor() {
        return backgroundColor.get();
    }

    public ObjectProperty<Color> backgroundColorProperty() {
        return backgroundColor;
    }

    public void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor.set(backgroundColor);
    }

    /**
     * The value from the most recent selection pass, which may lag behind the cursor.
     */
    public int getSelectedObject() {
        return selectedObject.get();
    }

    public ReadOnlyIntegerProperty selectedObjectProperty() {
        return selectedObject;
    }

    public InputMultiplexer getInputMultiplexer() {
        return input;
    }

}
