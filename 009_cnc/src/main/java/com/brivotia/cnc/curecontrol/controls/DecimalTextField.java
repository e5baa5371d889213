/*
 * Numeric input that edits a double without ever holding it as field text. The current value
 * appears only as prompt text, formatted to a fixed number of decimals, or as an override text
 * while showOverrideText is true. Each keystroke is checked against a lenient typing pattern. A
 * commit comes from Enter, from commitAndGet, or from focus loss when setOnClickAway is true. A
 * commit checks the stricter validation pattern and hands the parsed number to the value listener.
 * The field never writes value itself, so the owner must update it, usually from that listener.
 */
package com.brivotia.cnc.curecontrol.controls;

import com.brivotia.cnc.expcore.utility.PropertySet;
import com.tobiasdiez.easybind.EasyBind;

import java.text.DecimalFormat;
import java.util.function.Consumer;
import java.util.regex.Pattern;

import javafx.beans.NamedArg;
import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;

/**
 * Floating-point numeric input field.
 * Supports the following functions:
 * 1. Allows input of integer and decimal numbers
 * 2. Restricts typing and validates the entered text with regex patterns
 * 3. Shows the formatted value (or an override text) as prompt text
 * 4. Press enter to complete the value assignment
 */
public class DecimalTextField extends TextField {

  private final DoubleProperty value = new SimpleDoubleProperty();
  private final DecimalFormat decimalFormat;
  private final Pattern typingPattern;
  private final Pattern validationPattern;
  private final StringProperty overrideText = new SimpleStringProperty();
  private final BooleanProperty showOverrideText = new SimpleBooleanProperty();
  /**
   * Called with the parsed number on a valid commit; while it is null, a valid entry is cleared
   * and lost.
   */
  private Consumer<Double> valueListener;
  /**
   * Formatted form of value that the prompt shows when no override is active.
   */
  private final StringProperty valueText = new SimpleStringProperty();
  private final BooleanProperty setOnClickAway = new SimpleBooleanProperty();

  public DecimalTextField(@NamedArg(value = "integerPlaces", defaultValue = "4") int integerPlaces,
                          @NamedArg(value = "decimalPlaces", defaultValue = "4") int decimalPlaces,
                          @NamedArg(value = "negativesAllowed", defaultValue = "true") boolean negativesAllowed) {
    PropertySet propertySet = new PropertySet();
    // The numericOnly flag lives in the user data, so a later setUserData call on this field drops
    // it.
    propertySet.set("numericOnly", true);
    setUserData(propertySet);
    // Tab skips this field; focus arrives only by click or requestFocus.
    setFocusTraversable(false);


    // The minimum and maximum fraction digits are equal, so with 2 decimal places 3.5 shows as
    // "3.50". Grouping is off, so 12345 never gains separators.
    decimalFormat = new DecimalFormat();
    decimalFormat.setMinimumFractionDigits(decimalPlaces);
    decimalFormat.setMaximumFractionDigits(decimalPlaces);
    decimalFormat.setGroupingUsed(false);

    // With 4 integer places, 2 decimal places and negatives allowed, the pattern is
    // -?\d{0,4}(?:\.\d{0,2})?. It accepts partial input such as "", "-" or "12." while typing.
    StringBuilder pattern = new StringBuilder();
    pattern.append(getNegativesPattern(negativesAllowed));
    pattern.append(getTypingIntegerPattern(integerPlaces));
    pattern.append(getTypingDecimalPattern(decimalPlaces));
    typingPattern = Pattern.compile(pattern.toString());

    // Validation differs only in needing a digit after the dot: "12." fails and "12.5" passes.
    // With 0 decimal places no dot validates, although one can still be typed.
    pattern = new StringBuilder();
    pattern.append(getNegativesPattern(negativesAllowed));
    pattern.append(getValidationIntegerPattern(integerPlaces));
    pattern.append(getValidationDecimalPattern(decimalPlaces));
    validationPattern = Pattern.compile(pattern.toString());

    setUp();
  }

  private void setUp() {
    setUpDisplay();
    setUpFilter();
    setUpActions();
  }

  private void setUpDisplay() {

    valueText.bind(EasyBind.map(value, decimalFormat::format));
    promptTextProperty().bind(Bindings.when(showOverrideText)
            .then(overrideText)
            .otherwise(valueText));
  }

  private void setUpFilter() {
    setTextFormatter(new TextFormatter<>(change -> {

      // getControlNewText is the whole text the edit would produce; returning null rejects the
      // whole keystroke or paste, leaving the text unchanged.
      if (typingPattern.matcher(change.getControlNewText()).matches()) {
        return change;
      }

      return null;
    }));
  }

  private void setUpActions() {
    setOnAction((event) -> saveValue());
    // Every focus change except a loss with setOnClickAway set clears the text. Gaining focus
    // therefore starts empty, and without setOnClickAway, leaving the field discards an
    // uncommitted entry.
    focusedProperty().addListener((observable, oldValue, newValue) -> {
      if (isSetOnClickAway() && !newValue) {
        saveValue();
      } else {
        setText("");
      }
    });
  }

  private void saveValue() {
    // A lone "-" matches the validation pattern but cannot be parsed, so it is excluded along with
    // empty text before the regex runs.
    if (!getText().isEmpty() && !getText().equals("-") && validationPattern.matcher(getText()).matches()){
      if (valueListener != null) {
        valueListener.accept(Double.parseDouble(getText()));
      }
      // Needs the field to be attached to a scene. Moving focus to the root ends editing; the text
      // is cleared first, so the focus loss that this fires finds nothing more to send.
      setText("");
      getScene().getRoot().requestFocus();
    }
    // Runs after rejected input too, so invalid text never stays in the field.
    setText("");
  }

  /**
   * The returned number is the new entry only if the value listener updated value synchronously;
   * otherwise it is the previous value.
   */
  public double commitAndGet() {
    saveValue();
    return getValue();
  }

  private String getValidationDecimalPattern(int decimalPlaces) {
    if (decimalPlaces > 0)
      return String.format("(?:\\.\\d{1,%d})?", decimalPlaces);
    return "";
  }

  private String getTypingDecimalPattern(int decimalPlaces) {
    return String.format("(?:\\.\\d{0,%d})?", decimalPlaces);
  }

  private String getTypingIntegerPattern(int integerPlaces) {
    return String.format("\\d{0,%d}", integerPlaces);
  }

  private String getValidationIntegerPattern(int integerPlaces) {
    return String.format("\\d{0,%d}", integerPlaces);
  }

  private String getNegativesPattern(boolean negativesAllowed) {
    return negativesAllowed ? "-?" : "";
  }

  public double getValue() {
    return value.get();
  }

  public DoubleProperty valueProperty() {
    return value;
  }

  public void setValue(double value) {
    this.value.set(value);
  }

  public void setValue(Number value) {
    this.value.set(value.doubleValue());
  }

  public String getOverrideText() {
    return overrideText.get();
  }

  public StringProperty overrideTextProperty() {
    return overrideText;
  }

  public void setOverrideText(String overrideText) {
    this.overrideText.set(overrideText);
  }

  public boolean getShowOverrideText() {
    return showOverrideText.get();
  }

  public BooleanProperty showOverrideTextProperty() {
    return showOverrideText;
  }

  public void setShowOverrideText(boolean showOverrideText) {
    this.showOverrideText.set(showOverrideText);
  }

  public void setValueListener(Consumer<Double> valueListener) {
    this.valueListener = valueListener;
  }

  public boolean isSetOnClickAway() {
    return setOnClickAway.get();
  }

  public void setSetOnClickAway(boolean setOnClickAway) {
    this.setOnClickAway.set(setOnClickAway);
  }

  public BooleanProperty setOnClickAwayProperty() {
    return setOnClickAway;
  }

}
