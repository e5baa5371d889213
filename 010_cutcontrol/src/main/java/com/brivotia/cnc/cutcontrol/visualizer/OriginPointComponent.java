/*
 * Draws three colored axis lines from the origin, plus a small X, Y or Z shape made of short lines
 * past the end of each axis. The geometry is built once in init as a single GL_LINES mesh.
 * initShaders runs before initMesh because the mesh setup looks up attribute locations in the
 * linked program. Each render binds that program, uploads the base-class projection and view
 * matrices and a fixed line width, then draws the mesh unchanged. Nothing moves it, so the marker
 * always sits at world (0, 0, 0).
 */
package com.brivotia.cnc.cutcontrol.visualizer;

import static com.brivotia.cnc.machines.firecontrol.visualizer.MatrixUtils.extractMatrix;
import static org.lwjgl.opengl.GL11C.GL_FLOAT;
import static org.lwjgl.opengl.GL11C.GL_LINES;
import static org.lwjgl.opengl.GL15C.GL_ARRAY_BUFFER;
import static org.lwjgl.opengl.GL15C.GL_STATIC_DRAW;
import static org.lwjgl.opengl.GL15C.glBufferData;
import static org.lwjgl.opengl.GL20C.glEnableVertexAttribArray;
import static org.lwjgl.opengl.GL20C.glUniform1f;
import static org.lwjgl.opengl.GL20C.glUniformMatrix4fv;
import static org.lwjgl.opengl.GL20C.glVertexAttribPointer;

import com.brivotia.cnc.expcore.gl.Visualizer;
import com.brivotia.cnc.expcore.gl.VisualizerComponent;
import com.brivotia.cnc.machines.firecontrol.visualizer.Mesh;
import com.brivotia.cnc.machines.firecontrol.visualizer.wrapper.ShaderProgram;
import com.brivotia.cnc.machines.firecontrol.visualizer.wrapper.VertexArrayObject;
import com.brivotia.cnc.machines.firecontrol.visualizer.wrapper.VertexBufferObject;

import java.nio.FloatBuffer;

import org.lwjgl.BufferUtils;

/**
 * A {@link VisualizerComponent} that displays the origin point (0, 0, 0).
 */
public class OriginPointComponent extends VisualizerComponent {

    /**
     * Created by initShaders, read by initMesh for attribute locations and by render for uniforms;
     * both stay null until init has run.
     */
    private ShaderProgram shaderProgram;
    private Mesh mesh;

    /**
     * Creates a new {@link OriginPointComponent} in the specified visualizer.
     * @param visualizer the visualizer
     */
    public OriginPointComponent(Visualizer visualizer) {
        super(visualizer);
    }

    @Override
    protected void render() {
        // Uniform calls apply to the currently bound program, so binding must come first.
        shaderProgram.bind();
        
        glUniformMatrix4fv(shaderProgram.getUniformLocation("u_projection"), false,
            extractMatrix(getProjectionMatrix()));
        glUniformMatrix4fv(shaderProgram.getUniformLocation("u_view"), false,
            extractMatrix(getViewMatrix()));
        // A constant width of 2 is sent every frame to the program, which includes a geometry
        // shader stage.
        glUniform1f(shaderProgram.getUniformLocation("u_line_width"), 2f);
        
        mesh.render();
    }

    @Override
    protected void init() {
        // The mesh setup needs attribute locations from the linked program, so this order cannot
        // be swapped.
        initShaders();
        initMesh();
    }

    private void initShaders() {
        shaderProgram = new ShaderProgram();
        shaderProgram.attachVertexShader(getClass().getResource("/shaders/lines_vertex.glsl"));
        shaderProgram.attachGeometryShader(getClass().getResource("/shaders/lines_geometry.glsl"));
        shaderProgram.attachFragmentShader(getClass().getResource("/shaders/lines_fragment.glsl"));
        shaderProgram.linkAndValidate();
    }

    private void initMesh() {
        // 22 vertices of 6 floats each: 6 for the three axes, 4 for the X mark, 6 for the Y mark
        // and 6 for the Z mark. The count must match the 22 given to the Mesh below.
        FloatBuffer buffer = BufferUtils.createFloatBuffer(22 * 6);

        // Axis length in visualizer units; every mark's placement and size below is derived from
        // it.
        final float RADIUS = 1.5f;

        // positions (3 floats) and colors (3 floats)

        // X axis
        buffer.put(new float[] { 0, 0, 0, 1, 0, 0 });
        buffer.put(new float[] { RADIUS, 0, 0, 1, 0, 0 });

        // Y axis
        buffer.put(new float[] { 0, 0, 0, 0, 1, 0 });
        buffer.put(new float[] { 0, RADIUS, 0, 0, 1, 0 });

        // Z axis
        buffer.put(new float[] { 0, 0, 0, 0, 0, 1 });
        buffer.put(new float[] { 0, 0, RADIUS, 0, 0, 1 });

        // With RADIUS 1.5, each mark is centered near 1.3 × 1.5 = 1.95 along its axis, with a
        // half-size of 0.05 × 1.5 = 0.075.
        final float X_RADIUS = 1.3f * RADIUS;
        final float X_SIZE = 0.05f * RADIUS;

        // X pointer
        buffer.put(new float[] { X_RADIUS + X_SIZE, X_SIZE, 0, 1, 0, 0 });
        buffer.put(new float[] { X_RADIUS - X_SIZE, -X_SIZE, 0, 1, 0, 0 });
        buffer.put(new float[] { X_RADIUS + X_SIZE, -X_SIZE, 0, 1, 0, 0 });
        // GL_LINES pairs vertices in order, so these four give two diagonals crossing at x = 1.95.
        buffer.put(new float[] { X_RADIUS - X_SIZE, X_SIZE, 0, 1, 0, 0 });

        final float Y_RADIUS = 1.3f * RADIUS;
        final float Y_SIZE = 0.05f * RADIUS;

        // Y pointer
        buffer.put(new float[] { 0, Y_RADIUS - Y_SIZE * 1.4f, 0, 0, 1, 0 });
        buffer.put(new float[] { 0, Y_RADIUS, 0, 0, 1, 0 });
        // After the stem from y = 1.845 to 1.95, the two arms start at y = 1.935 and end at x =
        // ±0.075, y = 2.025, forming the fork.
        buffer.put(new float[] { 0, Y_RADIUS - Y_SIZE * 0.2f, 0, 0, 1, 0 });
        buffer.put(new float[] { Y_SIZE, Y_RADIUS + Y_SIZE, 0, 0, 1, 0 });
        buffer.put(new float[] { 0, Y_RADIUS - Y_SIZE * 0.2f, 0, 0, 1, 0 });
        buffer.put(new float[] { -Y_SIZE, Y_RADIUS + Y_SIZE, 0, 0, 1, 0 });

        final float Z_RADIUS = 1.3f * RADIUS;
        final float Z_SIZE = 0.05f * RADIUS;

        // Z pointer
        buffer.put(new float[] { 0, -Z_SIZE * 0.9f, Z_RADIUS + Z_SIZE * 0.9f, 0, 0, 1 });
        // The Z mark lies in the y-z plane at x = 0, offset by 0.9 × 0.075 = 0.0675. It has a top
        // bar at z = 2.0175, a diagonal, and a bottom bar at z = 1.8825.
        buffer.put(new float[] { 0, Z_SIZE * 0.9f, Z_RADIUS + Z_SIZE * 0.9f, 0, 0, 1 });
        buffer.put(new float[] { 0, Z_SIZE * 0.9f, Z_RADIUS + Z_SIZE * 0.9f, 0, 0, 1 });
        buffer.put(new float[] { 0, -Z_SIZE * 0.9f, Z_RADIUS - Z_SIZE * 0.9f, 0, 0, 1 });
        buffer.put(new float[] { 0, -Z_SIZE * 0.9f, Z_RADIUS - Z_SIZE * 0.9f, 0, 0, 1 });
        buffer.put(new float[] { 0, Z_SIZE * 0.9f, Z_RADIUS - Z_SIZE * 0.9f, 0, 0, 1 });

        // flip sets the limit to the 132 floats written and rewinds the position, so glBufferData
        // uploads exactly those.
        buffer.flip();

        VertexArrayObject vao = new VertexArrayObject();
        // The VAO must be bound while attribute pointers are set and enabled so that it records
        // them.
        vao.bind();

        VertexBufferObject vbo = new VertexBufferObject();
        vbo.bind();
        glBufferData(GL_ARRAY_BUFFER, buffer, GL_STATIC_DRAW);
        // Interleaved layout: the stride is 6 floats (24 bytes), position is at offset 0 and color
        // at offset 12 bytes.
        glVertexAttribPointer(shaderProgram.getAttributeLocation("in_pos"), 3, GL_FLOAT, false, 3 * Float.BYTES * 2, 0);
        glVertexAttribPointer(shaderProgram.getAttributeLocation("in_color"), 3, GL_FLOAT, false, 3 * Float.BYTES * 2, 3 * Float.BYTES);
        // The attribute pointers already captured this buffer, so unbinding the array buffer
        // leaves the VAO's setup intact.
        vbo.unbind();

        vao.setVbo(vbo);

        // Enabled while the VAO is still bound, so the enabled state is stored in it.
        glEnableVertexAttribArray(shaderProgram.getAttributeLocation("in_pos"));
        glEnableVertexAttribArray(shaderProgram.getAttributeLocation("in_color"));

        // Unbinding keeps later GL calls from altering this VAO.
        vao.unbind();
        
        // 22 vertices are drawn as 11 separate line segments.
        mesh = new Mesh(vao, GL_LINES, 22);
    }

}
