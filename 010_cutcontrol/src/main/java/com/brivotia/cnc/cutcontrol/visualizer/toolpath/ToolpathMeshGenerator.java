/*
 * Turns a G-code program into an OpenGL vertex buffer of toolpath points plus their bounding box.
 * generate walks the analyzer's moves, scales each one to the visualizer unit and splits arcs into
 * points. Each point is appended to an in-memory byte accumulator as a 17-byte record while the
 * box grows. If any vertex was written, the bytes are uploaded into a vertex array and buffer
 * pair. getMesh and getAabb stay null until generate has emitted a point, and a second generate
 * call appends to the same bytes and counter.
 */
package com.brivotia.cnc.cutcontrol.visualizer.toolpath;

import com.brivotia.cnc.core.base.units.UnitUtils;
import com.brivotia.cnc.cutcontrol.model.CutControlProgram;
import com.brivotia.cnc.cutcontrol.visualizer.CutControlVisualizer;
import com.brivotia.cnc.expcore.gcode.GCodeAnalyzer;
import com.brivotia.cnc.expcore.gcode.GCodeMove;
import com.brivotia.cnc.expcore.gcode.GCodeMoveType;
import com.brivotia.cnc.expcore.geometry.Arcs;
import com.brivotia.cnc.machines.firecontrol.visualizer.Mesh;
import com.brivotia.cnc.machines.firecontrol.visualizer.wrapper.VertexArrayObject;
import com.brivotia.cnc.machines.firecontrol.visualizer.wrapper.VertexBufferObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.joml.Vector3f;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11C;
import org.lwjgl.opengl.GL15C;
import org.lwjgl.opengl.GL20C;
import org.lwjgl.opengl.GL30;

public class ToolpathMeshGenerator {

    /**
     * Angular limit per segment handed to Arcs.generateArcPoints when an arc is split into points.
     */
    private static final float MAX_ANGLE_PER_ARC_SEGMENT = 10f;

    /**
     * Stored as the last byte of each vertex record and read back through attribute 2.
     */
    private static final int MOVE_TYPE_NORMAL = 0;
    private static final int MOVE_TYPE_RAPID = 1;

    private final CutControlProgram program;
    private final ByteArrayOutputStream accumulator = new ByteArrayOutputStream();

    private AABB aabb;
    private Mesh mesh;
    private int vertexCount;

    public ToolpathMeshGenerator(CutControlProgram program) {
        this.program = program;
    }

    public void generate() {
        processProgram();

        if (vertexCount > 0) {
            mesh = generateMesh();
        }
    }

    public Mesh getMesh() {
        return mesh;
    }

    public AABB getAabb() {
        return aabb;
    }

    private void processProgram() {
        GCodeAnalyzer analyzer = new GCodeAnalyzer(program);

        while (analyzer.next()) {
            analyzer.getMove().ifPresent(move -> {
                // The scale is applied with JOML's destination form of mul, so the move's own
                // vectors are left unchanged.
                float scale = (float) UnitUtils.scale(move.unit(), CutControlVisualizer.VISUALIZER_UNIT);

                processMove(analyzer, move, scale);
            });
        }
    }

    private void processMove(GCodeAnalyzer analyzer, GCodeMove move, float scale) {
        if (move.type() == GCodeMoveType.FAST_TRAVERSE) {
            // Only the end point is emitted, so the previous vertex serves as the start of this
            // move.
            processPoint(analyzer.getLineNumber(), MOVE_TYPE_RAPID, move.to().mul(scale, new Vector3f()));
        } else if (move.type() == GCodeMoveType.STRAIGHT_CUT) {
            processPoint(analyzer.getLineNumber(), MOVE_TYPE_NORMAL, move.to().mul(scale, new Vector3f()));
        } else if (move.type() == GCodeMoveType.CW_ARC_CUT || move.type() == GCodeMoveType.CCW_ARC_CUT) {
            Vector3f[] points = Arcs.generateArcPoints(
                    move.from().mul(scale, new Vector3f()),
                    move.to().mul(scale, new Vector3f()),
                    move.center().mul(scale, new Vector3f()),
                    move.type() == GCodeMoveType.CW_ARC_CUT,
                    move.plane(),
                    MAX_ANGLE_PER_ARC_SEGMENT);

            // Every generated arc point carries the arc's line number, and moves of other types
            // emit no vertex.
            for (Vector3f point : points) {
                processPoint(analyzer.getLineNumber(), MOVE_TYPE_NORMAL, point);
            }
        }
    }

    private void processPoint(int lineNumber, int type, Vector3f to) {
        // x, y, z
        writeFloat(to.x);
        writeFloat(to.y);
        writeFloat(to.z);

        // Line number
        writeInt(lineNumber);

        // Move type
        writeByte((byte) type);

        vertexCount++;

        // The box is created on the first point, so a program without moves leaves it null.
        if (aabb == null) {
            aabb = new AABB();
        }

        aabb.expand(to);
    }

    private Mesh generateMesh() {
        byte[] bytes = accumulator.toByteArray();

        // BufferUtils returns a direct buffer in native byte order, which is why writeInt follows
        // the native order.
        ByteBuffer buffer = BufferUtils.createByteBuffer(bytes.length);
        buffer.put(bytes);
        buffer.flip();

        VertexArrayObject vao = new VertexArrayObject();
        vao.bind();

        VertexBufferObject vbo = new VertexBufferObject();
        vbo.bind();

        GL15C.glBufferData(GL15C.GL_ARRAY_BUFFER, buffer, GL15C.GL_STATIC_DRAW);

        // Vertex layout: 3 floats position, int line number, byte move type (17 bytes)
        GL20C.glVertexAttribPointer(0, 3, GL11C.GL_FLOAT, false, 17, 0L);
        // The integer variant keeps the line number and type as integers instead of converting
        // them to floats. Offset 12 follows the three 4-byte floats, and offset 16 follows the
        // int.
        GL30.glVertexAttribIPointer(1, 1, GL11C.GL_INT, 17, 12L);
        GL30.glVertexAttribIPointer(2, 1, GL11C.GL_BYTE, 17, 16L);

        vbo.unbind();

        vao.setVbo(vbo);

        // Enabling happens while the vertex array is still bound, so these enables are stored in
        // it.
        GL20C.glEnableVertexAttribArray(0);
        GL20C.glEnableVertexAttribArray(1);
        GL20C.glEnableVertexAttribArray(2);

        vao.unbind();

        return new Mesh(vao, 3, vertexCount);
    }

    private void writeFloat(float v) {
        writeInt(Float.floatToIntBits(v));
    }

    /**
     * For example, 0x01020304 is written as bytes 04 03 02 01 on a little-endian machine, to match
     * the native-order upload.
     */
    private void writeInt(int v) {
        if (ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN) {
            accumulator.write((v) & 0xFF);
            accumulator.write((v >>> 8) & 0xFF);
            accumulator.write((v >>> 16) & 0xFF);
            accumulator.write((v >>> 24) & 0xFF);
        } else {
            accumulator.write((v >>> 24) & 0xFF);
            accumulator.write((v >>> 16) & 0xFF);
            accumulator.write((v >>> 8) & 0xFF);
            accumulator.write((v) & 0xFF);
        }
    }

    private void writeByte(byte v) {
        accumulator.write(v);
    }
}
