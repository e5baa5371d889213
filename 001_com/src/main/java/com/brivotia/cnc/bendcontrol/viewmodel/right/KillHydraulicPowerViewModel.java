/*
 * Lets the view cut hydraulic power on the current machine and record that the user asked for it.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.right;

import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;

import de.saxsys.mvvmfx.ViewModel;

import javax.inject.Inject;

public class KillHydraulicPowerViewModel implements ViewModel {

    private final MachineModel machineModel;

    @Inject
    public KillHydraulicPowerViewModel(MachineModel machineModel) {
        this.machineModel = machineModel;
    }

    public void killHydraulicPower() {
        // Without a machine nothing happens; otherwise the flag is set only after
        // killHydraulicPower returns.
        if(machineModel.getMachine() != null) {
            machineModel.getMachine().killHydraulicPower();
            machineModel.userIssuedHydraulicKillProperty().set(true);
        }
    }
}
