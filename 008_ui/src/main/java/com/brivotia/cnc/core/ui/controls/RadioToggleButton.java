package com.brivotia.cnc.core.ui.controls;

import javafx.scene.control.ToggleButton;

/**
 * A toggle button that behaves like a radio button: in a toggle group, clicking the selected button keeps it selected.
 */
public class RadioToggleButton extends ToggleButton {

    @Override
    public void fire() {
        if (getToggleGroup() == null || !isSelected()) {
            super.fire();
        }
    }
}
