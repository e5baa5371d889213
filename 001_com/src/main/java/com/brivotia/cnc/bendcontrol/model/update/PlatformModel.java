/*
 * Keeps an observable view of the remote platform entry that matches the press the machine model
 * currently holds. The constructor sets up two chained bindings at once: the machine's device name
 * feeds connectedMachineId, and that id keys a lookup in the remote settings' platform map whose
 * result feeds currentPlatform. Both properties stay bound for the life of the model, so readers
 * should only observe them.
 */
package com.brivotia.cnc.bendcontrol.model.update;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachine;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;
import com.brivotia.cnc.curecontrol.config.json.BrivotiaDevicePlatform;
import com.brivotia.cnc.curecontrol.model.update.RemoteSettingsModel;
import com.tobiasdiez.easybind.EasyBind;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The remote platform entry of the connected press, looked up by its lower-cased device name.
 */
@Singleton
public class PlatformModel {
    private final StringProperty connectedMachineId = new SimpleStringProperty();
    private final ObjectProperty<BrivotiaDevicePlatform> currentPlatform = new SimpleObjectProperty<>();

    private final MachineModel machineModel;
    private final RemoteSettingsModel remoteSettingsModel;

    @Inject
    public PlatformModel(MachineModel machineModel, RemoteSettingsModel remoteSettingsModel) {
        this.machineModel = machineModel;
        this.remoteSettingsModel = remoteSettingsModel;

        initBindings();
    }

    private void initBindings() {
        // With no machine, the id becomes the empty string rather than null, so the second binding
        // still runs its lookup.
        connectedMachineId.bind(
                EasyBind.wrapNullable(machineModel.machineProperty())
                        .map((PressMachine machine) -> machine.getDevice().properties().getName())
                        .orElse(""));

        // Example: a device named LS-BEND is looked up under the key ls-bend. The lookup depends
        // only on the id, so a platform map that changes later is not read again until the id
        // changes; a key missing from the map gives null.
        currentPlatform.bind(
                EasyBind.wrapNullable(connectedMachineId)
                        .map((String id) -> remoteSettingsModel.getPlatforms().get(id.toLowerCase()))
                        .orElse((BrivotiaDevicePlatform) null));
    }

    /**
     * The returned property is bound in initBindings, so calling set on it throws; callers can
     * only listen to it or read it.
     */
    public ObjectProperty<BrivotiaDevicePlatform> currentPlatformProperty() {
        return currentPlatform;
    }

    public BrivotiaDevicePlatform getCurrentPlatform() {
        return currentPlatform.get();
    }
}
