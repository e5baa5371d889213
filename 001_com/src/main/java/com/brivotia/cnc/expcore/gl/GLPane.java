/*
 * Renders an OpenGL scene into a JavaFX node on its own thread and reports which object lies under
 * the mouse. start() launches a thread that creates a GL 3.2 context, allocates the depth and
 * picking textures, and then loops until shutDown() is called. On each pass, while the node is
 * visible and has a non-zero size, the loop rebuilds the swapchain when the size changes, redraws
 * when dirty, and re-picks when the selection is dirty. Subclasses draw in render() into two color
 * attachments: the image that is shown and an integer picking texture that selectObject reads
 * back. The volatile flags let other threads ask for this work.
 */
package com.brivotia.cnc.expcore.gl;

import com.brivotia.cnc.expcore.gl.util.InputMultiplexer;
import com.brivotia.cnc.expcore.gl.util.OsUtil;
import com.brivotia.cnc.machines.firecontrol.visualizer.wrapper.FrameBufferObject;
import com.brivotia.cnc.machines.firecontrol.visualizer.wrapper.Texture;

import java.nio.IntBuffer;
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
import org.lwjgl.opengl.GL32C;

/**
 * GLPane is the GL Based super class for GL based implementation Panes.
 * <p>
 * It creates a new thread for drawing the gl drawings. It clears the screen and calls render()
 * every time the stage is required to be redrawn. While the pane is not effectively shown,
 * rendering is skipped.
 */
@SuppressWarnings("deprecation")
public abstract class GLPane extends DriftFXSurface {
    private final ObjectProperty<Color> backgroundColor = new SimpleObjectProperty<>(Color.WHITE);
    /**
     * Holds the last id returned by selectObject, where 0 means nothing was found within the
     * radius. It is set on the GL thread, so listeners on this property run on that thread.
     */
    private final IntegerProperty selectedObject = new SimpleIntegerProperty();

    private final Renderer renderer;
    private final FrameLimiter frameLimiter;
    /**
     * Keyed by the swapchain texture id, because the swapchain cycles through two images. Every
     * framebuffer here shares the same picking and depth textures.
     */
    private final Map<Integer, FrameBufferObject> frameBuffers = new HashMap<>();
    protected final InputMultiplexer input = new InputMultiplexer(this);

    /**
     * One-shot callbacks: glLoop hands each one the next picking result and then removes it. The
     * copy-on-write list allows removal during forEach and additions from other threads.
     */
    private final List<Consumer<Integer>> safeSelectionListeners = new CopyOnWriteArrayList<>();

    private Swapchain swapChain;
    private RenderTarget renderTarget;

    private Texture depthTexture;
    private Texture pickingTexture;
    private FrameBufferObject pickingFramebuffer;

    /**
     * Volatile because these flags are written from other threads and polled by the GL loop.
     */
    private volatile boolean shutDown;
    private volatile boolean dirty;
    private volatile boolean selectionDirty;

    /**
     * Half-width, in pixels, of the square searched around the mouse; 0 reads only the pixel under
     * the cursor.
     */
    private int selectionRadius = 0;

    /**
     * Creates the renderer and the frame limiter; call start() to begin rendering
     */
    public GLPane() {
        renderer = GLRenderer.getRenderer(this);
        frameLimiter = new FrameLimiter();
    }

    /**
     * Set the scene to dirty which is then used when rendering the scene.
     */
    public void setDirty() {
        // A redraw also marks the selection dirty, because the object under the mouse may have
        // changed.
        this.dirty = true;
        this.selectionDirty = true;
    }

    public void setSelectionDirty() {
        this.selectionDirty = true;
    }

    /**
     * The context must be current before initGLObjects creates textures, so this order inside the
     * thread has to stay.
     */
    protected void start() {
        createGLThread(() -> {
            initGLContext();
            initGLObjects();
            glLoop();
        }).start();
    }

    /**
     * Only sets a flag; the loop exits after finishing its current pass, and no GL resources are
     * released here.
     */
    public void shutDown() {
        this.shutDown = true;
    }

    private void initGLContext() {
        long context = GL.createContext(0, 3, 2);
        GL.makeContextCurrent(context);
        // LWJGL capabilities are created for the context that is current, so this must follow
        // makeContextCurrent.
        org.lwjgl.opengl.GL.createCapabilities();
    }

    /**
     * Creates the texture objects only; their storage is allocated later in updateSwapChain, once
     * the size is known.
     */
    protected void initGLObjects() {
        depthTexture = new Texture(GL32C.GL_TEXTURE_2D);
        pickingTexture = new Texture(GL32C.GL_TEXTURE_2D);
    }

    @SneakyThrows
    private void glLoop() {
        while (!shutDown) {
            if (canRender()) {
                // On the first pass swapChain is null, so this branch creates it. setDirty then
                // forces a draw into the new buffers.
                if (swapChainNeedsUpdate()) {
                    updateSwapChain();
                    setDirty();
                }

                if (dirty) {
                    // The flag is cleared before rendering, so a setDirty from another thread
                    // during render() causes one more pass instead of being lost.
                    dirty = false;

                    beginRendering();
                    render();
                    finishRendering();

                    swapChain.present(renderTarget);
                }

                if (selectionDirty) {
                    selectionDirty = false;

                    // Mouse coordinates are truncated to ints here; selectObject scales them to
                    // device pixels.
                    int selected = selectObject((int) input.getMouseX(), (int) input.getMouseY(), selectionRadius);
                    selectedObject.set(selected);
                    safeSelectionListeners.forEach(listener -> {
                        // A listener added during this loop is not in the iteration snapshot.
                        // Adding it also set selectionDirty again, so it is served on the next
                        // pass.
                        listener.accept(selected);
                        safeSelectionListeners.remove(listener);
                    });
                }
            }

            // Called on every pass, including passes where canRender is false.
            frameLimiter.sync();
        }
    }

    /**
     * The callback runs later on the GL thread, not on the JavaFX thread.
     */
    public void safeGetSelectedObject(Consumer<Integer> listener) {
        setSelectionDirty();
        safeSelectionListeners.add(listener);
    }
    
    private void beginRendering() throws InterruptedException {
        // acquire may throw InterruptedException; @SneakyThrows on glLoop lets that exception
        // escape and end the thread.
        renderTarget = swapChain.acquire();

        int mainTextureId = GLRenderer.getGLTextureId(renderTarget);
        FrameBufferObject frameBufferObject = getOrCreateFramebuffer(mainTextureId);

        frameBufferObject.bind();

        // Clears attachment 0 with the background color and clears depth. Then attachment 1 is
        // cleared to 0, so empty pixels read as "no object". Both attachments are then enabled for
        // render().
        GL32C.glDrawBuffers(new int[]{GL32C.GL_COLOR_ATTACHMENT0});

        Color clearColor = backgroundColor.get();
        GL32C.glClearColor((float) clearColor.getRed(), (float) clearColor.getGreen(), (float) clearColor.getBlue(), (float) clearColor.getOpacity());
        GL32C.glClear(GL32C.GL_COLOR_BUFFER_BIT | GL32C.GL_DEPTH_BUFFER_BIT);

        GL32C.glDrawBuffers(new int[]{GL32C.GL_COLOR_ATTACHMENT1});

        GL32C.glClearColor(0, 0, 0, 0);
        GL32C.glClear(GL32C.GL_COLOR_BUFFER_BIT);

        GL32C.glDrawBuffers(new int[]{GL32C.GL_COLOR_ATTACHMENT0, GL32C.GL_COLOR_ATTACHMENT1});

        int[] viewPort = getViewPort();
        // The viewport is in device pixels, from getViewPort.
        GL32C.glViewport(viewPort[0], viewPort[1], viewPort[2], viewPort[3]);
    }

    private void finishRendering() {
        GL32C.glFlush();
        GL32C.glFinish();
    }

    protected abstract void render();

    /**
     * Get the view port of the gl context. <br/>
     * Left edge is at position 0; right is at position width; bottom is at position 0 and top is at position height.
     * <pre>
     *         --------------------------- (width, height)
     *         |                         |
     *         |                         |
     *         |                         |
     *         |                         |
     *  (0,0)   --------------------------
     *  </pre>
     * This returns {0, 0, width, height}.
     */
    public int[] getViewPort() {
        // Scales logical size to device pixels: for example, 400x300 at factor 1.5 gives {0, 0,
        // 600, 450}.
        return new int[]{0, 0, (int)(getWidth() * getScreenScaleFactor()), (int)(getHeight() * getScreenScaleFactor())};
    }

    private int selectObject(int x, int y, int radius) {
        FrameBufferObject framebuffer = getOrCreatePickingFramebuffer();

        framebuffer.bind();

        GL32C.glReadBuffer(GL32C.GL_COLOR_ATTACHMENT0);

        // For example, radius 2 gives size 5, and 25 ints are read.
        int size = radius * 2 + 1;
        IntBuffer buffer = BufferUtils.createIntBuffer(size * size);
        // Offsets the scaled cursor position by the radius so the cursor sits at the center of the
        // block that is read.
        GL32C.glReadPixels((int) (x * getScreenScaleFactor()) - radius, (int) (y * getScreenScaleFactor()) - radius, size, size, GL32C.GL_RED_INTEGER, GL32C.GL_INT, buffer);

        int[][] pixels = new int[size][size];

        for (int i = 0; i < size; i++) {
            for (int j = 0; j < size; j++) {
                // glReadPixels fills rows in order, so pixels[i] is row i and j is the column.
                pixels[i][j] = buffer.get();
            }
        }

        // Search in growing squares around the center for the nearest non-empty pixel
        for (int r = 0; r <= radius; r++) {
            // Square r spans indices center-r to center+r; for size 5 and r=1 that is 1..3. Inner
            // squares are rescanned, but they already held only zeros.
            int start = size / 2 - r;
            int end = size / 2 + r;

            for (int i = start; i <= end; i++) {
                for (int j = start; j <= end; j++) {
                    if (pixels[i][j] != 0) {
                        return pixels[i][j];
                    }
                }
            }
        }

        // No id was found anywhere in the searched square.
        return 0;
    }

    private boolean swapChainNeedsUpdate() {
        return swapChain == null || swapChain.getConfig().size.x != renderer.getSize().x || swapChain.getConfig().size.y != renderer.getSize().y;
    }

    private void updateSwapChain() {
        if (swapChain != null) {
            // The old swapchain is disposed before a new one is created at the new size.
            swapChain.dispose();
        }

        Vec2i size = renderer.getSize();
        swapChain = renderer.createSwapchain(new SwapchainConfig(size,
                2, PresentationMode.MAILBOX, getTransferType()));

        updateDepthTexture(size.x, size.y);
        updatePickingTexture(size.x, size.y);
        // Cached framebuffers point at the old swapchain textures, so they are discarded. The
        // getOrCreate methods rebuild them lazily.
        resetFrameBuffers();
    }

    private void updateDepthTexture(int width, int height) {
        depthTexture.bind();

        // Reallocates storage at the new size with no initial data; the contents stay undefined
        // until the first clear.
        GL32C.glTexImage2D(GL32C.GL_TEXTURE_2D, 0, GL32C.GL_DEPTH_COMPONENT24,
                width, height, 0, GL32C.GL_DEPTH_COMPONENT, GL32C.GL_FLOAT, 0);
        GL32C.glTexParameteri(GL32C.GL_TEXTURE_2D, GL32C.GL_TEXTURE_MAG_FILTER, GL32C.GL_NEAREST);
        GL32C.glTexParameteri(GL32C.GL_TEXTURE_2D, GL32C.GL_TEXTURE_MIN_FILTER, GL32C.GL_NEAREST);

        depthTexture.unbind();
    }

    private void updatePickingTexture(int width, int height) {
        pickingTexture.bind();

        // The R32I format keeps object ids exact, and NEAREST filtering avoids blending
        // neighboring ids.
        GL32C.glTexImage2D(GL32C.GL_TEXTURE_2D, 0, GL32C.GL_R32I,
                width, height, 0, GL32C.GL_RED_INTEGER, GL32C.GL_INT, 0);

        GL32C.glTexParameteri(GL32C.GL_TEXTURE_2D, GL32C.GL_TEXTURE_MAG_FILTER, GL32C.GL_NEAREST);
        GL32C.glTexParameteri(GL32C.GL_TEXTURE_2D, GL32C.GL_TEXTURE_MIN_FILTER, GL32C.GL_NEAREST);

        pickingTexture.unbind();
    }

    private FrameBufferObject getOrCreateFramebuffer(int mainTextureId) {
        if (frameBuffers.containsKey(mainTextureId)) {
            return frameBuffers.get(mainTextureId);
        }

        FrameBufferObject frameBufferObject = new FrameBufferObject();

        frameBufferObject.bind();

        // The color output goes to the swapchain texture, ids go to the picking texture, and depth
        // goes to the shared depth texture.
        GL32C.glFramebufferTexture(GL32C.GL_FRAMEBUFFER, GL32C.GL_COLOR_ATTACHMENT0, mainTextureId, 0);
        GL32C.glFramebufferTexture(GL32C.GL_FRAMEBUFFER, GL32C.GL_COLOR_ATTACHMENT1, pickingTexture.getId(), 0);
        GL32C.glFramebufferTexture(GL32C.GL_FRAMEBUFFER, GL32C.GL_DEPTH_ATTACHMENT, depthTexture.getId(), 0);

        frameBuffers.put(mainTextureId, frameBufferObject);

        return frameBufferObject;
    }

    private FrameBufferObject getOrCreatePickingFramebuffer() {
        if (pickingFramebuffer == null) {
            pickingFramebuffer = new FrameBufferObject();

            pickingFramebuffer.bind();

            // Only the picking texture is attached, so reading attachment 0 in selectObject
            // returns ids.
            GL32C.glFramebufferTexture(GL32C.GL_FRAMEBUFFER, GL32C.GL_COLOR_ATTACHMENT0, pickingTexture.getId(), 0);
        }

        return pickingFramebuffer;
    }

    private void resetFrameBuffers() {
        frameBuffers.values().forEach(FrameBufferObject::dispose);
        frameBuffers.clear();

        if (pickingFramebuffer != null) {
            pickingFramebuffer.dispose();
            pickingFramebuffer = null;
        }
    }
    
    /**
     * Get the Transfer type to be used for transferring the rendered image from OpenGL to be shown on screen.
     */
    private TransferType getTransferType() {
        // Picks how the rendered image reaches the screen for each OS; MainMemory is used on any
        // OS other than Windows or Mac.
        if (OsUtil.isWindows()) {
            return StandardTransferTypes.NVDXInterop;
        } else if (OsUtil.isMac()) {
            return StandardTransferTypes.IOSurface;
        } else {
            return StandardTransferTypes.MainMemory;
        }
    }

    /**
     * Get if the control should be shown.
     *
     * @return True if the control is effectively visible and has a non-zero size
     */
    private boolean canRender() {
        // A zero width or height would create an empty swapchain, so rendering waits.
        return isEffectivelyVisible(this) && getWidth() > 0 && getHeight() > 0;
    }
    
    /**
     * Test if the specified node is effectively visible in the scene.
     * This means that the flags {@code visible} of it and all its ancestor Nodes are true
     * and its window is showing and not minimized.
     *
     * @param node Node to know to be visible
     */
    private boolean isEffectivelyVisible(Node node) {
        if (node.getParent() != null) {
            // Walks up to the root; a single invisible ancestor makes the whole chain false.
            return node.isVisible() && isEffectivelyVisible(node.getParent());
        } else {
            // Check isIconified() too because isShowing() does not return false if window is minimized
            return node.isVisible() && node.getScene() != null && node.getScene()
                    .getWindow() != null && node.getScene().getWindow().isShowing() && !((Stage) node.getScene().getWindow()).isIconified();
        }
    }

    /**
     * Subclasses can override this to configure the render thread, for example to name it or make
     * it a daemon.
     */
    protected Thread createGLThread(Runnable r) {
        return new Thread(r);
    }

    public int getSelectionRadius() {
        return selectionRadius;
    }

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
