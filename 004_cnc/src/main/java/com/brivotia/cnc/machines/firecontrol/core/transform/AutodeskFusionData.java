/*
 * Wraps one program File as GeneratedData; the reference is set once in the constructor and read
 * through a Lombok getter.
 */
package com.brivotia.cnc.machines.firecontrol.core.transform;

import com.brivotia.cnc.core.base.program.GeneratedData;
import lombok.Getter;

import java.io.File;

@Getter
public final class AutodeskFusionData implements GeneratedData {

    private final File programFile;

    public AutodeskFusionData(File programFile) {
        this.programFile = programFile;
    }

}
