/*
 * Runs a full-text on-screen keyboard that edits a private TextArea copy of the target control's
 * text and writes it back only when the user confirms. buildLabelDisplay creates the TextArea, and
 * every key handler then types into it, so it must run before any key is pressed. Letter keys bind
 * their labels to two static properties, the shift state and the symbol toggle, so every instance
 * shares them. Pressing OK (enter) copies the text back and resets both properties. Pressing close
 * restores the text that was captured at construction.
 */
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

public class QwertyOsk extends OnScreenKeyboard {
    private TextArea textAreaDisplay;

    private static final String BUTTON_STYLE_CLASS = "qwerty-keypad-button";
    private static final String BUTTON_NUMBER_STYLE_CLASS = "button-number";

    /**
     * NONE types lowercase, SHIFT uppercases a single key and then drops back to NONE, and CAPS
     * stays uppercase until cycled again.
     */
    private enum ShiftState {
        NONE,
        SHIFT,
        CAPS
    }

    private static final PseudoClass shiftOn = PseudoClass.getPseudoClass("shift-on");
    private static final PseudoClass capsOn = PseudoClass.getPseudoClass("caps-on");
    /**
     * Static, so a shift or symbol mode left on by one keyboard carries into the next instance
     * unless enter resets it.
     */
    private static final ObjectProperty<ShiftState> shiftState = new SimpleObjectProperty<>(ShiftState.NONE);
    private static final BooleanProperty showSymbol = new SimpleBooleanProperty(false);

    /**
     * Captured in the constructor, before any editing, so that close can put the control back to
     * this value.
     */
    private String originalText;

    /**
     * Held in a field because the shift state only keeps a WeakChangeListener; this strong
     * reference lets the listener live as long as the keyboard.
     */
    private ChangeListener<ShiftState> shiftStateListener;

    public QwertyOsk(TextInputControl textInputControl, ResourceBundle resources) {
        super(textInputControl, resources);
        originalText = textInputControl.getText();
    }

    /**
     * Cycles NONE to SHIFT, SHIFT to CAPS, and CAPS back to NONE.
     */
    private void cycleShiftState() {
        shiftState.set(shiftState.get() == ShiftState.NONE ? ShiftState.SHIFT
                : shiftState.get() == ShiftState.SHIFT ? ShiftState.CAPS : ShiftState.NONE);
    }

    @Override
    protected void buildLabelDisplay(GridPane container) {
        textAreaDisplay = new TextArea();
        textAreaDisplay.setPrefRowCount(1);
        HBox borderRec = new HBox();
        borderRec.getStyleClass().add("label-display-qwerty-border");
        borderRec.setMouseTransparent(true);
        textAreaDisplay.setWrapText(true);
        textAreaDisplay.getStyleClass().add("label-display-qwerty");
        HBox.setHgrow(textAreaDisplay, Priority.ALWAYS);
        container.add(textAreaDisplay, 0, 0, 9, 1);
        // The border box is placed in the same cell over the text area and is mouse-transparent,
        // so clicks and taps still reach the text area beneath it.
        container.add(borderRec, 0, 0, 9, 1);
        // Seeds the editing copy from the superclass's valueText, and then puts the caret at the
        // end so typing appends.
        textAreaDisplay.setText(valueText.getValue());
        textAreaDisplay.requestFocus();
        textAreaDisplay.positionCaret(textAreaDisplay.getLength());
        container.add(createClearButton(), 9, 0);
    }

    @NotNull
    private Button createQwertyButtonItem(char character, String... styleClasses) {
        Button button = createButton(character, styleClasses);
        // Only A to Z get a case-switching label. Digits and the space key keep the label
        // createButton gave them.
        if (String.valueOf(character).matches("[A-Z]")) {
            button.textProperty().bind(
                    Bindings.when(shiftState.isEqualTo(ShiftState.SHIFT).or(shiftState.isEqualTo(ShiftState.CAPS)))
                            .then(String.valueOf(character).toUpperCase())
                            .otherwise(String.valueOf(character).toLowerCase()));
        }

        button.setOnAction(e -> {
            textAreaDisplay.requestFocus();
            // A selection is replaced: it is deleted first, and the caret then sits where it
            // began, so the insert lands there.
            if (textAreaDisplay.getSelectedText().length() > 0) {
                textAreaDisplay.deleteText(textAreaDisplay.getSelection());
            } else {
                textAreaDisplay.positionCaret(textAreaDisplay.getCaretPosition());
            }
            // Inserts the button's current label, so the typed character always matches what the
            // key shows in that case or symbol mode.
            textAreaDisplay.insertText(textAreaDisplay.getCaretPosition(), button.getText());
            if (shiftState.get() == ShiftState.SHIFT) {
                shiftState.set(ShiftState.NONE);
            }
        });
        return button;
    }

    /**
     * Builds a dual-purpose key: the letter while symbols are hidden and the symbol while they are
     * shown. Passing '\0' as the letter fails the A-Z test, which gives a key that always types
     * its symbol, as the comma, period and '|' keys do.
     */
    private Button createQwertyButtonItem(char letter, char symbol, String... styleClasses) {
        Button button = createButton(letter, styleClasses);
        String character = String.valueOf(letter);
        if (character.matches("[A-Z]")) {
            // The symbol check wraps the case check, so symbol mode wins over shift. With
            // showSymbol true, 'Q' shows '+' whatever the shift state.
            button.textProperty().bind(
                    Bindings.when(showSymbol).then(String.valueOf(symbol))
                            .otherwise(Bindings
                                    .when(shiftState.isEqualTo(ShiftState.SHIFT).or(shiftState.isEqualTo(ShiftState.CAPS)))
                                    .then(String.valueOf(letter).toUpperCase())
                                    .otherwise(String.valueOf(letter).toLowerCase())));
        } else {
            button.setText(String.valueOf(symbol));
        }

        button.setOnAction(e -> {
            textAreaDisplay.requestFocus();
            if (textAreaDisplay.getSelectedText().length() > 0) {
                textAreaDisplay.deleteText(textAreaDisplay.getSelection());
            } else {
                textAreaDisplay.positionCaret(textAreaDisplay.getCaretPosition());
            }
            textAreaDisplay.insertText(textAreaDisplay.getCaretPosition(), button.getText());
            // A single shift applies to one key only
            if (shiftState.get() == ShiftState.SHIFT) {
                shiftState.set(ShiftState.NONE);
            }
        });
        return button;
    }

    @Override
    protected GridPane buildKeypadButtons(GridPane container) {
        container.getStyleClass().add("qwerty-button-pad");
        ColumnConstraints columnConstraints = new ColumnConstraints();
        // Ten columns at 10% each fill the full width, and every key row is laid out on this
        // ten-column grid.
        columnConstraints.setPercentWidth(10.0);
        for (int i = 0; i < 10; i++) {
            container.getColumnConstraints().add(i, columnConstraints);
        }

        // Digits 1 to 9 go in columns 0 to 8 and 0 goes in column 9, matching a physical
        // keyboard's number row.
        for (int i = 1; i <= 9; i++) {
            container.add(createQwertyButtonItem((char) ('0' + i), BUTTON_STYLE_CLASS, BUTTON_NUMBER_STYLE_CLASS), i - 1, 1, 1, 1);
        }
        container.add(createQwertyButtonItem('0', BUTTON_STYLE_CLASS, BUTTON_NUMBER_STYLE_CLASS), 9, 1, 1, 1);

        String row1 = "QWERTYUIOP";
        String row1symbol = "+=/_<>[]`~";
        for (char c : row1.toCharArray()) {
            // Each letter's position in the row string gives both its symbol and its column. For
            // example, 'E' is at index 2, so it pairs with '/' and sits in column 2. This relies
            // on every row string having unique characters and a symbol string of equal length.
            container.add(createQwertyButtonItem(c, row1symbol.charAt(row1.indexOf(c)), BUTTON_STYLE_CLASS), row1.indexOf(c), 2, 1, 1);
        }

        String row2 = "ASDFGHJKL";
        String row2symbol = "!@#$%^&()";
        for (char c : row2.toCharArray()) {
            container.add(createQwertyButtonItem(c, row2symbol.charAt(row2.indexOf(c)), BUTTON_STYLE_CLASS), row2.indexOf(c), 3, 1, 1);
        }
        container.add(createBackSpaceButton(), 9, 3, 1, 1);

        // The '|' key and the shift key share cell (0,4). Visible and managed are bound to
        // opposite values, so exactly one of them takes part in layout at a time.
        Button verticalLineSymbol = createQwertyButtonItem('\0', '|', BUTTON_STYLE_CLASS);
        verticalLineSymbol.visibleProperty().bind(showSymbol);
        verticalLineSymbol.managedProperty().bind(showSymbol);
        Button shiftButton = createShiftButton();
        shiftButton.visibleProperty().bind(showSymbol.not());
        shiftButton.managedProperty().bind(showSymbol.not());
        container.add(verticalLineSymbol, 0, 4, 1, 1);
        container.add(shiftButton, 0, 4, 1, 1);
        String row3 = "ZXCVBNM";
        String row3symbol = "*-'\":;?";
        for (char c : row3.toCharArray()) {
            // The +1 shifts Z to M into columns 1 to 7, after the shift/'|' cell. Columns 8 and 9
            // are left for the arrow keys.
            container.add(createQwertyButtonItem(c, row3symbol.charAt(row3.indexOf(c)), BUTTON_STYLE_CLASS), row3.indexOf(c) + 1, 4, 1, 1);
        }

        container.add(createArrowButton("fas-caret-left", event -> {
            moveCursorLeft();
        }), 8, 4, 1, 1);

        container.add(createArrowButton("fas-caret-right", event -> {
            moveCursorRight();
        }), 9, 4, 1, 1);

        container.add(createSymbolButton(), 0, 5, 1, 1);
        container.add(createQwertyButtonItem('\0', ',', BUTTON_STYLE_CLASS), 1, 5, 1, 1);
        // The space key spans columns 2 to 5 and OK spans columns 7 to 9, completing the ten
        // columns of the bottom row.
        container.add(createSpaceButton(), 2, 5, 4, 1);
        container.add(createQwertyButtonItem('\0', '.', BUTTON_STYLE_CLASS), 6, 5, 1, 1);
        container.add(createOKButton(), 7, 5, 3, 1);
        return container;
    }

    private Button createSpaceButton() {
        Region symbol = new Region();
        SVGPath svg = new SVGPath();
        svg.setContent("M4 9v4h16V9h2v5a1 1 0 0 1-1 1H3a1 1 0 0 1-1-1V9h2z");
        symbol.setShape(svg);
        symbol.getStyleClass().add("space-symbol");
        // The space character goes through the normal key path, so it also replaces any selection
        // and ends a one-shot shift.
        Button spaceButton = createQwertyButtonItem(' ', BUTTON_STYLE_CLASS);
        spaceButton.setContentDisplay(ContentDisplay.CENTER);
        spaceButton.setGraphic(symbol);
        symbol.setMinWidth(spaceButton.getWidth());
        return spaceButton;
    }

    @Override
    protected void backspace() {
        // Matches typing behaviour: a selection is removed as a whole, and otherwise only the
        // character before the caret is removed.
        if (textAreaDisplay.getSelectedText().length() > 0) {
            textAreaDisplay.deleteText(textAreaDisplay.getSelection());
        } else {
            textAreaDisplay.deletePreviousChar();
        }
    }

    @Override
    protected void clear() {
        // Clears the superclass's state and also the TextArea, because typed text lives only in
        // the TextArea until enter copies it back.
        super.clear();
        textAreaDisplay.clear();
    }

    private Button createShiftButton() {
        Button button = createButton(BUTTON_STYLE_CLASS, "function-button");
        button.setOnAction(e -> cycleShiftState());

        Region symbol = new Region();
        SVGPath svg = new SVGPath();
        // Switches the arrow outline to the CAPS path whenever caps lock is on. Shift and none are
        // told apart by the pseudo-classes set below.
        svg.contentProperty().bind(Bindings.when(shiftState.isEqualTo(ShiftState.CAPS))
                .then(
                        "M7.27 2.047a1 1 0 0 1 1.46 0l6.345 6.77c.6.638.146 1.683-.73 1.683H11.5v3a1 1 0 0 1-1 1h-5a1" +
                                " 1 0 0 1-1-1v-3H1.654C.78 10.5.326 9.455.924 8.8")
                .otherwise(
                        "M7.27 2.047a1 1 0 0 1 1.46 0l6.345 6.77c.6.638.146 1.683-.73 1.683H11.5v3a1 1 0 0 1-1 1h-5a1" +
                                " 1 0 0 1-1-1v-3H1.654C.78 10.5.326 9.455.924 8.816L7.27 2.047zM14.346 9.5 8 2.731 1.654 9.5H" +
                                "4.5a1 1 0 0 1 1 1v3h5v-3a1 1 0 0 1 1-1h2.846z"));

        symbol.setShape(svg);
        symbol.getStyleClass().add("shift-symbol");
        button.setContentDisplay(ContentDisplay.BOTTOM);
        button.setGraphic(symbol);

        shiftStateListener = (observable, oldState, shiftState) -> {
            symbol.pseudoClassStateChanged(shiftOn, shiftState == ShiftState.SHIFT);
            symbol.pseudoClassStateChanged(capsOn, shiftState == ShiftState.CAPS);
        };
        // Called once by hand so the pseudo-classes match the shared shift state at creation time,
        // which can already be SHIFT or CAPS from an earlier keyboard.
        shiftStateListener.changed(shiftState, null, shiftState.get());
        shiftState.addListener(new WeakChangeListener<>(shiftStateListener));
        return button;
    }

    private Button createSymbolButton() {
        Button button = createButton(BUTTON_STYLE_CLASS, "function-button");
        button.setOnAction(event -> toggleShowSymbol());
        // The label names the mode the key switches to: "!@#" while letters are shown and "ABC"
        // while symbols are shown.
        button.textProperty().bind(Bindings.when(showSymbol).then("ABC").otherwise("!@#"));
        return button;
    }

    private void toggleShowSymbol() {
        showSymbol.set(showSymbol.not().get());
    }

    private Button createArrowButton(String fontIcon, EventHandler<ActionEvent> handler) {
        Button button = createButton(BUTTON_STYLE_CLASS, "function-button");
        FontIcon icon = new FontIcon(fontIcon);
        icon.getStyleClass().add("icon");
        button.setContentDisplay(ContentDisplay.CENTER);
        button.setGraphic(icon);
        button.setOnAction(handler);
        return button;
    }

    @Override
    protected void enter() {
        // Writes the edited copy back to the real control and puts the caret at the end, before
        // the superclass finishes the confirm.
        textInputControl.setText(textAreaDisplay.getText());
        textInputControl.positionCaret(textInputControl.getLength());
        super.enter();
        // Resets the shared static modes so the next keyboard opens in lowercase letter mode.
        shiftState.set(ShiftState.NONE);
        showSymbol.set(false);
    }

    @Override
    protected Button createCloseButton() {
        Button closeButton = super.createCloseButton();
        closeButton.setOnAction(event -> {
            // Discards edits by restoring the text captured at construction, then closes without
            // calling enter, so the shared shift and symbol modes are left as they were.
            textInputControl.setText(originalText);
            close();
        });
        return closeButton;
    }

    /**
     * Moves the caret one place left in the TextArea copy. Focus is requested first so the caret
     * stays visible after the button press.
     */
    private void moveCursorLeft() {
        this.textAreaDisplay.requestFocus();
        this.textAreaDisplay.positionCaret(this.textAreaDisplay.getCaretPosition() - 1);
    }

    private void moveCursorRight() {
        this.textAreaDisplay.requestFocus();
        this.textAreaDisplay.positionCaret(this.textAreaDisplay.getCaretPosition() + 1);
    }
}
