package com.brivotia.cnc.desktop.controls;

import com.brivotia.cnc.core.ui.utils.AlertBuilder;

import java.text.DecimalFormatSymbols;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;

import org.tbee.javafx.scene.layout.MigPane;

/**
 * The Digital Readout Axis Control.
 */
public class DroAxis extends MigPane {

  private final Button button = new Button();
  private final Label labelAxisName = new Label();
  private final Label labelButtonText = new Label();
  private final MigPane panelTextField = new MigPane("insets 10", "[]push[]");
  private final NumericTextField textField = new NumericTextField();

  /**
   * True while outside code may overwrite the field; false from the moment the field gains focus.
   */
  private boolean canUpdateText = true;
  /**
   * Set by a button press with parseable text, cleared by any keystroke.
   */
  private boolean isTextCommitted;

  /**
   * Instantiates a new instance of <code>DroAxis</code> class.
   */
  public DroAxis() {
    // The text panel column fills and grows; the button column keeps its own width.
    super("insets 0, gap 0", "[fill, grow][]");

    configureButton();
    configureTextField();

    panelTextField.add(labelAxisName);
    panelTextField.add(textField);

    add(panelTextField);
    add(button, "growy");
  }

  private void configureTextField() {

    textField.setAlignment(Pos.CENTER_RIGHT);
    textField.setFocusTraversable(false);
    textField.setAllowNegatives(true);
    textField.setDecimalPlaces(3);
    textField.setOnKeyTyped(
        event -> {
          isTextCommitted = false;
          // set(0) swaps the first style class, so the panel must already hold one or this throws
          // IndexOutOfBoundsException. On the button label, index 0 is Label's default "label";
          // "vertical-text" sits at index 1 and is kept.
          panelTextField.getStyleClass().set(0, "panel-dro-axis-editing");
          labelButtonText.getStyleClass().set(0, "label-alt");
        });
    textField
        .focusedProperty()
        .addListener(
            (observable, wasFocused, isFocused) -> {
              // When focus leaves, the readout follows the machine again, a committed value
              // included.
              if (isFocused) {
                canUpdateText = false;
              } else {
                panelTextField.getStyleClass().set(0, isTextCommitted ? "panel-dro-axis" : "panel-dro-axis-discarded");
                labelButtonText.getStyleClass().set(0, "label");
                canUpdateText = true;
              }
            });
  }

  private void configureButton() {

    button.setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
    button.setFocusTraversable(false);
    labelButtonText.getStyleClass().add("vertical-text");
    button.setGraphic(labelButtonText);
    // A filter runs before the button's onAction handler, so consuming the event here keeps the
    // handler from seeing unparseable text.
    button.addEventFilter(
        ActionEvent.ACTION,
        event -> {
          try {
            // The parsed value is thrown away; this only checks the text. Empty text, a lone "-"
            // or a lone separator fail and show an alert.
            getValue();
            // Marks the value as committed so a later loss of focus gives the panel its own style.
            isTextCommitted = true;
          } catch (NumberFormatException exception) {
            new AlertBuilder()
                .withScene(getScene())
                .withText(exception.getMessage())
                .withType(Alert.AlertType.ERROR)
                .build()
                .show();
            event.consume();
          }
        });
  }

  /**
   * The typed value. The field takes the locale's decimal separator.
   *
   * @return the value.
   * @throws NumberFormatException if the text is not a number.
   */
  public double getValue() {

    return Double.parseDouble(
        textField.getText().replace(DecimalFormatSymbols.getInstance().getDecimalSeparator(), '.'));
  }

  /**
   * Sets the action handler.
   *
   * @param value the action handler.
   */
  public final void setOnAction(EventHandler<ActionEvent> value) {

    // The handler sits on the button itself, so the validating filter still runs before it.
    button.onActionProperty().set(value);
  }

  /**
   * Returns the action handler.
   *
   * @return the action handler.
   */
  public final EventHandler<ActionEvent> getOnAction() {

    return button.onActionProperty().get();
  }

  /**
   * Sets the style class for the button.
   *
   * @param styleClass the style class.
   */
  public void setButtonStyleClass(String styleClass) {

    button.getStyleClass().addAll(styleClass);
  }

  /**
   * Sets the text for the button.
   *
   * @param buttonText the text for the button.
   */
  public void setButtonText(String buttonText) {

    labelButtonText.setText(buttonText);
  }

  /**
   * Sets the style class for the axis' name.
   *
   * @param styleClass the style class.
   */
  public void setLabelStyleClass(String styleClass) {

    labelAxisName.getStyleClass().addAll(styleClass);
  }

  /**
   * Sets the text for the axis' name.
   *
   * @param text the text for the axis' name.
   */
  public void setLabelText(String text) {

    labelAxisName.setText(text);
  }

  /**
   * Sets the style class for the text field panel.
   *
   * @param styleClass the style class.
   */
  public void setPanelTextFieldStyleClass(String styleClass) {

    // Appends. If the list was empty, this class becomes index 0, which the editing and discard
    // states overwrite.
    panelTextField.getStyleClass().addAll(styleClass);
  }

  /**
   * Sets the style class for the text field.
   *
   * @param styleClass the style class.
   */
  public void setTextFieldStyleClass(String styleClass) {

    textField.getStyleClass().addAll(styleClass);
  }

  /**
   * Returns the button's style class.
   *
   * @return the button's style class.
   */
  public ObservableList<String> getButtonStyleClass() {

    return this.button.getStyleClass();
  }

  /**
   * Returns the label's style class.
   *
   * @return the label's style class.
   */
  public ObservableList<String> getLabelStyleClass() {

    return this.labelAxisName.getStyleClass();
  }

  /**
   * Returns the text field panel's style class.
   *
   * @return the text field panel's style class.
   */
  public ObservableList<String> getPanelTextFieldStyleClass() {

    return this.panelTextField.getStyleClass();
  }

  /**
   * Returns the text field's style class.
   *
   * @return the text field's style class.
   */
  public ObservableList<String> getTextFieldStyleClass() {

    return this.textField.getStyleClass();
  }

  /**
   * Returns the button's text.
   *
   * @return the button's text.
   */
  public String getButtonText() {

    return this.labelButtonText.getText();
  }

  /**
   * Returns the label's text.
   *
   * @return the label's text.
   */
  public String getLabelText() {

    return this.labelAxisName.getText();
  }

  /**
   * Returns the text field.
   *
   * @return the text field.
   */
  public TextField getTextField() {

    return textField;
  }

  /**
   * Returns <code>true</code> if the text in the <code>TextField</code> may be updated, that is,
   * it is not being edited by the user.
   *
   * @return <code>true</code> if the text in the <code>TextField</code> may be updated.
   */
  public boolean canUpdateText() {

    // Check this before writing a new value into the field, or the user's typing is replaced.
    return this.canUpdateText;
  }
}
