/*
 * Stores and reads a program's source file under the "file" key of its property set.
 */
package com.brivotia.cnc.expcore.program;

import java.io.File;

public interface FileProgram extends Program {
	default File getFile() {
		return (File) getProperties().getProperty("file");
	}

	default void setFile(File file) {
		getProperties().set("file", file);
	}
}
