/*
 * Groups manual cutting override settings, each held as an unparsed string, with the unit they are
 * measured in.
 */
package com.brivotia.cnc.machines.firecontrol.core.transform;

import com.brivotia.cnc.core.base.program.GeneratedData;
import com.brivotia.cnc.core.base.units.Unit;

public record ManualOverrideData(
    String ihsBacklash,
    String cutHeight,
    String cutSpeed,
    String pierceDelay,
    String pierceHeight,
    Unit unit
) implements GeneratedData {
}
