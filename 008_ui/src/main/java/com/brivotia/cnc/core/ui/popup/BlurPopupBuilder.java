/*
 * Collects the message, progress and buttons for a BlurPopup and creates it in build. An
 * observable message or progress, when given, is bound and wins over the plain value; otherwise
 * the plain value is set once.
 */
package com.brivotia.cnc.core.ui.popup;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.value.ObservableValue;

public class BlurPopupBuilder {

	private String message;
	/**
	 * -1 leaves the bar indeterminate when no progress is given.
	 */
	private double progress = -1;
	private ObservableValue<String> observableMessage;
	private ObservableValue<Number> observableProgress;
	private final List<ButtonPrototype> buttons = new ArrayList<>();

	public BlurPopupBuilder withMessage(String message) {
		this.message = message;
		return this;
	}

	public BlurPopupBuilder withMessage(ObservableValue<String> message) {
		observableMessage = message;
		return this;
	}

	public BlurPopupBuilder withProgress(double progress) {
		this.progress = progress;
		return this;
	}

	public BlurPopupBuilder withProgress(ObservableValue<Number> progress) {
		observableProgress = progress;
		return this;
	}

	public BlurPopupBuilder withButton(String buttonName) {
		buttons.add(new ButtonPrototype(buttonName, null, false));
		return this;
	}

	public BlurPopupBuilder withButton(String buttonName, Runnable action) {
		buttons.add(new ButtonPrototype(buttonName, action, false));
		return this;
	}

	/**
	 * The popup reads the button list in its constructor, so buttons added after build do not
	 * reach a popup already built.
	 */
	public BlurPopup build() {
		BlurPopup popup = new BlurPopup(buttons);
		if (observableMessage != null) {
			// Once bound, setMessage on this popup throws, since JavaFX refuses to set a bound
			// property.
			popup.messageProperty().bind(observableMessage);
		}
		else if (message != null) {
			popup.setMessage(message);
		}

		if (observableProgress != null) {
			popup.progressProperty().bind(observableProgress);
		}
		else {
			popup.setProgress(progress);
		}

		return popup;
	}

}
