/*
 * Numeric keypad popup laid out on a four-column grid. The value display spans row 0, and digits 1
 * to 9 fill a 3x3 block in rows 1 to 3. Row 4 holds negate, 0 and the decimal point, and column 3
 * holds backspace, clear and an OK key spanning rows 3 and 4. All edits go through the base
 * class's type, backspace, clear and enter on the bound text property, with toggleNegativeSign
 * added here.
 */
package com.brivotia.cnc.ui.osk;

import java.util.ResourceBundle;

import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.TextInputControl;
import javafx.scene.layout.GridPane;

public class NumericOsk extends OnScreenKeyboard {

    private static final String DECIMAL_POINT_SYMBOL = ".";
    private static final String NEGATIVE_SIGN_SYMBOL = "-";
    private static final String BUTTON_STYLE_CLASS = "keypad-button";

    /**
     * Create a numeric display Keyboard
     *
     * @param textInputControl TextField using the keyboard
     * @param resources        Language resource bundle
     */
    public NumericOsk(TextInputControl textInputControl, ResourceBundle resources) {
        super(textInputControl, resources);
    }

    private void toggleNegativeSign() {
        // While the field still shows its untouched value, or has no text, the sign replaces it
        // entirely; for example "42" becomes "-".
        if ((valueText.get() == null) || originalValue.get()) {
            valueText.set(NEGATIVE_SIGN_SYMBOL);
            originalValue.set(false);
        } else {
            // Otherwise it toggles, so "12" becomes "-12" and then "12" again; replace removes
            // every minus sign in the text, not just a leading one.
            if (valueText.get().contains(NEGATIVE_SIGN_SYMBOL)) {
                valueText.set(valueText.get().replace(NEGATIVE_SIGN_SYMBOL, "")); // Remove the negative sign
            } else {
                valueText.set(NEGATIVE_SIGN_SYMBOL.concat(valueText.get())); // Prepend a negative sign
            }
        }
    }

    @Override
    protected void buildLabelDisplay(GridPane container) {
        // Add a label display
        buildDefaultValueDisplay(container, 0, 0, 4, 1);
    }

    @Override
    protected GridPane buildKeypadButtons(GridPane container) {

        // Add the button pad
        container.getStyleClass().add("button-pad");

        // Add buttons 1 to 9
        for (int i = 0; i < 9; i++) {
            // Index i maps to digit i+1 at column i%3, row 1+i/3; for example i=4 puts "5" at
            // column 1, row 2, below the display in row 0.
            container.add(createButton(i + 1, BUTTON_STYLE_CLASS), i % 3, 1 + i / 3);
        }

        // Add button negate, 0, point, backspace, clear, and enter buttons.
        container.add(createNegateButton(), 0, 4);
        container.add(createButton(0, BUTTON_STYLE_CLASS), 1, 4);
        container.add(createDecimalPointButton(), 2, 4);
        container.add(createBackSpaceButton(), 3, 1);
        container.add(createClearButton(), 3, 2);
        // The OK key spans one column and two rows, filling rows 3 and 4 of column 3.
        container.add(createOKButton(), 3, 3, 1, 2);

        return container;
    }

    private Button createNegateButton() {
        Button button = createButton(BUTTON_STYLE_CLASS);
        button.setText(NEGATIVE_SIGN_SYMBOL);
        button.setOnAction(e -> toggleNegativeSign());
        // The helper label comes from the resource bundle; a missing key makes getString throw
        // MissingResourceException while the keypad is being built.
        Label helper = new Label(resources.getString("OSK.Label.NEG"));
        helper.getStyleClass().add("label-helper");
        button.setContentDisplay(ContentDisplay.BOTTOM);
        button.setGraphic(helper);
        return button;
    }

    private Button createDecimalPointButton() {
        Button button = createButton(BUTTON_STYLE_CLASS);
        button.setText(DECIMAL_POINT_SYMBOL);
        button.setOnAction(e -> type(DECIMAL_POINT_SYMBOL));
        Label helper = new Label(resources.getString("OSK.Label.DEC"));
        helper.getStyleClass().add("label-helper");
        button.setContentDisplay(ContentDisplay.BOTTOM);
        button.setGraphic(helper);
        return button;
    }
}
