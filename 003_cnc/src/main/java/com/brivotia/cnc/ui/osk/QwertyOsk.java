package com.brivotia.cnc.ui.osk;

import com.tobiasdiez.easybind.EasyBind;

import java.util.ResourceBundle;

import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.WeakChangeListener;
import javafx.css.PseudoClass;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextInputControl;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.shape.SVGPath;

import org.jetbrains.annotations.NotNull;
import org.kordamp.ikonli.javafx.FontIcon;

/**
 * Keyboard with number, letter and symbol rows. Edits go to a local text area and reach the target
 * control only on enter.
 */
public class QwertyOsk extends OnScreenKeyboard {
    private static final String BUTTON_STYLE_CLASS = "qwerty-keypad-button";
    private static final String BUTTON_NUMBER_STYLE_CLASS = "button-number";
    private static final PseudoClass shiftOn = PseudoClass.getPseudoClass("shift-on");
    private static final PseudoClass capsOn = PseudoClass.getPseudoClass("caps-on");

    private enum ShiftState {NONE, SHIFT, CAPS}

    /**
     * Static, so every QwertyOsk instance shares the shift and symbol state; enter() sets both
     * back to their defaults.
     */
    private static final ObjectProperty<ShiftState> shiftState = new SimpleObjectProperty<>(ShiftState.NONE);
    private static final BooleanProperty showSymbol = new SimpleBooleanProperty(false);
    private TextArea textAreaDisplay;
    private String originalText;

    /**
     * Class constructor
     *
     */
    public QwertyOsk(TextInputControl textInputControl, ResourceBundle resources) {
        super(textInputControl, resources);
        // Captured once, at construction, so the close button can restore it.
        originalText = textInputControl.getText();
    }

    /**
     * Cycle through different shift states
     */
    private void cycleShiftState() {
        // Cycles NONE to SHIFT to CAPS and back to NONE.
        shiftState.set(shiftState.get() == ShiftState.NONE ? ShiftState.SHIFT : shiftState.get() == ShiftState.SHIFT ? ShiftState.CAPS : ShiftState.NONE);
    }

    /**
     * Overrides the abstract class to draw the display for labels
     */
    @Override
    protected void buildLabelDisplay(GridPane container) {
        textAreaDisplay = new TextArea();
        textAreaDisplay.setPrefRowCount(1);

        HBox borderRectangle = new HBox();
        borderRectangle.getStyleClass().add("label-display-qwerty-border");
        // Have this rectangle ignore mouse events so they fall through to the scene
        borderRectangle.setMouseTransparent(true);

        textAreaDisplay.setWrapText(true);
        textAreaDisplay.getStyleClass().add("label-display-qwerty");
        HBox.setHgrow(textAreaDisplay, Priority.ALWAYS);

        container.add(textAreaDisplay, 0, 0, 9, 1);
        // Added after the text area in the same cells, so it is drawn on top. It is mouse
        // transparent so clicks still reach the text area.
        container.add(borderRectangle, 0, 0, 9, 1);
        textAreaDisplay.setText(valueText.getValue());
        textAreaDisplay.requestFocus();
        // Caret starts at the end of the existing text.
        textAreaDisplay.positionCaret(textAreaDisplay.getLength());

        container.add(createClearButton(), 9, 0);
    }

    /**
     * Convenience method to create letter and number buttons
     *
     * @param item       Item for which to create a button
     * @param styleClass Classes making up the button style
     */
    @NotNull
    private Button createQwertyButtonItem(char item, String... styleClass) {
        // Call super class to create the base button
        Button button = createButton(item, styleClass);

        // Create a binding to change value to uppercase or lowercase
        if (String.valueOf(item).matches("[A-Z]"))
            button.textProperty().bind(Bindings.when(shiftState.isEqualTo(ShiftState.SHIFT).or(shiftState.isEqualTo(ShiftState.CAPS))).then(String.valueOf(item).toUpperCase()).otherwise(String.valueOf(item).toLowerCase()));
        // Only A-Z keys follow shift; digits and space keep a fixed label.
        button.setOnAction(event -> {
            textAreaDisplay.requestFocus();
            // Check if there's selected text. If so, delete the selection
            // to add the newly selected value.
            if (textAreaDisplay.getSelectedText().length() > 0) textAreaDisplay.deleteText(textAreaDisplay.getSelection());
            else textAreaDisplay.positionCaret(textAreaDisplay.getCaretPosition());
            // Inserts the button's current label, so the bound case or symbol decides the
            // character.
            textAreaDisplay.insertText(textAreaDisplay.getCaretPosition(), button.getText());
            // Set shift to off after pressing a character
            if (shiftState.get() == ShiftState.SHIFT) shiftState.set(ShiftState.NONE);
        });

        return button;
    }

    /**
     * Convenience method to create letter and number buttons
     *
     * @param letter     Letter for which to create a button
     * @param symbol     Key symbol
     * @param styleClass Classes making up the button style
     */
    private Button createQwertyButtonItem(char letter, char symbol, String... styleClass) {
        // Call super class to create the base button
        Button button = createButton(letter, styleClass);
        String character = String.valueOf(letter);
        // Uppercase letters switch between letter and symbol, everything else just uses the symbol
        if (character.matches("[A-Z]"))
            button.textProperty().bind(Bindings.when(showSymbol).then(String.valueOf(symbol)).otherwise((Bindings.when(shiftState.isEqualTo(ShiftState.SHIFT).or(shiftState.isEqualTo(ShiftState.CAPS))).then(String.valueOf(letter).toUpperCase()).otherwise(String.valueOf(letter).toLowerCase()))));
        else button.setText(String.valueOf(symbol));
        button.setOnAction(event -> {
            textAreaDisplay.requestFocus();
            // Check if there's selected text. If so, delete the selection
            // to add the newly selected value.
            if (textAreaDisplay.getSelectedText().length() > 0) textAreaDisplay.deleteText(textAreaDisplay.getSelection());
            else textAreaDisplay.positionCaret(textAreaDisplay.getCaretPosition());
            textAreaDisplay.insertText(textAreaDisplay.getCaretPosition(), button.getText());
            // Set shift to off after pressing a character
            if (shiftState.get() == ShiftState.SHIFT) shiftState.set(ShiftState.NONE);
        });
        return button;
    }


    /**
     * Build the keypad buttons
     *
     * @param container Gridpane to build the button in
     */
    @Override
    protected GridPane buildKeypadButtons(GridPane container) {
        container.getStyleClass().add("qwerty-button-pad");
        ColumnConstraints columnConstraints = new ColumnConstraints();
        columnConstraints.setPercentWidth(10);

        // Ten columns at 10% each; one constraints object is shared by all of them.
        for (int i = 0; i < 10; i++) container.getColumnConstraints().add(i, columnConstraints);

        // Add 1-9 and 0 buttons
        for (int i = 1; i <= 9; i++)
            container.add(createQwertyButtonItem((char) ('0' + i), BUTTON_STYLE_CLASS, BUTTON_NUMBER_STYLE_CLASS), i - 1, 1, 1, 1);
        // Zero sits last, in column 9. The loop above puts 1 in column 0.
        container.add(createQwertyButtonItem('0', BUTTON_STYLE_CLASS, BUTTON_NUMBER_STYLE_CLASS), 9, 1, 1, 1);

        // Add Q-P buttons
        String row1 = "QWERTYUIOP";
        String row1symbol = "+=/_<>[]`~";
        for (char c : row1.toCharArray())
            container.add(createQwertyButtonItem(c, row1symbol.charAt(row1.indexOf(c)), BUTTON_STYLE_CLASS), row1.indexOf(c), 2, 1, 1);

        // Add A-L buttons
        String row2 = "ASDFGHJKL";
        String row2symbol = "!@#$%^&()";
        for (char c : row2.toCharArray())
            container.add(createQwertyButtonItem(c, row2symbol.charAt(row2.indexOf(c)), BUTTON_STYLE_CLASS), row2.indexOf(c), 3, 1, 1);

        // Add backspace button
        container.add(createBackSpaceButton(), 9, 3, 1, 1);

        // Add vertical line button that will be bound to show when symbol is on
        Button verticalLineSymbol = createQwertyButtonItem('\0', '|', BUTTON_STYLE_CLASS);
        verticalLineSymbol.visibleProperty().bind(showSymbol);
        verticalLineSymbol.managedProperty().bind(showSymbol);

        // Add shift button that is bound to hide when symbol is on
        Button shiftButton = createShiftButton();
        shiftButton.visibleProperty().bind(showSymbol.not());
        shiftButton.managedProperty().bind(showSymbol.not());

        // Add the two buttons but only one will be visible
        container.add(verticalLineSymbol, 0, 4, 1, 1);
        // Both buttons share one cell; the opposite visible and managed bindings keep exactly one
        // of them in layout.
        container.add(shiftButton, 0, 4, 1, 1);

        // Add Z-M buttons
        String row3 = "ZXCVBNM";
        String row3symbol = "*-'\":;?";
        for (char c : row3.toCharArray())
            container.add(createQwertyButtonItem(c, row3symbol.charAt(row3.indexOf(c)), BUTTON_STYLE_CLASS), row3.indexOf(c) + 1, 4, 1, 1);

        // Add left and right arrow buttons
        container.add(createArrowButton("fas-caret-left", event -> moveCursorLeft()), 8, 4, 1, 1);
        container.add(createArrowButton("fas-caret-right", event -> moveCursorRight()), 9, 4, 1, 1);

        // Add the symbol/letter switch, comma, space, period, and enter button
        container.add(createSymbolButton(), 0, 5, 1, 1);
        container.add(createQwertyButtonItem('\0', ',', BUTTON_STYLE_CLASS), 1, 5, 1, 1);
        // The bottom row spans all ten columns: 1 + 1 + 4 (space) + 1 + 3 (OK).
        container.add(createSpaceButton(), 2, 5, 4, 1);
        container.add(createQwertyButtonItem('\0', '.', BUTTON_STYLE_CLASS), 6, 5, 1, 1);
        container.add(createOKButton(), 7, 5, 3, 1);

        return container;
    }

    /**
     * Create dynamic width space button
     */
    private Button createSpaceButton() {
        Region symbol = new Region();
        SVGPath svg = new SVGPath();
        svg.setContent("M4 9v4h16V9h2v5a1 1 0 0 1-1 1H3a1 1 0 0 1-1-1V9h2z");
        symbol.setShape(svg);
        symbol.getStyleClass().add("space-symbol");

        Button spaceButton = createQwertyButtonItem(' ', BUTTON_STYLE_CLASS);
        spaceButton.setContentDisplay(ContentDisplay.CENTER);
        spaceButton.setGraphic(symbol);
        symbol.setMinWidth(spaceButton.getWidth());

        return spaceButton;
    }

    @Override
    protected void backspace() {
        // Deletes a selection when there is one; otherwise deletes the character before the caret.
        if (textAreaDisplay.getSelectedText().length() > 0) textAreaDisplay.deleteText(textAreaDisplay.getSelection());
        else textAreaDisplay.deletePreviousChar();
    }

    @Override
    protected void clear() {
        super.clear();
        // The local display must be emptied as well, since it holds the text being edited.
        textAreaDisplay.clear();
    }

    /**
     * Creates the shift button
     *
     * @return : Shift button object for gridpane to consume
     */
    private Button createShiftButton() {
        Button button = createButton(BUTTON_STYLE_CLASS, "function-button");
        button.setOnAction(event -> cycleShiftState());
        Region symbol = new Region();
        SVGPath svg = new SVGPath();
        // The icon path switches while caps lock is on.
        svg.contentProperty().bind(Bindings.when(shiftState.isEqualTo(ShiftState.CAPS)).then("M7.27 2.047a1 1 0 0 1 1.46 0l6.345 6.77c.6.638.146 1.683-.73 1.683H11.5v3a1 1 0 0 1-1 1h-5a1 1 0 0 1-1-1v-3H1.654C.78 10.5.326 9.455.924 8.8").otherwise("M7.27 2.047a1 1 0 0 1 1.46 0l6.345 6.77c.6.638.146 1.683-.73 1.683H11.5v3a1 1 0 0 1-1 1h-5a1 1 0 0 1-1-1v-3H1.654C.78 10.5.326 9.455.924 8.816L7.27 2.047zM14.346 9.5 8 2.731 1.654 9.5H4.5a1 1 0 0 1 1 1v3h5v-3a1 1 0 0 1 1-1h2.846z"));
        symbol.setShape(svg);
        symbol.getStyleClass().add("shift-symbol");
        button.setContentDisplay(ContentDisplay.BOTTOM);
        button.setGraphic(symbol);
        // Pseudo-classes let the stylesheet mark SHIFT and CAPS separately.
        ChangeListener<ShiftState> shiftListener = (observable, oldState, newState) -> {
            symbol.pseudoClassStateChanged(shiftOn, newState == ShiftState.SHIFT);
            symbol.pseudoClassStateChanged(capsOn, newState == ShiftState.CAPS);
        };
        shiftListener.changed(shiftState, null, shiftState.get());
        // The node keeps the listener alive; the shared property only holds it weakly.
        symbol.getProperties().put(ShiftState.class, shiftListener);
        shiftState.addListener(new WeakChangeListener<>(shiftListener));
        return button;
    }

    /**
     * Creates the symbol button
     *
     * @return : Symbol button object for gridpane to consume
     */
    private Button createSymbolButton() {
        Button button = createButton(BUTTON_STYLE_CLASS, "function-button");
        button.setOnAction(event -> toggleShowSymbol());
        button.textProperty().bind(Bindings.when(showSymbol).then("ABC").otherwise("!@#"));
        return button;
    }

    /**
     * Method to toggle showSymbol property
     */
    private void toggleShowSymbol() {
        // Flips the shared flag, which changes every letter key's label and swaps shift for '|'.
        showSymbol.set(showSymbol.not().get());
    }

    /**
     * Create left and right arrow buttons
     *
     * @param fontIcon: Name of the icon
     * @param handler:  Event handler for the button
     * @return : Arrow button object for gridpane to consume
     */
    private Button createArrowButton(String fontIcon, EventHandler<ActionEvent> handler) {
        Button button = createButton(BUTTON_STYLE_CLASS, "function-button");
        FontIcon icon = new FontIcon(fontIcon);
        icon.getStyleClass().add("icon");
        button.setContentDisplay(ContentDisplay.CENTER);
        button.setGraphic(icon);
        button.setOnAction(handler);
        return button;
    }

    /**
     * Overridden enter to handle some properties reset
     */
    @Override
    protected void enter() {
        // Writes the edited text back to the target only here, then resets the shared state so the
        // next keyboard opens in lowercase letter mode.
        textInputControl.setText(textAreaDisplay.getText());
        textInputControl.positionCaret(textInputControl.getLength());
        shiftState.set(ShiftState.NONE);
        showSymbol.set(false);
        super.enter();
    }

    /**
     * Creates the close button
     *
     * @return : Close button object for gridpane to consume
     */
    @Override
    protected Button createCloseButton() {
        Button closeButton = super.createCloseButton();
        closeButton.setOnAction(event -> {
            // Restore text back to original
            textInputControl.setText(originalText);
            close();
        });
        return closeButton;
    }

    /**
     * Move cursor one position to the left
     */
    private void moveCursorLeft() {
        // Focus the display first so the caret move applies to it and stays visible.
        textAreaDisplay.requestFocus();
        textAreaDisplay.positionCaret(textAreaDisplay.getCaretPosition() - 1);
    }

    /**
     * Move cursor one position to the right
     */
    private void moveCursorRight() {
        textAreaDisplay.requestFocus();
        textAreaDisplay.positionCaret(textAreaDisplay.getCaretPosition() + 1);
    }
}
