/*
 * Holds the jog settings as JavaFX properties: step, speed and whether jogging is continuous. It
 * has no logic of its own. jogStep and jogSpeed start null and continuousJog starts false until a
 * caller sets or binds them, so readers must allow for null values.
 */
package com.brivotia.cnc.machines.firecontrol.model;

import com.brivotia.cnc.core.base.units.UnitValue;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;

public class JogModel {

    private final ObjectProperty<UnitValue> jogStep = new SimpleObjectProperty<>();
    private final BooleanProperty continuousJog = new SimpleBooleanProperty();
    private final ObjectProperty<UnitValue> jogSpeed = new SimpleObjectProperty<>();

    public UnitValue getJogStep() {
        return jogStep.get();
    }

    public ObjectProperty<UnitValue> jogStepProperty() {
        return jogStep;
    }

    public boolean isContinuousJog() {
        return continuousJog.get();
    }

    public BooleanProperty continuousJogProperty() {
        return continuousJog;
    }

    public UnitValue getJogSpeed() {
        return jogSpeed.get();
    }

    public ObjectProperty<UnitValue> jogSpeedProperty() {
        return jogSpeed;
    }
}
