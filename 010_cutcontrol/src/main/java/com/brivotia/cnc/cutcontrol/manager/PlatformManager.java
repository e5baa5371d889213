/*
 * Tracks the CNC platform of the connected machine. The machine's device name becomes a platform
 * id, and that id, lowercased, picks an entry from the remotely loaded platform map. Both values
 * are bindings, so they follow MachineManager's machine property.
 */
package com.brivotia.cnc.cutcontrol.manager;

import com.brivotia.cnc.cutcontrol.manager.machine.MachineManager;
import com.brivotia.cnc.cutcontrol.model.json.CncPlatform;
import com.brivotia.cnc.cutcontrol.mr1.MR1Machine;
import com.tobiasdiez.easybind.EasyBind;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import javax.inject.Inject;

public class PlatformManager {

    private final StringProperty currentPlatformId = new SimpleStringProperty();
    private final ObjectProperty<CncPlatform> currentPlatform = new SimpleObjectProperty<>();

    private final MachineManager machineManager;
    private final RemoteSettingsManager remoteSettingsManager;

    @Inject
    public PlatformManager(
            MachineManager machineManager,
            RemoteSettingsManager remoteSettingsManager) {
        this.machineManager = machineManager;
        this.remoteSettingsManager = remoteSettingsManager;
        initialize();
    }

    private void initialize() {
        initBindings();
    }

    private void initBindings() {
        // With no machine, the id falls back to an empty string rather than null.
        currentPlatformId.bind(
                EasyBind.wrapNullable(machineManager.machineProperty())
                    .map(this::getPlatformId)
                    .orElse(""));

        // Lookup uses the lowercased id, so a device named Alpha matches the key alpha. An id
        // absent from the map gives null through orElse.
        currentPlatform.bind(EasyBind.wrapNullable(currentPlatformId)
                .map(id -> remoteSettingsManager.getPlatforms().get(id.toLowerCase()))
                .orElse((CncPlatform) null));
    }

    private String getPlatformId(MR1Machine mr1Machine) {
        return mr1Machine.getDevice().properties().getName();
    }

    /**
     * The returned property is bound, so setting it directly throws. It changes only through the
     * machine property.
     */
    public ObjectProperty<CncPlatform> currentPlatformProperty() {
        return currentPlatform;
    }

    public CncPlatform getCurrentPlatform() {
        return currentPlatform.get();
    }
}
