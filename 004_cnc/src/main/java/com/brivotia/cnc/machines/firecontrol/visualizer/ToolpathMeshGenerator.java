/*
 * Builds a line-strip Mesh from program lines. Each line's text goes through one G-code parser,
 * lines that produce no command are dropped, and the rest feed one ToolpathGeometryCollector in
 * millimeters, preceded by an origin vertex. The collected bytes are uploaded to a new VBO inside
 * a new VAO whose attribute layout matches the collector's 13-byte vertex record. The attribute
 * locations in_pos, in_line and in_type are looked up by name in the given shader program.
 */
package com.brivotia.cnc.machines.firecontrol.visualizer;

import com.brivotia.cnc.core.base.gcode.GCodeParser;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramLine;
import com.brivotia.cnc.machines.firecontrol.visualizer.wrapper.ShaderProgram;
import com.brivotia.cnc.machines.firecontrol.visualizer.wrapper.VertexArrayObject;
import com.brivotia.cnc.machines.firecontrol.visualizer.wrapper.VertexBufferObject;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Optional;

import org.lwjgl.BufferUtils;

import static org.lwjgl.opengl.GL33C.*;

public class ToolpathMeshGenerator {

    private final double maxArcSegmentAngle;
    private final ShaderProgram shaderProgram;

    public ToolpathMeshGenerator(double maxArcSegmentAngle, ShaderProgram shaderProgram) {
        this.maxArcSegmentAngle = maxArcSegmentAngle;
        this.shaderProgram = shaderProgram;
    }

    public Mesh fromProgram(List<ProgramLine> programLines) {
        GCodeParser gCodeParser = new GCodeParser();

        // Kept sequential because a line strip joins consecutive vertices, so collection order
        // defines the drawn path.
        ToolpathGeometryCollector collector = programLines.stream()
                .map(ProgramLine::getText)
                .map(gCodeParser::processLine)
                .flatMap(Optional::stream)
                .sequential()
                .collect(new ToolpathGeometryCollector(Unit.MILLIMETER, maxArcSegmentAngle, true)); // add origin point as first vertex

        return createMesh(collector);
    }

    /**
     * Create a Mesh for a ToolpathGeometryCollector.
     */
    private Mesh createMesh(ToolpathGeometryCollector collector) {
        ByteBuffer verticesByteBuffer = BufferUtils.createByteBuffer(collector.size());
        verticesByteBuffer.put(collector.toArray());
        // Flipping sets the limit to the number of bytes written, so glBufferData uploads exactly
        // the collected data.
        verticesByteBuffer.flip();

        VertexArrayObject vao = new VertexArrayObject();
        vao.bind();

        VertexBufferObject vbo = new VertexBufferObject();
        vbo.bind();

        glBufferData(GL_ARRAY_BUFFER, verticesByteBuffer, GL_STATIC_DRAW);
        glVertexAttribPointer(shaderProgram.getAttributeLocation("in_pos"), 2, GL_FLOAT, false, 13, 0);
        glVertexAttribIPointer(shaderProgram.getAttributeLocation("in_line"), 1, GL_INT, 13, 8);
        glVertexAttribIPointer(shaderProgram.getAttributeLocation("in_type"), 1, GL_BYTE, 13, 12);

        // The attribute pointers already captured this VBO in the bound VAO, so unbinding the
        // array buffer does not detach it.
        vbo.unbind();
        vao.setVbo(vbo);

        glEnableVertexAttribArray(shaderProgram.getAttributeLocation("in_pos"));
        glEnableVertexAttribArray(shaderProgram.getAttributeLocation("in_line"));
        glEnableVertexAttribArray(shaderProgram.getAttributeLocation("in_type"));
        vao.unbind();

        // The vertex count includes the origin vertex added by the collector.
        return new Mesh(vao, GL_LINE_STRIP, collector.getVertexCount());
    }
}
