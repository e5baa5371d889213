package com.brivotia.cnc.ui.controls;

import com.brivotia.cnc.expcore.geometry.Direction;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.control.Button;

/**
 * A jog pad button: the direction it jogs the machine in, set in the FXML.
 */
public class JogPadButton extends Button {

    private final ObjectProperty<Direction> direction = new SimpleObjectProperty<>();

    public Direction getDirection() {
        return direction.get();
    }

    public ObjectProperty<Direction> directionProperty() {
        return direction;
    }

    public void setDirection(Direction direction) {
        this.direction.set(direction);
    }
}
