/*
 * An abstract popup keyboard that edits the text of a given TextInputControl in place. valueText
 * is that control's own text property, so every key press changes the field immediately.
 * originalValue starts true, meaning the field still holds the text it had when the popup opened;
 * the first typed symbol replaces that text instead of appending, and backspace clears it. The
 * constructor builds a header and then calls the subclass hooks buildLabelDisplay and
 * buildKeypadButtons, in that order, to fill the content grid. OK fires an ActionEvent on the
 * control and closes the popup.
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

public abstract class OnScreenKeyboard extends Popup {

    protected ResourceBundle resources;
    protected StringProperty valueText;
    protected TextInputControl textInputControl;
    /**
     * Stays true until the first edit; it is also bound to the display label's disable state, so
     * the untouched original value is shown as disabled.
     */
    protected BooleanProperty originalValue = new SimpleBooleanProperty(true);

    public OnScreenKeyboard(TextInputControl textInputControl, ResourceBundle resources) {
        super();
        this.textInputControl = textInputControl;
        // Uses the control's own property object rather than a copy, so every write below goes
        // straight into the text field.
        this.valueText = textInputControl.textProperty();
        this.resources = resources;
        setBlurScreen(VirtualInputManager.blurScreen);
        // The subclass hooks are called from here, before the subclass's own instance fields are
        // initialized, so overrides should use only base fields and static values.
        HBox header = createHeader();
        GridPane contentContainer = createContentContainer();
        VBox root = createRoot(header, contentContainer);
        getChildren().add(root);
    }

    /**
     * For example, with original text "5", typing "3" gives "3", and then typing "7" gives "37".
     */
    protected void type(String symbol) {
        if ((valueText.get() != null) && (!originalValue.get())) {
            valueText.set(valueText.get().concat(symbol));
        } else {
            valueText.set(symbol);
            originalValue.set(false);
        }
    }

    /**
     * On the untouched original value, backspace clears the whole field instead of trimming one
     * character; edited text that is null or empty is left unchanged.
     */
    protected void backspace() {
        if (!originalValue.get()) {
            String text = valueText.get();
            if ((text != null) && (text.length() > 0)) {
                valueText.set(text.substring(0, text.length() - 1));
            }
        } else {
            clear();
        }
    }

    /**
     * Marks the value as edited, so the next key appends to the empty string instead of replacing
     * it.
     */
    protected void clear() {
        valueText.set("");
        originalValue.set(false);
    }

    /**
     * The event is fired before close so that the control's onAction handlers can process the
     * value while the popup is still open.
     */
    protected void enter() {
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

    private GridPane createContentContainer() {
        GridPane container = new GridPane();
        buildLabelDisplay(container);
        // The returned pane, not necessarily the one passed in, becomes the content node placed
        // under the header.
        return buildKeypadButtons(container);
    }

    /**
     * The label's text tracks every edit through its binding to valueText, and it appears disabled
     * while the original value is untouched.
     */
    protected Label buildDefaultValueDisplay(GridPane container, int colIndex, int rowIndex, int colSpan, int rowSpan) {
        Label labelValueDisplay = new Label();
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
        Button button = createButton("function-button");
        button.setText(resources.getString("OSK.Label.DEL"));
        FontIcon icon = FontIcon.of(FontAwesomeSolid.BACKSPACE);
        icon.getStyleClass().add("icon");
        button.setContentDisplay(ContentDisplay.TOP);
        button.setGraphic(icon);
        button.setOnAction((ActionEvent e) -> {
            backspace();
        });
        return button;
    }

    protected Button createClearButton() {
        Button button = createButton("function-button");
        button.setText(resources.getString("OSK.Label.CLR"));
        Label icon = new Label("C");
        icon.getStyleClass().add("icon");
        button.setContentDisplay(ContentDisplay.TOP);
        button.setGraphic(icon);
        button.setOnAction((ActionEvent e) -> {
            clear();
        });
        return button;
    }

    protected Button createOKButton() {
        Button button = createButton("function-button");
        button.setText(resources.getString("OSK.Label.OK"));
        FontIcon icon = FontIcon.of(FontAwesomeSolid.ARROW_RIGHT);
        icon.getStyleClass().add("icon");
        button.setContentDisplay(ContentDisplay.TOP);
        button.setGraphic(icon);
        button.setOnAction((ActionEvent e) -> {
            enter();
        });
        return button;
    }

    protected Button createCloseButton() {
        FontIcon closeIcon = new FontIcon("fas-times");
        closeIcon.getStyleClass().add("icon-close");

        Button button = new Button();
        button.getStyleClass().add("button-close");
        button.setGraphic(closeIcon);

        button.setOnAction(event -> {
            // Closing this way clears the field first, so dismissing the keyboard leaves the
            // control empty instead of restoring its original text.
            clear();
            close();
        });

        return button;
    }

    /**
     * The number is shown as its decimal string and typed as that same string.
     */
    protected Button createButton(int number, String... styleClasses) {
        Button button = createButton(styleClasses);
        button.setText(Integer.toString(number));
        button.setOnAction((ActionEvent e) -> {
            type(String.valueOf(number));
        });
        return button;
    }

    protected Button createButton(char symbol, String... styleClasses) {
        Button button = createButton(styleClasses);
        button.setText(String.valueOf(symbol));
        button.setOnAction((ActionEvent e) -> {
            type(String.valueOf(symbol));
        });
        return button;
    }

    /**
     * Buttons are not focus traversable, so Tab navigation skips them.
     */
    protected Button createButton(String... styleClasses) {
        Button button = new Button();
        for (String styleClass : styleClasses) {
            button.getStyleClass().add(styleClass);
        }
        button.setFocusTraversable(false);
        return button;
    }


}
