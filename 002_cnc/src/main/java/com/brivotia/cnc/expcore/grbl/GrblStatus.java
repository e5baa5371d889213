package com.brivotia.cnc.expcore.grbl;

import com.brivotia.cnc.core.base.units.ConvertingUnitValue;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.core.base.units.UnitValue;
import com.brivotia.cnc.expcore.geometry.Position;
import com.brivotia.cnc.expcore.grbl.message.GrblStatusMessage;

import java.util.List;

/**
 * The machine status built from one status report. Positions and the feed rate are in the unit
 * that setting $13 makes GRBL report in (1 = inches, else millimetres).
 */
public record GrblStatus(
        GrblState grblState,
        UnitPosition machine,
        UnitPosition work,
        UnitPosition wco,
        UnitValue feedRate,
        int spindleSpeed,
        GrblOverrides overrides,
        List<String> activeAccessories,
        List<String> activePins,
        ProbeInputMux probeInputMux
) {
    private static final GrblOverrides DEFAULT_OVERRIDES = new GrblOverrides(100, 100, 100);

    /**
     * GRBL sends WCO, Ov and Q only in some reports, so a missing one keeps the previous value.
     * Accessories (A) come with Ov and are left out when none is on. Pins (Pn) are left out when
     * none is triggered.
     */
    public static GrblStatus createFrom(GrblStatusMessage message, GrblStatus previous, GrblSettings settings) {
        Unit unit = settings.getBoolean(13) ? Unit.INCH : Unit.MILLIMETER;

        UnitPosition wco = message.wco() != null ? toUnitPosition(message.wco(), unit)
                : previous != null ? previous.wco().toUnit(unit) : new UnitPosition(0, 0, 0, unit);
        UnitPosition position = message.position() != null ? toUnitPosition(message.position(), unit)
                : previous != null ? previous.machine().toUnit(unit) : new UnitPosition(0, 0, 0, unit);

        UnitPosition machine;
        UnitPosition work;
        if (message.position() != null && message.positionType() == GrblPositionType.WORK) {
            work = position;
            machine = position.add(wco);
        } else {
            machine = position;
            work = position.subtract(wco);
        }

        GrblOverrides overrides = message.overrides() != null ? message.overrides()
                : previous != null ? previous.overrides() : DEFAULT_OVERRIDES;
        List<String> accessories = message.activeAccessories() != null ? message.activeAccessories()
                : message.overrides() == null && previous != null ? previous.activeAccessories() : List.of();
        List<String> pins = message.activePins() != null ? message.activePins() : List.of();
        ProbeInputMux mux = message.probeInputMuxSelection() != null ? ProbeInputMux.fromCode(message.probeInputMuxSelection())
                : previous != null ? previous.probeInputMux() : ProbeInputMux.INVALID;
        int feedRate = message.feedRate() != null ? message.feedRate() : 0;
        int spindleSpeed = message.spindleSpeed() != null ? message.spindleSpeed() : 0;

        return new GrblStatus(GrblState.fromCode(message.state()), machine, work, wco,
                new ConvertingUnitValue(feedRate, unit), spindleSpeed, overrides, accessories, pins, mux);
    }

    private static UnitPosition toUnitPosition(Position position, Unit unit) {
        return new UnitPosition(position.x(), position.y(), position.z(), unit);
    }
}
