/*
 * Drives the toolbar's action buttons by forwarding update and connection-help requests as
 * NotificationCenter messages and by exposing status properties taken from the firmware, update,
 * settings and machine models. Its own state is two connection-problem flags, one for the machine
 * and one for the module. Each flag is raised by a Timeline that starts when its device connects
 * and is cancelled by the next change of that device's ready state. The timelines and their
 * subscriptions are created in initialize, so neither flag can change before it runs.
 * requestConnectionHelp reads both flags to choose which device the help message names.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.toolbar;

import com.brivotia.cnc.machines.firecontrol.FireControl;
import com.brivotia.cnc.machines.firecontrol.config.json.Version;
import com.brivotia.cnc.machines.firecontrol.model.ApplicationSettingsModel;
import com.brivotia.cnc.machines.firecontrol.model.ApplicationUpdateModel;
import com.brivotia.cnc.machines.firecontrol.model.FirmwareModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineModel;
import com.brivotia.cnc.machines.firecontrol.model.ThcModel;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.ViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.util.Duration;

import javax.inject.Inject;

/**
 * This class is the view model class for the toolbar actions. It is bound to a {@link MachineModel},
 * a module model and an {@link ApplicationUpdateModel}.
 */
public class ActionsViewModel implements ViewModel {

    /**
     * Seconds a connected device may go without any change of its ready state before its problem
     * flag is raised.
     */
    private static final double CONNECTION_PROBLEM_TIMEOUT = 5.0;

    private final MachineModel machineModel;
    private final ThcModel thcModel;

    private final FirmwareModel firmwareModel;

    private final ApplicationUpdateModel applicationUpdateModel;

    private final ApplicationSettingsModel applicationSettingsModel;

    private final NotificationCenter notificationCenter;

    /**
     * Set by the machine timeline once the timeout passes; cleared on disconnect or on any ready
     * change.
     */
    private final BooleanProperty machineConnectionProblem = new SimpleBooleanProperty();

    private final BooleanProperty moduleConnectionProblem = new SimpleBooleanProperty();

    /**
     * Null until initialize runs; its single key frame sets the machine flag unless the timeline
     * is stopped first.
     */
    private Timeline machineConnectionTimeLine;

    private Timeline moduleConnectionTimeline;

    @Inject
    public ActionsViewModel(MachineModel machineModel, ThcModel thcModel, FirmwareModel firmwareModel,
                            ApplicationUpdateModel applicationUpdateModel, ApplicationSettingsModel applicationSettingsModel,
                            NotificationCenter notificationCenter) {

        this.machineModel = machineModel;
        this.thcModel = thcModel;
        this.firmwareModel = firmwareModel;
        this.applicationUpdateModel = applicationUpdateModel;
        this.applicationSettingsModel = applicationSettingsModel;
        this.notificationCenter = notificationCenter;
    }

    public void initialize() {
        initTimelines();
    }

    /**
     * EasyBind.subscribe also runs each handler with the current value. At setup, the ready
     * handler is registered second, so it stops any timeline the connected handler has just
     * started.
     */
    private void initTimelines() {
        machineConnectionTimeLine = new Timeline();
        machineConnectionTimeLine.getKeyFrames().add(new KeyFrame(Duration.seconds(CONNECTION_PROBLEM_TIMEOUT), event -> machineConnectionProblem.set(true)));

        EasyBind.subscribe(machineModel.connectedProperty(), connected -> {
            if (connected) {
                machineConnectionTimeLine.playFromStart();
            } else {
                machineConnectionTimeLine.stop();
                machineConnectionProblem.set(false);
            }
        });
        // The new value is ignored: ready turning either true or false stops the countdown and
        // clears the flag.
        EasyBind.subscribe(machineModel.readyProperty(), machineReady -> {
            machineConnectionTimeLine.stop();
            machineConnectionProblem.set(false);
        });
        
        moduleConnectionTimeline = new Timeline();
        moduleConnectionTimeline.getKeyFrames().add(new KeyFrame(Duration.seconds(CONNECTION_PROBLEM_TIMEOUT), event -> moduleConnectionProblem.set(true)));

        // Module handling follows the machine's, but with its own timeline and flag, so one
        // device's events never touch the other's flag.
        EasyBind.subscribe(thcModel.connectedProperty(), connected -> {
            if (connected) {
                moduleConnectionTimeline.playFromStart();
            } else {
                moduleConnectionTimeline.stop();
                moduleConnectionProblem.set(false);
            }
        });
        EasyBind.subscribe(thcModel.readyProperty(), thcReady -> {
            moduleConnectionTimeline.stop();
            moduleConnectionProblem.set(false);
        });
    }

    /**
     * Publishes a message name with no payload; whatever subscribes to that name does the actual
     * update.
     */
    public void updateApplication() {
        notificationCenter.publish("request-application-update");
    }

    public void updateModule() {
        notificationCenter.publish("request-module-firmware-update");
    }

    public void updateMachine() {
        notificationCenter.publish("request-machine-firmware-update");
    }

    /**
     * While the machine has a connection problem, or is not ready and the module has none, help is
     * shown for the machine. Otherwise the module is taken as the device needing help.
     */
    public void requestConnectionHelp() {
        // Example: machine flag false, module flag true and machine not ready gives a false inner
        // test, so the module's device is sent. Both flags false with the machine not ready sends
        // the machine's device.
        if (machineConnectionProblem.get() || (!moduleConnectionProblem.get() && !machineModel.isReady())) {
            notificationCenter.publish("show-connection-help", machineModel.getDevice());
        } else {
            notificationCenter.publish("show-connection-help", thcModel.getDevice());
        }
    }

    /**
     * Returns the firmware model's property itself, so views bind straight to the model's state.
     */
    public BooleanProperty machineUpdateRequiredProperty() {
        return firmwareModel.machineUpdateRequiredProperty();
    }

    public BooleanProperty moduleUpdateRequiredProperty() {
        return firmwareModel.moduleUpdateRequiredProperty();
    }

    public BooleanProperty applicationUpdateAvailableProperty() {
        return applicationUpdateModel.updateAvailableProperty();
    }

    /**
     * Builds a new binding on each call, true while either flag is set.
     */
    public BooleanBinding connectionHelpRequiredProperty() {
        return machineConnectionProblem.or(moduleConnectionProblem);
    }

    public ReadOnlyObjectProperty<Version> applicationVersionProperty() {
        return applicationSettingsModel.versionProperty();
    }

    public boolean isHighPriority() {
        return FireControl.isHighPriority();
    }

    public ReadOnlyBooleanProperty simulationModeProperty() {
        return machineModel.simulationModeProperty();
    }

    public ReadOnlyBooleanProperty machineReadyProperty() {
        return machineModel.readyProperty();
    }
}
