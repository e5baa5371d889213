/*
 * Shuts off hydraulic power after the press has stayed idle too long. A state subscription records
 * when the machine enters IDLE and clears the idle flag on any other state. A background timer
 * checks every minute whether the idle spell has passed the shutdown limit.
 */
package com.brivotia.cnc.bendcontrol.model.pressmachine;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineState;
import com.brivotia.cnc.core.base.event.Event;
import com.tobiasdiez.easybind.EasyBind;

import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MachineIdleMonitorModel {

    /**
     * The check period is 60,000 ms; the shutdown limit is 60 checks, which is 3,600,000 ms or one
     * hour.
     */
    public static final int CHECK_PERIOD = 60 * 1000;
    public static final int SHUTDOWN_PERIOD = 60 * CHECK_PERIOD;

    private final Event<Void> onMachineIdleHydraulicShutdown = new Event<>();

    /**
     * The second argument makes the timer thread a daemon, so it does not keep the JVM alive.
     */
    private final Timer hydraulicShutdownTimer = new Timer("HydraulicShutdownTImer", true);

    private final MachineStatusModel machineStatusModel;
    private final MachineModel machineModel;

    /**
     * Volatile because the timer thread reads these fields while the state callback writes them.
     */
    private volatile long idleEnterTime = 0;
    private volatile boolean idle = false;

    @Inject
    public MachineIdleMonitorModel(MachineStatusModel machineStatusModel,
                                   MachineModel machineModel) {
        this.machineStatusModel = machineStatusModel;
        this.machineModel = machineModel;

        initialize();
    }

    private void initialize() {
        EasyBind.subscribe(machineStatusModel.stateProperty(), state -> {
            if (state == PressMachineState.IDLE) {
                idleEnterTime = System.currentTimeMillis();
                idle = true;
            } else {
                idle = false;
            }
        });

        // The first check runs at once, then one runs every CHECK_PERIOD. Shutdown therefore
        // happens at the first check more than 3,600,000 ms after entering IDLE, between 60 and 61
        // minutes later.
        hydraulicShutdownTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                checkMachineIdleDuration();
            }
        }, 0, CHECK_PERIOD);
    }

    private void checkMachineIdleDuration() {
        // While the state stays IDLE, each later check also passes, repeating the power kill and
        // the event every minute. When no machine is present, nothing happens.
        if (idle && System.currentTimeMillis() - idleEnterTime > SHUTDOWN_PERIOD) {
            if (machineModel.getMachine() != null) {
                machineModel.getMachine().killHydraulicPower();
                onMachineIdleHydraulicShutdown.publish();
            }
        }
    }

    public Event<Void> onMachineIdleHydraulicShutdown() {
        return onMachineIdleHydraulicShutdown;
    }
}
