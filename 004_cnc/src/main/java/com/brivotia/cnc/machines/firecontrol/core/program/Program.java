package com.brivotia.cnc.machines.firecontrol.core.program;

import com.brivotia.cnc.core.base.units.Unit;

import java.io.File;
import java.util.List;

public interface Program extends List<ProgramLine> {
    File getFile();

    String getName();

    ProgramType getType();

    double getSpeed();

    Unit getUnit();

    boolean isThcManaged();

    ProgramDimensions getDimensions();

    double getPostprocessorVersion();

    /**
     * The torch heights, IHS backlash and pierce delay the program itself sets in its first IHS
     * sequence, in the program's unit (delay in seconds). Each is 0 unless its present flag is set.
     */
    double getCutHeight();

    double getPierceHeight();

    double getIhsBacklash();

    double getPierceDelay();

    boolean isCutHeightPresent();

    boolean isPierceHeightPresent();

    boolean isIhsBacklashPresent();

    boolean isPierceDelayPresent();

    /**
     * The pointer keeps only file, name and type. Speed, unit and the other metadata are not
     * carried over.
     */
    default ProgramPointer toPointer() {
        return new ProgramPointer(getFile(), getName(), getType());
    }

    void dispose();
}
