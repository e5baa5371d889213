/*
 * A numeric text field that keeps a committed double and shows it, formatted, as prompt text,
 * while the typed text is only a scratch entry. The constructor builds a formatter and two regex
 * patterns from the digit limits, then setUp wires the display, the input filter and the commit
 * actions in that order. Keystrokes pass through the looser typing pattern. On Enter, or on any
 * focus change when setOnClickAway is true, saveValue checks the stricter validation pattern and
 * hands the parsed number to the value listener. The text is emptied after every commit attempt,
 * so the prompt shows the value again.
 */
package com.brivotia.cnc.bendcontrol.controls;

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

public class DecimalTextField extends TextField {
    /**
     * The committed number. saveValue never writes it, so it changes only through setValue or a
     * binding, and it reaches the screen through valueText.
     */
    private final DoubleProperty value = new SimpleDoubleProperty();
    private final StringProperty overrideText = new SimpleStringProperty();
    private final BooleanProperty showOverrideText = new SimpleBooleanProperty();
    private final StringProperty valueText = new SimpleStringProperty();
    private final BooleanProperty setOnClickAway = new SimpleBooleanProperty();

    private final DecimalFormat decimalFormat;
    private final Pattern typingPattern;
    private final Pattern validationPattern;

    /**
     * Receives each number that passes validation. It may stay null, in which case a commit still
     * clears the text and moves focus.
     */
    private Consumer<Double> valueListener;


    public DecimalTextField(@NamedArg(value = "integerPlaces", defaultValue = "4") int integerPlaces,
                            @NamedArg(value = "decimalPlaces", defaultValue = "4") int decimalPlaces,
                            @NamedArg(value = "negativesAllowed", defaultValue = "true") boolean negativesAllowed) {
        // Tags the node as numeric-only through a PropertySet placed in its user data.
        PropertySet propertySet = new PropertySet();
        propertySet.set("numericOnly", true);
        setUserData(propertySet);

        // Tab traversal skips the field, so it gains focus only when clicked or when focus is
        // requested.
        setFocusTraversable(false);

        this.decimalFormat = new DecimalFormat();
        // Equal minimum and maximum fraction digits pad and round to a fixed count: with 4 places,
        // 12.5 formats as 12.5000 and 1.23456 as 1.2346. Grouping is off, so 1234 gets no
        // separator.
        decimalFormat.setMinimumFractionDigits(decimalPlaces);
        decimalFormat.setMaximumFractionDigits(decimalPlaces);
        decimalFormat.setGroupingUsed(false);

        StringBuilder patternString = new StringBuilder();
        patternString.append(getNegativesPattern(negativesAllowed));
        patternString.append(getTypingIntegerPattern(integerPlaces));
        patternString.append(getTypingDecimalPattern(decimalPlaces));
        // With 4 integer places, 4 decimal places and negatives allowed, this is
        // -?\d{0,4}(?:\.\d{0,4})?. It accepts partial input such as empty text, "-", "12." or ".",
        // so typing is never blocked midway.
        this.typingPattern = Pattern.compile(patternString.toString());

        patternString = new StringBuilder();
        patternString.append(getNegativesPattern(negativesAllowed));
        patternString.append(getValidationIntegerPattern(integerPlaces));
        patternString.append(getValidationDecimalPattern(decimalPlaces));
        // This has the same shape, but each decimal part needs at least one digit, so "12." and
        // "." fail while "12.5" and ".5" pass. Empty text and a lone "-" still match and are
        // rejected separately in saveValue.
        this.validationPattern = Pattern.compile(patternString.toString());

        setUp();
    }

    private void setUp() {
        setUpDisplay();
        setUpFilter();
        setUpActions();
    }

    private void setUpDisplay() {
        valueText.bind(EasyBind.map(value, decimalFormat::format));
        // The value is shown through the prompt text, which is visible while the text is empty;
        // overrideText replaces it while showOverrideText is true.
        promptTextProperty().bind(Bindings.when(showOverrideText).then(overrideText).otherwise(valueText));
    }

    private void setUpFilter() {
        // Returning null vetoes the edit, so a keystroke or paste that would leave the text
        // outside the typing pattern is dropped whole.
        setTextFormatter(new TextFormatter<>(change -> {
            if (typingPattern.matcher(change.getControlNewText()).matches()) {
                return change;
            }
            else {
                return null;
            }
        }));
    }

    private void setUpActions() {
        setOnAction(e -> saveValue());

        // Runs on both gaining and losing focus: with setOnClickAway it tries a commit, otherwise
        // any focus change throws away the typed text.
        focusedProperty().addListener((observable, oldValue, newValue) -> {
            if (isSetOnClickAway()) {
                saveValue();
            }
            else {
                setText("");
            }
        });
    }

    private void saveValue() {
        // Empty text and a lone "-" can match the validation pattern because its digit groups are
        // optional, so they are excluded explicitly before parsing.
        if (!getText().isEmpty() && !getText().equals("-") && validationPattern.matcher(getText()).matches()) {
            if (valueListener != null)
                valueListener.accept(Double.parseDouble(getText()));

            // Moving focus to the scene root fires the focus listener again. The text is cleared
            // first, so that second call finds nothing to send to the listener.
            setText("");
            getScene().getRoot().requestFocus();
        }
        // Also reached for invalid text, so a rejected entry is discarded rather than left for
        // correction.
        setText("");
    }

    /**
     * Commits pending text first, then returns value. That reflects the typed number only if the
     * listener or a binding has written it back.
     */
    public double commitAndGet() {
        saveValue();
        return getValue();
    }

    private String getValidationDecimalPattern(int decimalPlaces) {
        if (decimalPlaces > 0) {
            return String.format("(?:\\.\\d{1,%d})?", decimalPlaces);
        }
        else return "";
    }

    private String getTypingDecimalPattern(int decimalPlaces) {
        // With 0 places this becomes (?:\.\d{0,0})?, so "12." can be typed. The validation pattern
        // is then empty, so "12." fails at commit.
        return String.format("(?:\\.\\d{0,%d})?", decimalPlaces);
    }

    private String getTypingIntegerPattern(int integerPlaces) {
        return String.format("\\d{0,%d}", integerPlaces);
    }

    private String getValidationIntegerPattern(int integerPlaces) {
        return String.format("\\d{0,%d}", integerPlaces);
    }

    private String getNegativesPattern(boolean negativesAllowed) {
        return (negativesAllowed ? "-?" : "");
    }

    public double getValue() {
        return value.get();
    }

    public void setValue(double value) {
        this.value.set(value);
    }

    public void setValue(Number value) {
        this.value.set(value.doubleValue());
    }

    public DoubleProperty valueProperty() {
        return value;
    }

    public String getOverrideText() {
        return overrideText.get();
    }

    public void setOverrideText(String overrideText) {
        this.overrideText.set(overrideText);
    }

    public StringProperty overrideTextProperty() {
        return overrideText;
    }

    public boolean getShowOverrideText() {
        return showOverrideText.get();
    }

    public void setShowOverrideText(boolean showOverrideText) {
        this.showOverrideText.set(showOverrideText);
    }

    public BooleanProperty showOverrideTextProperty() {
        return showOverrideText;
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
