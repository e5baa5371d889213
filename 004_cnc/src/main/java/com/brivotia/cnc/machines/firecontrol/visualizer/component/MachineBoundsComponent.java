/*
 * Draws the machine's working area in the visualizer's XY plane as a translucent white rectangle
 * with a reddish border. Both shapes are built once as unit squares in initGLContent. Each frame
 * they are stretched onto the current bounds by translating and scaling the view matrix. Changes
 * to the bounds or visibility properties only mark the component dirty, and the geometry is never
 * rebuilt. initGLContent must run before renderContent, because rendering uses the programs and
 * meshes it assigns.
 */
package com.brivotia.cnc.machines.firecontrol.visualizer.component;

import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitAabb;
import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.machines.firecontrol.visualizer.Mesh;
import com.brivotia.cnc.machines.firecontrol.visualizer.Visualizer;
import com.brivotia.cnc.machines.firecontrol.visualizer.VisualizerComponent;
import com.brivotia.cnc.machines.firecontrol.visualizer.wrapper.ShaderProgram;
import com.brivotia.cnc.machines.firecontrol.visualizer.wrapper.VertexArrayObject;
import com.brivotia.cnc.machines.firecontrol.visualizer.wrapper.VertexBufferObject;
import com.tobiasdiez.easybind.EasyBind;

import java.nio.FloatBuffer;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.paint.Color;

import org.joml.Matrix4f;
import org.lwjgl.BufferUtils;

import static com.brivotia.cnc.machines.firecontrol.visualizer.MatrixUtils.extractMatrix;
import static org.lwjgl.opengl.GL11C.*;
import static org.lwjgl.opengl.GL15C.*;
import static org.lwjgl.opengl.GL20C.*;

public class MachineBoundsComponent extends VisualizerComponent {
    /**
     * Only the RGB channels of this color are used; alpha is set to 1 when it is uploaded as a
     * uniform.
     */
    private static final Color machineBoundsColor = Color.valueOf("#B83219");

    /**
     * Starts as a default UnitAabb rather than null, but renderContent still skips drawing if null
     * is set later.
     */
    private final ObjectProperty<UnitAabb> machineBounds = new SimpleObjectProperty<>(new UnitAabb());
    private final BooleanProperty visible = new SimpleBooleanProperty();

    private ShaderProgram linesProgram;
    private ShaderProgram backgroundProgram;

    private Mesh borderMesh;
    private Mesh backgroundMesh;

    public MachineBoundsComponent(Visualizer visualizer) {
        super(visualizer);
    }

    /**
     * Any new bounds value or visibility toggle only schedules a redraw through setDirty; no
     * geometry or uniform is recomputed.
     */
    @Override
    protected void initialize() {
        EasyBind.subscribe(machineBounds, machineBounds -> setDirty());
        EasyBind.subscribe(visible, visible -> setDirty());
    }

    @Override
    protected void initGLContent() {
        initBackgroundProgram();
        initLinesProgram();
        initGeometry();
    }

    /**
     * Only X and Y of the bounds are used, and the Z scale stays 1. Example: min (100, 50) mm with
     * width 300 and length 200 maps the unit square onto the rectangle from (100, 50) to (400,
     * 250).
     */
    @Override
    protected void renderContent() {
        if (!getVisible() || getMachineBounds() == null)
            return;

        // prepare matrices
        UnitAabb machineBounds = getMachineBounds();
        // Converted to millimeters so the translation uses the same unit as the width and length
        // scale below.
        UnitPosition machineBoundsMin = machineBounds.getMin().toUnit(Unit.MILLIMETER);
        Matrix4f view = getViewMatrix();
        view.translate((float)machineBoundsMin.getX(), (float)machineBoundsMin.getY(), 0f);
        view.scale(
            (float)machineBounds.getWidth().toUnit(Unit.MILLIMETER),
            (float)machineBounds.getLength().toUnit(Unit.MILLIMETER),
            1f
        );

        // Render background
        backgroundProgram.bind();
        // Projection and view are uploaded to each program separately because uniform values
        // belong to a program, not to the GL context.
        glUniformMatrix4fv(backgroundProgram.getUniformLocation("u_projection"), false, extractMatrix(getProjectionMatrix()));
        glUniformMatrix4fv(backgroundProgram.getUniformLocation("u_view"), false, extractMatrix(view));
        backgroundMesh.render();

        // Render lines
        linesProgram.bind();
        // The border is drawn after the background so the opaque lines end up on top of the
        // translucent fill.
        glUniformMatrix4fv(linesProgram.getUniformLocation("u_projection"), false, extractMatrix(getProjectionMatrix()));
        glUniformMatrix4fv(linesProgram.getUniformLocation("u_view"), false, extractMatrix(view));
        borderMesh.render();
    }

    /**
     * u_color is set once here and relies on the linked program keeping its uniform values between
     * binds. Alpha 0.10 makes the fill mostly transparent. This program has no geometry stage,
     * unlike the lines program.
     */
    private void initBackgroundProgram() {
        backgroundProgram = new ShaderProgram();
        backgroundProgram.attachVertexShader(getClass().getResource("/shaders/standalone_vertex.glsl"));
        backgroundProgram.attachFragmentShader(getClass().getResource("/shaders/plain_fragment.glsl"));
        backgroundProgram.linkAndValidate();
        backgroundProgram.bind();
        glUniform4f(backgroundProgram.getUniformLocation("u_color"), 1f, 1f, 1f, 0.10f);
        backgroundProgram.unbind();
    }

    /**
     * Line width 4 and the border color are fixed once at initialization, in the same way as the
     * background color.
     */
    private void initLinesProgram() {
        linesProgram = new ShaderProgram();
        linesProgram.attachVertexShader(getClass().getResource("/shaders/plain_vertex.glsl"));
        linesProgram.attachGeometryShader(getClass().getResource("/shaders/plain_lines_geometry.glsl"));
        linesProgram.attachFragmentShader(getClass().getResource("/shaders/plain_fragment.glsl"));
        linesProgram.linkAndValidate();
        linesProgram.bind();
        glUniform1f(linesProgram.getUniformLocation("u_line_width"), 4f);
        glUniform4f(linesProgram.getUniformLocation("u_color"),
            (float)machineBoundsColor.getRed(),
            (float)machineBoundsColor.getGreen(),
            (float)machineBoundsColor.getBlue(),
            1f);
        linesProgram.unbind();
    }

    private void initGeometry() {
        // Five vertices trace the unit square and repeat the first corner so that the line strip
        // closes.
        borderMesh = createMesh(new float[] {
            0f, 0f,
            1f, 0f,
            1f, 1f,
            0f, 1f,
            0f, 0f
        }, GL_LINE_STRIP, linesProgram);
        // The zigzag order makes the strip's two triangles, (0,0)(1,0)(0,1) and (1,0)(0,1)(1,1),
        // tile the square exactly. A perimeter order would leave part of it uncovered.
        backgroundMesh = createMesh(new float[] {
            0f, 0f,
            1f, 0f,
            0f, 1f,
            1f, 1f
        }, GL_TRIANGLE_STRIP, backgroundProgram);
    }

    /**
     * Uploads 2D positions into a new buffer and records their layout in a new vertex array. The
     * pointer is set and enabled while the VAO is bound, so the VAO stores both. The "in_pos"
     * location comes from the given program, so the mesh should be drawn with that program. The
     * vertex count is vertices.length / 2; for example, 10 floats give 5 vertices.
     */
    private Mesh createMesh(float[] vertices, int drawMode, ShaderProgram program) {
        FloatBuffer vertexBuffer = BufferUtils.createFloatBuffer(vertices.length);
        vertexBuffer.put(vertices);
        // flip sets the limit to the floats just written, so glBufferData uploads exactly
        // vertices.length values.
        vertexBuffer.flip();

        VertexArrayObject VAO = new VertexArrayObject();
        VAO.bind();
        VertexBufferObject VBO = new VertexBufferObject();
        VBO.bind();
        glBufferData(GL_ARRAY_BUFFER, vertexBuffer, GL_STATIC_DRAW);
        // Two floats per vertex, tightly packed: stride 8 bytes, offset 0.
        glVertexAttribPointer(program.getAttributeLocation("in_pos"), 2, GL_FLOAT, false, 2 * Float.BYTES, 0);
        VBO.unbind();
        VAO.setVbo(VBO);
        glEnableVertexAttribArray(program.getAttributeLocation("in_pos"));
        VAO.unbind();

        return new Mesh(VAO, drawMode, vertices.length / 2);
    }

    /**
     * Nothing is drawn into the picking pass.
     */
    @Override
    protected void renderPickingData() { }

    public UnitAabb getMachineBounds() {
        return machineBounds.get();
    }

    public ObjectProperty<UnitAabb> machineBoundsProperty() {
        return machineBounds;
    }

    public void setMachineBounds(UnitAabb machineBounds) {
        this.machineBounds.set(machineBounds);
    }

    public boolean getVisible() {
        return visible.get();
    }

    public BooleanProperty visibleProperty() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible.set(visible);
    }
}
