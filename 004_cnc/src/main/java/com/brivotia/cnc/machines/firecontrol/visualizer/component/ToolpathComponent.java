/*
 * Draws a loaded machining program as an OpenGL toolpath and lets the user hover over and click
 * its lines. JavaFX properties carry state in: a new program only raises a flag, and the next
 * renderContent call disposes the old mesh and builds a new one inside the render pass, while
 * line-number changes just mark the view dirty. initGLContent must run before any rendering,
 * because mesh generation and both render passes use the shader programs it builds. A separate
 * picking pass draws the same mesh; the object id found under the mouse becomes the hover
 * highlight and, on click, the selected line.
 */
package com.brivotia.cnc.machines.firecontrol.visualizer.component;

import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.machines.firecontrol.core.program.Program;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramLine;
import com.brivotia.cnc.machines.firecontrol.visualizer.Mesh;
import com.brivotia.cnc.machines.firecontrol.visualizer.ToolpathMeshGenerator;
import com.brivotia.cnc.machines.firecontrol.visualizer.Visualizer;
import com.brivotia.cnc.machines.firecontrol.visualizer.VisualizerComponent;
import com.brivotia.cnc.machines.firecontrol.visualizer.wrapper.ShaderProgram;
import com.brivotia.cnc.machines.firecontrol.visualizer.wrapper.VertexArrayObject;
import com.brivotia.cnc.machines.firecontrol.visualizer.wrapper.VertexBufferObject;
import com.tobiasdiez.easybind.EasyBind;

import java.nio.FloatBuffer;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.paint.Color;

import org.joml.Matrix4f;
import org.lwjgl.BufferUtils;

import static com.brivotia.cnc.machines.firecontrol.visualizer.MatrixUtils.extractMatrix;
import static org.lwjgl.opengl.GL33C.*;

public class ToolpathComponent extends VisualizerComponent {
    private static final double MAX_ARC_SEGMENT_ANGLE = Math.toRadians(15); //max angle between segments is 15 degrees
    private static final double SELECTION_POINT_DISPLAY_THRESHOLD = 1; //threshold is 1mm
    private static final Color normalColor = Color.rgb(200,90,10);
    private static final Color fastTraverseColor = Color.rgb(30,100,160);
    private static final Color completedColor = Color.grayRgb(160);
    private static final Color selectedColor = Color.rgb(20,180,20);

    private final BooleanProperty generating = new SimpleBooleanProperty();
    private final ObjectProperty<Program> program = new SimpleObjectProperty<>();
    private final IntegerProperty currentLineNumber = new SimpleIntegerProperty();
    private final IntegerProperty selectedLineNumber = new SimpleIntegerProperty();
    private final BooleanProperty programExecuting = new SimpleBooleanProperty();

    private ShaderProgram standardToolpathProgram;
    private ShaderProgram pickingToolpathProgram;
    private ShaderProgram pointsProgram;
    private Mesh toolpath;
    private Mesh point;

    /**
     * Set by the program listener and cleared by renderContent, so the mesh is only rebuilt inside
     * the render pass, which makes the GL calls.
     */
    private boolean programChanged;
    /**
     * Null means no marker is drawn; onSelectedLineUpdated and the program listener recompute or
     * clear it.
     */
    private UnitPosition selectedPointPosition = UnitPosition.ORIGIN;

    public ToolpathComponent(Visualizer visualizer) {
        super(visualizer);
    }

    @Override
    protected void initialize() {
        // The current line reaches the shader as a uniform on every frame, so a redraw is enough
        // and the mesh is left as it is.
        EasyBind.subscribe(currentLineNumber, currentLine -> setDirty());

        EasyBind.subscribe(program, program -> {
            programChanged = true;
            // The marker belonged to the old program, so it is cleared; the selected line number
            // itself is kept.
            selectedPointPosition = null;

            setDirty();
        });

        EasyBind.subscribe(selectedLineNumber, this::onSelectedLineUpdated);
    }

    @Override
    protected void initGLContent() {
        standardToolpathProgram = initStandardShaderProgram();
        pickingToolpathProgram = initPickingShaderProgram();
        pointsProgram = initPointsProgram();
        point = initPointMesh();
    }

    @Override
    protected void renderContent() {
        if (programChanged) {
            programChanged = false;

            // The old mesh is disposed even when the new program is null, so its GL resources are
            // not left behind.
            if (toolpath != null) {
                toolpath.dispose();
                toolpath = null;
            }

            if (program.get() != null) {
                toolpath = initToolpath();
            }
        }

        if (toolpath != null) {
            //Set up the shader uniforms and render the toolpath
            standardToolpathProgram.bind();
            glUniformMatrix4fv(standardToolpathProgram.getUniformLocation("u_projection"), false, extractMatrix(getProjectionMatrix()));
            glUniformMatrix4fv(standardToolpathProgram.getUniformLocation("u_view"), false, extractMatrix(getViewMatrix()));
            glUniform1i(standardToolpathProgram.getUniformLocation("u_current_line"), currentLineNumber.get());
            // While executing, 0 is passed, the same id that onMouseClicked treats as nothing
            // under the cursor, so hover and selection are not shown.
            glUniform1i(standardToolpathProgram.getUniformLocation("u_highlighted_line"), getProgramExecuting() ? 0 : getSelectedObjectId());
            glUniform1i(standardToolpathProgram.getUniformLocation("u_selected_line"), getProgramExecuting() ? 0 : selectedLineNumber.get());
            toolpath.render();

            // The field is read once, so the null check and the translation below use the same
            // value.
            final UnitPosition markerPosition = selectedPointPosition;
            if (markerPosition != null && !programExecuting.get()) {
                pointsProgram.bind();

                //Translate the point to its correct render position
                Matrix4f viewMatrix = getViewMatrix();
                // The point mesh holds a single vertex at (0,0), so translating the view by the
                // marker's X and Y (with Z at 0) places it on the toolpath.
                viewMatrix.translate((float) markerPosition.getX(), (float) markerPosition.getY(), 0f);
                glUniformMatrix4fv(pointsProgram.getUniformLocation("u_projection"), false, extractMatrix(getProjectionMatrix()));
                glUniformMatrix4fv(pointsProgram.getUniformLocation("u_view"), false, extractMatrix(viewMatrix));
                point.render();
            }
        }
    }

    @Override
    protected void renderPickingData() {
        // Uses the picking projection, not the normal one; without a toolpath nothing is drawn and
        // no id can be picked.
        if (toolpath != null) {
            pickingToolpathProgram.bind();
            glUniformMatrix4fv(pickingToolpathProgram.getUniformLocation("u_projection"), false, extractMatrix(getPickingProjectionMatrix()));
            glUniformMatrix4fv(pickingToolpathProgram.getUniformLocation("u_view"), false, extractMatrix(getViewMatrix()));
            toolpath.render();
            pickingToolpathProgram.unbind();
        }
    }

    private Mesh initToolpath() {
        // The flag is set through the JavaFX application thread, and the two posted updates run in
        // order, so listeners see true before false.
        Platform.runLater(() -> generating.set(true));
        // Generation needs standardToolpathProgram, so this must not run before initGLContent has
        // created it.
        final Mesh mesh = new ToolpathMeshGenerator(MAX_ARC_SEGMENT_ANGLE, standardToolpathProgram).fromProgram(program.get());
        Platform.runLater(() -> generating.set(false));

        return mesh;
    }

    private Mesh initPointMesh() {
        // A single 2D vertex at (0,0); flip sets the limit to the two floats written, which is
        // what glBufferData uploads.
        final FloatBuffer buffer = BufferUtils.createFloatBuffer(2);
        buffer.put(0).put(0).flip();

        final VertexArrayObject vao = new VertexArrayObject();
        vao.bind();

        final VertexBufferObject vbo = new VertexBufferObject();
        vbo.bind();
        glBufferData(GL_ARRAY_BUFFER, buffer, GL_STATIC_DRAW);
        // This attribute layout is stored in the VAO because the VAO is still bound here, with a
        // stride of two floats per vertex.
        glVertexAttribPointer(pointsProgram.getAttributeLocation("in_pos"), 2, GL_FLOAT, false, 2 * Float.BYTES, 0);
        vbo.unbind();

        vao.setVbo(vbo);
        glEnableVertexAttribArray(pointsProgram.getAttributeLocation("in_pos"));
        vao.unbind();

        return new Mesh(vao, 0, 1);
    }

    private ShaderProgram initPointsProgram() {
        ShaderProgram program = new ShaderProgram();
        program.attachVertexShader(getClass().getResource("/shaders/plain_vertex.glsl"));
        program.attachGeometryShader(getClass().getResource("/shaders/plain_points_geometry.glsl"));
        program.attachFragmentShader(getClass().getResource("/shaders/plain_fragment.glsl"));
        program.linkAndValidate();

        // glUniform calls act on the bound program, so it is bound around these constant settings,
        // which are set once and never changed.
        program.bind();
        // JavaFX colour channels are already in the 0 to 1 range; alpha 0.7 makes the marker
        // partly transparent.
        glUniform4f(program.getUniformLocation("u_color"), (float)selectedColor.getRed(), (float)selectedColor.getGreen(), (float)selectedColor.getBlue(), 0.7f);
        glUniform1f(program.getUniformLocation("u_size"), 10);
        program.unbind();

        return program;
    }

    private ShaderProgram initPickingShaderProgram() {
        final ShaderProgram program = new ShaderProgram();
        program.attachVertexShader(getClass().getResource("/shaders/toolpath_vertex.glsl"));
        program.attachGeometryShader(getClass().getResource("/shaders/toolpath_geometry.glsl"));
        program.attachFragmentShader(getClass().getResource("/shaders/toolpath_fragment_picking.glsl"));
        program.linkAndValidate();

        program.bind();
        // The picking pass draws lines at 8 where the visible pass uses 2, so the area that yields
        // a line's id is wider than the drawn line.
        glUniform1f(program.getUniformLocation("u_line_width"), 8f);
        program.unbind();

        return program;
    }

    private ShaderProgram initStandardShaderProgram() {
        final ShaderProgram program = new ShaderProgram();
        program.attachVertexShader(getClass().getResource("/shaders/toolpath_vertex.glsl"));
        program.attachGeometryShader(getClass().getResource("/shaders/toolpath_geometry.glsl"));
        program.attachFragmentShader(getClass().getResource("/shaders/toolpath_fragment.glsl"));
        program.linkAndValidate();

        program.bind();
        glUniform4f(program.getUniformLocation("u_executed_line_color"), (float) completedColor.getRed(), (float) completedColor.getGreen(), (float) completedColor.getBlue(), 1.0f);
        glUniform4f(program.getUniformLocation("u_normal_line_color"), (float) normalColor.getRed(), (float) normalColor.getGreen(), (float) normalColor.getBlue(), 1.0f);
        glUniform4f(program.getUniformLocation("u_fast_traverse_line_color"), (float) fastTraverseColor.getRed(), (float) fastTraverseColor.getGreen(), (float) fastTraverseColor.getBlue(), 1.0f);
        glUniform4f(program.getUniformLocation("u_selected_line_color"), (float) selectedColor.getRed(), (float) selectedColor.getGreen(), (float) selectedColor.getBlue(), 1.0f);
        glUniform1f(program.getUniformLocation("u_line_width"), 2f);
        program.unbind();

        return program;
    }

    @Override
    protected void onMouseClicked() {
        // A click on empty space gives id 0 and keeps the previous selection rather than clearing
        // it.
        if (getSelectedObjectId() != 0) {
            selectedLineNumber.set(getSelectedObjectId());
        }
    }

    @Override
    protected void onMouseMoved() {
        // A picking pass is only asked for when its result can be shown, which matches the 0
        // override in renderContent while executing.
        if (getProgram() != null && !getProgramExecuting()) {
            setAltRenderingRequired();
        }
    }

    private void onSelectedLineUpdated(Number line) {
        // The marker is only set when the check below holds; for any other line, or with no
        // program, it is cleared to null.
        selectedPointPosition = getProgram() != null && needsPointRendering(line.intValue()) ? getPointPosition(line.intValue()) : null;
        setDirty();
    }

    private UnitPosition getPointPosition(int line) {
        return calculatePointPosition(getProgram(), line);
    }

    private boolean needsPointRendering(int line) {
        // Zero or a negative number means no selection; stopping here also keeps line - 1 from
        // being used below.
        if (line <= 0) {
            return false;
        }

        // Both positions are built only from earlier program lines, so this measures the distance
        // between the positions reached before line and before line - 1.
        final UnitPosition start = getPointPosition(line);
        final UnitPosition end = getPointPosition(line - 1);
        final double a = Math.pow(end.getX() - start.getX(), 2);
        final double b = Math.pow(end.getY() - start.getY(), 2);
        // Squared values are compared, so no square root is needed; for example, positions (10, 5)
        // and (10.5, 5.3) give 0.25 + 0.09 = 0.34, which is below 1 mm squared, so the marker is
        // shown.
        return a + b < Math.pow(SELECTION_POINT_DISPLAY_THRESHOLD, 2);
    }

    public boolean isGenerating() {
        return generating.get();
    }

    /**
     * Callers get a read-only view, and only initToolpath changes the flag.
     */
    public ReadOnlyBooleanProperty generatingProperty() {
        return generating;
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

    public int getCurrentLineNumber() {
        return currentLineNumber.get();
    }

    public IntegerProperty currentLineNumberProperty() {
        return currentLineNumber;
    }

    public void setCurrentLineNumber(int currentLineNumber) {
        this.currentLineNumber.set(currentLineNumber);
    }

    public int getSelectedLineNumber() {
        return selectedLineNumber.get();
    }

    public IntegerProperty selectedLineNumberProperty() {
        return selectedLineNumber;
    }

    public void setSelectedLineNumber(int selectedLineNumber) {
        this.selectedLineNumber.set(selectedLineNumber);
    }

    public boolean getProgramExecuting() {
        return programExecuting.get();
    }

    public BooleanProperty programExecutingProperty() {
        return programExecuting;
    }

    public void setProgramExecuting(boolean programExecuting) {
        this.programExecuting.set(programExecuting);
    }

    /**
     * Rebuilds the XY position reached before line by scanning earlier lines; any axis that is
     * never set keeps its ORIGIN value.
     */
    private static UnitPosition calculatePointPosition(Program parent, int line) {
        boolean seenX = false; //Have we found the X value yet?
        boolean seenY = false;
        UnitPosition position = UnitPosition.ORIGIN;

        //Loop back through the program until we find where the value is set
        for (int lineNumber = line - 1; lineNumber > 0; lineNumber--) {
            ProgramLine pl = parent.get(lineNumber);
            String xValue;
            String yValue;

            if (!(xValue = pl.getXValue()).isEmpty() && !seenX) {
                seenX = true;
                // The text is parsed with Double.parseDouble, so a value that is not a number
                // throws NumberFormatException, and it is read in the program's own unit.
                position = position.withX(Double.parseDouble(xValue), parent.getUnit());
            }

            if (!(yValue = pl.getYValue()).isEmpty() && !seenY) {
                seenY = true;
                position = position.withY(Double.parseDouble(yValue), parent.getUnit());
            }

            // Once both axes are known, earlier lines cannot change the result, so the scan stops.
            if (seenX && seenY) {
                break;
            }
        }

        // The result is converted to millimetres so that the 1 mm threshold and the render
        // translation use one unit.
        return position.toMillimeters();
    }
}
