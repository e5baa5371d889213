/*
 * Mutable holder of four values; Lombok generates accessors, equality and a constructor taking
 * them in declaration order.
 */
package com.brivotia.cnc.cutcontrol.model.json;

import com.brivotia.cnc.core.base.units.ConvertingUnitValue;
import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.expcore.grbl.GrblCoordinateSystem;
import lombok.AllArgsConstructor;
import lombok.Data;

import java.util.Map;

@Data
@AllArgsConstructor
public class ToolSetterSettings {
    private UnitPosition location;
    private double retract;
    private double seekRate;
    /**
     * Holds one offset per coordinate system key, and equals and hashCode include this map.
     */
    private Map<GrblCoordinateSystem, ConvertingUnitValue> toolOffsets;
}
