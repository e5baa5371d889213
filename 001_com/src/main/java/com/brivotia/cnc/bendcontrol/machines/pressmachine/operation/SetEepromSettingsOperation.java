/*
 * Writes new EEPROM settings by comparing them with the handler's current copy and sending a
 * "$n=value" command only for each field that differs, in the fixed order $0, $1, then $3 through
 * $9. It then lowers the manual-mode tonnage limit to the new threshold if the current status
 * exceeds it. If any command throws, the commands before it have already been sent and the rest
 * are skipped. run itself records no new values.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine.operation;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.exception.PressMachineException;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.handler.PressMachineHandler;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.handler.PressMachineOperation;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.PressMachineEepromSettings;

import java.util.Locale;
import java.util.concurrent.TimeoutException;

public class SetEepromSettingsOperation extends PressMachineOperation {
    private final PressMachineEepromSettings newSettings;

    public SetEepromSettingsOperation(PressMachineHandler handler,
                                      PressMachineEepromSettings newSettings) {
        super(handler);
        this.newSettings = newSettings;
    }

    @Override
    protected void run() throws PressMachineException, InterruptedException, TimeoutException {
        // The snapshot is read once here, so every comparison below uses the values held before
        // this run.
        PressMachineEepromSettings oldSettings = handler.getEepromSettings();

        if (oldSettings.maxTonnageThreshold() != newSettings.maxTonnageThreshold()) {
            executeCommand(String.format(Locale.ROOT, "$0=%.4f", newSettings.maxTonnageThreshold()));
        }

        if (oldSettings.deflectionCompEnable() != newSettings.deflectionCompEnable()) {
            // The boolean is sent as 1 or 0, so true gives "$1=1".
            executeCommand("$1=%d".formatted(newSettings.deflectionCompEnable() ? 1 : 0));
        }

        if (oldSettings.ramToTableOpening() != newSettings.ramToTableOpening()) {
            executeCommand(String.format(Locale.ROOT, "$3=%.4f", newSettings.ramToTableOpening()));
        }

        if (oldSettings.kp() != newSettings.kp()) {
            executeCommand(String.format(Locale.ROOT, "$4=%.4f", newSettings.kp()));
        }

        if (oldSettings.ki() != newSettings.ki()) {
            executeCommand(String.format(Locale.ROOT, "$5=%.4f", newSettings.ki()));
        }

        if (oldSettings.kd() != newSettings.kd()) {
            executeCommand(String.format(Locale.ROOT, "$6=%.4f", newSettings.kd()));
        }

        if (oldSettings.kpAgg() != newSettings.kpAgg()) {
            executeCommand(String.format(Locale.ROOT, "$7=%.4f", newSettings.kpAgg()));
        }

        if (oldSettings.kiAgg() != newSettings.kiAgg()) {
            executeCommand(String.format(Locale.ROOT, "$8=%.4f", newSettings.kiAgg()));
        }

        if (oldSettings.kdAgg() != newSettings.kdAgg()) {
            executeCommand(String.format(Locale.ROOT, "$9=%.4f", newSettings.kdAgg()));
        }

        // For example, a current manual-mode maximum of 50 with a new threshold of 40 sends
        // "$MT=40.0000"; an equal or lower current value sends nothing.
        if (handler.getStatus().temporaryStatus().manualModeMaxTonnage() > newSettings.maxTonnageThreshold()) {
            executeCommand(String.format(Locale.ROOT, "$MT=%.4f", newSettings.maxTonnageThreshold()));
        }


    }

}
