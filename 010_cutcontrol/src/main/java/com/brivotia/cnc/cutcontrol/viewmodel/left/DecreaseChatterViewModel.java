/*
 * Passes the decrease-chatter request straight to the MachineManager; the manager reference is its
 * only state.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.left;

import com.brivotia.cnc.cutcontrol.manager.machine.MachineManager;

import de.saxsys.mvvmfx.ViewModel;

import javax.inject.Inject;

public class DecreaseChatterViewModel implements ViewModel {
    private final MachineManager machineManager;


    @Inject
    public DecreaseChatterViewModel(MachineManager machineManager) {
        this.machineManager = machineManager;
    }

    public void decreaseChatter(){
        machineManager.decreaseChatter();
    }

}
