/*
 * Draws a flat reference grid in the z = 0 plane: 101 lines parallel to Y and 101 parallel to X,
 * one unit apart, spanning -50 to 50 on both axes. init compiles the shader and uploads the vertex
 * data once, so it must run before render, which only sets the projection, view and colour
 * uniforms and draws the stored mesh.
 */
package com.brivotia.cnc.cutcontrol.visualizer;

import com.brivotia.cnc.expcore.gl.Visualizer;
import com.brivotia.cnc.expcore.gl.VisualizerComponent;
import com.brivotia.cnc.machines.firecontrol.visualizer.MatrixUtils;
import com.brivotia.cnc.machines.firecontrol.visualizer.Mesh;
import com.brivotia.cnc.machines.firecontrol.visualizer.wrapper.ShaderProgram;
import com.brivotia.cnc.machines.firecontrol.visualizer.wrapper.VertexArrayObject;
import com.brivotia.cnc.machines.firecontrol.visualizer.wrapper.VertexBufferObject;

import org.joml.Matrix4f;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11C;
import org.lwjgl.opengl.GL15C;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL20C;

public class GridComponent extends VisualizerComponent {

    private ShaderProgram shaderProgram;
    private Mesh mesh;

    public GridComponent(Visualizer visualizer) {
        super(visualizer);
    }

    @Override
    protected void render() {
        shaderProgram.bind();
        // translateLocal writes into a new matrix, so the camera's projection is left untouched;
        // the small clip-space z shift keeps the grid's depth from coinciding exactly with other
        // geometry lying at z = 0.
        GL20C.glUniformMatrix4fv(shaderProgram.getUniformLocation("u_projection"),
                false,
                MatrixUtils.extractMatrix(getProjectionMatrix().translateLocal(0, 0, 0.001f, new Matrix4f())));
        GL20C.glUniformMatrix4fv(shaderProgram.getUniformLocation("u_view"),
                false,
                MatrixUtils.extractMatrix(getViewMatrix()));
        GL20.glUniform4f(shaderProgram.getUniformLocation("u_color"), 0.9f, 0.9f, 0.9f, 1.0f);
        mesh.render();
    }

    @Override
    protected void init() {
        initShaders();
        initMesh();
    }

    private void initShaders() {
        shaderProgram = new ShaderProgram();
        shaderProgram.attachVertexShader(getClass().getResource("/shaders/standard_vertex.glsl"));
        shaderProgram.attachFragmentShader(getClass().getResource("/shaders/standard_fragment.glsl"));
        shaderProgram.linkAndValidate();
    }

    private void initMesh() {
        // 101 positions per axis, 4 vertices per position (two lines), 3 floats per vertex: 1212
        // floats.
        var buffer = BufferUtils.createFloatBuffer(101 * 4 * 3);
        for (int i = 0; i < 101; i++) {
            // For i = 0 this is the line x = -50 from y = -50 to y = 50; for i = 100 it is x = 50.
            buffer.put(new float[]{i - 50, -50, 0.0f});
            buffer.put(new float[]{i - 50, 50, 0.0f});
            // The matching line parallel to X at y = i - 50.
            buffer.put(new float[]{-50, i - 50, 0.0f});
            buffer.put(new float[]{50, i - 50, 0.0f});
        }
        // flip sets the limit to the 1212 written floats and the position back to 0, so
        // glBufferData uploads the data from the start.
        buffer.flip();
        var vao = new VertexArrayObject();
        vao.bind();
        var vbo = new VertexBufferObject();
        vbo.bind();
        GL15C.glBufferData(GL15C.GL_ARRAY_BUFFER, buffer, GL15C.GL_STATIC_DRAW);
        // Recorded in the bound VAO against the VBO currently bound to GL_ARRAY_BUFFER: tightly
        // packed xyz triples with a 12-byte stride.
        GL20C.glVertexAttribPointer(
                shaderProgram.getAttributeLocation("in_pos"),
                3,
                GL11C.GL_FLOAT,
                false,
                3 * Float.BYTES,
                0L
        );
        // Unbinding here is harmless because the attribute pointer has already captured the
        // buffer.
        vbo.unbind();
        vao.setVbo(vbo);
        GL20C.glEnableVertexAttribArray(shaderProgram.getAttributeLocation("in_pos"));
        vao.unbind();
        // 404 vertices drawn as GL_LINES give 202 separate segments.
        mesh = new Mesh(vao, GL11C.GL_LINES, 4 * 101);
    }
}
