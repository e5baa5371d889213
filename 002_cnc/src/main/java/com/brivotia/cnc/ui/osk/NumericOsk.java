/*
 * Numeric keypad variant of the on-screen keyboard, with the value display across the top row and
 * a four-column button grid below it. Digits and the decimal point append through the inherited
 * type method, while the minus key toggles a sign on the whole value.
 */
package com.brivotia.cnc.ui.osk;

import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.TextInputControl;
import javafx.scene.layout.GridPane;

public class NumericOsk extends OnScreenKeyboard {

    private static final String DECIMAL_POINT_SYMBOL    = ".";
    private static final String NEGATIVE_SIGN_SYMBOL    = "-";
    private static final String BUTTON_STYLE_CLASS      = "keypad-button";

    public NumericOsk(TextInputControl textInputControl, ResourceBundle resources) {
        super(textInputControl, resources);
    }

    /**
     * While the field still holds its original value, or its text is null, the value is replaced
     * by "-" alone and marked as edited. Otherwise every "-" is removed if one is present, or one
     * is prepended, so "12.5" becomes "-12.5" and then "12.5" again.
     */
    private void toggleNegativeSign() {
        if ((valueText.get() != null) && (!originalValue.get())) {
            if (valueText.get().contains(NEGATIVE_SIGN_SYMBOL)) {
                valueText.set(valueText.get().replace(NEGATIVE_SIGN_SYMBOL, ""));
            } else {
                valueText.set(NEGATIVE_SIGN_SYMBOL.concat(valueText.get()));
            }
        } else {
            valueText.set(NEGATIVE_SIGN_SYMBOL);
            originalValue.set(false);
        }
    }

    @Override
    protected void buildLabelDisplay(GridPane container) {
        // The display spans all four columns of row 0, above the buttons.
        buildDefaultValueDisplay(container, 0, 0, 4, 1);
    }

    @Override
    protected GridPane buildKeypadButtons(GridPane container) {
        container.getStyleClass().add("button-pad");

        // Index i from 0 to 8 gives digit i + 1 at column i % 3 and row 1 + i / 3, so 1 to 3 fill
        // row 1, 4 to 6 fill row 2, and 7 to 9 fill row 3.
        for (int i = 0; i < 9; i++) {
            container.add(createButton(i + 1, BUTTON_STYLE_CLASS), i % 3, 1 + i / 3);
        }

        // Row 4 holds negate, 0 and the decimal point. Column 3 holds backspace, clear and OK,
        // with OK spanning rows 3 and 4.
        container.add(createNegateButton(), 0, 4);
        container.add(createButton(0, BUTTON_STYLE_CLASS), 1, 4);
        container.add(createDecimalPointButton(), 2, 4);
        container.add(createBackSpaceButton(), 3, 1);
        container.add(createClearButton(), 3, 2);
        container.add(createOKButton(), 3, 3, 1, 2);

        return container;
    }


    private Button createNegateButton() {
        Button button = createButton(BUTTON_STYLE_CLASS);
        button.setText(NEGATIVE_SIGN_SYMBOL);
        button.setOnAction((ActionEvent e) -> {
            toggleNegativeSign();
        });

        // A small caption under the symbol, with its text taken from the resource bundle.
        Label helper = new Label(resources.getString("OSK.Label.NEG"));
        helper.getStyleClass().add("label-helper");
        button.setContentDisplay(ContentDisplay.BOTTOM);
        button.setGraphic(helper);

        return button;
    }

    private Button createDecimalPointButton() {
        Button button = createButton(BUTTON_STYLE_CLASS);
        button.setText(DECIMAL_POINT_SYMBOL);
        button.setOnAction((ActionEvent e) -> {
            type(DECIMAL_POINT_SYMBOL);
        });

        Label helper = new Label(resources.getString("OSK.Label.DEC"));
        helper.getStyleClass().add("label-helper");
        button.setContentDisplay(ContentDisplay.BOTTOM);
        button.setGraphic(helper);

        return button;
    }

}
