/*
 * Bundles settings for the program load folder, input mode, unit, back gauge jogging and ram
 * speeds into one value object; Lombok adds accessors, equality and a nine-argument constructor in
 * field order.
 */
package com.brivotia.cnc.bendcontrol.config.json;

import com.brivotia.cnc.core.base.units.ConvertingUnitValue;
import com.brivotia.cnc.core.base.units.PresetUnitValue;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.ui.osk.VirtualInputManager;
import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class LocalSettings {
    private String programLoadFolder;
    private VirtualInputManager.Mode virtualInputMode;
    private Unit currentUnit;
    private PresetUnitValue backGaugeJogStep;
    private PresetUnitValue backGaugeJogSpeed;
    /**
     * Primitive, so unlike the object fields it can never be null.
     */
    private boolean backGaugeContinuousJog;
    private ConvertingUnitValue bendRamSpeed;
    private ConvertingUnitValue jogRamSpeed;
    private int jogHoldTimeoutSeconds;
}
