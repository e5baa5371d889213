/*
 * Links the machine-popup view to the MachineModel. It passes on the warning and error events, and
 * clearMachineError starts the machine's reset-EEPROM operation with the caller's success callback
 * attached after it has been wrapped by FxUtil.fx.
 */
package com.brivotia.cnc.curecontrol.viewmodel.popup;

import com.brivotia.cnc.curecontrol.machines.curemachine.CureMachineError;
import com.brivotia.cnc.curecontrol.machines.curemachine.CureMachineWarning;
import com.brivotia.cnc.curecontrol.machines.curemachine.handler.CureMachineOperation;
import com.brivotia.cnc.curecontrol.model.curemachine.MachineModel;
import com.brivotia.cnc.curecontrol.model.curemachine.MachineStatusModel;
import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.curecontrol.util.FxUtil;

import de.saxsys.mvvmfx.ViewModel;

import javax.inject.Inject;

public class MachinePopupsViewModel implements ViewModel {

    private final MachineModel machineModel;
    private final MachineStatusModel machineStatusModel;

    @Inject
    public MachinePopupsViewModel(MachineModel machineModel, MachineStatusModel machineStatusModel) {
        this.machineModel = machineModel;
        this.machineStatusModel = machineStatusModel;
    }

    public Event<CureMachineWarning> onWarningEvent() {
        return machineModel.onWarningEvent();
    }

    public Event<CureMachineError> onErrorEvent() {
        return machineModel.onErrorEvent();
    }

    public void clearMachineError(Runnable onSuccess) {
        // When getMachine() returns null, nothing is started and onSuccess is never called, and
        // the caller gets no other signal.
        if (this.machineModel.getMachine() != null) {
            CureMachineOperation machineOperation = this.machineModel.getMachine().resetEepromOperation();
            // The callback is attached before start(), so it is already in place while the
            // operation runs.
            machineOperation.setOnSuccess(FxUtil.fx(onSuccess));
            machineOperation.start();
        }
    }
}
