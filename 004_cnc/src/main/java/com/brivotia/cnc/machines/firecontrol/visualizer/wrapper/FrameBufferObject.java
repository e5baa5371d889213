/*
 * Wraps one OpenGL framebuffer name created on construction: bind makes it the draw and read
 * target through GL_FRAMEBUFFER, unbind returns to the default framebuffer, and dispose deletes
 * the name, all needing a current GL 3.3 context on the calling thread.
 */
package com.brivotia.cnc.machines.firecontrol.visualizer.wrapper;

import com.brivotia.cnc.machines.firecontrol.visualizer.Disposable;
import com.brivotia.cnc.machines.firecontrol.visualizer.VisualizerException;

import lombok.Data;

import org.lwjgl.opengl.GL33C;

@Data
public class FrameBufferObject implements Disposable {

    private final int id;

    // create a new Frame Buffer Object
    public FrameBufferObject() {
        id = GL33C.glGenFramebuffers();
        if (id == 0) {
            throw new VisualizerException("Could not create Frame Buffer Object");
        }
    }

    public void bind() {
        GL33C.glBindFramebuffer(GL33C.GL_FRAMEBUFFER, id);
    }

    public void unbind() {
        GL33C.glBindFramebuffer(GL33C.GL_FRAMEBUFFER, 0);
    }

    @Override
    public void dispose() {
        GL33C.glDeleteFramebuffers(id);
    }
}
