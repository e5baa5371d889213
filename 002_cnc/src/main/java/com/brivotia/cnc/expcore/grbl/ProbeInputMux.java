package com.brivotia.cnc.expcore.grbl;

/**
 * Probe input selection, set with Q0, Q1 or Q2 and reported as the Q field of a status report.
 */
public enum ProbeInputMux {
    PROBE_TOOLSET(0),
    PROBE(1),
    TOOL(2),
    INVALID(-1);

    private final int code;

    ProbeInputMux(int code) {
        this.code = code;
    }

    public String getCommand() {
        return "Q" + code;
    }

    public static ProbeInputMux fromCode(int code) {
        for (ProbeInputMux mux : values()) {
            if (mux != INVALID && mux.code == code) {
                return mux;
            }
        }
        return INVALID;
    }
}
