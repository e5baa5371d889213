package com.brivotia.cnc.core.ui.popup;

import java.util.Queue;

import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

public abstract class Popup extends StackPane {

	private Stage stage;
	private boolean blurScreen;
	private boolean allowPopupsOnTop;
	private Queue<Popup> queue;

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

	public boolean shouldAllowPopupsOnTop() {
		return allowPopupsOnTop;
	}

	/**
	 * Whether the popup manager may show other popups over this one while it is shown; otherwise they wait.
	 */
	public void setAllowPopupsOnTop(boolean allowPopupsOnTop) {
		this.allowPopupsOnTop = allowPopupsOnTop;
	}

	/**
	 * The popup manager's queue this popup waits in while it cannot be shown yet.
	 */
	void setQueue(Queue<Popup> queue) {
		this.queue = queue;
	}

	public void close() {
		// A popup still waiting in the popup manager's queue is taken out of it. The stage is set
		// only by PopupManager, so closing a popup that was never shown or queued throws
		// NullPointerException.
		if (queue == null || !queue.remove(this)) {
			getStage().close();
		}
	}

	public boolean isShowing() {
		return stage != null && stage.isShowing();
	}

}
