/*
 * Presents a file as a read-only list of program lines. It memory-maps the file once and records
 * the byte offset where each line starts. get(i) then copies the bytes between two consecutive
 * offsets and decodes them on demand.
 */
package com.brivotia.cnc.expcore.program;

import java.io.File;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

public class MappedByteBufferProgram extends ProgramBase implements FileProgram {
	private final List<Integer> lineIndices = new ArrayList<>();
	private final MappedByteBuffer buffer;

	public MappedByteBufferProgram(File file) throws IOException {
		setFile(file);

		// The mapping stays valid after the channel is closed
		try (FileChannel fileChannel = FileChannel.open(file.toPath(), StandardOpenOption.READ)) {
			buffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, fileChannel.size());
		}
		findLineIndices();
	}

	@Override
	public synchronized ProgramLine get(int lineIndex) {
		int index = lineIndices.get(lineIndex);
		int lastIndex = lineIndex == lineIndices.size() - 1 ? buffer.capacity() : lineIndices.get(lineIndex + 1);
		int length = lastIndex - index;

		byte[] bytes = new byte[length];
		buffer.position(index);
		buffer.get(bytes);

		return new ProgramLine(lineIndex, new String(bytes).strip(), this);
	}

	@Override
	public int size() {
		return lineIndices.size();
	}

	/**
	 * For "a\nb\n" the offsets are [0, 2]. A newline in the last byte adds no empty final line,
	 * and an empty file still yields one empty line at offset 0.
	 */
	private void findLineIndices() {
		byte lastCharacter = 0;

		// Add manually since we always know the first index will be 0
		lineIndices.add(0);

		for (int i = 0; i < buffer.capacity(); i++) {
			if (i != buffer.capacity() - 1 || buffer.get(i) != '\n') {

				if (buffer.get(i) == '\n') {
					lineIndices.add(i + 1);
				} else if (lastCharacter == '\r') {
					// A lone '\r' also ends a line
					lineIndices.add(i);
				}

				lastCharacter = buffer.get(i);
			}
		}
	}

	@Override
	public String toString() {
		return "MappedByteBufferProgram{" + getFile().getName() + "}";
	}
}
