/*
 * Program that reads lines directly from a read-only memory map of the whole file. The constructor
 * maps the file and then makes one pass that records the starting byte offset of each line.
 * get(int) copies the bytes from one start offset to the next and strips them, so line text is
 * decoded only when it is requested.
 */
package com.brivotia.cnc.machines.firecontrol.core.program;

import java.io.File;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

public class MappedByteBufferProgram extends BaseProgram {
    protected final List<Integer> lineIndices = new ArrayList<>();

    protected MappedByteBuffer buffer;

    public MappedByteBufferProgram(final File file, final String name, final ProgramType type) throws IOException {
        super(file, name, type);
        try (final FileChannel channel = FileChannel.open(file.toPath(), StandardOpenOption.READ)) {
            // The mapping stays valid after the try block closes the channel.
            this.buffer = channel.map(FileChannel.MapMode.READ_ONLY, 0L, channel.size());
        }
        findLineIndices();
    }

    @Override
    public synchronized ProgramLine get(final int index) {
        final int lineStart = lineIndices.get(index);
        final int lineEnd = index == lineIndices.size() - 1 ? buffer.capacity() : lineIndices.get(index + 1);
        final byte[] chars = new byte[lineEnd - lineStart];

        buffer.position(lineStart);
        buffer.get(chars);

        // Uses the platform default charset. strip removes the line's own CR/LF bytes along with
        // surrounding whitespace.
        final String str = new String(chars).strip();

        return new ProgramLine(index, str);
    }

    @Override
    public int size() {
        return lineIndices.size();
    }

    /**
     * Определение стартовых индексов для каждой строки.
     */
    protected void findLineIndices() {
        // Offset 0 always starts a line, so an empty file still has size 1 with an empty line. The
        // last byte is never examined, so a trailing newline does not add an empty line. Example:
        // "G0\r\nG1\n" yields starts [0, 4], and the lines are "G0" and "G1".
        byte prev = 0;
        lineIndices.add(0);
        for (int i = 0; i < buffer.capacity(); i++) {
            if (i != buffer.capacity() - 1) {
                if (buffer.get(i) == '\n') {
                    lineIndices.add(i + 1);
                } else {
                    if (prev == '\r') {
                        lineIndices.add(i);
                    }
                }
                prev = buffer.get(i);
            }
        }
    }

    @Override
    public void dispose() {

    }
}
