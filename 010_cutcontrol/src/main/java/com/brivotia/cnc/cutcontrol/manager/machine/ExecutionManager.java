/*
 * Tracks machine activity through three bindings: the operation currently running, whether any
 * operation is running, and whether the controller is in a hold. All values come from
 * MachineManager and MachineStatusManager, so this class never sets them itself.
 */
package com.brivotia.cnc.cutcontrol.manager.machine;

import com.brivotia.cnc.expcore.grbl.GrblState;
import com.brivotia.cnc.expcore.grbl.handler.GrblOperation;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ExecutionManager {
    private final ObjectProperty<GrblOperation> executingOperation = new SimpleObjectProperty<>();
    private final BooleanProperty operationExecuting = new SimpleBooleanProperty();
    private final BooleanProperty executionPaused = new SimpleBooleanProperty();
    private final MachineManager machineManager;
    private final MachineStatusManager machineStatusManager;

    @Inject
    public ExecutionManager(MachineManager machineManager, MachineStatusManager machineStatusManager) {
        this.machineManager = machineManager;
        this.machineStatusManager = machineStatusManager;
        initialize();
    }

    private void initialize()
    {
        initBindings();
    }

    private void initBindings()
    {
        // This mirrors MachineManager's current operation; a null value means nothing is running.
        executingOperation.bind(machineManager.currentOperationProperty());
        // This stays true exactly while the operation above is non-null.
        operationExecuting.bind(executingOperation.isNotNull());
        // This is true only for the HOLD_0 state; any other state, including other hold variants,
        // reads as not paused.
        executionPaused.bind(machineStatusManager.stateProperty().isEqualTo(GrblState.HOLD_0));
    }

    /**
     * The property is writable in type but bound, so calling set() on it throws; change the value
     * through MachineManager instead.
     */
    public ObjectProperty<GrblOperation> executingOperationProperty() {
        return executingOperation;
    }

    public boolean isOperationExecuting() {
        return operationExecuting.get();
    }

    public ReadOnlyBooleanProperty operationExecutingProperty() {
        return operationExecuting;
    }
}
