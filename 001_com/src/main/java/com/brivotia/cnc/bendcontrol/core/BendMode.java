/*
 * Lists the four bend modes as every combination of two flags, repeatable and program mode, each
 * with a resource key for its button label, and converts names to display text, CSS pseudo-class
 * names and back.
 */
package com.brivotia.cnc.bendcontrol.core;

public enum BendMode {

	SINGLE_BEND_MODE("RepeatBendView.Button.SingleBendMode", false, false),
	SINGLE_BEND_REPEAT("RepeatBendView.Button.SingleBendRepeat", true, false),
	PROGRAM_BEND_MODE("RepeatBendView.Button.ProgramBendMode", false, true),
	PROGRAM_BEND_LOOP("RepeatBendView.Button.ProgramBendLoop", true, true),
	;

	private final String resourceKey;
    private final boolean repeatable;

	private final boolean isProgramMode;

    BendMode(String resourceKey, boolean isRepeatable, boolean isProgramMode) {
		this.resourceKey = resourceKey;
        this.repeatable = isRepeatable;
		this.isProgramMode = isProgramMode;
    }

	@Override
	public String toString() {
		// Underscores become spaces, so PROGRAM_BEND_LOOP shows as PROGRAM BEND LOOP; fromString
		// reverses this.
		return super.toString().replace('_', ' ');
	}

	public String toPseudoClass() {
		// Gives program-bend-loop for PROGRAM_BEND_LOOP.
		return super.toString().toLowerCase().replace('_', '-');
	}

	public static BendMode fromString(String string) {
		// Empty text gives null, a null string throws from isEmpty, and text matching no constant
		// throws IllegalArgumentException from valueOf.
		if(string.isEmpty()) {
			return null;
		}
		return BendMode.valueOf(string.replace(' ', '_').toUpperCase());
	}
	
	public String getComboBoxResourceKey() {
		return resourceKey;
	}

	public String getResourceKey() {
		return resourceKey;
	}

	public boolean isRepeatable() {
		return repeatable;
	}

	public boolean isProgramMode() {
		return isProgramMode;
	}
}
