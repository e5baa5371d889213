/*
 * Couples a vertex array object with a primitive type and vertex count; render binds the VAO,
 * draws vertices 0 to count-1 as that primitive and unbinds, and dispose releases the VAO.
 */
package com.brivotia.cnc.machines.firecontrol.visualizer;

import com.brivotia.cnc.machines.firecontrol.visualizer.wrapper.VertexArrayObject;

import lombok.Data;

import static org.lwjgl.opengl.GL33C.glDrawArrays;

@Data
public class Mesh implements Renderable, Disposable {

    private final VertexArrayObject vao;
    private final int primitiveType;
    private final int vertexCount;

    @Override
    public void render() {
        vao.bind();
        glDrawArrays(primitiveType, 0, vertexCount);
        vao.unbind();
    }

    @Override
    public void dispose() {
        vao.dispose();
    }
}
