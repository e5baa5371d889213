/*
 * Holds grid settings for repeating a part as GeneratedData: counts per column and per row plus
 * the gap between parts, all fixed at construction and exposed through Lombok getters.
 */
package com.brivotia.cnc.machines.firecontrol.core.transform;

import com.brivotia.cnc.core.base.program.GeneratedData;
import lombok.Getter;

@Getter
public class PatterningData implements GeneratedData {

    private final int partsPerColumn;

    private final int partsPerRow;

    private final double gapBetweenParts;

    public PatterningData(int partsPerColumn, int partsPerRow, double gapBetweenParts) {
        this.partsPerColumn = partsPerColumn;
        this.partsPerRow = partsPerRow;
        this.gapBetweenParts = gapBetweenParts;
    }

}
