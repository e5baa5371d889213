/*
 * Base for popup keypads that edit a TextInputControl in place: valueText is the control's own
 * text property, so every key press changes the field immediately. The constructor builds a header
 * with a title and a close button. It then calls the subclass hooks buildLabelDisplay and
 * buildKeypadButtons, in that order, to fill the body grid. The originalValue flag marks whether
 * the field still holds the text it had when the keyboard was created, and the first typed symbol
 * or clear replaces that text instead of appending to it. OK fires an ActionEvent on the control
 * and closes the popup, while the close button empties the field before closing.
 */
package com.brivotia.cnc.ui.osk;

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
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

import org.kordamp.ikonli.fontawesome5.FontAwesomeSolid;
import org.kordamp.ikonli.javafx.FontIcon;

// Base class for the On Screen Keyboards
public abstract class OnScreenKeyboard extends Popup {

    protected ResourceBundle resources;
    protected StringProperty valueText;
    protected TextInputControl textInputControl;

    /**
     * True until the first edit, and nothing in these classes sets it back, so each keyboard
     * instance has exactly one first edit. The display label's disabled state is bound to it.
     */
    protected BooleanProperty originalValue = new SimpleBooleanProperty(true);

    /**
     * Create an on Screen Keyboard
     *
     * @param textInputControl TextField using the keyboard
     * @param resources        Language resource bundle
     */
    public OnScreenKeyboard(TextInputControl textInputControl, ResourceBundle resources) {
        this.textInputControl = textInputControl;
        // The control must be non-null, since its text property is read here.
        this.valueText = textInputControl.textProperty();
        this.resources = resources;
        setBlurScreen(VirtualInputManager.blurScreen);

        // Create the header
        HBox header = createHeader();

        // Create the body
        GridPane contentContainer = createContentContainer();

        // Root
        VBox root = createRoot(header, contentContainer);

        // Set Root
        getChildren().add(root);
    }

    protected void type(String symbol) {
        // Untouched or null text is replaced and later symbols append. For example, a field
        // showing "42" becomes "7" after pressing 7, then "75" after pressing 5.
        if (valueText.get() == null || originalValue.get()) {
            valueText.set(symbol);
            originalValue.set(false);
        } else {
            valueText.set(valueText.get().concat(symbol));
        }
    }

    protected void backspace() {
        // Deleting from the untouched value clears it in full rather than dropping one character;
        // empty or null text is left as it is.
        if (originalValue.get()) {
            clear();
        } else {
            String text = valueText.get();
            if (text != null && text.length() > 0) {
                valueText.set(text.substring(0, text.length() - 1));
            }
        }
    }

    protected void clear() {
        // Marks the value as edited so the next symbol appends to the empty text; because
        // valueText is the control's property, this empties the field itself.
        valueText.set("");
        originalValue.set(false);
    }

    protected void enter() {
        // Firing an ActionEvent on the control runs its onAction handlers as if Enter had been
        // pressed there, before the popup closes.
        textInputControl.fireEvent(new ActionEvent());
        close();
    }

    private HBox createHeader() {
        HBox header = new HBox();
        header.getStyleClass().add("header");

        FontIcon icon = new FontIcon("fas-keyboard");
        icon.getStyleClass().add("icon-header");

        header.getChildren().add(icon);

        Label labelEnter = new Label(resources.getString("OSK.Label.EnterValue"));
        labelEnter.getStyleClass().add("label-header-title");
        header.getChildren().add(labelEnter);

        Region region = new Region();
        HBox.setHgrow(region, Priority.ALWAYS);

        header.getChildren().add(region);
        header.getChildren().add(createCloseButton());
        return header;
    }

    /**
     * The hooks run from the superclass constructor, before any subclass field initialisers, so
     * they may rely only on static members or on fields already set here.
     */
    private GridPane createContentContainer() {
        GridPane container = new GridPane();

        // Add a label display
        buildLabelDisplay(container);

        // Add the button pad
        return buildKeypadButtons(container);
    }

    protected Label buildDefaultValueDisplay(GridPane container, int colIndex, int rowIndex, int colSpan,
                                             int rowSpan) {
        Label labelValueDisplay = new Label();
        // One-way bindings: the label mirrors the field's text and is shown disabled while the
        // untouched value is displayed.
        labelValueDisplay.textProperty().bind(valueText);
        labelValueDisplay.getStyleClass().add("label-display");
        labelValueDisplay.disableProperty().bind(originalValue);
        labelValueDisplay.setAlignment(Pos.CENTER_RIGHT);
        container.add(labelValueDisplay, colIndex, rowIndex, colSpan, rowSpan);
        return labelValueDisplay;
    }

    protected abstract void buildLabelDisplay(GridPane container);

    protected abstract GridPane buildKeypadButtons(GridPane container);

    private VBox createRoot(HBox header, GridPane contentContainer) {
        VBox root = new VBox(header, contentContainer);
        root.getStyleClass().addAll("window-popup", "osk");
        return root;
    }

    protected Button createBackSpaceButton() {
        final Button button = createButton("function-button");
        button.setText(resources.getString("OSK.Label.DEL"));
        final FontIcon icon = FontIcon.of(FontAwesomeSolid.BACKSPACE);
        icon.getStyleClass().add("icon");
        button.setContentDisplay(ContentDisplay.TOP);
        button.setGraphic(icon);
        button.setOnAction(e -> backspace());
        return button;
    }

    protected Button createClearButton() {
        final Button button = createButton("function-button");
        button.setText(resources.getString("OSK.Label.CLR"));
        final Label icon = new Label("C");
        icon.getStyleClass().add("icon");
        button.setContentDisplay(ContentDisplay.TOP);
        button.setGraphic(icon);
        button.setOnAction(e -> clear());
        return button;
    }

    protected Button createOKButton() {
        final Button button = createButton("function-button");
        button.setText(resources.getString("OSK.Label.OK"));
        final FontIcon icon = FontIcon.of(FontAwesomeSolid.ARROW_RIGHT);
        icon.getStyleClass().add("icon");
        button.setContentDisplay(ContentDisplay.TOP);
        button.setGraphic(icon);
        button.setOnAction(e -> enter());
        return button;
    }

    protected Button createCloseButton() {
        final FontIcon closeIcon = new FontIcon("fas-times");
        closeIcon.getStyleClass().add("icon-close");

        final Button button = new Button();
        button.getStyleClass().add("button-close");
        button.setGraphic(closeIcon);
        button.setOnAction(event -> {
            // Clearing first means dismissing with the close button leaves the field empty rather
            // than with its earlier text.
            clear();
            close();
        });
        return button;
    }

    protected Button createButton(int number, String... styleClasses) {
        Button button = createButton(styleClasses);
        button.setText(Integer.toString(number));
        button.setOnAction(e -> type(String.valueOf(number)));
        return button;
    }

    protected Button createButton(char symbol, String... styleClasses) {
        Button button = createButton(styleClasses);
        button.setText(String.valueOf(symbol));
        button.setOnAction(e -> type(String.valueOf(symbol)));
        return button;
    }

    protected Button createButton(String... styleClasses) {
        Button button = new Button();
        for (String styleClass : styleClasses) {
            button.getStyleClass().add(styleClass);
        }
        // Kept out of focus traversal, so keys are not reached by Tab and do not take focus when
        // pressed.
        button.setFocusTraversable(false);
        return button;
    }

}
