package com.brivotia.cnc.expcore.program.transformation;

/**
 * A label a transform puts on the program it made: name is a resource key, value its detail.
 */
public class ProgramTag {
	private final String name;
	private final String value;

	public ProgramTag(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
