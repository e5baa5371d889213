/*
 * Watches clicks on the scenes it is given and, when one lands inside an editable
 * NumericTextField, opens an OnScreenKeyboard popup for that field. The operating mode decides
 * which clicks count: ALWAYS takes any click, ON_TOUCH only mouse clicks synthesized from touch.
 * While the popup call runs, editingTextField holds the field, and it is cleared when the call
 * returns.
 */
package com.brivotia.cnc.core.ui.osk;

import com.brivotia.cnc.core.ui.controls.NumericTextField;
import com.brivotia.cnc.core.ui.popup.PopupManager;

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

    /**
     * Defaults to ALWAYS, so every qualifying click opens the keypad until the mode is changed.
     */
    private final ObjectProperty<Mode> operatingMode = new SimpleObjectProperty<>(Mode.ALWAYS);

    private final ObjectProperty<TextInputControl> editingTextField = new SimpleObjectProperty<>();

    /**
     * Loaded once per manager and passed to each keypad for its captions.
     */
    private final ResourceBundle resourceBundle = ResourceBundle.getBundle("i18n/Core");

    final private PopupManager popupManager;

    @Inject
    public VirtualInputManager(PopupManager popupManager) {
        this.popupManager = popupManager;
    }

    /**
     * Filters run in the capture phase, before handlers on the clicked node itself.
     */
    public void includeScene(Scene scene) {
        scene.addEventFilter(MouseEvent.MOUSE_CLICKED, this::processEvent);
        scene.addEventFilter(TouchEvent.TOUCH_RELEASED, this::processEvent);
    }

    /**
     * Only MOUSE_CLICKED events lead to showKeyboard; under NEVER neither mode test passes.
     */
    private void processEvent(Event event) {
        if (event.getTarget() instanceof Node) {
            NumericTextField input = resolveSmartInput((Node) event.getTarget());
            if (input != null && input.isEditable()) {
                if (event.getEventType() == MouseEvent.MOUSE_CLICKED) {
                    MouseEvent mouseEvent = (MouseEvent) event;
                    if (getOperatingMode() == Mode.ALWAYS || (getOperatingMode() == Mode.ON_TOUCH && mouseEvent.isSynthesized())) {
                        showKeyboard(input);
                    }
                }
            }
        }
    }

    /**
     * The field is recorded before the popup call and reset to null after it returns, so listeners
     * can tell which field is being edited.
     */
    private void showKeyboard(NumericTextField node) {
        editingTextField.set(node);
        popupManager.showPopupAndWait(new OnScreenKeyboard(node, resourceBundle));
        editingTextField.set(null);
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
     * Walks up the parent chain so a click on an inner node of the field still resolves to the
     * NumericTextField; returns null once past the scene root.
     */
    private NumericTextField resolveSmartInput(Node node) {
        if (node == null) {
            return null;
        }
        if (node instanceof NumericTextField) {
            return (NumericTextField) node;
        }
        return resolveSmartInput(node.getParent());
    }

    public TextInputControl getEditingTextField() {
        return editingTextField.get();
    }

    public ReadOnlyObjectProperty<TextInputControl> editingTextFieldProperty() {
        return editingTextField;
    }

    public enum Mode {
        ALWAYS, ON_TOUCH, NEVER
    }
}
