/*
 * Selects a probe input by sending the one command supplied by the given ProbeInputMux value; the
 * operation adds no text of its own.
 */
package com.brivotia.cnc.cutcontrol.mr1.operations;

import com.brivotia.cnc.expcore.grbl.ProbeInputMux;
import com.brivotia.cnc.expcore.grbl.exception.GrblException;
import com.brivotia.cnc.expcore.grbl.handler.GrblDeviceHandler;
import com.brivotia.cnc.expcore.grbl.handler.GrblOperation;

public class ProbeInputMuxSelectOperation extends GrblOperation {

    /**
     * Fixed at construction, so each run of this operation sends the same command.
     */
    private final ProbeInputMux probeInputMux;

    public ProbeInputMuxSelectOperation(GrblDeviceHandler grbl, ProbeInputMux probeInputMux) {
        super(grbl);
        this.probeInputMux = probeInputMux;
    }

    @Override
    protected void run() throws GrblException, InterruptedException {
        executeCommand(probeInputMux.getCommand());
    }
}
