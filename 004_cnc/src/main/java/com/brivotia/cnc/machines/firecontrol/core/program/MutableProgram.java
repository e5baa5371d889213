/*
 * Write side of Program, used while a program's metadata is filled in. Each height, backlash or
 * delay setter pairs with a presence setter, and readers treat the value as 0 unless its flag is
 * set.
 */
package com.brivotia.cnc.machines.firecontrol.core.program;

import com.brivotia.cnc.core.base.units.Unit;

public interface MutableProgram extends Program {
    void setPostprocessorVersion(double postprocessorVersion);

    void setSpeed(double speed);

    void setUnit(final Unit unit);

    void setThcManaged(boolean thcManaged);

    void setDimensions(final ProgramDimensions dimensions);

    void setCutHeight(double cutHeight);

    void setPierceHeight(double pierceHeight);

    void setIhsBacklash(double ihsBacklash);

    void setPierceDelay(double pierceDelay);

    void setCutHeightPresent(boolean present);

    void setPierceHeightPresent(boolean present);

    void setIhsBacklashPresent(boolean present);

    void setPierceDelayPresent(boolean present);
}
