/*
 * Opens an on-screen keyboard popup when an editable text control in a registered scene is
 * clicked. includeScene adds event filters, and processEvent walks up from the event target to the
 * nearest TextInputControl. It then checks the operating mode and opens a NumericOsk or a
 * QwertyOsk through the PopupManager. editedTextField holds the control being edited while the
 * popup is shown.
 */
package com.brivotia.cnc.ui.osk;

import com.brivotia.cnc.expcore.utility.PropertySet;
import com.brivotia.cnc.core.ui.popup.PopupManager;

import java.util.Objects;
import java.util.ResourceBundle;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.TextInputControl;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TouchEvent;

import javax.inject.Inject;

public class VirtualInputManager {
	public static boolean blurScreen = true;

	private final ObjectProperty<Mode> operatingMode;
	private final ObjectProperty<TextInputControl> editedTextField = new SimpleObjectProperty<>();
	private final ResourceBundle resourceBundle;
	private final PopupManager popupManager;

	@Inject
	public VirtualInputManager(PopupManager popupManager) {
		operatingMode = new SimpleObjectProperty<>(Mode.ALWAYS);
		resourceBundle = ResourceBundle.getBundle("i18n/Core");
		this.popupManager  = popupManager;
	}

	public void includeScene(Scene scene) {
		if (Objects.nonNull(scene)) {
			// Filters run before the controls' own handlers; a null scene is ignored.
			scene.addEventFilter(MouseEvent.MOUSE_CLICKED, this::processEvent);
			scene.addEventFilter(TouchEvent.TOUCH_RELEASED, this::processEvent);
		}
	}

	private void processEvent(Event event) {
		if (event.getTarget() instanceof Node) {
			TextInputControl input = resolveSmartInput((Node) event.getTarget());
			// Touch releases reach this method, but only a mouse click opens a keyboard; a touch
			// tap counts through the synthesized mouse click that follows it.
			if (input != null && input.isEditable() && event.getEventType() == MouseEvent.MOUSE_CLICKED) {
				MouseEvent mouseEvent = (MouseEvent) event;
				// ON_TOUCH opens only for synthesized clicks, which come from touch input, and
				// NEVER matches neither branch, so it never opens a keyboard.
				if (getOperatingMode() == Mode.ALWAYS || (getOperatingMode() == Mode.ON_TOUCH && mouseEvent.isSynthesized())) {
					showKeyboard(input);
				}
			}
		}
	}

	/**
	 * Returns true only when the control's PropertySet maps "numericOnly" to Boolean true; a
	 * missing set or any other value selects the QWERTY keyboard.
	 */
	private boolean inputNumericOnly(TextInputControl inputControl) {
		String numericOnlyKey = "numericOnly";
		PropertySet propertySet = (PropertySet) inputControl.getUserData();
		if (propertySet == null) return false;
		if (propertySet.getObject(numericOnlyKey) instanceof Boolean && (boolean) propertySet.getProperty(numericOnlyKey)) return (boolean) propertySet.getProperty(numericOnlyKey);
		return false;
	}

	private void showKeyboard(TextInputControl node) {
		editedTextField.set(node);
		if (inputNumericOnly(node)) popupManager.showPopupAndWait(new NumericOsk(node, resourceBundle));
		else popupManager.showPopupAndWait(new QwertyOsk(node, resourceBundle));
		// Cleared once showPopupAndWait returns, so listeners see null once editing is over.
		editedTextField.set(null);
	}

	public Mode getOperatingMode() {
		return operatingMode.get();
	}

	public ObjectProperty<Mode> operatingModeProperty() {
		return operatingMode;
	}

	public void setOperatingMode(Mode operatingMode) {
		this.operatingMode.set(operatingMode);
	}

	/**
	 * Climbs the parent chain so clicks on a control's inner nodes still resolve; returns null
	 * past the root.
	 */
	private TextInputControl resolveSmartInput(Node node) {
		if (node == null) return null;
		if (node instanceof TextInputControl) return (TextInputControl) node;
		return resolveSmartInput(node.getParent());
	}

	public TextInputControl getEditedTextField() {
		return editedTextField.get();
	}

	public ReadOnlyObjectProperty<TextInputControl> editedTextFieldProperty() {
		return editedTextField;
	}

	public enum Mode {
		ALWAYS, ON_TOUCH, NEVER
	}
}
