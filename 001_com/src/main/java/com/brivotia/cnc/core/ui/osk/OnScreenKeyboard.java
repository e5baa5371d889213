/*
 * A touch keypad popup for entering numbers into a given TextInputControl by editing its text
 * property directly. The constructor builds a header and a button grid, and each button calls
 * type, backspace, clear or enter. These methods change valueText and the originalValue flag.
 * While the flag is true the text is still the control's existing value: the first typed key
 * replaces it, and backspace clears it. OK fires an ActionEvent on the control and closes the
 * popup.
 */
package com.brivotia.cnc.core.ui.osk;

import com.brivotia.cnc.core.ui.popup.Popup;

import java.util.ResourceBundle;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.StringProperty;
import javafx.event.ActionEvent;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.TextInputControl;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import org.kordamp.ikonli.fontawesome5.FontAwesomeSolid;
import org.kordamp.ikonli.javafx.FontIcon;

/**
 * An on-screen/soft keyboard optimized for integer and floating input.
 * <p>
 * The keyboard is intended to be used with touch interfaces.
 */
@Deprecated
public class OnScreenKeyboard extends Popup {

    /**
     * Holds the OSK.Label.* captions; a missing key makes ResourceBundle.getString throw while the
     * popup is built.
     */
    private final ResourceBundle resources;
    /**
     * The control's own text property, so every key press shows in the control at once, not only
     * on OK.
     */
    private final StringProperty valueText;
    private final TextInputControl textInputControl;

    /**
     * State property flipped back and forth as the user enters data. Used to indicate that the valueText has not been edited by the user.
     * <p>
     * An edit is defined as a delete or clearing of the original value, or an addition of a character.
     */
    private final BooleanProperty originalValue = new SimpleBooleanProperty(true);

    public OnScreenKeyboard(TextInputControl textInputControl, ResourceBundle resources) {
        // The fields are set before the UI is built because the content grid binds to valueText
        // and originalValue and reads captions from resources.
        this.textInputControl = textInputControl;
        this.valueText = textInputControl.textProperty();
        this.resources = resources;

        setBlurScreen(true);

        HBox header = createHeader();
        GridPane contentContainer = createContentContainer();
        VBox root = createRoot(header, contentContainer);

        getChildren().add(root);
    }

    /**
     * Appends to edited text, and otherwise replaces the text and marks it edited. Example: the
     * control shows "12.5", pressing 3 gives "3", then 4 gives "34". The "-" and "." keys take the
     * same path, so they are appended at the end like digits.
     */
    private void type(Object object) {
        if (valueText.get() != null && !originalValue.get()) {
            valueText.set(valueText.get() + object.toString());
        } else {
            valueText.set(object.toString());
            originalValue.set(false);
        }
    }

    private void backspace() {

        // Edited text loses its last character, for example "34" to "3" to "" and then stays "";
        // untouched original text is cleared in one press.
        if (!originalValue.get()) {
            String text = valueText.get();
            if (text != null && text.length() > 0) {
                valueText.set(text.substring(0, text.length() - 1));
            }
        } else {
            clear();
        }

    }

    private void clear() {
        // Marking the text as edited means the next key appends, and "" + "5" gives "5".
        valueText.set("");
        originalValue.set(false);
    }

    private void enter() {
        // The ActionEvent reaches the control's action handlers with the final text before the
        // popup closes.
        textInputControl.fireEvent(new ActionEvent());
        close();
    }

    private HBox createHeader() {
        HBox header = new HBox();
        header.getStyleClass().add("header");

        FontIcon icon = new FontIcon("fas-keyboard");
        icon.getStyleClass().add("icon-32");
        header.getChildren().add(icon);

        Label labelEnter = new Label(resources.getString("OSK.Label.EnterValue"));
        labelEnter.getStyleClass().add("label-title");
        header.getChildren().add(labelEnter);
        return header;
    }

    private GridPane createContentContainer() {
        GridPane container = new GridPane();
        container.getStyleClass().add("button-pad");

        Label labelValue = new Label();
        labelValue.textProperty().bind(valueText);
        labelValue.getStyleClass().add("label-value");
        // The value appears disabled while it is still the untouched original.
        labelValue.disableProperty().bind(originalValue);
        labelValue.setAlignment(Pos.CENTER_RIGHT);
        // Row 0 holds the value display across all four columns.
        container.add(labelValue, 0, 0, 4, 1);

        for (int i = 0; i < 9; i++) {
            // Digit i+1 goes to column i % 3, row 1 + i / 3; for example i = 4 puts digit 5 at
            // column 1, row 2.
            container.add(createButton(i+1), i % 3, 1+i / 3);
        }

        // Row 4 holds negate, 0 and decimal point; column 3 holds backspace, clear and an OK
        // button spanning rows 3 and 4.
        container.add(createNegateButton(), 0,4);
        container.add(createButton(0), 1,4);
        container.add(createDecimalPointButton(), 2,4);
        container.add(createBackSpaceButton(), 3,1);
        container.add(createClearButton(),3,2);
        container.add(createOKButton(), 3,3,1,2);

        return container;
    }

    private VBox createRoot(HBox header, GridPane contentContainer) {
        VBox root = new VBox(new Node[]{header, contentContainer});
        root.getStyleClass().addAll("window-popup", "osk");
        return root;
    }

    private Button createNegateButton() {
        Button button = createButton();
        button.setText("-");
        button.setOnAction((e) -> type("-"));
        Label helper = new Label(resources.getString("OSK.Label.NEG"));
        helper.getStyleClass().add("label-helper");
        button.setContentDisplay(ContentDisplay.BOTTOM);
        button.setGraphic(helper);
        return button;
    }

    private Button createDecimalPointButton() {
        Button button = createButton();
        button.setText(".");
        button.setOnAction((e) -> type("."));
        Label helper = new Label(resources.getString("OSK.Label.DEC"));
        helper.getStyleClass().add("label-helper");
        button.setContentDisplay(ContentDisplay.BOTTOM);
        button.setGraphic(helper);
        return button;
    }

    private Button createBackSpaceButton() {
        Button button = createButton();
        button.getStyleClass().add("function-button");
        button.setText(resources.getString("OSK.Label.DEL"));
        FontIcon icon = FontIcon.of(FontAwesomeSolid.BACKSPACE);
        icon.getStyleClass().add("icon");
        button.setContentDisplay(ContentDisplay.TOP);
        button.setGraphic(icon);
        button.setOnAction(e -> backspace());
        return button;
    }

    private Button createClearButton() {
        Button button = createButton();
        button.getStyleClass().add("function-button");
        button.setText(resources.getString("OSK.Label.CLR"));
        Label icon = new Label("C");
        icon.getStyleClass().add("icon");
        button.setContentDisplay(ContentDisplay.TOP);
        button.setGraphic(icon);
        button.setOnAction(e -> clear());
        return button;
    }

    private Button createOKButton() {
        Button button = createButton();
        button.getStyleClass().add("function-button");
        button.setText(resources.getString("OSK.Label.OK"));
        FontIcon icon = FontIcon.of(FontAwesomeSolid.ARROW_RIGHT);
        icon.getStyleClass().add("icon");
        button.setContentDisplay(ContentDisplay.TOP);
        button.setGraphic(icon);
        button.setOnAction(e -> enter());
        return button;
    }

    private Button createButton(int number) {
        Button button = createButton();
        button.setText(Integer.toString(number));
        // The int is boxed, and type uses its toString, so the digit itself is appended.
        button.setOnAction((e) -> type(number));
        return button;
    }

    private Button createButton() {
        Button button = new Button();
        button.getStyleClass().add("keypad-button");
        // Keypad buttons are out of focus traversal, and JavaFX button behaviour then does not
        // give them focus when pressed.
        button.setFocusTraversable(false);
        return button;
    }
}
