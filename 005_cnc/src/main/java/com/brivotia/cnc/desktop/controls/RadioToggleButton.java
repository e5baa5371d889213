package com.brivotia.cnc.desktop.controls;

import javafx.scene.control.ToggleButton;

/**
 * A toggle button that acts as a radio button: in a toggle group, clicking the selected button
 * keeps it selected.
 */
public class RadioToggleButton extends ToggleButton {

  @Override
  public void fire() {
    if (getToggleGroup() == null || !isSelected()) {
      super.fire();
    }
  }
}
