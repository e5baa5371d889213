/*
 * Maps short text codes to enum constants, with NONE standing for an empty or unknown code.
 */
package com.brivotia.cnc.core.base.device.module;

public enum ThcErrorCode {
    ERROR_1("E1"),
    ERROR_2("E2"),
    ERROR_3("E3"),
    ERROR_4("E4"),
    NONE("");

    private final String errorCode;

    ThcErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Scans every constant for an exact, case-sensitive match. Null is treated as empty and yields
     * NONE, as does unmatched text, so "E5" or "e1" also gives NONE.
     */
    public static ThcErrorCode get(String errorCode) {
        ThcErrorCode result = NONE;

        if (errorCode == null) {
            errorCode = "";
        }

        for (ThcErrorCode code : values()) {
            if (errorCode.equals(code.getErrorCode())) {
                result = code;
                break;
            }
        }

        return result;
    }
}
