/*
 * Marks the position reached at a selected program line with a single point drawn by its own
 * shader set. A change to selectedLine replays the program in a G-code analyzer up to that line,
 * converts the result to visualizer units and stores it in position. A change to enabled only
 * requests a redraw. render draws nothing until a position exists and enabled is true. It places
 * the point by translating a copy of the view matrix, so the one-vertex mesh never changes after
 * init.
 */
package com.brivotia.cnc.cutcontrol.visualizer;

import static com.brivotia.cnc.machines.firecontrol.visualizer.MatrixUtils.extractMatrix;
import static org.lwjgl.opengl.GL11C.GL_DEPTH_TEST;
import static org.lwjgl.opengl.GL11C.GL_FLOAT;
import static org.lwjgl.opengl.GL11C.GL_POINTS;
import static org.lwjgl.opengl.GL11C.glDisable;
import static org.lwjgl.opengl.GL11C.glEnable;
import static org.lwjgl.opengl.GL15C.GL_ARRAY_BUFFER;
import static org.lwjgl.opengl.GL15C.GL_STATIC_DRAW;
import static org.lwjgl.opengl.GL15C.glBufferData;
import static org.lwjgl.opengl.GL20C.glEnableVertexAttribArray;
import static org.lwjgl.opengl.GL20C.glUniformMatrix4fv;
import static org.lwjgl.opengl.GL20C.glVertexAttribPointer;

import com.brivotia.cnc.core.base.units.UnitUtils;
import com.brivotia.cnc.expcore.gcode.GCodeAnalyzer;
import com.brivotia.cnc.expcore.gl.Visualizer;
import com.brivotia.cnc.expcore.gl.VisualizerComponent;
import com.brivotia.cnc.machines.firecontrol.visualizer.Mesh;
import com.brivotia.cnc.machines.firecontrol.visualizer.wrapper.ShaderProgram;
import com.brivotia.cnc.machines.firecontrol.visualizer.wrapper.VertexArrayObject;
import com.brivotia.cnc.machines.firecontrol.visualizer.wrapper.VertexBufferObject;
import com.brivotia.cnc.expcore.program.ProgramLine;
import com.tobiasdiez.easybind.EasyBind;

import java.nio.FloatBuffer;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.lwjgl.BufferUtils;

/**
 * A {@link VisualizerComponent} that draws a pointer at the position of the
 * selected program line.
 */
public class PointerComponent extends VisualizerComponent {

    /**
     * Null means no line is selected, which clears position.
     */
    private final ObjectProperty<ProgramLine> selectedLine = new SimpleObjectProperty<>();
    private final BooleanProperty enabled = new SimpleBooleanProperty();

    private ShaderProgram shaderProgram;
    private Mesh mesh;
    /**
     * In visualizer units; null when no line is selected. Written by recalculatePosition and read
     * by render.
     */
    private Vector3f position;

    /**
     * Creates a new {@link PointerComponent} in the provided visualizer.
     * @param visualizer the visualizer
     */
    public PointerComponent(Visualizer visualizer) {
        super(visualizer);
    }

    @Override
    protected void init() {
        initShaders();
        initMesh();
        initEvents();
    }

    private void initEvents() {
        // Every change, including one to null, recomputes position.
        EasyBind.subscribe(selectedLine, line -> recalculatePosition(line));
        // enabled is only read in render's early return, so a redraw request is all a change
        // needs.
        EasyBind.subscribe(enabled, enabled -> setDirty());
    }

    private void recalculatePosition(ProgramLine line) {
        if (line != null) {
            // A fresh analyzer is built for each selection, and jumpTo advances it to the line's
            // index so getPosition reports the position at that line.
            GCodeAnalyzer analyzer = new GCodeAnalyzer(line.program());
            analyzer.jumpTo(line.index());
            
            // scale between unit and visualizer unit
            float scale = (float) UnitUtils.scale(analyzer.getPositionUnit(), CutControlVisualizer.VISUALIZER_UNIT);

            // Passing a new Vector3f as the destination leaves the analyzer's vector untouched.
            // For example, a scale of 0.1 turns (100, 50, 0) into (10, 5, 0).
            position = analyzer.getPosition().mul(scale, new Vector3f());
        } else {
            position = null;
        }
        // Called in both branches, so clearing the selection also repaints and the pointer
        // disappears.
        setDirty();
    }

    private void initShaders() {
        shaderProgram = new ShaderProgram();
        shaderProgram.attachVertexShader(getClass().getResource("/shaders/pointer_vertex.glsl"));
        shaderProgram.attachGeometryShader(getClass().getResource("/shaders/pointer_geometry.glsl"));
        shaderProgram.attachFragmentShader(getClass().getResource("/shaders/pointer_fragment.glsl"));
        shaderProgram.linkAndValidate();
    }

    private void initMesh() {
        // One vertex at the origin; where it appears on screen comes entirely from the translated
        // view matrix in render.
        FloatBuffer buffer = BufferUtils.createFloatBuffer(1 * 3);

        buffer.put(new float[] { 0, 0, 0 });

        buffer.flip();

        VertexArrayObject vao = new VertexArrayObject();
        vao.bind();

        VertexBufferObject vbo = new VertexBufferObject();
        vbo.bind();
        glBufferData(GL_ARRAY_BUFFER, buffer, GL_STATIC_DRAW);
        // A stride of 0 means tightly packed, that is 3 floats per vertex.
        glVertexAttribPointer(shaderProgram.getAttributeLocation("in_pos"), 3, GL_FLOAT, false, 0, 0);
        vbo.unbind();

        vao.setVbo(vbo);

        glEnableVertexAttribArray(shaderProgram.getAttributeLocation("in_pos"));

        vao.unbind();
        
        mesh = new Mesh(vao, GL_POINTS, 1);
    }

    @Override
    protected void render() {
        // Skips binding and drawing entirely while there is no position or the component is
        // disabled.
        if (position == null || !enabled.get()) {
            return;
        }
        
        shaderProgram.bind();

        // Translating into a new Matrix4f leaves the shared view matrix unchanged. A position of
        // (10, 5, 0) moves the origin vertex there.
        Matrix4f viewMatrix = getViewMatrix().translate(position.x(), position.y(),
            position.z(), new Matrix4f());

        glUniformMatrix4fv(shaderProgram.getUniformLocation("u_projection"), false,
            extractMatrix(getProjectionMatrix()));
        glUniformMatrix4fv(shaderProgram.getUniformLocation("u_view"), false,
            extractMatrix(viewMatrix));

        // Depth testing is off for this draw so geometry in front cannot hide the pointer, and it
        // is turned back on right after.
        glDisable(GL_DEPTH_TEST);
        mesh.render();
        glEnable(GL_DEPTH_TEST);
    }

    /**
     * Gets the property that stores the line that the pointer is to be pointing at. The
     * pointer is drawn at the position reached at this line.
     * @return the property used to set the associated line
     */
    public ObjectProperty<ProgramLine> selectedLineProperty() {
        return selectedLine;
    }

    /**
     * Gets the property that determines whether the pointer component is rendered to
     * the screen. The default is {@code false}.
     * @return the property used to enable or disable the component
     */
    public BooleanProperty enabledProperty() {
        return enabled;
    }

}
