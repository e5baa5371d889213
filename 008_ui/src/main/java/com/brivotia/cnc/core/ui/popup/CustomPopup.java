package com.brivotia.cnc.core.ui.popup;

import javafx.scene.Parent;

/**
 * Shows a caller-supplied root as given. It adds no buttons or key handling and blurs only when asked.
 */
public class CustomPopup extends Popup {

	public CustomPopup(Parent root) {
		super();
		getChildren().add(root);
	}

	public CustomPopup(Parent root, boolean blurScreen) {
		this(root);
		setBlurScreen(blurScreen);
	}

	public CustomPopup(Parent root, boolean blurScreen, boolean allowPopupsOnTop) {
		this(root, blurScreen);
		setAllowPopupsOnTop(allowPopupsOnTop);
	}

}
