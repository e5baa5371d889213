/*
 * Operation that writes the requested settings to GRBL as $N=value commands and then reloads the
 * machine's settings. When the handler has no settings yet, every requested setting is written.
 */
package com.brivotia.cnc.expcore.grbl.operation;

import com.brivotia.cnc.expcore.grbl.GrblSettings;
import com.brivotia.cnc.expcore.grbl.exception.GrblException;
import com.brivotia.cnc.expcore.grbl.handler.GrblDeviceHandler;
import com.brivotia.cnc.expcore.grbl.handler.GrblOperation;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Writes each setting that differs from the machine's ($N=value), then reads all settings back.
 */
public class SetSettingsOperation extends GrblOperation {
    private final GrblSettings settings;

    public SetSettingsOperation(GrblDeviceHandler handler, GrblSettings settings) {
        super(handler);
        this.settings = settings;
    }

    @Override
    protected void run() throws GrblException, InterruptedException {
        GrblSettings current = handler.getSettings();
        for (Map.Entry<Integer, Double> setting : settings.getProperties().entrySet()) {
            // A null current means nothing is known about the machine yet, so each entry is sent.
            if (current == null || current.get(setting.getKey()) != setting.getValue()) {
                // Values are written without trailing zeros or exponent. For example, 100.0
                // becomes BigDecimal 1E+2 after stripping, and toPlainString turns that into
                // "$N=100"; 0.250 becomes "0.25".
                executeCommand("$" + setting.getKey() + "="
                        + BigDecimal.valueOf(setting.getValue()).stripTrailingZeros().toPlainString());
            }
        }
        // Reading back afterwards makes the handler's settings match what GRBL actually stored.
        updateMachineSettings(readSettings());
    }
}
