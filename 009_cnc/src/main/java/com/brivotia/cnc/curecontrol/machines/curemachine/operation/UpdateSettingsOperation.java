/*
 * Sends every entry of a CureMachineSettings map to the machine, one "Set<key>=<value>" command
 * per entry, each with DEFAULT_SHORT_TIMEOUT. Each value is written according to its runtime type.
 * After all the sends have returned, the same settings object goes to updateMachineSettings.
 */
package com.brivotia.cnc.curecontrol.machines.curemachine.operation;

import com.brivotia.cnc.curecontrol.machines.curemachine.CureMachineSettings;
import com.brivotia.cnc.curecontrol.machines.curemachine.exception.CureMachineException;
import com.brivotia.cnc.curecontrol.machines.curemachine.handler.CureMachineHandler;
import com.brivotia.cnc.curecontrol.machines.curemachine.handler.CureMachineOperation;

import java.time.Duration;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeoutException;

public class UpdateSettingsOperation extends CureMachineOperation {
    /**
     * Key goes first and the value second, as in "SetX=80" for key X with the String "80".
     */
    private final static String template = "Set%s=%s";

    private final CureMachineSettings newSettings;

    public UpdateSettingsOperation(CureMachineHandler handler, CureMachineSettings newSettings) {
        super(handler);
        this.newSettings = newSettings;
    }

    @Override
    protected void run() throws CureMachineException, InterruptedException, TimeoutException {
        for (Map.Entry<String, Object> entry : newSettings.entrySet()) {
            String command = "";
            if (entry.getValue() instanceof String) {
                command = template.formatted(entry.getKey(), entry.getValue().toString());
            } else if (entry.getValue() instanceof Double) {
                // Doubles get four decimals with a '.' separator; for example, key X with 80.5
                // gives "SetX=80.5000".
                command = template.formatted(entry.getKey(), String.format(Locale.ROOT, "%.4f", entry.getValue()));
            } else if (entry.getValue() instanceof Integer) {
                // Plain decimal digits, so 42 under key X gives "SetX=42".
                command = template.formatted(entry.getKey(), String.format("%d", entry.getValue()));
            } else if (entry.getValue() instanceof Duration) {
                Duration duration = (Duration)(entry.getValue());
                // The parts are not zero-padded, and toHoursPart drops whole days: 1 h 5 min 3 s
                // gives "1:5:3", while 25 hours gives "1:0:0".
                command = template.formatted(entry.getKey(), String.format("%d:%d:%d",
                        duration.toHoursPart(),
                        duration.toMinutesPart(),
                        duration.toSecondsPart()));
            }
            // Each command blocks until it returns, so an exception stops the loop and the
            // remaining entries are not sent.
            executeCommand(command, DEFAULT_SHORT_TIMEOUT);
        }

        // Reached only when every command has returned normally. If any send fails, the commands
        // already sent stay on the machine and this update is skipped.
        updateMachineSettings(newSettings);
    }

    @Override
    public String toString() {
        return String.format("UpdateSettingsOperation{%s}", newSettings.entrySet().toString());
    }
}
