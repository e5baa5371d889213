/*
 * A toggle-like button whose graphic is a row of three labels: a bold value, a unit text and a
 * suffix. The value label shows the UnitValue converted into the display unit and formatted,
 * unless a non-empty override text replaces it. The unit label shows the inches text when the
 * display unit is INCH and the millimeter text otherwise. All label content comes from bindings
 * set up once in the constructor, so callers only set properties and the labels update themselves.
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

/**
 * A control similar to a toggle button that shows a value in the display unit together with
 * a unit text and a suffix, or an override text instead of the value.
 */
@Deprecated
public class JogButton extends RadioToggleButton {

    private final Label unitLabel;
    private final Label valueLabel;
    private final Label suffixLabel;

    private final StringProperty inchesText = new SimpleStringProperty();
    private final StringProperty millimeterText = new SimpleStringProperty();
    private final StringProperty suffixText = new SimpleStringProperty();

    private final StringProperty overrideText = new SimpleStringProperty();

    private final BooleanProperty showUnitInBold = new SimpleBooleanProperty();

    /**
     * Used for values of at least 1 and for exactly 0. The reverse format is used for smaller
     * non-zero values and receives the rounded reciprocal.
     */
    private final StringProperty valueFormat = new SimpleStringProperty("%.0f");
    private final StringProperty reverseValueFormat = new SimpleStringProperty("1/%.0f");

    /**
     * Defaults to INCH. Any other unit, including null, selects the millimeter text.
     */
    private final ObjectProperty<Unit> displayUnit = new SimpleObjectProperty<>(Unit.INCH);
    private final ObjectProperty<UnitValue> value = new SimpleObjectProperty<>(UnitValue.ZERO);

    /**
     * Creates a new jog button.
     */
    public JogButton() {
        MigPane root = new MigPane();
        root.setLayout("gap 0");
        // Push on both sides centres the three labels as a group, with 3 px between them.
        root.setCols("push[]3[]3[]push");

        this.valueLabel = new Label();
        this.valueLabel.getStyleClass().add("bold");
        this.unitLabel = new Label();
        this.suffixLabel = new Label();
        root.add(valueLabel);
        root.add(unitLabel);
        root.add(suffixLabel);

        this.setGraphic(root);

        initBindings();
    }


    private void initBindings() {
        // Only the text for the current unit is shown, and it switches live when displayUnit
        // changes.
        this.unitLabel.textProperty().bind(Bindings
                .when(displayUnit.isEqualTo(Unit.INCH)).then(inchesText)
                .otherwise(millimeterText));

        // The computed binding lists value, displayUnit and both formats as dependencies, so
        // changing any of them re-formats the text. A non-empty override text wins. JavaFX's
        // isEmpty treats a null override as empty.
        this.valueLabel.textProperty().bind(Bindings
                .when(overrideText.isEmpty())
                .then(Bindings.createStringBinding(() -> formatValue(getValue().toUnit(getDisplayUnit())),
                        value, displayUnit, valueFormat, reverseValueFormat))
                .otherwise(overrideText));

        this.suffixLabel.textProperty().bind(suffixText);

        // The listener fires only on a real change, so "bold" is added at most once per switch to
        // true. With the initial false, nothing is added.
        this.showUnitInBold.addListener((observable, oldValue, newValue) -> {
            if (newValue) {
                this.unitLabel.getStyleClass().add("bold");
            } else {
                this.unitLabel.getStyleClass().remove("bold");
            }
        });
    }

    /**
     * If the number is at least 1 or zero, it formats it normally, otherwise it shows 1/divider
     */
    private String formatValue(final double value) {
        // With the default formats, 2.5 gives "3" and 0 gives "0".
        if (value >= 1 || value == 0) {
            return String.format(getValueFormat(), value);
        }

        // For 0.25, 1/0.25 = 4 and the text is "1/4". For 0.3, 1/0.3 ≈ 3.33, which rounds to 3 and
        // gives "1/3". The long from Math.round is widened to double, which the %f-style format
        // needs.
        final double divider = Math.round(1 / value);

        return String.format(getReverseValueFormat(), divider);
    }

    public String getInchesText() {
        return inchesText.get();
    }

    public StringProperty inchesTextProperty() {
        return inchesText;
    }

    public void setInchesText(final String inchesText) {
        this.inchesText.set(inchesText);
    }

    public String getMillimeterText() {
        return millimeterText.get();
    }

    public StringProperty millimeterTextProperty() {
        return millimeterText;
    }

    public void setMillimeterText(final String millimeterText) {
        this.millimeterText.set(millimeterText);
    }

    public Unit getDisplayUnit() {
        return displayUnit.get();
    }

    public ObjectProperty<Unit> displayUnitProperty() {
        return displayUnit;
    }

    public void setDisplayUnit(final Unit displayUnit) {
        this.displayUnit.set(displayUnit);
    }

    public UnitValue getValue() {
        return value.get();
    }

    public ObjectProperty<UnitValue> valueProperty() {
        return value;
    }

    public void setValue(final UnitValue value) {
        this.value.set(value);
    }

    public String getOverrideText() {
        return overrideText.get();
    }

    public StringProperty overrideTextProperty() {
        return overrideText;
    }

    public void setOverrideText(final String overrideText) {
        this.overrideText.set(overrideText);
    }

    public String getValueFormat() {
        return valueFormat.get();
    }

    public StringProperty valueFormatProperty() {
        return valueFormat;
    }

    public void setValueFormat(final String valueFormat) {
        this.valueFormat.set(valueFormat);
    }

    public String getReverseValueFormat() {
        return reverseValueFormat.get();
    }

    public StringProperty reverseValueFormatProperty() {
        return reverseValueFormat;
    }

    public void setReverseValueFormat(final String reverseValueFormat) {
        this.reverseValueFormat.set(reverseValueFormat);
    }

    public String getSuffixText() {
        return suffixText.get();
    }

    public StringProperty suffixTextProperty() {
        return suffixText;
    }

    public void setSuffixText(final String suffixText) {
        this.suffixText.set(suffixText);
    }

    public boolean isShowUnitInBold() {
        return showUnitInBold.get();
    }

    public BooleanProperty showUnitInBoldProperty() {
        return showUnitInBold;
    }

    public void setShowUnitInBold(final boolean showUnitInBold) {
        this.showUnitInBold.set(showUnitInBold);
    }
}
