/*
 * A TextField that rejects any edit whose result does not fully match a numeric pattern by
 * restoring the previous text. The pattern is built from allowNegatives, integerOnly and
 * decimalPlaces on the first text change and then reused, so those settings take effect only if
 * made before that change. setPattern supplies a custom pattern instead, and one set this way is
 * never rebuilt.
 */
package com.brivotia.cnc.core.ui.controls;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.scene.control.TextField;

public class NumericTextField extends TextField {

    private boolean allowNegatives;
    private boolean integerOnly;
    private int decimalPlaces;
    private Pattern pattern;

    public NumericTextField() {
        super();

        textProperty().addListener(
                (observable, oldValue, newValue) -> {
                    if (pattern == null) {
                        if (integerOnly) {
                            // Allows an empty string or a single 0, and otherwise forbids leading
                            // zeros: "12" passes, "012" fails.
                            pattern = Pattern.compile(getNegativesPattern() + "(0?|[1-9][\\d]*)");
                        } else {
                            // With the default of two places, "3.14" and ".5" pass while "3.141"
                            // fails.
                            pattern = Pattern.compile(
                                    getNegativesPattern() + "(0?|[1-9][\\d]*)\\.?[\\d]" + getDecimalPlacesPattern());
                        }
                    }
                    Matcher matcher = pattern.matcher(newValue);
                    if (!matcher.matches()) {
                        // Setting the old text fires this listener again, with the old value
                        // checked as the new one.
                        setText(oldValue);
                    }
                });
    }

    public int getDecimalPlaces() {
        return decimalPlaces;
    }

    /**
     * Sets the number of allowed decimal places. A value of 0 or less allows up to two.
     */
    public void setDecimalPlaces(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }

    public boolean isIntegerOnly() {
        return integerOnly;
    }

    public void setIntegerOnly(boolean integerOnly) {
        this.integerOnly = integerOnly;
    }

    public Pattern getPattern() {
        return pattern;
    }

    public void setPattern(Pattern pattern) {
        this.pattern = pattern;
    }

    public void setAllowNegatives(boolean allowNegatives) {
        this.allowNegatives = allowNegatives;
    }

    public boolean isAllowNegatives() {
        return allowNegatives;
    }

    private String getDecimalPlacesPattern() {
        return decimalPlaces > 0 ? "{0," + decimalPlaces + "}" : "{0,2}";
    }

    private String getNegativesPattern() {
        return allowNegatives ? "[-]?" : "";
    }
}
