package com.brivotia.cnc.machines.firecontrol.core.program;

/**
 * Result of checking a program's postprocessor version against the supported one.
 */
public enum ProgramCompatibility {
    COMPATIBLE,
    POST_PROCESSOR_VERSION_TOO_HIGH, // Версия выше поддерживаемой данным постпроцессором
    POST_PROCESSOR_VERSION_TOO_LOW // Старая версия постпроцессора, не поддерживается
}
