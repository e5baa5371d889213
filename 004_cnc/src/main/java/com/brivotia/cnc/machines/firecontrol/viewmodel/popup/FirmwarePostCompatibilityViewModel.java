/*
 * Handles a program found incompatible with the machine's firmware. It listens for the
 * program-incompatible notification, remembers the program and tells the view which alert to show.
 * When the user supplies a file, it converts the program using that file and keeps the result for
 * loading. Conversion, the suggested filename and loading all read state left by the earlier
 * steps, so calls must come after the notification.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.popup;

import com.brivotia.cnc.machines.firecontrol.config.json.FirmwarePostprocessorCompatibility;
import com.brivotia.cnc.machines.firecontrol.core.program.Program;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramCompatibility;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramPointer;
import com.brivotia.cnc.machines.firecontrol.core.transform.ConversionData;
import com.brivotia.cnc.machines.firecontrol.model.LocalSettingsModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineModel;
import com.brivotia.cnc.machines.firecontrol.model.ProgramModel;
import com.brivotia.cnc.machines.firecontrol.model.RemoteSettingsModel;
import com.brivotia.cnc.machines.firecontrol.services.impl.transform.ConversionGenerator;

import de.saxsys.mvvmfx.ViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.io.File;

import javax.inject.Inject;

public class FirmwarePostCompatibilityViewModel implements ViewModel {

    /**
     * Appended to the incompatible program's name to form the suggested name of the converted
     * copy.
     */
    private static final String VERSION_SUFFIX = "-v1.6";

    private final ConversionGenerator conversionGenerator;
    private final ProgramModel programModel;
    private final LocalSettingsModel localSettingsModel;
    private final RemoteSettingsModel remoteSettingsModel;
    private final NotificationCenter notificationCenter;
    private final MachineModel machineModel;
    /**
     * Set by each program-incompatible notification and overwritten by the next one; it is null
     * until the first notification arrives.
     */
    private Program incompatibleProgram;
    /**
     * Null until convertAndSaveProgram runs with a non-null file.
     */
    private ProgramPointer convertedProgram;

    @Inject
    public FirmwarePostCompatibilityViewModel(ConversionGenerator conversionGenerator, ProgramModel programModel, LocalSettingsModel localSettingsModel,
                                              RemoteSettingsModel remoteSettingsModel, NotificationCenter notificationCenter, MachineModel machineModel) {
        this.conversionGenerator = conversionGenerator;
        this.programModel = programModel;
        this.localSettingsModel = localSettingsModel;
        this.remoteSettingsModel = remoteSettingsModel;
        this.notificationCenter = notificationCenter;
        this.machineModel = machineModel;
    }

    public void initialize() {
        initNotifications();
    }

    private void initNotifications() {
        // The payload must hold the compatibility result at index 0 and the program at index 1;
        // any other types throw ClassCastException.
        notificationCenter.subscribe("program-incompatible", (key, payload) -> onProgramIncompatible((ProgramCompatibility) payload[0], (Program) payload[1]));
    }

    private void onProgramIncompatible(ProgramCompatibility compatibility, Program incompatibleProgram) {
        this.incompatibleProgram = incompatibleProgram;

        // Only POST_PROCESSOR_VERSION_TOO_HIGH leads to the firmware update alert. Every other
        // compatibility value, null included, shows the generic error.
        if (compatibility == ProgramCompatibility.POST_PROCESSOR_VERSION_TOO_HIGH) {
            publish("show-firmware-update-alert");
        } else {
            publish("show-compatibility-error");
        }
    }

    public void convertAndSaveProgram(File file) {
        // A null file leaves convertedProgram unchanged and publishes nothing.
        if (file != null) {
            ConversionData conversionData = new ConversionData(file);
            convertedProgram = conversionGenerator.generateProgram(incompatibleProgram, conversionData);
            publish("conversion-ok");
        }
    }

    public void loadConvertedProgram() {
        programModel.loadOriginalProgram(convertedProgram);
    }

    public File getSaveFolder() {
        File saveFolder = new File(localSettingsModel.getProgramFolder());
        // A program folder that does not exist gives null rather than a File pointing at it.
        return saveFolder.exists() ? saveFolder : null;
    }

    public String getConvertedProgramFilename() {
        // For a program named part, this returns part-v1.6. It needs a program-incompatible
        // notification to have arrived first.
        return incompatibleProgram.getName() + VERSION_SUFFIX;
    }

    public FirmwarePostprocessorCompatibility getFirmwarePostProcessorCompatibility() {
        // Looks up, in the remote settings, the compatibility entry for the connected machine's
        // firmware version number.
        return remoteSettingsModel.getPostProcessorCompatibility(machineModel.getConfiguration().getVersionNumber());
    }
}
