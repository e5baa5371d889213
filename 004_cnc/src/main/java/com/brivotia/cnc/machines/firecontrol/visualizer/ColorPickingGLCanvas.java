/*
 * Adds GPU object picking on top of GLCanvas using a 1x1 R32I texture attached to a framebuffer.
 * altRender draws the subclass's renderPickingData into that single pixel, reads back the integer,
 * and stores it as selectedObjectId. It requests a redraw only when that value changes. Subclasses
 * draw object IDs with getPickingProjectionMatrix, which maps only the one-unit square under the
 * mouse onto the viewport.
 */
package com.brivotia.cnc.machines.firecontrol.visualizer;

import static org.lwjgl.opengl.GL33C.*;

import com.brivotia.cnc.machines.firecontrol.visualizer.wrapper.FrameBufferObject;
import com.brivotia.cnc.machines.firecontrol.visualizer.wrapper.Texture;

import java.nio.ByteBuffer;

import org.joml.Matrix4f;
import org.lwjgl.BufferUtils;

public abstract class ColorPickingGLCanvas extends GLCanvas {

    private FrameBufferObject pickingFbo;
    private Texture pickingTexture;
    public int selectedObjectId;

    public ColorPickingGLCanvas(int maxNumberOfSamples) {
        super(maxNumberOfSamples);
    }

    /**
     * Needs a current GL context; the texture is attached as color attachment 0 at mip level 0.
     */
    @Override
    protected void initGLContent() {
        this.pickingFbo = new FrameBufferObject();
        this.pickingTexture = createPickingTexture();

        pickingFbo.bind();
        glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, pickingTexture.getTarget(), pickingTexture.getId(), 0);
        pickingFbo.unbind();
    }

    @Override
    protected void altRender() {
        pickingFbo.bind();
        // The viewport must match the texture's 1x1 size so the whole picking pass lands in the
        // one pixel.
        glViewport(0, 0, 1, 1);

        glClearColor(0, 0, 0, 1);
        glClear(GL_COLOR_BUFFER_BIT);
        renderPickingData();

        pickingFbo.unbind();
        // glFinish waits until drawing completes before the pixel is read back.
        glFinish();

        ByteBuffer buffer = BufferUtils.createByteBuffer(4);

        pickingTexture.bind();
        glGetTexImage(GL_TEXTURE_2D, 0, GL_RED_INTEGER, GL_INT, buffer);
        pickingTexture.unbind();

        // LWJGL's BufferUtils allocates in native byte order, so getInt reads the GL_INT value as
        // written.
        int result = buffer.getInt();

        if (result != selectedObjectId) {
            selectedObjectId = result;
            setDirty();
        }
    }

    protected abstract void renderPickingData();

    protected Matrix4f getPickingProjectionMatrix() {
        // Mouse coordinates are shifted to a center origin to match getProjectionMatrix; with
        // width 800 and mouseX 410, the ortho range becomes 10 to 11.
        float mouseX = (float) (this.getMouseX() - this.getWidth() / 2);
        float mouseY = (float) (this.getMouseY() - this.getHeight() / 2);
        return new Matrix4f().ortho(mouseX, mouseX + 1, mouseY, mouseY + 1, 0, 1);
    }

    protected int getSelectedObjectId() {
        return selectedObjectId;
    }

    private Texture createPickingTexture() {
        Texture texture = new Texture(GL_TEXTURE_2D);
        texture.bind();
        glTexImage2D(GL_TEXTURE_2D, 0, GL_R32I, 1, 1, 0, GL_RED_INTEGER, GL_INT, 0L);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_NEAREST);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
        texture.unbind();
        return texture;
    }

}
