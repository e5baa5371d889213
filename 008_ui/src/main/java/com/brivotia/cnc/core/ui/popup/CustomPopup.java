package com.brivotia.cnc.core.ui.popup;

import javafx.scene.Parent;

/**
 * Shows a caller-supplied root as given. It adds no buttons or key handling and never blurs.
 */
public class CustomPopup extends Popup {

	public CustomPopup(Parent root) {
		super();
		getChildren().add(root);
	}

}
