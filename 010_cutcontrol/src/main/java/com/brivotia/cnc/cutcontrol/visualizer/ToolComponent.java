/*
 * Draws the tool as an eight-sided prism whose pointed end is at the mesh origin. Each frame it is
 * moved to the tool position and tinted by the selected work coordinate system. Both are JavaFX
 * properties; after the shaders and mesh are created in init, both are subscribed so any change
 * marks the component dirty. render converts the position to the visualizer unit and translates a
 * copy of the view matrix there. It then sets one of six colors at alpha 0.75 and draws with face
 * culling enabled only for this draw.
 */
package com.brivotia.cnc.cutcontrol.visualizer;

import static com.brivotia.cnc.machines.firecontrol.visualizer.MatrixUtils.extractMatrix;
import static org.lwjgl.opengl.GL11C.GL_CULL_FACE;
import static org.lwjgl.opengl.GL11C.GL_FLOAT;
import static org.lwjgl.opengl.GL11C.GL_TRIANGLES;
import static org.lwjgl.opengl.GL11C.glDisable;
import static org.lwjgl.opengl.GL11C.glEnable;
import static org.lwjgl.opengl.GL15C.GL_ARRAY_BUFFER;
import static org.lwjgl.opengl.GL15C.GL_STATIC_DRAW;
import static org.lwjgl.opengl.GL15C.glBufferData;
import static org.lwjgl.opengl.GL20C.glEnableVertexAttribArray;
import static org.lwjgl.opengl.GL20C.glUniform4f;
import static org.lwjgl.opengl.GL20C.glUniformMatrix4fv;
import static org.lwjgl.opengl.GL20C.glVertexAttribPointer;

import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.expcore.gl.Visualizer;
import com.brivotia.cnc.expcore.gl.VisualizerComponent;
import com.brivotia.cnc.machines.firecontrol.visualizer.Mesh;
import com.brivotia.cnc.machines.firecontrol.visualizer.wrapper.ShaderProgram;
import com.brivotia.cnc.machines.firecontrol.visualizer.wrapper.VertexArrayObject;
import com.brivotia.cnc.machines.firecontrol.visualizer.wrapper.VertexBufferObject;
import com.brivotia.cnc.expcore.grbl.GrblCoordinateSystem;
import com.tobiasdiez.easybind.EasyBind;

import java.nio.FloatBuffer;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.lwjgl.BufferUtils;

public class ToolComponent extends VisualizerComponent {
    
    /**
     * Starts at ORIGIN, so render has a position before anything is set.
     */
    private final ObjectProperty<UnitPosition> position = new SimpleObjectProperty<>(UnitPosition.ORIGIN);
    /**
     * Starts at G54, which selects the dark red color in render.
     */
    private final ObjectProperty<GrblCoordinateSystem> coordinateSystem = new SimpleObjectProperty<>(GrblCoordinateSystem.G54);

    private ShaderProgram shaderProgram;
    private Mesh mesh;

    public ToolComponent(Visualizer visualizer) {
        super(visualizer);
    }

    @Override
    protected void init() {
        initShaders();
        initMesh();

        // render reads both properties, so any change to either needs a redraw.
        EasyBind.subscribe(position, pos -> setDirty());
        EasyBind.subscribe(coordinateSystem, sys -> setDirty());
    }

    @Override
    protected void render() {
        shaderProgram.bind();

        // Converts to the visualizer unit before the coordinates are narrowed to float.
        UnitPosition pos = getPosition().toUnit(CutControlVisualizer.VISUALIZER_UNIT);

        // The translation goes into a new matrix, so the shared view matrix stays intact. The
        // mesh's tip at local (0, 0, 0) lands on the tool position.
        Matrix4f viewMatrix = getViewMatrix().translate((float) pos.getX(), (float) pos.getY(),
            (float) pos.getZ(), new Matrix4f());

        glUniformMatrix4fv(shaderProgram.getUniformLocation("u_projection"), false,
            extractMatrix(getProjectionMatrix()));
        glUniformMatrix4fv(shaderProgram.getUniformLocation("u_view"), false,
            extractMatrix(viewMatrix));
        
        // Only G54 to G59 set a color; other values leave u_color at whatever the program last
        // held. A null property value would throw here when the switch unboxes it.
        switch (coordinateSystem.get()) {
            case G54:
                // dark red
                glUniform4f(shaderProgram.getUniformLocation("u_color"), 0.655f, 0.125f, 0.063f, 0.75f);
                break;
            case G55:
                // blue
                glUniform4f(shaderProgram.getUniformLocation("u_color"), 0.173f, 0.510f, 0.694f, 0.75f);
                break;
            case G56:
                // orange
                glUniform4f(shaderProgram.getUniformLocation("u_color"), 1, 0.647f, 0, 0.75f);
                break;
            case G57:
                // green
                glUniform4f(shaderProgram.getUniformLocation("u_color"), 0.349f, 0.651f, 0.043f, 0.75f);
                break;
            case G58:
                // purple
                glUniform4f(shaderProgram.getUniformLocation("u_color"), 0.498f, 0, 0.498f, 0.75f);
                break;
            case G59:
                // brown
                glUniform4f(shaderProgram.getUniformLocation("u_color"), 0.478f, 0.286f, 0, 0.75f);
                break;
            default:
                break;
        }

        // With culling on, triangle winding decides which faces are drawn, so the vertex order in
        // initMesh matters.
        glEnable(GL_CULL_FACE);
        mesh.render();
        glDisable(GL_CULL_FACE);
    }

    private void initShaders() {
        shaderProgram = new ShaderProgram();
        shaderProgram.attachVertexShader(getClass().getResource("/shaders/standard_vertex.glsl"));
        shaderProgram.attachFragmentShader(getClass().getResource("/shaders/standard_fragment.glsl"));
        shaderProgram.linkAndValidate();
    }

    private void initMesh() {
        // The tool has radius 0.15 and spans z = 0 to 2.5, with the tapered tip ending at z = 0.5.
        // With 8 segments, angleStep is 45°.
        int segments = 8;
        float tipWidth = 0.15f;
        float totalLength = 2.5f;
        float gradRange = 0.5f;

        float angleStep = (float) (2 * Math.PI / segments);

        // Each segment has 4 triangles of 3 vertices. The buffer holds 3 × 12 × 8 = 288 floats,
        // which is 96 vertices.
        final int POINTS_PER_SEGMENT = 12;

        FloatBuffer buffer = BufferUtils.createFloatBuffer(3 * POINTS_PER_SEGMENT * segments);

        for (int i = 0; i < segments; i++) {
            // These are adjacent points on the ring of radius 0.15. For i = 1 they are at 45°,
            // about (0.106, 0.106), and at 90°, (0, 0.15).
            Vector3f vec1 = new Vector3f(tipWidth, 0, 0).rotateZ(angleStep * i);
            Vector3f vec2 = new Vector3f(tipWidth, 0, 0).rotateZ(angleStep * (i + 1));

            // bottom triangle
            buffer.put(new float[] { 0, 0, 0 });
            // Fans from the tip at the origin out to the ring at z = 0.5, building the tapered
            // end.
            buffer.put(new float[] { vec1.x, vec1.y, gradRange });
            buffer.put(new float[] { vec2.x, vec2.y, gradRange });
            
            // top triangle
            buffer.put(new float[] { 0, 0, totalLength });
            // Lists vec2 before vec1, the reverse of the bottom triangle, so the two ends have
            // opposite winding when seen from the same side.
            buffer.put(new float[] { vec2.x, vec2.y, totalLength });
            buffer.put(new float[] { vec1.x, vec1.y, totalLength });
            
            // side triangle 1
            buffer.put(new float[] { vec1.x, vec1.y, gradRange });
            // Together with the next triangle, this covers the side quad between the ring at z =
            // 0.5 and the ring at z = 2.5.
            buffer.put(new float[] { vec2.x, vec2.y, totalLength });
            buffer.put(new float[] { vec2.x, vec2.y, gradRange });
            
            // side triangle 2
            buffer.put(new float[] { vec1.x, vec1.y, gradRange });
            buffer.put(new float[] { vec1.x, vec1.y, totalLength });
            buffer.put(new float[] { vec2.x, vec2.y, totalLength });
        }

        // flip limits the upload to the 288 floats written.
        buffer.flip();

        VertexArrayObject vao = new VertexArrayObject();
        vao.bind();

        VertexBufferObject vbo = new VertexBufferObject();
        vbo.bind();
        glBufferData(GL_ARRAY_BUFFER, buffer, GL_STATIC_DRAW);
        // Position only, so the stride is 12 bytes.
        glVertexAttribPointer(shaderProgram.getAttributeLocation("in_pos"), 3, GL_FLOAT, false, 3 * Float.BYTES, 0);
        vbo.unbind();

        vao.setVbo(vbo);

        glEnableVertexAttribArray(shaderProgram.getAttributeLocation("in_pos"));

        vao.unbind();

        // 96 vertices are drawn as 32 triangles.
        mesh = new Mesh(vao, GL_TRIANGLES, POINTS_PER_SEGMENT * segments);
    }

    /**
     * Gets the tool position.
     * @return the tool position
     */
    public UnitPosition getPosition() {
        // Read by render every frame to place the tool.
        return position.get();
    }

    public ObjectProperty<UnitPosition> positionProperty() {
        return position;
    }

    public ObjectProperty<GrblCoordinateSystem> coordinateSystemProperty() {
        return coordinateSystem;
    }

}
