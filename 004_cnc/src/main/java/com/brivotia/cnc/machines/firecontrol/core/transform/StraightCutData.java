/*
 * Groups the settings of a straight cut along one axis as GeneratedData: an ihs flag, the axis,
 * the length, speed, pierce delay and sign, and a unit.
 */
package com.brivotia.cnc.machines.firecontrol.core.transform;

import com.brivotia.cnc.core.base.gcode.Axis;
import com.brivotia.cnc.core.base.program.GeneratedData;
import com.brivotia.cnc.core.base.units.Unit;
import lombok.Getter;

@Getter
public final class StraightCutData implements GeneratedData {

    private final boolean ihs;

    private final Axis axis;

    /**
     * Length, speed, delay and sign stay as the strings they were given; nothing here parses or
     * validates them.
     */
    private final String cutLength;

    private final String cutSpeed;

    private final String pierceDelay;

    private final String sign;

    private Unit unit;

    public StraightCutData(boolean ihs,
                           Axis axis,
                           String cutLength,
                           String cutSpeed,
                           String pierceDelay,
                           String sign,
                           Unit unit) {
        this.ihs = ihs;
        this.axis = axis;
        this.cutLength = cutLength;
        this.cutSpeed = cutSpeed;
        this.pierceDelay = pierceDelay;
        this.sign = sign;
        this.unit = unit;
    }

}
