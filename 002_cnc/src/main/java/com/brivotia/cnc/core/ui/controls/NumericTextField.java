package com.brivotia.cnc.core.ui.controls;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.scene.control.TextField;

/**
 * A numeric text field.  Ensures that the value entered in the text field
 * is a number with N number of decimal places, integer, or negative values.  If the number of decimal places
 * is set to some value, then it will only allow values with up to that many decimals.  If it is zero, then
 * 2 decimals are allowed.
 */
@Deprecated
public class NumericTextField extends TextField {

    private int decimalPlaces;

    private boolean integerOnly;

    private boolean allowNegatives;

    private Pattern pattern;

    /**
     * Adds a listener to the text of the text field. If it has changed it will check to make
     * sure the value that has been inputed is valid, otherwise the previous text is restored.
     */
    public NumericTextField() {
        // Every edit is checked. An edit that does not match is undone by restoring the previous
        // text, which fires this listener again.
        textProperty().addListener((observable, oldValue, newValue) -> {
            // The pattern is built on the first text change only. decimalPlaces, integerOnly and
            // allowNegatives set after that have no effect unless the pattern is cleared with
            // setPattern(null).
            if (pattern == null) {
                if (integerOnly) {
                    // Accepts an empty text, "0", or an integer without a leading zero, so "012"
                    // is rejected.
                    pattern = Pattern.compile(getNegativesPattern() + "(0?|[1-9][\\d]*)");
                } else {
                    // With the default of 2 places, "-3.25" is accepted (if negatives are allowed)
                    // and "3.256" is rejected.
                    pattern = Pattern.compile(getNegativesPattern() + "(0?|[1-9][\\d]*)\\.?[\\d]" + getDecimalPlacesPattern());
                }
            }
            final Matcher matcher = pattern.matcher(newValue);
            if (!matcher.matches()) {
                setText(oldValue);
            }
        });
    }

    /**
     * Returns the maximum number of decimal places; 0 means the default of 2.
     *
     * @return int of decimal places
     */
    public int getDecimalPlaces() {
        return decimalPlaces;
    }

    public void setDecimalPlaces(final int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }

    public boolean isIntegerOnly() {
        return integerOnly;
    }

    public void setIntegerOnly(final boolean integerOnly) {
        this.integerOnly = integerOnly;
    }

    public Pattern getPattern() {
        return pattern;
    }

    public void setPattern(final Pattern pattern) {
        this.pattern = pattern;
    }

    public void setAllowNegatives(final boolean allowNegatives) {
        this.allowNegatives = allowNegatives;
    }

    public boolean isAllowNegatives() {
        return allowNegatives;
    }

    /**
     * Returns the string required to limit the number of decimal places.
     */
    private String getDecimalPlacesPattern() {
        // Zero or negative values fall back to two decimal places.
        if (decimalPlaces > 0) {
            return "{0," + decimalPlaces + "}";
        } else {
            return "{0,2}";
        }
    }

    private String getNegativesPattern() {
        return allowNegatives ? "[-]?" : "";
    }
}
