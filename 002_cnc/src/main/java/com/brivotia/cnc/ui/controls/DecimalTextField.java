/*
 * A text field for entering a decimal number: each edit is checked against a lenient typing regex,
 * and a stricter regex is checked when the text is committed. On commit, the parsed number goes to
 * the value listener and the field is cleared, so between entries the text is empty. The prompt
 * text shows either the value property, formatted with a fixed number of fraction digits, or an
 * override string. Enter commits, and a focus change commits when setOnClickAway is true;
 * otherwise a focus change discards the typed text.
 */
package com.brivotia.cnc.ui.controls;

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

public class DecimalTextField extends TextField
{
    private final DoubleProperty value = new SimpleDoubleProperty();
    private final StringProperty overrideText = new SimpleStringProperty();
    private final BooleanProperty showOverrideText = new SimpleBooleanProperty();
    private final StringProperty valueText = new SimpleStringProperty();
    private final BooleanProperty setOnClickAway = new SimpleBooleanProperty();

    private final DecimalFormat decimalFormat;

    private final Pattern typingPattern;

    private final Pattern validationPattern;

    private Consumer<Double> valueListener;

    public DecimalTextField(
            @NamedArg(value = "integerPlaces", defaultValue = "4") final int integerPlaces,
            @NamedArg(value = "decimalPlaces", defaultValue = "4") final int decimalPlaces,
            @NamedArg(value = "negativesAllowed", defaultValue = "true") final boolean negativesAllowed)
    {
        // Flags the control as numeric-only through a PropertySet in its user data, for code that
        // reads that flag.
        setFocusTraversable(false);
        final PropertySet propertySet = new PropertySet();
        propertySet.set("numericOnly", true);
        setUserData(propertySet);

        // Minimum and maximum fraction digits are equal, so decimalPlaces 4 shows 3.5 as 3.5000,
        // with no grouping separators.
        decimalFormat = new DecimalFormat();
        decimalFormat.setMinimumFractionDigits(decimalPlaces);
        decimalFormat.setMaximumFractionDigits(decimalPlaces);
        decimalFormat.setGroupingUsed(false);

        // With 4, 4 and negatives allowed this builds -?\d{0,4}(?:\.\d{0,4})?, which accepts
        // half-typed text such as "", "-", "12." and ".".
        StringBuilder builder = new StringBuilder();
        builder.append(getNegativesPattern(negativesAllowed));
        builder.append(getTypingIntegerPattern(integerPlaces));
        builder.append(getTypingDecimalPattern(decimalPlaces));
        typingPattern = Pattern.compile(builder.toString());

        // With the same arguments this builds (?=.*\d)-?\d{0,4}(?:\.\d{1,4})?, which rejects "-",
        // "." and "12." but accepts "-3" and ".5".
        builder = new StringBuilder();
        // A value to be saved must contain at least one digit
        builder.append("(?=.*\\d)");
        builder.append(getNegativesPattern(negativesAllowed));
        builder.append(getValidationIntegerPattern(integerPlaces));
        builder.append(getValidationDecimalPattern(decimalPlaces));
        validationPattern = Pattern.compile(builder.toString());

        setUp();
    }

    private void setUp()
    {
        setUpDisplay();
        setUpFilter();
        setUpActions();
    }

    private void setUpDisplay()
    {
        valueText.bind(EasyBind.map(value, decimalFormat::format));
        // The prompt only shows while the text is empty, which saveValue and the focus listener
        // keep it.
        promptTextProperty().bind(Bindings.when(showOverrideText).then(overrideText).otherwise(valueText));
    }

    private void setUpFilter()
    {
        // Tests the whole text the edit would produce, so pastes are checked too; returning null
        // drops the edit and leaves the text as it was.
        setTextFormatter(new TextFormatter<>(change -> {
            if (typingPattern.matcher(change.getControlNewText()).matches())
            {
                return change;
            }
            return null;
        }));
    }

    private void setUpActions()
    {
        setOnAction(e -> saveValue());
        // Fires on both gaining and losing focus.
        focusedProperty().addListener((observable, oldValue, newValue) -> {
            if (isSetOnClickAway())
            {
                saveValue();
            }
            else
            {
                setText("");
            }
        });
    }

    private void saveValue()
    {
        // Double.parseDouble expects a period as the decimal point, which is also the only
        // separator both regexes allow. The value property itself is not written here; only the
        // listener sees the number.
        if (!getText().isEmpty() && validationPattern.matcher(getText()).matches())
        {
            if (valueListener != null)
            {
                valueListener.accept(Double.parseDouble(getText()));
            }
            // Clearing before moving focus means the focus listener, fired by requestFocus, finds
            // empty text and does not pass the same number to the listener a second time.
            setText("");
            getScene().getRoot().requestFocus();
        }
        // Invalid text is discarded as well.
        setText("");
    }

    /**
     * Returns the value property after the commit, so it shows the new number only if the listener
     * or a binding has updated value.
     */
    public double commitAndGet()
    {
        saveValue();
        return getValue();
    }

    /**
     * Requires at least one digit after a point; with zero places no point is allowed, so only
     * integers validate.
     */
    private String getValidationDecimalPattern(final int decimalPlaces)
    {
        if (decimalPlaces > 0)
        {
            return String.format("(?:\\.\\d{1,%d})?", decimalPlaces);
        }
        return "";
    }

    /**
     * Allows a point with no digits yet; with zero places a trailing point can be typed but will
     * not validate.
     */
    private String getTypingDecimalPattern(final int decimalPlaces)
    {
        return String.format("(?:\\.\\d{0,%d})?", decimalPlaces);
    }

    private String getTypingIntegerPattern(final int integerPlaces)
    {
        return String.format("\\d{0,%d}", integerPlaces);
    }

    private String getValidationIntegerPattern(final int integerPlaces)
    {
        return String.format("\\d{0,%d}", integerPlaces);
    }

    private String getNegativesPattern(final boolean negativesAllowed)
    {
        return negativesAllowed ? "-?" : "";
    }

    public double getValue()
    {
        return value.get();
    }

    public DoubleProperty valueProperty()
    {
        return value;
    }

    public void setValue(final double value)
    {
        this.value.set(value);
    }

    public String getOverrideText()
    {
        return overrideText.get();
    }

    public StringProperty overrideTextProperty()
    {
        return overrideText;
    }

    public void setOverrideText(final String overrideText)
    {
        this.overrideText.set(overrideText);
    }

    public boolean getShowOverrideText()
    {
        return showOverrideText.get();
    }

    public BooleanProperty showOverrideTextProperty()
    {
        return showOverrideText;
    }

    public void setShowOverrideText(final boolean showOverrideText)
    {
        this.showOverrideText.set(showOverrideText);
    }

    public void setValueListener(final Consumer<Double> valueListener)
    {
        this.valueListener = valueListener;
    }

    public boolean isSetOnClickAway()
    {
        return setOnClickAway.get();
    }

    public BooleanProperty setOnClickAwayProperty()
    {
        return setOnClickAway;
    }

    public void setSetOnClickAway(final boolean setOnClickAway)
    {
        this.setOnClickAway.set(setOnClickAway);
    }
}
