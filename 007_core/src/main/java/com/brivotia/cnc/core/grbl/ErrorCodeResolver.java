package com.brivotia.cnc.core.grbl;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Turns a machine's error code into its text for the user, from the bundle i18n/ErrorCodes (key: the code).
 */
public class ErrorCodeResolver {

    private final ResourceBundle errorCodes = ResourceBundle.getBundle("i18n/ErrorCodes", Locale.US);

    /**
     * The text of the error code; for a code the bundle does not know, "Error" and the code.
     */
    public String resolve(int code) {
        String key = String.valueOf(code);
        return errorCodes.containsKey(key) ? errorCodes.getString(key) : "Error " + code;
    }
}
