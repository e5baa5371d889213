/*
 * Drives a full-text on-screen keyboard that edits a private TextArea copy of the target control's
 * text and writes it back only when OK is pressed. Letter keys change their labels through
 * bindings on two static properties, so every QwertyOsk instance shares the shift state (NONE,
 * SHIFT or CAPS) and the symbol mode. Each character key deletes any selection, inserts its
 * current label at the caret, and turns a one-shot SHIFT back to NONE. Enter copies the text out
 * and resets both modes, while the close button puts back the text captured at construction.
 */
package com.brivotia.cnc.ui.osk;

import com.tobiasdiez.easybind.EasyBind;

import java.util.ResourceBundle;

import static javafx.beans.binding.Bindings.when;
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
	/**
	 * Pseudo-classes toggled on the shift icon so CSS can style the one-shot and locked states
	 * differently.
	 */
	private static final PseudoClass shiftOn = PseudoClass.getPseudoClass("shift-on");
	private static final PseudoClass capsOn = PseudoClass.getPseudoClass("caps-on");

	/**
	 * Static, so the state carries over from one keyboard to the next unless enter() resets it.
	 */
	private static final ObjectProperty<QwertyOsk.ShiftState> shiftState = new SimpleObjectProperty<>(ShiftState.NONE);
	private static final BooleanProperty showSymbol = new SimpleBooleanProperty(false);

	private enum ShiftState {
		NONE, SHIFT, CAPS
	}

	private TextArea textAreaDisplay;
	/**
	 * Captured before any editing so the close button can undo changes made through this keyboard.
	 */
	private String originalText;
	private ChangeListener<ShiftState> shiftStateListener;

	public QwertyOsk(TextInputControl textInputControl, ResourceBundle resources) {
		super(textInputControl, resources);
		originalText = textInputControl.getText();
	}

	/**
	 * Steps NONE to SHIFT to CAPS and back to NONE, one step per press of the shift key.
	 */
	private void cycleShiftState() {
		shiftState.set(shiftState.get() == QwertyOsk.ShiftState.NONE ? QwertyOsk.ShiftState.SHIFT :
				shiftState.get() == QwertyOsk.ShiftState.SHIFT ? QwertyOsk.ShiftState.CAPS : QwertyOsk.ShiftState.NONE);
	}

	/**
	 * Overlays a mouse-transparent border box on the text area across columns 0 to 8 so that
	 * clicks still reach the text area, and puts the clear button in column 9; the caret starts at
	 * the end of the initial text.
	 */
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
		container.add(textAreaDisplay, 0, 0, 9, 1);
		container.add(borderRectangle, 0, 0, 9, 1);
		textAreaDisplay.setText(valueText.getValue());
		textAreaDisplay.requestFocus();
		textAreaDisplay.positionCaret(textAreaDisplay.getLength());
		container.add(createClearButton(), 9, 0);
	}

	@NotNull
	private Button createQwertyButtonItem(char character, String... styleClasses) {
		Button button = createButton(character, styleClasses);
		if (String.valueOf(character).matches("[A-Z]"))
			button.textProperty().bind(
					when(shiftState.isEqualTo(ShiftState.SHIFT).or(shiftState.isEqualTo(ShiftState.CAPS)))
							.then(String.valueOf(character).toUpperCase())
							.otherwise(String.valueOf(character).toLowerCase())
			);
		// The inserted text is the button's current label, so 'Q' inserts "q" in NONE and "Q" in
		// SHIFT or CAPS.
		button.setOnAction(event -> {
			textAreaDisplay.requestFocus();
			if (textAreaDisplay.getSelectedText().length() > 0) textAreaDisplay.deleteText(textAreaDisplay.getSelection());
			else textAreaDisplay.positionCaret(textAreaDisplay.getCaretPosition());
			textAreaDisplay.insertText(textAreaDisplay.getCaretPosition(), button.getText());
			// SHIFT applies to one key only, while CAPS stays on until the shift key is pressed
			// again.
			if (shiftState.get() == ShiftState.SHIFT) shiftState.set(ShiftState.NONE);
		});
		return button;
	}

	/**
	 * In symbol mode a letter key shows and inserts its symbol, so 'Q' paired with '+' types "+";
	 * a non-letter such as (char) 0 always shows the symbol.
	 */
	private Button createQwertyButtonItem(char letter, char symbol, String... styleClasses) {
		Button button = createButton(letter, styleClasses);
		String character = String.valueOf(letter);
		if (character.matches("[A-Z]")) {
			button.textProperty().bind(
					when(showSymbol).then(String.valueOf(symbol)).otherwise(
							when(shiftState.isEqualTo(ShiftState.SHIFT).or(shiftState.isEqualTo(ShiftState.CAPS)))
									.then(String.valueOf(letter).toUpperCase()).otherwise(String.valueOf(letter).toLowerCase())
					)
			);
		} else button.setText(String.valueOf(symbol));
		button.setOnAction(event -> {
			textAreaDisplay.requestFocus();
			if (textAreaDisplay.getSelectedText().length() > 0) textAreaDisplay.deleteText(textAreaDisplay.getSelection());
			else textAreaDisplay.positionCaret(textAreaDisplay.getCaretPosition());
			textAreaDisplay.insertText(textAreaDisplay.getCaretPosition(), button.getText());
			if (shiftState.get() == ShiftState.SHIFT) shiftState.set(ShiftState.NONE);
		});
		return button;
	}

	/**
	 * Lays out a 10-column grid at 10% width per column, with the display in row 0 and key rows 1
	 * to 5.
	 */
	@Override
	protected GridPane buildKeypadButtons(GridPane container) {
		container.getStyleClass().add("qwerty-button-pad");
		ColumnConstraints columnConstraints = new ColumnConstraints();
		columnConstraints.setPercentWidth(10);
		for (int i = 0; i < 10; i++) container.getColumnConstraints().add(i, columnConstraints);
		// Character codes 49 to 57 are '1' to '9' in columns 0 to 8, and '0' then takes column 9.
		for (int i = 1; i <= 9; i++) container.add(createQwertyButtonItem((char) (48 + i), BUTTON_STYLE_CLASS, BUTTON_NUMBER_STYLE_CLASS), i - 1, 1, 1, 1);
		container.add(createQwertyButtonItem('0', BUTTON_STYLE_CLASS, BUTTON_NUMBER_STYLE_CLASS), 9, 1, 1, 1);

		String row1 = "QWERTYUIOP";
		String row1symbol = "+=/_<>[]`~";
		// indexOf picks both the column and the paired symbol, which works because each letter
		// appears once per row; 'E' sits at index 2, so it goes to column 2 with symbol '/'.
		for (char c : row1.toCharArray()) container.add(createQwertyButtonItem(c, row1symbol.charAt(row1.indexOf(c)), BUTTON_STYLE_CLASS), row1.indexOf(c), 2, 1, 1);
		String row2 = "ASDFGHJKL";
		String row2symbol = "!@#$%^&()";
		for (char c : row2.toCharArray()) container.add(createQwertyButtonItem(c, row2symbol.charAt(row2.indexOf(c)), BUTTON_STYLE_CLASS), row2.indexOf(c), 3, 1, 1);

		container.add(createBackSpaceButton(), 9, 3, 1, 1);

		// Shares the shift key's cell; only one of the two is shown depending on symbol mode
		Button verticalLineSymbol = createQwertyButtonItem((char) 0, '|', BUTTON_STYLE_CLASS);
		verticalLineSymbol.visibleProperty().bind(showSymbol);
		verticalLineSymbol.managedProperty().bind(showSymbol);

		Button shiftButton = createShiftButton();
		shiftButton.visibleProperty().bind(showSymbol.not());
		shiftButton.managedProperty().bind(showSymbol.not());

		container.add(verticalLineSymbol, 0, 4, 1, 1);
		container.add(shiftButton, 0, 4, 1, 1);

		// This row starts at column 1 because column 0 holds shift or '|'; 'C' sits at index 2, so
		// it goes to column 3 with symbol '\''.
		String row3 = "ZXCVBNM";
		String row3symbol = "*-'\":;?";
		for (char c : row3.toCharArray())
			container.add(createQwertyButtonItem(c, row3symbol.charAt(row3.indexOf(c)), BUTTON_STYLE_CLASS), row3.indexOf(c) + 1, 4, 1, 1);
		container.add(createArrowButton("fas-caret-left", event -> moveCursorLeft()), 8, 4, 1, 1);
		container.add(createArrowButton("fas-caret-right", event -> moveCursorRight()), 9, 4, 1, 1);
		container.add(createSymbolButton(), 0, 5, 1, 1);
		container.add(createQwertyButtonItem((char) 0, ',', BUTTON_STYLE_CLASS), 1, 5, 1, 1);
		// Space spans columns 2 to 5 and OK spans columns 7 to 9, so row 5 fills all ten columns.
		container.add(createSpaceButton(), 2, 5, 4, 1);
		container.add(createQwertyButtonItem((char) 0, '.', BUTTON_STYLE_CLASS), 6, 5, 1, 1);
		container.add(createOKButton(), 7, 5, 3, 1);
		return container;
	}

	/**
	 * Uses the plain-character key so the button inserts " ", and centers an SVG symbol over that
	 * label.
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

	/**
	 * A selection is removed as a whole; with no selection only the character before the caret
	 * goes.
	 */
	@Override
	protected void backspace() {
		if (textAreaDisplay.getSelectedText().length() > 0) textAreaDisplay.deleteText(textAreaDisplay.getSelection());
		else textAreaDisplay.deletePreviousChar();
	}

	@Override
	protected void clear() {
		// The display is a separate TextArea, so it has to be emptied here as well.
		super.clear();
		textAreaDisplay.clear();
	}

	private Button createShiftButton() {
		Button button = createButton(BUTTON_STYLE_CLASS, "function-button");
		button.setOnAction(event -> cycleShiftState());

		Region symbol = new Region();
		SVGPath svg = new SVGPath();
		// While in CAPS the icon's path swaps to a second shape, and the pseudo-classes below
		// carry the SHIFT highlight.
		svg.contentProperty().bind(when(shiftState.isEqualTo(ShiftState.CAPS))
				.then("M7.27 2.047a1 1 0 0 1 1.46 0l6.345 6.77c.6.638.146 1.683-.73 1.683H11.5v3a1 1 0 0 1-1 1h-5a1 1 0 0 1-1-1v-3H1.654C.78 10.5.326 9.455.924 8.8")
				.otherwise("M7.27 2.047a1 1 0 0 1 1.46 0l6.345 6.77c.6.638.146 1.683-.73 1.683H11.5v3a1 1 0 0 1-1 1h-5a1 1 0 0 1-1-1v-3H1.654C.78 10.5.326 9.455.924 8.816L7.27 2.047zM14.346 9.5 8 2.731 1.654 9.5H4.5a1 1 0 0 1 1 1v3h5v-3a1 1 0 0 1 1-1h2.846z"));
		symbol.setShape(svg);
		symbol.getStyleClass().add("shift-symbol");

		button.setContentDisplay(ContentDisplay.BOTTOM);
		button.setGraphic(symbol);

		// The lambda parameter shadows the static field here, so shiftState means the new value.
		shiftStateListener = (observable, oldState, shiftState) -> {
			symbol.pseudoClassStateChanged(shiftOn, shiftState == ShiftState.SHIFT);
			symbol.pseudoClassStateChanged(capsOn, shiftState == ShiftState.CAPS);
		};
		// Called once right away because the static state may already be SHIFT or CAPS when this
		// keyboard opens.
		shiftStateListener.changed(shiftState, null, shiftState.get());
		// The static property holds only a weak reference, and the field keeps the listener alive
		// for as long as this keyboard lives.
		shiftState.addListener(new WeakChangeListener<>(shiftStateListener));

		return button;
	}

	private Button createSymbolButton() {
		Button button = createButton(BUTTON_STYLE_CLASS, "function-button");
		button.setOnAction(event -> toggleShowSymbol());
		// The label names the mode the button switches to: "ABC" while symbols show, "!@#"
		// otherwise.
		button.textProperty().bind(when(showSymbol).then("ABC").otherwise("!@#"));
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
		// The target control gets the edited text only here, with its caret placed at the end.
		textInputControl.setText(textAreaDisplay.getText());
		textInputControl.positionCaret(textInputControl.getLength());
		super.enter();
		// Resets the shared modes so the next keyboard opens in lowercase letter mode.
		shiftState.set(ShiftState.NONE);
		showSymbol.set(false);
	}

	@Override
	protected Button createCloseButton() {
		Button closeButton = super.createCloseButton();
		// Replaces the inherited action: it restores the text from construction time before
		// closing.
		closeButton.setOnAction(event -> {
			textInputControl.setText(originalText);
			close();
		});
		return closeButton;
	}

	/**
	 * Focus is moved back to the display first so the caret change shows after pressing an arrow
	 * key.
	 */
	private void moveCursorLeft() {
		textAreaDisplay.requestFocus();
		textAreaDisplay.positionCaret(textAreaDisplay.getCaretPosition() - 1);
	}

	private void moveCursorRight() {
		textAreaDisplay.requestFocus();
		textAreaDisplay.positionCaret(textAreaDisplay.getCaretPosition() + 1);
	}

}
