/*
 * Maps each keyboard command to one fixed KeyCodeCombination, created when the enum is
 * initialized. Callers match key events through getShortcut() and show the keys to the user
 * through toString().
 */
package com.brivotia.cnc.core.ui.utils;

import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;

/**
 * Application keyboard shortcuts.
 */
public enum Shortcuts {
	
	/**
	 * A combination built with no modifier arguments treats Shift, Ctrl, Alt and Meta as released,
	 * so these arrow, page and space keys match only when pressed alone.
	 */
	JOG_NEGATIVE_X(new KeyCodeCombination(KeyCode.LEFT)),
	JOG_NEGATIVE_Y(new KeyCodeCombination(KeyCode.DOWN)),
	JOG_NEGATIVE_Z(new KeyCodeCombination(KeyCode.PAGE_DOWN)),
	JOG_POSITIVE_X(new KeyCodeCombination(KeyCode.RIGHT)),
	JOG_POSITIVE_Y(new KeyCodeCombination(KeyCode.UP)),
	JOG_POSITIVE_Z(new KeyCodeCombination(KeyCode.PAGE_UP)),
	PAUSE_PROGRAM(new KeyCodeCombination(KeyCode.SPACE)),
	/**
	 * ALT_DOWN requires Alt to be held while the other modifiers stay released, so Alt+R matches
	 * but Ctrl+Alt+R does not.
	 */
	START_PROGRAM(new KeyCodeCombination(KeyCode.R, KeyCombination.ALT_DOWN)),
	STOP_PROGRAM(new KeyCodeCombination(KeyCode.S, KeyCombination.ALT_DOWN)),
	TOGGLE_NUDGE_JOG(new KeyCodeCombination(KeyCode.TAB)),
	HOME(new KeyCodeCombination(KeyCode.H, KeyCombination.ALT_DOWN)),
	ZERO_X(new KeyCodeCombination(KeyCode.X, KeyCombination.ALT_DOWN)),
	ZERO_Y(new KeyCodeCombination(KeyCode.Y, KeyCombination.ALT_DOWN)),
	ZERO_ALL_AXES(new KeyCodeCombination(KeyCode.A, KeyCombination.ALT_DOWN));
	
	private KeyCombination keyCombination;
	
	/**
	 * Constructor.
	 * 
	 * @param keyCombination Assigned key combination.
	 */
	private Shortcuts(KeyCombination keyCombination) {
		this.keyCombination = keyCombination;
	}
	
	/**
	 * Key combination accessor.
	 * 
	 * @return Predefined key combination.
	 */
	public KeyCombination getShortcut() {
		return keyCombination;
	}
	
	/**
	 * Retrieves shortcut value for display to the user.
	 * 
	 * @return The shortcut combination description.
	 */
	@Override
	public String toString() {
		// Because toString is overridden, string concatenation shows the platform display text,
		// while name() and valueOf still use the constant names.
		return keyCombination.getDisplayText();
	}

}
