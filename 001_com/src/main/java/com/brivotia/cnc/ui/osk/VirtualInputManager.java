/*
 * Watches the scenes it is given for clicks and, when one lands on or inside an editable text
 * control, opens a modal on-screen keyboard for it. It picks NumericOsk when the control's user
 * data marks it numeric-only and QwertyOsk otherwise. The operating mode decides whether every
 * click opens the keyboard or only clicks synthesized from touch. While a keyboard is open,
 * editedTextField exposes the control being edited.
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

    /**
     * ALWAYS opens on any click, ON_TOUCH only on mouse clicks synthesized from touch, and NEVER
     * matches neither test in processEvent.
     */
    public enum Mode {
        ALWAYS,
        ON_TOUCH,
        NEVER
    }

    private final ObjectProperty<Mode> operatingMode = new SimpleObjectProperty<>(Mode.ALWAYS);
    private final ObjectProperty<TextInputControl> editedTextField = new SimpleObjectProperty<>();
    private final ResourceBundle resourceBundle = ResourceBundle.getBundle("i18n/Core");

    private final PopupManager popupManager;

    @Inject
    public VirtualInputManager(PopupManager popupManager) {
        this.popupManager = popupManager;
    }

    /**
     * Filters run in the capture phase, so the keyboard is opened even if the clicked control
     * consumes the event. A null scene is ignored.
     */
    public void includeScene(Scene scene) {
        if (Objects.nonNull(scene)) {
            scene.addEventFilter(MouseEvent.MOUSE_CLICKED, this::processEvent);
            scene.addEventFilter(TouchEvent.TOUCH_RELEASED, this::processEvent);
        }
    }

    private void processEvent(Event event) {
        if (event.getTarget() instanceof Node) {
            TextInputControl input = resolveSmartInput((Node) event.getTarget());
            // TOUCH_RELEASED events also reach this method but stop here. Touch taps are handled
            // through the mouse click synthesized from them, which is also what makes the
            // MouseEvent cast below valid.
            if (Objects.nonNull(input) && input.isEditable() && event.getEventType() == MouseEvent.MOUSE_CLICKED) {
                MouseEvent mouseEvent = (MouseEvent) event;
                if (getOperatingMode() == Mode.ALWAYS || (getOperatingMode() == Mode.ON_TOUCH && mouseEvent.isSynthesized())) {
                    showKeyboard(input);
                }
            }
        }
    }

    private boolean inputNumericOnly(TextInputControl inputControl) {
        String numericOnlyKey = "numericOnly";
        // The user data must be a PropertySet or null. Any other type fails this cast with a
        // ClassCastException.
        PropertySet propertySet = (PropertySet) inputControl.getUserData();
        if (propertySet == null) return false;
        // check whether a true numericOnly property exists
        if (propertySet.getObject(numericOnlyKey) instanceof Boolean
                && (Boolean) propertySet.getProperty(numericOnlyKey)) {
            return (Boolean) propertySet.getProperty(numericOnlyKey);
        }
        return false;
    }

    private void showKeyboard(TextInputControl node) {
        editedTextField.set(node);
        // Numeric-only is true only when the "numericOnly" entry is a Boolean that reads true. A
        // missing entry or a non-Boolean value falls back to the QWERTY keyboard.
        if (inputNumericOnly(node)) {
            popupManager.showPopupAndWait(new NumericOsk(node, resourceBundle));
        } else {
            popupManager.showPopupAndWait(new QwertyOsk(node, resourceBundle));
        }
        // Cleared after showPopupAndWait returns, so observers see the control set only for the
        // duration of that call.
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
     * Walks up the parent chain, so a click on an inner part of a control (for example, its text
     * skin) still resolves to the control. It returns null once it passes the root without finding
     * one.
     */
    private TextInputControl resolveSmartInput(Node node) {
        if (Objects.isNull(node)) {
            return null;
        }
        if (node instanceof TextInputControl) {
            return (TextInputControl) node;
        }
        return resolveSmartInput(node.getParent());
    }

    public TextInputControl getEditedTextField() {
        return editedTextField.get();
    }

    public ReadOnlyObjectProperty<TextInputControl> editedTextFieldProperty() {
        return editedTextField;
    }

}
