/*
 * Draws the loaded program's outline in grey and five green square markers at its four corners and
 * its center, and lets the user choose one of them with the mouse. Setting a program recomputes
 * the markers' positions and sizes in millimeters. Mouse movement marks the marker under the
 * cursor as selected, which enlarges it on the next draw. A click publishes the type of the first
 * selected marker through onOriginPointSelected. One centered square line mesh and one lines
 * program serve both the frame and every marker, so the color and width uniforms are reset before
 * each kind of draw.
 */
package com.brivotia.cnc.machines.firecontrol.visualizer.component;

import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.machines.firecontrol.core.program.Program;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramDimensions;
import com.brivotia.cnc.machines.firecontrol.core.transform.OriginPointType;
import com.brivotia.cnc.machines.firecontrol.visualizer.Mesh;
import com.brivotia.cnc.machines.firecontrol.visualizer.Visualizer;
import com.brivotia.cnc.machines.firecontrol.visualizer.VisualizerComponent;
import com.brivotia.cnc.machines.firecontrol.visualizer.wrapper.ShaderProgram;
import com.brivotia.cnc.machines.firecontrol.visualizer.wrapper.VertexArrayObject;
import com.brivotia.cnc.machines.firecontrol.visualizer.wrapper.VertexBufferObject;
import com.tobiasdiez.easybind.EasyBind;

import java.nio.FloatBuffer;
import java.util.Arrays;
import java.util.List;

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

public class OriginPointsComponent extends VisualizerComponent {
    private static final Color originPointColor = Color.rgb(20, 180, 20);
    private static final Color frameColor = Color.rgb(100, 100, 100);

    private final BooleanProperty visible = new SimpleBooleanProperty();
    private final ObjectProperty<Program> program = new SimpleObjectProperty<>();
    private final Event<OriginPointType> onOriginPointSelected = new Event<>();

    private final OriginPoint opTopLeft = new OriginPoint(OriginPointType.TOP_LEFT);
    private final OriginPoint opTopRight = new OriginPoint(OriginPointType.TOP_RIGHT);
    private final OriginPoint opBottomLeft = new OriginPoint(OriginPointType.BOTTOM_LEFT);
    private final OriginPoint opBottomRight = new OriginPoint(OriginPointType.BOTTOM_RIGHT);
    private final OriginPoint opCenter = new OriginPoint(OriginPointType.CENTER);
    /**
     * This fixed order (top left, top right, bottom left, bottom right, center) sets the drawing
     * order and decides which marker wins a click when several are selected.
     */
    private final List<OriginPoint> originPoints = Arrays.asList(opTopLeft, opTopRight, opBottomLeft, opBottomRight, opCenter);

    private ShaderProgram linesProgram;

    private Mesh rectangle;

    public OriginPointsComponent(Visualizer visualizer) {
        super(visualizer);
    }

    /**
     * A visibility change schedules a redraw, and a program change recomputes the five markers
     * through updateOriginPoints.
     */
    @Override
    protected void initialize() {
        EasyBind.subscribe(visible, visible -> setDirty());
        EasyBind.subscribe(program, this::updateOriginPoints);
    }

    @Override
    protected void initGLContent() {
        initLinesShader();
        initGeometry();
    }

    @Override
    protected void renderContent() {
        // Nothing is drawn without a program, because both the frame and the markers depend on its
        // dimensions.
        if (!visible.get() || getProgram() == null)
            return;

        linesProgram.bind();
        // Projection is uploaded once per frame; only u_view, u_color and u_line_width change
        // between the frame and the markers.
        glUniformMatrix4fv(linesProgram.getUniformLocation("u_projection"), false, extractMatrix(getProjectionMatrix()));

        // Draw program frame
        Matrix4f view = getViewMatrix();
        ProgramDimensions programDimensions = getProgram().getDimensions();
        UnitPosition min = programDimensions.getMin().toUnit(Unit.MILLIMETER);
        UnitPosition max = programDimensions.getMax().toUnit(Unit.MILLIMETER);
        float width = (float)programDimensions.getWidth().toUnit(Unit.MILLIMETER);
        float length = (float)programDimensions.getLength().toUnit(Unit.MILLIMETER);
        // The mesh spans -0.5 to 0.5, so it is moved to the center of the bounds and scaled by the
        // full width and length. Example: min (0, 0) and max (300, 150) mm give center (150, 75)
        // and scale 300 × 150, so the frame runs from (0, 0) to (300, 150).
        view.translate(
            (float)((min.getX() + max.getX()) / 2d),
            (float)((min.getY() + max.getY()) / 2d),
            0);
        view.scale(width, length, 1f);
        glUniform1f(linesProgram.getUniformLocation("u_line_width"), 2f);
        glUniformMatrix4fv(linesProgram.getUniformLocation("u_view"), false, extractMatrix(view));
        glUniform4f(linesProgram.getUniformLocation("u_color"),
            (float)frameColor.getRed(),
            (float)frameColor.getGreen(),
            (float)frameColor.getBlue(),
            1f);
        rectangle.render();

        // Draw OP points
        glUniform4f(linesProgram.getUniformLocation("u_color"),
            (float)originPointColor.getRed(),
            (float)originPointColor.getGreen(),
            (float)originPointColor.getBlue(),
            1f);
        glUniform1f(linesProgram.getUniformLocation("u_line_width"), 3f);
        for (OriginPoint origin : originPoints) {
            // Each marker starts again from getViewMatrix() instead of reusing the frame's
            // translated and scaled matrix.
            Matrix4f pointView = getViewMatrix();
            pointView.translate((float)origin.x, (float)origin.y, 0);
            // A uniform scale by size gives a square of side size centered on the point, or 1.5 ×
            // size when hovered. For example, size 20 draws a 20 mm square, or a 30 mm square when
            // selected.
            pointView.scale((float)(origin.size * (origin.selected ? 1.5f : 1)));
            glUniformMatrix4fv(linesProgram.getUniformLocation("u_view"), false, extractMatrix(pointView));
            rectangle.render();
        }
    }

    /**
     * No uniforms are set here because renderContent sets color and width before every draw.
     */
    private void initLinesShader() {
        linesProgram = new ShaderProgram();
        linesProgram.attachVertexShader(getClass().getResource("/shaders/plain_vertex.glsl"));
        linesProgram.attachGeometryShader(getClass().getResource("/shaders/plain_lines_geometry.glsl"));
        linesProgram.attachFragmentShader(getClass().getResource("/shaders/plain_fragment.glsl"));
        linesProgram.linkAndValidate();
    }

    private void initGeometry() {
        // The square is centered on the origin so that translating it to a point places the square
        // around that point; the fifth vertex closes the line strip.
        rectangle = createMesh(new float[] {
            -0.5f, -0.5f,
            0.5f, -0.5f,
            0.5f, 0.5f,
            -0.5f, 0.5f,
            -0.5f, -0.5f
        }, GL_LINE_STRIP, linesProgram);
    }

    /**
     * Same upload as the other mesh builders: the VAO records the "in_pos" pointer taken from the
     * given program, and the vertex count is vertices.length / 2.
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

    /**
     * Top markers take max Y, bottom markers take min Y, left markers take min X and right markers
     * take max X. size is the longer side divided by 15; for example, a 300 × 150 mm program gives
     * size 20. A null program leaves the previous positions in place. Before any program is set,
     * every marker stays at (0, 0) with size 0.
     */
    private void updateOriginPoints(Program program) {
        if (program == null)
            return;
        ProgramDimensions programDimensions = program.getDimensions();
        UnitPosition min = programDimensions.getMin().toMillimeters();
        UnitPosition max = programDimensions.getMax().toMillimeters();
        double size = Math.max(max.getX() - min.getX(), max.getY() - min.getY()) / 15d;

        opTopLeft.x = min.getX();
        opTopLeft.y = max.getY();
        opTopLeft.size = size;

        opTopRight.x = max.getX();
        opTopRight.y = max.getY();
        opTopRight.size = size;

        opBottomLeft.x = min.getX();
        opBottomLeft.y = min.getY();
        opBottomLeft.size = size;

        opBottomRight.x = max.getX();
        opBottomRight.y = min.getY();
        opBottomRight.size = size;

        opCenter.x = (min.getX() + max.getX()) / 2d;
        opCenter.y = (min.getY() + max.getY()) / 2d;
        opCenter.size = size;
    }

    @Override
    protected void onMouseClicked() {
        // Selection comes from the last onMouseMoved, so a click uses the hover state instead of
        // testing the click position again. Only the first selected marker in list order is
        // published.
        if (getVisible()) {
            for (OriginPoint originPoint : originPoints) {
                if (!originPoint.selected)
                    continue;
                onOriginPointSelected.publish(originPoint.type);
                return;
            }
        }
    }

    @Override
    protected void onMouseMoved() {
        if (getVisible()) {
            // Mouse coordinates are converted to millimeters to match the marker positions.
            UnitPosition position = visualizer.mouseCoordinatesProperty().get().toMillimeters();
            for (OriginPoint originPoint : originPoints)
                originPoint.selected = originPoint.contains(position.getX(), position.getY());
            // Triggers a redraw so that the enlarged hovered marker appears.
            setDirty();
        }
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

    public Program getProgram() {
        return program.get();
    }

    public ObjectProperty<Program> programProperty() {
        return program;
    }

    public void setProgram(Program program) {
        this.program.set(program);
    }

    public Event<OriginPointType> onOriginPointSelected() {
        return onOriginPointSelected;
    }

    /**
     * Mutable state for each marker, written by updateOriginPoints and onMouseMoved and read by
     * renderContent and onMouseClicked.
     */
    private static class OriginPoint {
        private final OriginPointType type;
        private double x;
        private double y;
        private double size;
        private boolean selected;

        public OriginPoint(OriginPointType type) {
            this.type = type;
        }

        /**
         * The hit area is a square of half-width size around the point, twice the drawn marker's
         * half-width of size / 2. With size 20 at (100, 100), any mouse X and Y within 80 to 120
         * hits. Edges are inclusive, and size 0 matches only the exact point.
         */
        public boolean contains(double x, double y) {
            return Math.abs(this.x - x) <= size && Math.abs(this.y - y) <= size;
        }
    }
}
