/*
 * Offers two ways out of a THC error. resetProgram resets the execution state and clears the THC
 * error in the background. runFromLoop does the same after capturing the executed line number,
 * then publishes that number globally as "run-from-loop" for RunFromLoopViewModel.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.popup;

import com.brivotia.cnc.machines.firecontrol.Background;
import com.brivotia.cnc.machines.firecontrol.model.ExecutionModel;
import com.brivotia.cnc.machines.firecontrol.model.ThcModel;

import de.saxsys.mvvmfx.ViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javax.inject.Inject;

public class ThcErrorViewModel implements ViewModel {

    private final NotificationCenter notificationCenter;
    private final ThcModel thcModel;
    private final ExecutionModel executionModel;

    @Inject
    public ThcErrorViewModel(NotificationCenter notificationCenter, ThcModel thcModel, ExecutionModel executionModel) {
        this.notificationCenter = notificationCenter;
        this.thcModel = thcModel;
        this.executionModel = executionModel;
    }

    public void runFromLoop() {
        // The line number is read before resetProgram, so it comes from the execution state as it
        // was before executionModel.reset() runs.
        int lineNumber = executionModel.getExecutedLine().getLineNumber();
        resetProgram();
        notificationCenter.publish("run-from-loop", lineNumber);
    }

    public void resetProgram() {
        executionModel.reset();
        Background.runInBackground(() -> thcModel.getHandler().clearError());
    }
}
