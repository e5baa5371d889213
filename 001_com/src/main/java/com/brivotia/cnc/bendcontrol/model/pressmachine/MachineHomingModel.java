/*
 * Runs and cancels the machine homing sequence and reports homing-related signals. home starts a
 * homing operation from the current machine, records it in currentHomingOperation and raises
 * machineHomingRunning until its finish callback clears both. cancelHoming stops any homing and
 * jog operation and sends a STOP abort-jog; its finish callback clears the homing and jog
 * operation references. A listener on the machine state publishes onSuggestHomingEvent on every
 * state change.
 */
package com.brivotia.cnc.bendcontrol.model.pressmachine;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineAbortJogType;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineState;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.handler.PressMachineOperation;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.operation.MachineHomingOperation;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.operation.MachineJogOperation;
import com.brivotia.cnc.bendcontrol.util.FxUtil;
import com.brivotia.cnc.core.base.event.Event;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MachineHomingModel {

    private final MachineModel machineModel;
    private final MachineJogModel machineJogModel;
    private final MachineStatusModel machineStatusModel;

    /**
     * Homing operation that is currently running, if any.
     */
    private final ObjectProperty<PressMachineOperation> currentHomingOperation = new SimpleObjectProperty<>();

    /**
     * Cleared only by the finish callback set in home; cancelHoming does not change it.
     */
    private final BooleanProperty machineHomingRunning = new SimpleBooleanProperty();

    private final Event<Void> onHomingTonnageFail = new Event<>();
    private final Event<Boolean> onSuggestHomingEvent = new Event<>();

    @Inject
    public MachineHomingModel(MachineModel machineModel,
                              MachineJogModel machineJogModel,
                              MachineStatusModel machineStatusModel) {
        this.machineModel = machineModel;
        this.machineJogModel = machineJogModel;
        this.machineStatusModel = machineStatusModel;

        initialize();
    }

    private void initialize() {
        initListeners();
    }

    private void initListeners() {
        machineStatusModel.stateProperty().addListener(( observable,
                                                       oldValue,
                                                       newValue) -> {
            // Publishes true when the new state requires startup homing or is an alarm, and false
            // for every other state, so subscribers receive a value on each transition.
            if (newValue == PressMachineState.STARTUP_HOMING_REQUIRED || newValue.isAlarm()) {
                onSuggestHomingEvent.publish(true);
            } else {
                onSuggestHomingEvent.publish(false);
            }
        });
    }

    /**
     * onFinished may be null; when given, it runs before the homing reference and running flag are
     * cleared.
     */
    public void home(Runnable onFinished) {
        MachineHomingOperation homingOperation = machineModel.getMachine().homingOperation();
        currentHomingOperation.set(homingOperation);
        // Tonnage failures reported by the operation are forwarded to onHomingTonnageFail
        // subscribers.
        homingOperation.setOnHomingTonnageFail(onHomingTonnageFail::publish);
        homingOperation.setOnFinished(FxUtil.fx(() -> {
            if (onFinished != null) {
                onFinished.run();
            }
            currentHomingOperation.set(null);

            machineHomingRunning.set(false);
        })).start();

        // The running flag is set only after start returns.
        machineHomingRunning.set(true);
    }

    public void cancelHoming(Runnable onFinished) {
        // The machine's homing operation is asked to stop only when a homing operation is
        // recorded.
        if (currentHomingOperation.get() != null) {
            MachineHomingOperation homingOperation = machineModel.getMachine().homingOperation();
            homingOperation.stop();
        }

        // A running jog is stopped too, so no motion continues alongside the abort.
        if (machineJogModel.getCurrentJogOperation() != null) {
            MachineJogOperation jogOperation = machineJogModel.getCurrentJogOperation();
            jogOperation.stop();
        }

        // The STOP abort jog is sent whether or not anything was running, and the callback runs
        // only once that operation finishes.
        PressMachineOperation terminateOperation = machineModel.getMachine().abortJog(PressMachineAbortJogType.STOP);

        terminateOperation.setOnFinished(FxUtil.fx(() -> {
            if (onFinished != null) {
                onFinished.run();
            }
            currentHomingOperation.set(null);
            machineJogModel.setCurrentJogOperation(null);
        })).start();
    }

    public Event<Void> onHomingTonnageFail() {
        return onHomingTonnageFail;
    }

    public boolean getMachineHomingRunning() {
        return machineHomingRunning.get();
    }

    public BooleanProperty machineHomingRunningProperty() {
        return machineHomingRunning;
    }

    public Event<Boolean> onSuggestHomingEvent() {
        return onSuggestHomingEvent;
    }
}
