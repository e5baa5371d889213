/*
 * Drives the press into priming mode and back out, and cuts hydraulic power, by issuing machine
 * operations and watching the state that the status model reports. enablePriming chains two linked
 * tasks. The first kills hydraulic power and waits for HYDRAULIC_SHUTDOWN. The second waits until
 * priming is allowed, starts the priming operation and waits for PRIMING_MODE. The current state
 * picks which task runs first, so a machine already shut down or needing startup homing skips the
 * kill step.
 */
package com.brivotia.cnc.bendcontrol.model;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineState;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.handler.PressMachineOperation;
import com.brivotia.cnc.bendcontrol.model.execution.BailOutModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineJogModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineStatusModel;
import com.brivotia.cnc.bendcontrol.service.impl.LinkedTaskService;
import com.brivotia.cnc.bendcontrol.util.FxUtil;

import java.util.function.Consumer;

import javafx.util.Pair;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class BleedHydraulicModel {

    private BailOutModel bailOutModel;

    private MachineJogModel machineJogModel;
    private MachineModel machineModel;
    private MachineStatusModel machineStatusModel;

    @Inject
    public BleedHydraulicModel(BailOutModel bailOutModel, MachineJogModel machineJogModel, MachineModel machineModel,
                               MachineStatusModel machineStatusModel) {
        this.bailOutModel = bailOutModel;
        this.machineJogModel = machineJogModel;
        this.machineModel = machineModel;
        this.machineStatusModel = machineStatusModel;
    }

    /**
     * True in every state except HYDRAULIC_SHUTDOWN and STARTUP_HOMING_REQUIRED, the only two
     * states from which priming may be switched on.
     */
    private boolean isPrimingNotAllowed() {
        return machineStatusModel.getState() != PressMachineState.HYDRAULIC_SHUTDOWN &&
                machineStatusModel.getState() != PressMachineState.STARTUP_HOMING_REQUIRED;
    }

    public void enablePriming(Runnable onFinished, Runnable onFailed) {
        Consumer<Pair<String, Boolean>> onFinishedWrapper = finishedArg -> {
            // Success is read from the machine state when the chain ends, not from the pair passed
            // in, so any ending that leaves the state short of PRIMING_MODE runs onFailed.
            boolean success = machineStatusModel.getState() == PressMachineState.PRIMING_MODE;

            if (success)
                FxUtil.fx(onFinished).run();
            else
                FxUtil.fx(onFailed).run();
        };

        LinkedTaskService.LinkedTask killHydraulicTask = LinkedTaskService.newTask("bleed@kill-hydraulic-task")
                .toBuilder()
                .doExecute(() -> machineModel.getMachine().killHydraulicPower())
                .waitPostExecutionWhile(() -> machineStatusModel.getState() != PressMachineState.HYDRAULIC_SHUTDOWN, 5)
                .build();

        LinkedTaskService.LinkedTask primingEnableTask = LinkedTaskService.newTask("bleed@priming-enable-task")
                .toBuilder()
                .waitPreExecutionWhile(this::isPrimingNotAllowed, 5)
                .doExecute(() -> machineModel.getMachine().setPrimingOperation(true).start())
                .waitPostExecutionWhile(() -> machineStatusModel.getState() != PressMachineState.PRIMING_MODE, 5)
                .withOnFinished(onFinishedWrapper, true, true)
                .build();


        // The link is made in both cases; when execution starts at primingEnableTask, the kill
        // task is simply never run. For example, in HYDRAULIC_SHUTDOWN isPrimingNotAllowed() is
        // false, so the chain starts at the priming task.
        killHydraulicTask.proceedNextTask(primingEnableTask);

        LinkedTaskService.execute(isPrimingNotAllowed() ? killHydraulicTask : primingEnableTask);
    }

    public void killHydraulicPower() {
        // Does nothing while no machine is attached to the machine model.
        if (machineModel.getMachine() != null)
            machineModel.getMachine().killHydraulicPower();
    }

    public void disablePriming() {
        // Setting the operation only prepares it; start() must follow for the machine to act on
        // it.
        PressMachineOperation operation = machineModel.getMachine().setPrimingOperation(false);
        operation.start();
    }
}
