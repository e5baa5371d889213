/*
 * Switches the machine's temperature units by mapping a TemperatureUnit to one of two commands.
 * The command goes through the one-argument executeCommand, not with DEFAULT_SHORT_TIMEOUT.
 */
package com.brivotia.cnc.curecontrol.machines.curemachine.operation;

import com.brivotia.cnc.curecontrol.core.units.TemperatureUnit;
import com.brivotia.cnc.curecontrol.machines.curemachine.exception.CureMachineException;
import com.brivotia.cnc.curecontrol.machines.curemachine.handler.CureMachineHandler;
import com.brivotia.cnc.curecontrol.machines.curemachine.handler.CureMachineOperation;

import java.util.concurrent.TimeoutException;

public class UpdateTemperatureUnitOperation extends CureMachineOperation {
    private final TemperatureUnit unit;

    public UpdateTemperatureUnitOperation(CureMachineHandler handler, TemperatureUnit unit) {
        super(handler);
        this.unit = unit;
    }

    @Override
    protected void run() throws CureMachineException, InterruptedException, TimeoutException {
        // Only CELSIUS selects "UnitMetric". Every other value sends "UnitImperial", and so does
        // null, because == does not dereference it.
        executeCommand("Unit" + (this.unit == TemperatureUnit.CELSIUS ? "Metric" : "Imperial"));
    }

    @Override
    public String toString() {
        // Unlike run, this throws a NullPointerException when unit is null.
        return "UpdateTemperatureUnitOperation:{" + this.unit.toString() + "}";
    }
}
