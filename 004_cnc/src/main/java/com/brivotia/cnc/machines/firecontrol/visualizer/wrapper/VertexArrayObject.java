/*
 * Wraps an OpenGL vertex array object that can own one vertex buffer, set through the
 * Lombok-generated setter, so that dispose releases both: the buffer first, then the array after
 * clearing the binding.
 */
package com.brivotia.cnc.machines.firecontrol.visualizer.wrapper;

import com.brivotia.cnc.machines.firecontrol.visualizer.Disposable;
import com.brivotia.cnc.machines.firecontrol.visualizer.VisualizerException;

import lombok.Data;

import org.lwjgl.opengl.GL33C;

@Data
public class VertexArrayObject implements Disposable {

    private final int id;
    private VertexBufferObject vbo;

    // create a new Vertex Array Object
    public VertexArrayObject() {

        this.id = GL33C.glGenVertexArrays();
        if (this.id == 0) {
            throw new VisualizerException("Could not create Vertex Array Object");
        }

    }

    public void bind() {
        GL33C.glBindVertexArray(this.id);
    }

    public void unbind() {
        GL33C.glBindVertexArray(0);
    }

    @Override
    public void dispose() {

        // The buffer is optional; with none set only the array is deleted.
        if (this.vbo != null)
            this.vbo.dispose();
        this.unbind();
        GL33C.glDeleteVertexArrays(this.id);
    }
}
