/*
 * Draws a crosshair with a center dot at the tool's current position. Both shapes are built once
 * around the origin. Each frame they are translated to the tool position and scaled by a factor
 * derived from the visualizer width and the camera zoom. Two programs share the vertex and
 * fragment shaders but differ in their geometry stage, one drawing lines and one drawing points.
 * Changes to position or visibility only trigger a redraw.
 */
package com.brivotia.cnc.machines.firecontrol.visualizer.component;

import com.brivotia.cnc.core.base.units.Unit;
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

import org.joml.Matrix4f;
import org.lwjgl.BufferUtils;

import static com.brivotia.cnc.machines.firecontrol.visualizer.MatrixUtils.extractMatrix;
import static org.lwjgl.opengl.GL11C.*;
import static org.lwjgl.opengl.GL15C.*;
import static org.lwjgl.opengl.GL20C.*;

public class ToolComponent extends VisualizerComponent {
    private final BooleanProperty visible = new SimpleBooleanProperty();
    /**
     * Defaults to UnitPosition.ORIGIN so that a position exists before the first update.
     */
    private final ObjectProperty<UnitPosition> toolPosition = new SimpleObjectProperty<>(UnitPosition.ORIGIN);

    private ShaderProgram linesProgram;
    private ShaderProgram pointsProgram;

    private Mesh toolCross;
    private Mesh toolPoint;

    public ToolComponent(Visualizer visualizer) {
        super(visualizer);
    }

    @Override
    protected void initialize() {
        // Position and visibility changes trigger a redraw here.
        EasyBind.subscribe(toolPosition, toolPosition -> setDirty());
        EasyBind.subscribe(visible, visible -> setDirty());
    }

    @Override
    protected void initGLContent() {
        initLinesProgram();
        initPointsProgram();
        initGeometry();
    }

    @Override
    protected void renderContent() {
        // Rendering needs a non-null tool position, because the position is converted without a
        // null check.
        if (!isVisible())
            return;

        UnitPosition toolPosition = getToolPosition().toUnit(Unit.MILLIMETER);
        Matrix4f view = getViewMatrix();
        view.translate((float)toolPosition.getX(), (float)toolPosition.getY(), 0f);
        // The factor 1000 × visualizer width / zoom grows with the width and shrinks as zoom
        // rises. For example, width 800 and zoom 100000 give 8, so the cross arms reach 8 mm on
        // each side of the tool.
        view.scale((float)(1000d * getVisualizerWidth() / getCamera().getZoom()));

        // Draw lines
        linesProgram.bind();
        glUniformMatrix4fv(linesProgram.getUniformLocation("u_projection"), false, extractMatrix(getProjectionMatrix()));
        glUniformMatrix4fv(linesProgram.getUniformLocation("u_view"), false, extractMatrix(view));
        // The cross is drawn first so the dot is drawn over its center.
        toolCross.render();

        // Draw points
        pointsProgram.bind();
        glUniformMatrix4fv(pointsProgram.getUniformLocation("u_projection"), false, extractMatrix(getProjectionMatrix()));
        glUniformMatrix4fv(pointsProgram.getUniformLocation("u_view"), false, extractMatrix(view));
        toolPoint.render();
        pointsProgram.unbind();
    }

    /**
     * Width 2 and near-opaque black (alpha 0.9) are set once, because the program keeps its
     * uniform values.
     */
    private void initLinesProgram() {
        linesProgram = new ShaderProgram();
        linesProgram.attachVertexShader(getClass().getResource("/shaders/plain_vertex.glsl"));
        linesProgram.attachGeometryShader(getClass().getResource("/shaders/plain_lines_geometry.glsl"));
        linesProgram.attachFragmentShader(getClass().getResource("/shaders/plain_fragment.glsl"));
        linesProgram.linkAndValidate();
        linesProgram.bind();
        glUniform1f(linesProgram.getUniformLocation("u_line_width"), 2f);
        glUniform4f(linesProgram.getUniformLocation("u_color"), 0f, 0f, 0f, 0.9f);
        linesProgram.unbind();
    }

    /**
     * Uses the same color as the lines; u_size 7 is set once, for this program's points geometry
     * stage.
     */
    private void initPointsProgram() {
        pointsProgram = new ShaderProgram();
        pointsProgram.attachVertexShader(getClass().getResource("/shaders/plain_vertex.glsl"));
        pointsProgram.attachGeometryShader(getClass().getResource("/shaders/plain_points_geometry.glsl"));
        pointsProgram.attachFragmentShader(getClass().getResource("/shaders/plain_fragment.glsl"));
        pointsProgram.linkAndValidate();
        pointsProgram.bind();
        glUniform4f(pointsProgram.getUniformLocation("u_color"), 0f, 0f, 0f, 0.9f);
        glUniform1f(pointsProgram.getUniformLocation("u_size"), 7f);
        pointsProgram.unbind();
    }

    private void initGeometry() {
        // A single vertex at the origin, which lands exactly on the tool position after
        // translation.
        toolPoint = createMesh(new float[] {
            0f, 0f
        }, GL_POINTS, pointsProgram);
        // GL_LINES pairs the vertices, so this gives two separate segments, horizontal and then
        // vertical, each running from -1 to 1.
        toolCross = createMesh(new float[] {
            -1f, 0f,
            1f, 0f,
            0f, -1f,
            0f, 1f
        }, GL_LINES, linesProgram);
    }

    /**
     * Same upload as the other mesh builders: the VAO stores the "in_pos" pointer and its enabled
     * state, and the vertex count is vertices.length / 2, so the point mesh has 1 vertex and the
     * cross has 4.
     */
    private Mesh createMesh(float[] vertices, int drawMode, ShaderProgram program) {
        FloatBuffer vertexBuffer = BufferUtils.createFloatBuffer(vertices.length);
        vertexBuffer.put(vertices);
        vertexBuffer.flip();

        VertexArrayObject VAO = new VertexArrayObject();
        VAO.bind();
        VertexBufferObject VBO = new VertexBufferObject();
        VBO.bind();
        glBufferData(GL_ARRAY_BUFFER, vertexBuffer, GL_STATIC_DRAW);
        glVertexAttribPointer(program.getAttributeLocation("in_pos"), 2, GL_FLOAT, false, 2 * Float.BYTES, 0);
        VBO.unbind();
        VAO.setVbo(VBO);
        glEnableVertexAttribArray(program.getAttributeLocation("in_pos"));
        VAO.unbind();

        return new Mesh(VAO, drawMode, vertices.length / 2);
    }

    @Override
    protected void renderPickingData() {

    }

    public UnitPosition getToolPosition() {
        return toolPosition.get();
    }

    public ObjectProperty<UnitPosition> toolPositionProperty() {
        return toolPosition;
    }

    public void setToolPosition(UnitPosition toolPosition) {
        this.toolPosition.set(toolPosition);
    }

    public boolean isVisible() {
        return visible.get();
    }

    public BooleanProperty visibleProperty() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible.set(visible);
    }
}
