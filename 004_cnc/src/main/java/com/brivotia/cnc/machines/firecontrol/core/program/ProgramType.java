/*
 * Each program kind carries two flags. Only ORIGINAL needs validation, and every kind except
 * ORIGINAL and STRAIGHT_CUT is savable.
 */
package com.brivotia.cnc.machines.firecontrol.core.program;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum ProgramType {
    ORIGINAL(true, false),
    DRY_RUN(false, true),
    RUN_FROM_LINE(false, true),
    STRAIGHT_CUT(false, false),
    TRANSFORMED(false, true),
    PATTERN(false, true),
    OVERRIDE(false, true);

    private final boolean needsValidation;
    private final boolean savable;
}
