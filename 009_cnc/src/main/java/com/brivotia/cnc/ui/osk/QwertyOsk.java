/*
 * Implements a QWERTY on-screen keyboard that edits a private TextArea copy of the target
 * control's text and only writes it back on enter. Letter keys bind their labels to two static
 * properties, the shift state and the symbol toggle, so every QwertyOsk instance shares them. Each
 * key inserts its current label at the caret, and a one-shot SHIFT falls back to NONE after one
 * key. Key handlers use textAreaDisplay, so buildLabelDisplay must run before any key is pressed;
 * enter resets the shared state, while close restores the text captured in the constructor.
 */
package com.brivotia.cnc.ui.osk;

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
    private static final String BUTTON_STYLE_CLASS = "qwerty-keypad-button";
    private static final String BUTTON_NUMBER_STYLE_CLASS = "button-number";

    private static final PseudoClass shiftOn = PseudoClass.getPseudoClass("shift-on");
    private static final PseudoClass capsOn = PseudoClass.getPseudoClass("caps-on");
    /**
     * Static, so the mode survives between keyboard instances until enter resets it; closing
     * leaves it as it was.
     */
    private static final ObjectProperty<ShiftState> shiftState
            = new SimpleObjectProperty<>(ShiftState.NONE);
    /**
     * When true, letter keys show their paired symbol instead of the letter; also static and
     * shared.
     */
    private static final BooleanProperty showSymbol = new SimpleBooleanProperty(false);

    /**
     * Created in buildLabelDisplay; all edits go here first, not to textInputControl.
     */
    private TextArea textAreaDisplay;
    /**
     * Captured at construction so the close button can put it back.
     */
    private String originalText;

    public QwertyOsk(TextInputControl textInputControl,
                     ResourceBundle resources) {
        super(textInputControl, resources);
        originalText = textInputControl.getText();
    }

    /**
     * Cycles NONE → SHIFT → CAPS → NONE; the nested ternary reads the current value twice but the
     * property is not changed in between.
     */
    private void cycleShiftState() {
        shiftState.set(shiftState.get() == ShiftState.NONE
                ? ShiftState.SHIFT
                : shiftState.get() == ShiftState.SHIFT
                        ? ShiftState.CAPS
                        : ShiftState.NONE);
    }


    @Override
    protected void buildLabelDisplay(GridPane container) {
        textAreaDisplay = new TextArea();
        textAreaDisplay.setPrefRowCount(1);
        HBox borderRectangle = new HBox();
        borderRectangle.getStyleClass().add("label-display-qwerty-border");
        borderRectangle.setMouseTransparent(true);
        textAreaDisplay.setWrapText(true);
        textAreaDisplay.getStyleClass().add("label-display-qwerty");
        HBox.setHgrow(textAreaDisplay, Priority.ALWAYS);
        // The text area spans columns 0–8 of row 0, and the border box is placed in the same cells
        // on top of it. The border is mouse-transparent, so clicks still reach the text area.
        container.add(textAreaDisplay, 0, 0, 9 , 1 );
        container.add(borderRectangle, 0, 0, 9 , 1 );
        textAreaDisplay.setText(valueText.getValue());
        textAreaDisplay.requestFocus();
        // Puts the caret after the existing text, so the first key press appends rather than
        // inserts at the start.
        textAreaDisplay.positionCaret(textAreaDisplay.getLength());
        container.add(createClearButton(), 9, 0);
    }

    @NotNull
    private Button createQwertyButtonItem(char character, String... styleClasses) {
        Button button = createButton(character, styleClasses);
        // Only A–Z get a bound label: lowercase unless SHIFT or CAPS. Other characters keep
        // whatever label createButton gave them.
        if (String.valueOf(character).matches("[A-Z]")) {
            button.textProperty().bind(Bindings.when(shiftState.isEqualTo(ShiftState.SHIFT)
                            .or(shiftState.isEqualTo(ShiftState.CAPS)))
                    .then(String.valueOf(character).toUpperCase())
                    .otherwise(String.valueOf(character).toLowerCase()));
        }
        // Any selected text is replaced by the key's label, inserted at the caret. The label is
        // read at press time, so it reflects the current case.
        button.setOnAction(e -> {
            textAreaDisplay.requestFocus();
            if (textAreaDisplay.getSelectedText().length() > 0) {
                textAreaDisplay.deleteText(textAreaDisplay.getSelection());
            }
            else {
                textAreaDisplay.positionCaret(textAreaDisplay.getCaretPosition());
            }
            textAreaDisplay.insertText(textAreaDisplay.getCaretPosition(), button.getText());
            // SHIFT applies to one key only, while CAPS stays on until the shift key cycles again.
            if (shiftState.get() == ShiftState.SHIFT) {
                shiftState.set(ShiftState.NONE);
            }
        });
        return button;
    }

    /**
     * Letter key with a paired symbol. For 'Q' with '+': the label is "q" normally, "Q" under
     * SHIFT or CAPS, and "+" whenever showSymbol is true, which takes priority over the shift
     * state.
     */
    private Button createQwertyButtonItem(char letter, char symbol, String... styleClasses) {
        Button button = createButton(letter, styleClasses);
        String character = String.valueOf(letter);
        if (character.matches("[A-Z]")) {
            button.textProperty().bind(Bindings.when(showSymbol)
                    .then(String.valueOf(symbol))
                    .otherwise(
                            Bindings.when(shiftState.isEqualTo(ShiftState.SHIFT)
                                    .or(shiftState.isEqualTo(ShiftState.CAPS)))
                                    .then(String.valueOf(letter).toUpperCase())
                                    .otherwise(String.valueOf(letter).toLowerCase())));
        }
        else {
            button.setText(String.valueOf(symbol));
        }
        button.setOnAction(e -> {
            textAreaDisplay.requestFocus();
            if (textAreaDisplay.getSelectedText().length() > 0) {
                textAreaDisplay.deleteText(textAreaDisplay.getSelection());
            }
            else {
                textAreaDisplay.positionCaret(textAreaDisplay.getCaretPosition());
            }
            textAreaDisplay.insertText(textAreaDisplay.getCaretPosition(), button.getText());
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
        // One constraints object is reused for all ten columns; ten columns at 10% fill the full
        // width.
        columnConstraints.setPercentWidth(10.0);
        for (int i = 0; i < 10; i++) {
            container.getColumnConstraints().add(i, columnConstraints);
        }
        for (int i = 1; i <= 9; i++) {
            container.add(createQwertyButtonItem((char) ('0' + i), BUTTON_STYLE_CLASS, BUTTON_NUMBER_STYLE_CLASS),
                    i - 1, 1, 1, 1);
        }
        container.add(createQwertyButtonItem('0', BUTTON_STYLE_CLASS, BUTTON_NUMBER_STYLE_CLASS),
                9, 1, 1, 1);
        // Each symbol is the one at the same index as its letter. For example, 'T' is at index 4
        // and maps to '<' in column 4. indexOf is enough because no letter repeats within a row.
        String row1 = "QWERTYUIOP";
        String row1symbol = "+=/_<>[]`~";
        for (char c : row1.toCharArray()) {
            container.add(createQwertyButtonItem(c,
                    row1symbol.charAt(row1.indexOf(c)),
                    BUTTON_STYLE_CLASS),
                    row1.indexOf(c), 2, 1, 1);
        }
        String row2 = "ASDFGHJKL";
        String row2symbol = "!@#$%^&()";
        for (char c : row2.toCharArray()) {
            container.add(createQwertyButtonItem(c,
                    row2symbol.charAt(row2.indexOf(c)),
                    BUTTON_STYLE_CLASS),
                    row2.indexOf(c), 3, 1, 1);
        }
        container.add(createBackSpaceButton(), 9, 3, 1, 1);

        // The '|' key and the shift key share cell (0, 4). Their visible and managed bindings are
        // opposite, so only one is shown and laid out at a time, with '|' appearing only in symbol
        // mode.
        final Button verticalLineSymbol = createQwertyButtonItem((char) (0), '|', BUTTON_STYLE_CLASS);
        verticalLineSymbol.visibleProperty().bind(showSymbol);
        verticalLineSymbol.managedProperty().bind(showSymbol);

        Button shiftButton = createShiftButton();
        shiftButton.visibleProperty().bind(showSymbol.not());
        shiftButton.managedProperty().bind(showSymbol.not());
        container.add(verticalLineSymbol, 0, 4, 1, 1);
        container.add(shiftButton, 0, 4, 1, 1);
        String row3 = "ZXCVBNM";
        String row3symbol = "*-\'\":;?";
        // The +1 shifts Z–M into columns 1–7, leaving column 0 for shift or '|' and columns 8–9
        // for the arrow keys.
        for (char c : row3.toCharArray()) {
            container.add(createQwertyButtonItem(c,
                    row3symbol.charAt(row3.indexOf(c)),
                    BUTTON_STYLE_CLASS),
                    row3.indexOf(c) + 1, 4, 1, 1);
        }
        container.add(createArrowButton("fas-caret-left", e -> moveCursorLeft()), 8, 4, 1, 1);
        container.add(createArrowButton("fas-caret-right", e -> moveCursorRight()), 9, 4, 1, 1);
        // Bottom row: symbol toggle in col 0, ',' in col 1, space across cols 2–5, '.' in col 6
        // and OK across cols 7–9.
        container.add(createSymbolButton(), 0, 5, 1, 1);
        container.add(createQwertyButtonItem((char) (0), ',', BUTTON_STYLE_CLASS), 1, 5, 1, 1);
        container.add(createSpaceButton(), 2, 5, 4, 1);
        container.add(createQwertyButtonItem((char) (0), '.', BUTTON_STYLE_CLASS), 6, 5, 1, 1);
        container.add(createOKButton(), 7, 5, 3, 1);
        return container;
    }

    private Button createSpaceButton() {
        Region symbol = new Region();
        SVGPath svg = new SVGPath();
        svg.setContent("M4 9v4h16V9h2v5a1 1 0 0 1-1 1H3a1 1 0 0 1-1-1V9h2z");
        symbol.setShape(svg);
        symbol.getStyleClass().add("space-symbol");
        // ' ' is not A–Z, so no case binding is applied, and the insert handler uses whatever text
        // createButton set. The SVG region is drawn centred over that text.
        Button spaceButton = createQwertyButtonItem(' ', BUTTON_STYLE_CLASS);
        spaceButton.setContentDisplay(ContentDisplay.CENTER);
        spaceButton.setGraphic(symbol);
        symbol.setMinWidth(spaceButton.getWidth());
        return spaceButton;
    }


    @Override
    protected void backspace() {
        // Deletes the selection if there is one; otherwise deletes the character before the caret.
        if (textAreaDisplay.getSelectedText().length() > 0) {
            textAreaDisplay.deleteText(textAreaDisplay.getSelection());
        }
        else {
            textAreaDisplay.deletePreviousChar();
        }
    }

    @Override
    protected void clear() {
        // Clears whatever the superclass tracks as well as the visible text area, which holds the
        // actual edits.
        super.clear();
        textAreaDisplay.clear();
    }


    private Button createShiftButton() {
        Button button = createButton(BUTTON_STYLE_CLASS, "function-button");
        button.setOnAction(e -> cycleShiftState());
        Region symbol = new Region();
        SVGPath svg = new SVGPath();
        // Shows the solid arrow path only in CAPS; NONE and SHIFT use the outlined path, and the
        // two are told apart by the shift-on pseudo-class below.
        svg.contentProperty().bind(Bindings.when(shiftState.isEqualTo(ShiftState.CAPS))
                .then("M7.27 2.047a1 1 0 0 1 1.46 0l6.345 6.77c.6.638.146 1.683-"
                        + ".73 1.683H11.5v3a1 1 0 0 1-1 1h-5a1 1 0 0 1-1-1v-3H1.654C.78 10."
                        + "5.326 9.455.924 8.8")
                .otherwise("M7.27 2.047a1 1 0 0 1 1.46 0l6.345 6.77c.6.638.146 1.683-.73 1."
                        + "683H11.5v3a1 1 0 0 1-1 1h-5a1 1 0 0 1-1-1v-3H1.654C.78 10.5.326"
                        + " 9.455.924 8.816L7.27 2.047zM14.346 9.5 8 2.731 1.654 9.5H4.5a1 1 "
                        + "0 0 1 1 1v3h5v-3a1 1 0 0 1 1-1h2.846z"));
        symbol.setShape(svg);
        symbol.getStyleClass().add("shift-symbol");
        button.setContentDisplay(ContentDisplay.BOTTOM);
        button.setGraphic(symbol);
        ChangeListener<ShiftState> shiftListener = (obs, oldState, newState) -> {
            symbol.pseudoClassStateChanged(shiftOn, newState == ShiftState.SHIFT);
            symbol.pseudoClassStateChanged(capsOn, newState == ShiftState.CAPS);
        };
        // Called once by hand because the shared state may already be SHIFT or CAPS from an
        // earlier keyboard, and the listener would otherwise only react to the next change.
        shiftListener.changed(shiftState, null, shiftState.get());
        // The button holds the listener strongly; the shared property holds it only weakly.
        button.getProperties().put(ShiftState.class, shiftListener);
        shiftState.addListener(new WeakChangeListener<>(shiftListener));
        return button;
    }

    private Button createSymbolButton() {
        Button button = createButton(BUTTON_STYLE_CLASS, "function-button");
        button.setOnAction(event -> toggleShowSymbol());
        // The label shows the mode a press switches to: "!@#" while letters are shown, "ABC" while
        // symbols are shown.
        button.textProperty().bind(Bindings.when(showSymbol)
                .then("ABC")
                .otherwise("!@#"));
        return button;
    }

    private void toggleShowSymbol() {
        showSymbol.set(showSymbol.not().get());
    }


    /**
     * Builds a function key that shows an Ikonli icon, named by the icon literal, in place of text
     * and runs the given handler.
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

    @Override
    protected void enter() {
        // The edited copy is committed to the target control here, with the caret at the end.
        textInputControl.setText(textAreaDisplay.getText());
        textInputControl.positionCaret(textInputControl.getLength());
        // Resets the static shift and symbol state so the next keyboard opened starts in lowercase
        // letter mode.
        shiftState.set(ShiftState.NONE);
        showSymbol.set(false);
        super.enter();
    }

    @Override
    protected Button createCloseButton() {
        Button closeButton = super.createCloseButton();
        // Replaces the inherited action. The target control gets the text captured in the
        // constructor, and the text-area edits are discarded.
        closeButton.setOnAction(event -> {
            textInputControl.setText(originalText);
            close();
        });
        return closeButton;
    }

    private void moveCursorLeft() {
        textAreaDisplay.requestFocus();
        // Moves the caret one position left in the text area; the focus request keeps the caret
        // active after a button click.
        textAreaDisplay.positionCaret(textAreaDisplay.getCaretPosition() - 1);
    }
    private void moveCursorRight() {
        textAreaDisplay.requestFocus();
        // Moves the caret one position right; like the left arrow, it regains text-area focus
        // first.
        textAreaDisplay.positionCaret(textAreaDisplay.getCaretPosition() + 1);
    }

    /**
     * The three shift modes, cycled in this order: NONE, a one-key SHIFT, and a persistent CAPS.
     */
    private enum ShiftState {
        NONE,
        SHIFT,
        CAPS
    }
}
