/*
 * Numeric text field whose box stays empty and shows its stored number as prompt text, formatted
 * to a fixed count of decimal places, or shows a caller-set override text instead. Each edit is
 * checked against a typing regex built from the constructor's digit limits, and edits that would
 * leave non-matching text are dropped. Pressing Enter, or a focus change when click-away saving is
 * on, checks the text against a stricter validation regex and hands the parsed number to the
 * registered listener. The stored value itself changes only through setValue or its property, and
 * the typed text is cleared afterwards in every case.
 */
package com.brivotia.cnc.ui.controls;

import com.brivotia.cnc.expcore.utility.PropertySet;
import com.tobiasdiez.easybind.EasyBind;

import java.text.DecimalFormat;
import java.util.function.Consumer;
import java.util.regex.Matcher;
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

    private final DoubleProperty value;
    private final StringProperty overrideText;
    private final BooleanProperty showOverrideText;
    private final DecimalFormat decimalFormat;
    private final StringProperty valueText;
    /**
     * When true, a focus change commits the typed text; when false, a focus change discards it.
     */
    private final BooleanProperty setOnClickAway;

    private final Pattern typingPattern;
    private final Pattern validationPattern;

    private Consumer<Double> valueListener;

    public DecimalTextField(

            @NamedArg(value = "integerPlaces", defaultValue = "4")
            int integerPlaces,

            @NamedArg(value = "decimalPlaces", defaultValue = "4")
            int decimalPlaces,

            @NamedArg(value = "negativesAllowed", defaultValue = "true")
            boolean negativesAllowed

    ) {
        super();
        // Keyboard focus traversal skips this field, so Tab does not move into it.
        setFocusTraversable(false);

        this.value = new SimpleDoubleProperty();
        this.overrideText = new SimpleStringProperty();
        this.showOverrideText = new SimpleBooleanProperty();
        this.valueText = new SimpleStringProperty();
        this.setOnClickAway = new SimpleBooleanProperty();

        PropertySet propertySet = new PropertySet();
        // The node's user data is replaced with a PropertySet flagged numericOnly.
        propertySet.set("numericOnly", true);
        setUserData(propertySet);

        decimalFormat = new DecimalFormat();
        // Equal minimum and maximum give exactly decimalPlaces fraction digits, and grouping is
        // off, so with 4 places 3.5 shows as 3.5000 and 12345.6 as 12345.6000.
        decimalFormat.setMinimumFractionDigits(decimalPlaces);
        decimalFormat.setMaximumFractionDigits(decimalPlaces);
        decimalFormat.setGroupingUsed(false);

        StringBuilder patternBuilder;

        patternBuilder = new StringBuilder();
        patternBuilder.append(getNegativesPattern(negativesAllowed));
        patternBuilder.append(getTypingIntegerPattern(integerPlaces));
        patternBuilder.append(getTypingDecimalPattern(decimalPlaces));
        // With 4 integer places, 4 decimal places and negatives allowed this is
        // -?\d{0,4}(?:\.\d{0,4})?, which also matches the empty string and partial input such as
        // "-" or "12.", so the user can delete everything or type step by step.
        typingPattern = Pattern.compile(patternBuilder.toString());

        // The validation pattern adds the rules that a decimal point needs at least one digit
        // after it and that there is a digit at all, so "12." and "-" are refused on commit while "12" and ".5" pass.
        patternBuilder = new StringBuilder();
        // A value to be saved must contain at least one digit, so a lone "-" is refused too
        patternBuilder.append("(?=.*\\d)");
        patternBuilder.append(getNegativesPattern(negativesAllowed));
        patternBuilder.append(getValidationIntegerPattern(integerPlaces));
        patternBuilder.append(getValidationDecimalPattern(decimalPlaces));
        validationPattern = Pattern.compile(patternBuilder.toString());

        setUp();

    }

    private void setUp() {
        setUpDisplay();
        setUpFilter();
        setUpActions();
    }

    private void setUpDisplay() {
        valueText.bind(EasyBind.map(value, decimalFormat::format));
        // The prompt follows both bindings, showing the override text while showOverrideText is
        // true and the formatted value otherwise.
        promptTextProperty().bind(Bindings.when(showOverrideText).then(overrideText).otherwise(valueText));
    }

    private void setUpFilter() {
        setTextFormatter(new TextFormatter<>(change -> {
            Matcher typingMatcher = typingPattern.matcher(change.getControlNewText());
            // Returning null vetoes the edit, so typing a fifth integer digit after 1234 with 4
            // integer places leaves the field at 1234.
            return typingMatcher.matches() ? change : null;
        }));
    }

    private void setUpActions() {
        setOnAction(e -> saveValue());
        // The listener ignores the new focus value, so it runs both when focus is gained and when
        // it is lost.
        focusedProperty().addListener((observable, oldValue, newValue) -> {
            if (isSetOnClickAway()) {
                saveValue();
            }
            else {
                // Without click-away saving, entering or leaving the field throws away unfinished
                // input.
                setText("");
            }
        });
    }

    /**
     * Only non-empty text that matches the validation pattern is passed on, e.g. "-.5" reaches the
     * listener as -0.5, while text such as "12." is just cleared with no callback.
     */
    private void saveValue() {
        if (!getText().isEmpty()) {
            Matcher matcher = validationPattern.matcher(getText());
            if (matcher.matches()) {
                if (valueListener != null) {
                    valueListener.accept(Double.parseDouble(getText()));
                }
                // Clearing before moving focus to the scene root matters: the focus change
                // re-enters saveValue through the focus listener, which then finds empty text and
                // does nothing.
                setText("");
                getScene().getRoot().requestFocus();
            }
        }
        setText("");
    }

    /**
     * The returned number reflects this commit only if the listener updated the value property,
     * since saveValue never sets it.
     */
    public double commitAndGet() {
        saveValue();
        return getValue();
    }

    private String getValidationDecimalPattern(int decimalPlaces) {
        if (decimalPlaces > 0) {
            // With decimalPlaces 0 no fraction part is accepted on commit, so only whole numbers
            // validate.
            return String.format("(?:\\.\\d{1,%d})?", decimalPlaces);
        }
        else {
            return "";
        }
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

    public BooleanProperty setOnClickAwayProperty() {
        return setOnClickAway;
    }

    public void setSetOnClickAway(boolean setOnClickAway) {
        this.setOnClickAway.set(setOnClickAway);
    }

}
