/*
 * Polls, once a minute on a background timer, how long the cure machine has been in the IDLE
 * state. A subscription on the status model's state records when IDLE is entered and keeps an idle
 * flag. The timer task reads both and compares the elapsed time with SHUTDOWN_PERIOD.
 */
package com.brivotia.cnc.curecontrol.model.curemachine;

import com.brivotia.cnc.curecontrol.machines.curemachine.CureMachineState;
import com.tobiasdiez.easybind.EasyBind;

import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MachineIdleMonitorModel {
    public static final int CHECK_PERIOD = 60 * 1000;
    /**
     * 60 × 1000 × 60 = 3,600,000 ms, one hour.
     */
    public static final int SHUTDOWN_PERIOD = 60 * 1000 * 60;
    private final Timer hydraulicShutdownTimer = new Timer("HydraulicShutdownTImer", true);
    private final MachineStatusModel machineStatusModel;
    private final MachineModel machineModel;
    /**
     * Volatile because the state subscriber writes these fields and the timer thread reads them.
     */
    private volatile long idleEnterTime = 0L;
    private volatile boolean idle = false;
    @Inject
    public MachineIdleMonitorModel(MachineStatusModel machineStatusModel, MachineModel machineModel) {
        this.machineStatusModel = machineStatusModel;
        this.machineModel = machineModel;
        initialize();
    }

    private void initialize() {
        EasyBind.subscribe(machineStatusModel.stateProperty(), state -> {
            if (state == CureMachineState.IDLE) {
                // Written before idle, so a check that sees idle as true also sees this entry
                // time.
                this.idleEnterTime = System.currentTimeMillis();
                this.idle = true;
            } else {
                this.idle = false;
            }
        });

        hydraulicShutdownTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                checkMachineIdleDuration();
            }
        }, 0, CHECK_PERIOD);
    }

    private void checkMachineIdleDuration() {
        if (idle && System.currentTimeMillis() - idleEnterTime > SHUTDOWN_PERIOD) {

        }
    }
}
