/*
 * Shows a numeric keypad popup that writes straight into the text property of one
 * TextInputControl, so every key press is visible in the field at once. The originalValue flag
 * starts true and marks that the text is still what the field held when the keypad opened; the
 * first digit, sign or decimal point replaces that text, and later keys append to it. Backspace
 * and clear both end that state, and the value label is greyed out while it lasts. Enter fires an
 * ActionEvent on the control and then closes the popup. Header and helper captions come from the
 * given ResourceBundle.
 */
package com.brivotia.cnc.core.ui.osk;

import com.brivotia.cnc.core.ui.popup.Popup;

import java.util.ResourceBundle;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.StringProperty;
import javafx.event.ActionEvent;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.TextInputControl;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;

import org.kordamp.ikonli.javafx.FontIcon;
import org.tbee.javafx.scene.layout.MigPane;

public class OnScreenKeyboard extends Popup {

    private final ResourceBundle resources;

    /**
     * Alias of the control's own text property; writing here changes the field directly, with no
     * separate buffer to commit.
     */
    private final StringProperty valueText;

    private final TextInputControl textInputControl;

    /**
     * True until the first edit. It is bound to the value label's disable state, so untouched text
     * shows as disabled.
     */
    private final BooleanProperty originalValue = new SimpleBooleanProperty(true);

    /**
     * The header and keypad are built after the fields above are assigned because their handlers
     * and bindings use resources, valueText and originalValue.
     */
    public OnScreenKeyboard(TextInputControl textInputControl, ResourceBundle resources) {
        this.textInputControl = textInputControl;
        this.valueText = textInputControl.textProperty();
        this.resources = resources;

        setBlurScreen(true);

        MigPane header = createHeader();
        MigPane contentContainer = createContentContainer();
        MigPane root = createRoot(header, contentContainer);

        getChildren().add(root);
    }

    /**
     * Accepts Integer digits or String symbols and appends their toString. Example: the field
     * shows "12.5", pressing 3 gives "3" and clears originalValue, then pressing 4 gives "34". A
     * null text is treated like untouched text and replaced.
     */
    private void type(Object object) {
        if (valueText.get() == null || originalValue.get()) {
            valueText.set(object.toString());
            originalValue.set(false);
        } else {
            valueText.set(valueText.get() + object.toString());
        }
    }

    /**
     * Removes the last character once editing has begun, so "34" becomes "3"; on untouched text it
     * clears instead, so "12.5" becomes "" rather than "12.". An empty or null text is left as it
     * is.
     */
    private void backspace() {
        if (!originalValue.get()) {
            String text = valueText.get();
            if (text != null && text.length() > 0) {
                valueText.set(text.substring(0, text.length() - 1));
            }
        } else {
            clear();
        }
    }

    /**
     * Also ends the untouched state, so the next key appends to the empty text instead of
     * replacing it.
     */
    private void clear() {
        valueText.set("");
        originalValue.set(false);
    }

    /**
     * The ActionEvent is fired on the control itself so its action handlers see the edited text;
     * the popup is closed only afterwards.
     */
    private void enter() {
        textInputControl.fireEvent(new ActionEvent());
        close();
    }

    private MigPane createHeader() {
        MigPane header = new MigPane();
        header.setLayoutConstraints(new LC().gridGapX("10"));
        header.getStyleClass().add("header");

        FontIcon icon = new FontIcon("fas-keyboard");
        icon.getStyleClass().add("icon-32");
        header.add(icon);

        Label labelEnter = new Label(resources.getString("OSK.Label.EnterValue"));
        labelEnter.getStyleClass().add("label-title");
        header.add(labelEnter);
        return header;
    }

    /**
     * Lays out four columns fixed at 100 px, with rows 1 to 4 fixed at 100 px; row 0 holds the
     * value label across all columns.
     */
    @SuppressWarnings("Duplicates")
    private MigPane createContentContainer() {
        MigPane container = new MigPane();
        container.setLayoutConstraints(new LC().fill().wrapAfter(4).gridGapY("5").gridGapX("5").insets("10"));
        container.setColumnConstraints(new AC().size("100!", 0, 1, 2, 3).fill(0, 1, 2, 3));
        container.setRowConstraints(new AC().size("100!", 1, 2, 3, 4).fill(1, 2, 3, 4));
        container.getStyleClass().add("content-container");

        Label labelValue = new Label();
        labelValue.textProperty().bind(valueText);
        labelValue.getStyleClass().add("label-value");
        labelValue.disableProperty().bind(originalValue);
        labelValue.setAlignment(Pos.CENTER_RIGHT);
        // wrap("20") leaves a 20 px gap between the value row and the first row of keys.
        container.add(labelValue, new CC().span().wrap("20"));

        // Places digits 1 to 9 in a 3x3 block starting at the top: i=0 puts digit 1 at column 0
        // row 1, i=4 puts 5 at column 1 row 2, i=8 puts 9 at column 2 row 3.
        for (int i = 0; i < 9; i++) {
            container.add(createButton(i + 1), new CC().cell(i % 3, i / 3 + 1));
        }
        container.add(createNegateButton(), new CC().cell(0, 4));
        container.add(createButton(0), new CC().cell(1, 4));
        container.add(createDecimalPointButton(), new CC().cell(2, 4));
        container.add(createBackSpaceButton(), new CC().cell(3, 1));
        container.add(createClearButton(), new CC().cell(3, 2));
        // The OK button sits in column 3 and spans rows 3 and 4, beside the bottom row of sign,
        // zero and decimal point.
        container.add(createOKButton(), new CC().cell(3, 3, 1, 2));
        return container;
    }

    private MigPane createRoot(MigPane header, MigPane contentContainer) {
        MigPane root = new MigPane();
        root.setLayoutConstraints(new LC().insets("0").fill());
        root.setColumnConstraints(new AC().fill());
        // The header row is fixed at its preferred height and the keypad row takes the remaining
        // space.
        root.setRowConstraints(new AC().size("pref!").gap().size("push"));
        root.getStyleClass().addAll("window-popup", "osk");

        root.add(header, new CC().wrap("0"));
        root.add(contentContainer);

        return root;
    }

    /**
     * Appends a minus sign at the end of the text like any other key, so on untouched text it
     * starts a new entry of "-".
     */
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

        // Icon and localized caption are stacked in a one-column grid that serves as the button
        // graphic instead of text.
        MigPane content = new MigPane(new LC().fill().insets("5").wrapAfter(1));
        content.setColumnConstraints(new AC().align("center"));
        content.setRowConstraints(new AC().grow().size("min!"));

        FontIcon icon = new FontIcon("fas-backspace");
        icon.getStyleClass().add("icon-32");
        content.add(icon, new CC().spanY(2));

        Label helper = new Label(resources.getString("OSK.Label.DEL"));
        helper.getStyleClass().add("label-helper");
        helper.setAlignment(Pos.CENTER);
        content.add(helper, new CC().cell(0, 1));

        button.setGraphic(content);
        button.setOnAction((e) -> backspace());
        return button;
    }

    private Button createClearButton() {
        Button button = createButton();
        button.getStyleClass().add("function-button");
        button.setText("C");

        Label helper = new Label(resources.getString("OSK.Label.CLR"));
        helper.getStyleClass().add("label-helper");
        button.setContentDisplay(ContentDisplay.BOTTOM);
        button.setGraphic(helper);

        button.setOnAction((e) -> clear());
        return button;
    }

    private Button createOKButton() {
        Button button = createButton();
        button.getStyleClass().add("function-button");
        button.setOnAction((e) -> enter());

        MigPane content = new MigPane(new LC().fill().insets("5").wrapAfter(1));
        content.setColumnConstraints(new AC().align("center"));
        content.setRowConstraints(new AC().grow().size("min!"));

        FontIcon icon = new FontIcon("fas-arrow-right");
        icon.getStyleClass().add("icon-42");
        content.add(icon, new CC().spanY(2));

        Label helper = new Label(resources.getString("OSK.Label.OK"));
        helper.getStyleClass().add("label-helper");
        helper.setAlignment(Pos.CENTER);
        content.add(helper, new CC().cell(0, 1));

        button.setGraphic(content);
        return button;
    }

    private Button createButton(int number) {
        Button button = createButton();
        button.setText(Integer.toString(number));
        button.setOnAction((e) -> type(number));
        return button;
    }

    /**
     * Base for every key; turning off focus traversal keeps keyboard focus navigation away from
     * the keypad buttons.
     */
    private Button createButton() {
        Button button = new Button();
        button.getStyleClass().add("keypad-button");
        button.setFocusTraversable(false);
        return button;
    }
}
