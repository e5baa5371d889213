/*
 * Turns toolpath points into a packed vertex stream. Each processed point appends 13 bytes to an
 * in-memory buffer and increments the vertex count: x and y as 32-bit floats, the line as a 32-bit
 * int, and one type byte that is 1 only for fast traverse. Ints and floats are written in the
 * platform's native byte order, so the bytes can go to GL buffers unchanged. getResult returns the
 * collector itself, from which callers read the count and bytes.
 */
package com.brivotia.cnc.machines.firecontrol.visualizer;

import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.machines.firecontrol.core.toolpath.MoveType;
import com.brivotia.cnc.machines.firecontrol.core.toolpath.ToolpathCollectorBase;

import java.io.ByteArrayOutputStream;
import java.nio.ByteOrder;

/**
 * Collects geometry of a toolpath into bytes that can be sent to vertex buffers.
 * Collected data has a layout of 2 x 4-byte float values for position, 4-byte int value for line, and 1-byte 0 or 1 for type (x, y, line, type).
 */
class ToolpathGeometryCollector extends ToolpathCollectorBase<ToolpathGeometryCollector> {

    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    private int vertexCount;

    public ToolpathGeometryCollector(Unit unit, double maxArcSegmentAngle, boolean addOrigin) {
        super(unit, maxArcSegmentAngle);
        if (addOrigin) {
            processPoint(0, 0, 0, MoveType.MOVE_FAST_TRAVERSE);
        }
    }

    @Override
    protected void processPoint(int line, double x, double y, MoveType type) {
        writeFloat((float) x);
        writeFloat((float) y);
        writeInt(line);
        writeByte((byte) (type == MoveType.MOVE_FAST_TRAVERSE ? 1 : 0));
        vertexCount++;
    }

    public int getVertexCount() {
        return vertexCount;
    }

    public int size() {
        return buffer.size();
    }

    public byte[] toArray() {
        return buffer.toByteArray();
    }

    @Override
    protected ToolpathGeometryCollector getResult() {
        return this;
    }

    private void writeFloat(float value) {
        writeInt(Float.floatToIntBits(value));
    }

    private void writeInt(int value) {
        // For example, 0x01020304 is written as 04 03 02 01 on a little-endian machine and as 01
        // 02 03 04 otherwise.
        if (ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN) {
            buffer.write(value & 0xFF);
            buffer.write((value >>> 8) & 0xFF);
            buffer.write((value >>> 16) & 0xFF);
            buffer.write((value >>> 24) & 0xFF);
        } else {
            buffer.write((value >>> 24) & 0xFF);
            buffer.write((value >>> 16) & 0xFF);
            buffer.write((value >>> 8) & 0xFF);
            buffer.write(value & 0xFF);
        }
    }

    private void writeByte(byte value) {
        buffer.write(value);
    }
}
