/*
 * A toggle button whose graphic shows a value label, a unit label and a suffix label, centred in
 * one row. The value is a UnitValue converted to the display unit and formatted: values of 1 or
 * more, and zero, use valueFormat, while fractions use reverseValueFormat with the rounded
 * reciprocal, so they read as 1/N. The unit label shows inchesText when displayUnit is INCH and
 * millimeterText otherwise. All three label texts are bindings, so callers only set properties and
 * the labels follow.
 */
package com.brivotia.cnc.core.ui.controls;

import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitValue;

import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.scene.control.Label;

import org.tbee.javafx.scene.layout.fxml.MigPane;

public class JogButton extends RadioToggleButton {

    private final StringProperty inchesText = new SimpleStringProperty();
    private final StringProperty millimeterText = new SimpleStringProperty();
    private final StringProperty suffixText = new SimpleStringProperty();
    private final StringProperty overrideText = new SimpleStringProperty();
    /**
     * Adds or removes the bold style class on the unit label only; the value label is bold from
     * construction.
     */
    private final BooleanProperty showUnitInBold = new SimpleBooleanProperty();
    /**
     * The default formats print whole numbers: 5.0 gives "5", and 0.25 in the reverse form gives
     * "1/4".
     */
    private final StringProperty valueFormat = new SimpleStringProperty("%.0f");
    private final StringProperty reverseValueFormat = new SimpleStringProperty("1/%.0f");
    /**
     * Starts as inches; any other unit makes the unit label show millimeterText.
     */
    private final ObjectProperty<Unit> displayUnit = new SimpleObjectProperty<>(Unit.INCH);
    private final ObjectProperty<UnitValue> value = new SimpleObjectProperty<>(UnitValue.ZERO);

    private final Label valueLabel;
    private final Label unitLabel;
    private final Label suffixLabel;

    public JogButton() {
        MigPane root = new MigPane();
        root.setLayout("gap 0");
        // The push gaps at both ends centre the three labels, with a 3-pixel gap between
        // neighbours.
        root.setCols("push[]3[]3[]push");

        valueLabel = new Label();
        valueLabel.getStyleClass().add("bold");

        unitLabel = new Label();
        suffixLabel = new Label();

        root.add(valueLabel);
        root.add(unitLabel);
        root.add(suffixLabel);

        setGraphic(root);
        // Runs after the labels are created, because it binds their text properties.
        initBindings();
    }

    private void initBindings() {
        // Follows both displayUnit and later edits to either text, so changing inchesText while in
        // inches updates the label at once.
        unitLabel.textProperty().bind(
                Bindings.when(displayUnit.isEqualTo(Unit.INCH))
                        .then(inchesText)
                        .otherwise(millimeterText)
        );

        // A non-empty overrideText replaces the formatted value. The formatted text is recomputed
        // only when value, displayUnit, valueFormat or reverseValueFormat changes.
        valueLabel.textProperty().bind(
                Bindings.when(overrideText.isEmpty())
                        .then(Bindings.createStringBinding(
                                () -> formatValue(getValue().toUnit(getDisplayUnit())), value, displayUnit, valueFormat,
                                reverseValueFormat))
                        .otherwise(overrideText)
        );

        suffixLabel.textProperty().bind(suffixText);

        // The listener runs only on a change, so the initial false needs no action and setting the
        // same value again never adds the class a second time.
        showUnitInBold.addListener(((observable, oldValue, newValue) -> {
            if (newValue) {
                unitLabel.getStyleClass().add("bold");
            } else {
                unitLabel.getStyleClass().remove("bold");
            }
        }));
    }

    /**
     * Negative values take the reciprocal branch: -0.5 gives a divider of -2 and prints "1/-2"
     * with the default format.
     */
    private String formatValue(double value) {
        // Zero is formatted directly, which keeps it out of the 1 / value division below.
        if (value >= 1 || value == 0) {
            return String.format(getValueFormat(), value);
        } else {
            // Rounding gives a whole divider: 0.3 gives 1 / 0.3 = 3.33, rounded to 3, shown as
            // "1/3".
            double divider = Math.round(1 / value);
            return String.format(getReverseValueFormat(), divider);
        }
    }

    public String getInchesText() {
        return inchesText.get();
    }

    public StringProperty inchesTextProperty() {
        return inchesText;
    }

    public void setInchesText(String inchesText) {
        this.inchesText.set(inchesText);
    }

    public String getMillimeterText() {
        return millimeterText.get();
    }

    public StringProperty millimeterTextProperty() {
        return millimeterText;
    }

    public void setMillimeterText(String millimeterText) {
        this.millimeterText.set(millimeterText);
    }

    public Unit getDisplayUnit() {
        return displayUnit.get();
    }

    public ObjectProperty<Unit> displayUnitProperty() {
        return displayUnit;
    }

    public void setDisplayUnit(Unit displayUnit) {
        this.displayUnit.set(displayUnit);
    }

    public UnitValue getValue() {
        return value.get();
    }

    public ObjectProperty<UnitValue> valueProperty() {
        return value;
    }

    public void setValue(UnitValue value) {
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

    public String getValueFormat() {
        return valueFormat.get();
    }

    public StringProperty valueFormatProperty() {
        return valueFormat;
    }

    public void setValueFormat(String valueFormat) {
        this.valueFormat.set(valueFormat);
    }

    public String getReverseValueFormat() {
        return reverseValueFormat.get();
    }

    public StringProperty reverseValueFormatProperty() {
        return reverseValueFormat;
    }

    public void setReverseValueFormat(String reverseValueFormat) {
        this.reverseValueFormat.set(reverseValueFormat);
    }

    public String getSuffixText() {
        return suffixText.get();
    }

    public StringProperty suffixTextProperty() {
        return suffixText;
    }

    public void setSuffixText(String suffixText) {
        this.suffixText.set(suffixText);
    }

    public boolean isShowUnitInBold() {
        return showUnitInBold.get();
    }

    public BooleanProperty showUnitInBoldProperty() {
        return showUnitInBold;
    }

    public void setShowUnitInBold(boolean showUnitInBold) {
        this.showUnitInBold.set(showUnitInBold);
    }
}
