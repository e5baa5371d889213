package com.brivotia.cnc.core.pojos;

import com.brivotia.cnc.core.base.program.BasicProgramLine;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

/**
 * A program line as the program table shows it; selected marks the line picked by the user.
 */
public class ProgramLine extends BasicProgramLine {

  private final BooleanProperty selected = new SimpleBooleanProperty(false);

  public ProgramLine(int lineNumber, String command) {
    super(lineNumber, command);
  }

  public BooleanProperty selectedProperty() {
    return selected;
  }

  public boolean isSelected() {
    return selected.get();
  }
}
