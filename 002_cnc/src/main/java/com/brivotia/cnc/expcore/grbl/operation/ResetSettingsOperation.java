/*
 * Operation that restores GRBL's default settings with $RST=$ and then reads the full settings
 * listing back.
 */
package com.brivotia.cnc.expcore.grbl.operation;

import com.brivotia.cnc.expcore.grbl.exception.GrblException;
import com.brivotia.cnc.expcore.grbl.handler.GrblDeviceHandler;
import com.brivotia.cnc.expcore.grbl.handler.GrblOperation;

/**
 * $RST=$ restores GRBL's default settings, which are then read back.
 */
public class ResetSettingsOperation extends GrblOperation {
    public ResetSettingsOperation(GrblDeviceHandler handler) {
        super(handler);
    }

    @Override
    protected void run() throws GrblException, InterruptedException {
        executeCommand("$RST=$");
        // Reading the listing back replaces the handler's copy of the settings, so it reflects the
        // defaults that GRBL now holds.
        updateMachineSettings(readSettings());
    }
}
