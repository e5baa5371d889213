/*
 * Maps the connected machine to its platform entry in the remote settings. The device name of the
 * machine in MachineModel feeds connectedMachineId, which is lowercased and looked up in the
 * platforms map to give currentPlatform. Both are bindings, so they follow every change of the
 * connected machine.
 */
package com.brivotia.cnc.curecontrol.model.update;

import com.brivotia.cnc.curecontrol.config.json.BrivotiaDevicePlatform;
import com.brivotia.cnc.curecontrol.machines.curemachine.CureMachine;
import com.brivotia.cnc.curecontrol.model.curemachine.MachineModel;
import com.tobiasdiez.easybind.EasyBind;


import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PlatformModel {
    /**
     * Holds the device name, or "" when no machine is set.
     */
    private final StringProperty connectedMachineId = new SimpleStringProperty();
    private final ObjectProperty<BrivotiaDevicePlatform> currentPlatform = new SimpleObjectProperty<>();

    private final MachineModel machineModel;
    private final RemoteSettingsModel remoteSettingsModel;

    @Inject
    public PlatformModel(MachineModel machineModel, RemoteSettingsModel remoteSettingsModel) {
        this.machineModel = machineModel;
        this.remoteSettingsModel = remoteSettingsModel;

        initialize();
    }

    private void initialize() {
        initBindings();
    }

    private void initBindings() {
        connectedMachineId.bind(
                EasyBind.wrapNullable(machineModel.machineProperty())
                        .map(this::getMachineName)
                        .orElse(""));

        // Keys are matched in lower case: a device named "Alpha" looks up "alpha". With no machine
        // the id is "", so the lookup still runs. A missing entry leaves currentPlatform null.
        currentPlatform.bind(
                EasyBind.wrapNullable(connectedMachineId)
                        .map(id -> remoteSettingsModel.getPlatforms().get(id.toLowerCase()))
                        .orElse((BrivotiaDevicePlatform) null));
    }

    /**
     * Requires the machine to have a device with properties; the chain has no null checks.
     */
    private String getMachineName(CureMachine cureMachine) {
        return cureMachine.getDevice().properties().getName();
    }

    public ObjectProperty<BrivotiaDevicePlatform> currentPlatformProperty() {
        return currentPlatform;
    }

    /**
     * Returns null whenever no platform entry matches the connected machine.
     */
    public BrivotiaDevicePlatform getCurrentPlatform() {
        return currentPlatform.get();
    }
}
