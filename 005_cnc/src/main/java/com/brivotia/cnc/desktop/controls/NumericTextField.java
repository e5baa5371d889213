package com.brivotia.cnc.desktop.controls;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.scene.control.TextField;

/**
 * Numeric <code>TextField</code> implementation.
 */
public class NumericTextField extends TextField {

  /**
   * Read once from the default locale at construction; the regex accepts only this separator.
   */
  private final char decimalSeparator;

  private boolean allowNegatives;
  private int decimalPlaces;

  /**
   * Built on the first text change and then reused, so setDecimalPlaces and setAllowNegatives only
   * take effect if called before that.
   */
  private Pattern pattern;

  public NumericTextField() {
    super();

    decimalSeparator =
        ((DecimalFormat) DecimalFormat.getInstance())
            .getDecimalFormatSymbols()
            .getDecimalSeparator();

    textProperty()
        .addListener(
            (observable, oldValue, newValue) -> {
              if (null == pattern) {
                // With negatives allowed and 3 places, "-12.345" and "0.5" match and "1.2345" does
                // not. Empty text and a lone "-" also match.
                pattern =
                    Pattern.compile(
                        getNegativesPattern()
                            + "(0?|[1-9][\\d]*)["
                            + decimalSeparator
                            + "]?[\\d]"
                            + getDecimalPlacesPattern());
              }
              Matcher matcher = pattern.matcher(newValue);
              // Reverting fires this listener again with the old text, which already matched.
              if (!matcher.matches()) setText(oldValue);
            });
  }

  /**
   * Returns the decimal places.
   *
   * @return the decimal places.
   */
  public int getDecimalPlaces() {

    return decimalPlaces;
  }

  /**
   * Sets the decimal places.
   *
   * @param decimalPlaces the decimal places.
   */
  public void setDecimalPlaces(int decimalPlaces) {

    this.decimalPlaces = decimalPlaces;
  }

  /**
   * Sets if negative values are allowed or not.
   *
   * @param allowNegatives <code>true</code> to allow negative values, otherwise <code>false</code>.
   */
  public void setAllowNegatives(boolean allowNegatives) {

    this.allowNegatives = allowNegatives;
  }

  /**
   * Returns <code>true</code> if negative values are allowed.
   *
   * @return <code>true</code> if negative values are allowed.
   */
  public boolean isAllowNegatives() {

    return allowNegatives;
  }

  private String getDecimalPlacesPattern() {

    // Zero or a negative count falls back to two decimal places.
    return decimalPlaces > 0 ? "{0," + decimalPlaces + "}" : "{0,2}";
  }

  private String getNegativesPattern() {

    return allowNegatives ? "[-]?" : "";
  }
}
