package com.brivotia.cnc.core.ui.popup;

import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

public abstract class Popup extends StackPane {

	private Stage stage;
	private boolean blurScreen;

	public Popup() {
		// Clearing first leaves "popup-container" as the only style class.
		getStyleClass().clear();
		getStyleClass().add("popup-container");
	}

	protected Stage getStage() {
		return stage;
	}

	protected void setStage(Stage stage) {
		this.stage = stage;
	}

	protected boolean doesBlurScreen() {
		return blurScreen;
	}

	protected void setBlurScreen(boolean blurScreen) {
		this.blurScreen = blurScreen;
	}

	public void close() {
		// The stage is set only by PopupManager, so closing a popup that was never shown throws
		// NullPointerException.
		getStage().close();
	}

	public boolean isShowing() {
		return stage != null && stage.isShowing();
	}

}
