/*
 * Puts a DecimalTextField and a unit label in one StackPane, with the label at the right edge.
 * This control owns the value, override text, override flag, click-away flag and editable state.
 * The inner field's matching properties are bound one-way to them, so callers should set these
 * here, not on getTextFieldValue(). Committed numbers still reach the caller only through the
 * value listener handed to the inner field. The pane mirrors the inner field's focus and
 * background, so styles on this control can react to both.
 */
package com.brivotia.cnc.curecontrol.controls;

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
     * Starts true. Setting it false stops typing in the inner field and stops focus mirroring.
     */
    private final BooleanProperty editable = new SimpleBooleanProperty(true);

    private final DecimalTextField textFieldValue;
    private final Label labelUnit;

    public MeasurementTextField(@NamedArg(value = "integerPlaces", defaultValue = "4") int integerPlaces,
                                @NamedArg(value = "decimalPlaces", defaultValue = "4") int decimalPlaces,
                                @NamedArg(value = "negativesAllowed", defaultValue = "true") boolean negativesAllowed,
                                @NamedArg(value = "unitText") String unitText) {
        textFieldValue = new DecimalTextField(integerPlaces, decimalPlaces, negativesAllowed);
        // Right alignment keeps the typed digits next to the unit text.
        textFieldValue.setAlignment(Pos.CENTER_RIGHT);

        labelUnit = new Label(unitText);


        getStyleClass().add("measurement-text-field");


        getChildren().add(textFieldValue);
        getChildren().add(labelUnit);

        StackPane.setAlignment(labelUnit, Pos.CENTER_RIGHT);
        labelUnit.setTextAlignment(TextAlignment.RIGHT);
        // Clearing drops Label's default "label" class, so only rules for "label-unit" style the
        // unit text.
        labelUnit.getStyleClass().clear();
        labelUnit.getStyleClass().add("label-unit");
        labelUnit.setTextAlignment(TextAlignment.RIGHT);
        labelUnit.setAlignment(Pos.CENTER);
        initListeners();
        initBindings();

    }

    @Override
    protected void layoutChildren() {
        // The margin is set after the normal pass and uses the label's width from that pass.
        super.layoutChildren();

        // keep the text field clear of the unit label on the right
        StackPane.setMargin(textFieldValue, new Insets(0, labelUnit.getWidth(), 0, 0));
    }

    private void initListeners() {

        // Copies the inner field's focus into this pane's focused state, so the :focused
        // pseudo-class can style the whole control. While not editable, changes are not copied,
        // and the pane keeps whatever state it last had.
        textFieldValue.focusedProperty().addListener((observableValue, oldValue, newValue) -> {
            if (editable.get()) {
                setFocused(newValue);
            }
        });

        // Clicking the unit area focuses the input, so the label behaves like part of the field.
        labelUnit.setOnMouseClicked((event) -> {
            textFieldValue.requestFocus();
        });

    }

    private void initBindings() {
        // The pane shows whatever background the inner field gets, for example a focus-dependent
        // fill from CSS. Because it is bound, setting this control's background directly throws.
        backgroundProperty().bind(textFieldValue.backgroundProperty());

        // While bound, calling setValue on the inner field throws; write through this control's
        // setValue instead.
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

    /**
     * Goes straight to the inner field; a second call replaces the first listener.
     */
    public void setValueListener(Consumer<Double> valueListener) {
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
        // A null number is ignored and the current value is kept.
        if (value == null)
            return;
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
