/*
 * Wraps a DecimalTextField in a StackPane with a unit label drawn over its right end, so a value
 * and its unit look like one field. The wrapper owns the value, override text, click-away and
 * editable properties and binds the inner field's matching properties to them one way. Layout
 * reserves the label's width as a right margin on the field, and the inner field's focus is
 * mirrored onto the pane while it is editable.
 */
package com.brivotia.cnc.bendcontrol.controls;

import java.util.function.Consumer;

import javafx.beans.NamedArg;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.layout.StackPane;
import javafx.scene.text.TextAlignment;

public class MeasurementTextField extends StackPane {
    private final DoubleProperty value = new SimpleDoubleProperty();
    private final StringProperty overrideText = new SimpleStringProperty();
    private final BooleanProperty showOverrideText = new SimpleBooleanProperty();
    private final BooleanProperty setOnClickAway = new SimpleBooleanProperty();
    /**
     * Starts true. It drives both the inner field's editable state and whether its focus is
     * mirrored onto this pane.
     */
    private final BooleanProperty editable = new SimpleBooleanProperty(true);

    private final DecimalTextField textFieldValue;
    private final Label labelUnit;


    public MeasurementTextField(@NamedArg(value = "integerPlaces", defaultValue = "4") int integerPlaces,
                                @NamedArg(value = "decimalPlaces", defaultValue = "4") int decimalPlaces,
                                @NamedArg(value = "negativesAllowed", defaultValue = "true") boolean negativesAllowed,
                                @NamedArg("unitText") String unitText) {
        this.textFieldValue = new DecimalTextField(integerPlaces, decimalPlaces, negativesAllowed);
        // Right alignment places the digits next to the unit label.
        textFieldValue.setAlignment(Pos.CENTER_RIGHT);

        this.labelUnit = new Label(unitText);

        getStyleClass().add("measurement-text-field");
        getChildren().add(textFieldValue);
        getChildren().add(labelUnit);

        setAlignment(labelUnit, Pos.CENTER_RIGHT);
        labelUnit.setTextAlignment(TextAlignment.RIGHT);
        // Clearing drops the label's default style classes, so only label-unit styles it.
        labelUnit.getStyleClass().clear();
        labelUnit.getStyleClass().add("label-unit");
        labelUnit.setTextAlignment(TextAlignment.RIGHT);
        labelUnit.setAlignment(Pos.CENTER);

        initListeners();
        initBindings();
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // Runs after the normal layout so the label's width is known. The margin keeps digits from
        // running under the unit: a 30px-wide label gives the field a 30px right inset.
        setMargin(textFieldValue, new Insets(0, labelUnit.getWidth(), 0, 0));
    }

    private void initListeners() {
        textFieldValue.focusedProperty().addListener((observable, oldValue, newValue) -> {
            if (editable.get()) {
                // Copies the inner field's focus onto the pane so stylesheets can react to focus
                // on the whole control. When not editable, the pane's focus state is left as it
                // was.
                setFocused(newValue);
            }
        });

        // A click on the unit would otherwise land on the label instead of the field.
        labelUnit.setOnMouseClicked(event -> textFieldValue.requestFocus());
    }

    private void initBindings() {
        // The pane takes whatever background the inner field has, so the label sits on the same
        // fill.
        backgroundProperty().bind(textFieldValue.backgroundProperty());

        // These are one-way bindings. The inner properties become bound, so setting them directly
        // on getTextFieldValue() throws, and changes must go through this class's setters.
        textFieldValue.valueProperty().bind(value);
        textFieldValue.overrideTextProperty().bind(overrideText);
        textFieldValue.showOverrideTextProperty().bind(showOverrideText);
        textFieldValue.valueProperty().bind(value);
        textFieldValue.setOnClickAwayProperty().bind(setOnClickAway);
        textFieldValue.editableProperty().bind(editable);
    }

    public StringProperty unitTextProperty() {
        return labelUnit.textProperty();
    }

    public DecimalTextField getTextFieldValue() {
        return textFieldValue;
    }

    public void setValueListener(Consumer<Double> valueListener) {
        // Passed straight through; the inner field calls it on each validated commit.
        textFieldValue.setValueListener(valueListener);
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
        // A null Number is ignored and the current value is kept.
        if (value == null) return;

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

    public boolean isShowOverrideText() {
        return showOverrideText.get();
    }

    public BooleanProperty showOverrideTextProperty() {
        return showOverrideText;
    }

    public void setShowOverrideText(boolean showOverrideText) {
        this.showOverrideText.set(showOverrideText);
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

    public boolean isEditable() {
        return editable.get();
    }

    public BooleanProperty editableProperty() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable.set(editable);
    }
}
