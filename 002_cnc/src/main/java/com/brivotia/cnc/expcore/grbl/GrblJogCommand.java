package com.brivotia.cnc.expcore.grbl;

import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.expcore.geometry.Direction;

import java.util.Locale;

/**
 * One jog along a direction: step is the distance and speed the feed rate per minute, both in unit.
 */
public record GrblJogCommand(Direction direction, float step, float speed, Unit unit) {

    /**
     * The $J= line for an incremental jog of the given distance, e.g. "$J=G91 G21 X-10.0000 F500.00".
     */
    public String toJogLine(float distance) {
        return String.format(Locale.ROOT, "$J=G91 %s %s%.4f F%.2f",
                unit == Unit.INCH ? "G20" : "G21", direction.axis, direction.sign * distance, speed);
    }
}
