/*
 * Wraps one converted File as GeneratedData; the reference is set once in the constructor and read
 * through a Lombok getter.
 */
package com.brivotia.cnc.machines.firecontrol.core.transform;

import com.brivotia.cnc.core.base.program.GeneratedData;
import lombok.Getter;

import java.io.File;

@Getter
public final class ConversionData implements GeneratedData {

    private final File convertedFile;

    public ConversionData(File convertedFile) {
        this.convertedFile = convertedFile;
    }

}
