/*
 * Mutable holder for a group of settings; Lombok generates getters, setters, equals, hashCode,
 * toString and one constructor taking every field in declaration order.
 */
package com.brivotia.cnc.cutcontrol.model.json;

import com.brivotia.cnc.core.base.units.PresetUnitValue;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.ui.osk.VirtualInputManager;
import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * No no-argument constructor is generated, so callers must pass all ten values.
 */
@Data
@AllArgsConstructor
public class LocalSettings {
    private String programLoadFolder;
    private VirtualInputManager.Mode virtualInputMode;
    private Unit currentUnit;
    private boolean jogContinuous;
    private PresetUnitValue jogStep;
    private PresetUnitValue jogSpeed;
    private int spindleSpeed;
    private UnitPosition sendToFrontLocation;
    private int numberOfFlutes;
    private int decreaseChatterAmount;
}
