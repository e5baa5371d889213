/*
 * Sends every entry of a PressMachineSettings object to the machine as a "$key=value" command, one
 * at a time with a short timeout. Only after all of them succeed is the same object passed to
 * updateMachineSettings.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine.operation;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineSettings;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.exception.PressMachineException;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.handler.PressMachineHandler;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.handler.PressMachineOperation;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeoutException;

public class SetSettingsOperation extends PressMachineOperation {
    /**
     * The key is used as given and the value gets four decimals. With Locale.ROOT, a key "12" and
     * a value 3.5 give "$12=3.5000".
     */
    private static final String template = "$%s=%.4f";
    private final PressMachineSettings newSettings;

    public SetSettingsOperation(PressMachineHandler handler,
                                PressMachineSettings newSettings) {
        super(handler);
        this.newSettings = newSettings;
    }

    @Override
    protected void run() throws PressMachineException, InterruptedException, TimeoutException {
        for (Map.Entry<String, Double> entry : newSettings.entrySet()) {
            String command = String.format(Locale.ROOT, template, entry.getKey(), entry.getValue());
            executeCommand(command, DEFAULT_SHORT_TIMEOUT);
        }
        // Reached with no command sent when the settings are empty, and skipped entirely if any
        // send throws.
        updateMachineSettings(newSettings);
    }

    @Override
    public String toString() {
        return String.format(
                "SetSettingsOperation{%s}",
                newSettings.entrySet().toString());
    }

}
