/*
 * Wraps one OpenGL buffer name used on the GL_ARRAY_BUFFER target: the constructor generates it
 * and fails on a zero name, bind and unbind switch that target, and dispose clears the binding
 * before deleting.
 */
package com.brivotia.cnc.machines.firecontrol.visualizer.wrapper;

import com.brivotia.cnc.machines.firecontrol.visualizer.Disposable;
import com.brivotia.cnc.machines.firecontrol.visualizer.VisualizerException;

import lombok.Data;

import org.lwjgl.opengl.GL33C;

@Data
public class VertexBufferObject implements Disposable {

    private final int id;

    // create a new Vertex Buffer Object
    public VertexBufferObject() {
        this.id = GL33C.glGenBuffers();
        if (this.id == 0) {
            throw new VisualizerException("Could not create Vertex Buffer Object");
        }
    }

    public void bind() {
        GL33C.glBindBuffer(GL33C.GL_ARRAY_BUFFER, this.id);
    }

    public void unbind() {
        GL33C.glBindBuffer(GL33C.GL_ARRAY_BUFFER, 0);
    }

    @Override
    public void dispose() {

        // Unbinding first leaves no array-buffer binding pointing at the deleted name.
        this.unbind();
        GL33C.glDeleteBuffers(this.id);
    }


}
