/*
 * Dialog kinds; DialogPopup maps each one to its header icon.
 */
package com.brivotia.cnc.core.ui.popup;

public enum DialogType {
	INFORMATION,
	CONFIRMATION,
	WARNING,
	ERROR
}
