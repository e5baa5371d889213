/*
 * Turns the press state into an abort kind and carries out the matching jog command when abort is
 * called. abortJogTypeProperty is bound to the state reported by MachineStatusModel. abort reads
 * that property to choose between cancelJog and stopJog on MachineJogModel, and does nothing for
 * FORBIDDEN. Cancel and stop each have their own 500 ms window that drops repeated calls.
 */
package com.brivotia.cnc.bendcontrol.model.pressmachine;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineAbortJogType;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineState;
import com.tobiasdiez.easybind.EasyBind;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MachineAbortModel {

    private final MachineJogModel machineJogModel;
    private final MachineStatusModel machineStatusModel;

    private final ObjectProperty<PressMachineAbortJogType> abortJogTypeProperty = new SimpleObjectProperty<>();

    /**
     * Timestamps of the last executed cancel and stop; starting at zero lets the first call of
     * each pass the window check.
     */
    private long lastCancelExecutedMillis = 0;
    private long lastStopExecutedMillis = 0;

    @Inject
    public MachineAbortModel(MachineJogModel machineJogModel,
                             MachineStatusModel machineStatusModel) {
        this.machineJogModel = machineJogModel;
        this.machineStatusModel = machineStatusModel;

        initialize();
    }

    private void initialize() {
        initBindings();
    }

    private void initBindings() {
        // A null state skips the mapping and yields CANCEL through orElse.
        abortJogTypeProperty.bind(EasyBind.wrapNullable(machineStatusModel.stateProperty())
                .map(this::determineAbortJogType)
                .orElse(PressMachineAbortJogType.CANCEL));
    }

    public void abort() {
        if (getAbortJogType() == PressMachineAbortJogType.CANCEL) {
            long executeCancelLatencyMilis = 500;
            // Example: a cancel at 10,000 ms sets the timestamp, a call at 10,300 ms gives 300 <
            // 500 and is ignored, and one at 10,600 ms runs. The timestamp is taken after
            // cancelJog returns, so the window counts from the end of the command.
            if (System.currentTimeMillis() - lastCancelExecutedMillis < executeCancelLatencyMilis) {
                return;
            }

            machineJogModel.cancelJog();

            lastCancelExecutedMillis = System.currentTimeMillis();
        } else if (getAbortJogType() == PressMachineAbortJogType.STOP) {
            long executeStopLatencyMilis = 500;
            if (System.currentTimeMillis() - lastStopExecutedMillis < executeStopLatencyMilis) {
                return;
            }

            machineJogModel.stopJog();

            lastStopExecutedMillis = System.currentTimeMillis();
        }
    }

    private PressMachineAbortJogType determineAbortJogType(PressMachineState state) {
        // Unknown, startup-homing-required and alarm states forbid aborting, so abort then takes
        // neither branch and does nothing.
        if (state == null || machineStatusModel.getState() == PressMachineState.UNKNOWN || machineStatusModel.getState() == PressMachineState.STARTUP_HOMING_REQUIRED || machineStatusModel.getState().isAlarm() ) {
            return PressMachineAbortJogType.FORBIDDEN;
        }

        // Any state whose name ends in HOLD, plus IDLE and RETRACT_JOG, maps to CANCEL; every
        // other non-forbidden state maps to STOP.
        return state.toString().endsWith("HOLD") || state == PressMachineState.IDLE || state == PressMachineState.RETRACT_JOG
                ? PressMachineAbortJogType.CANCEL
                : PressMachineAbortJogType.STOP;
    }

    public PressMachineAbortJogType getAbortJogType() {
        return abortJogTypeProperty.get();
    }

    public ObjectProperty<PressMachineAbortJogType> abortJogTypeProperty() {
        return abortJogTypeProperty;
    }
}
