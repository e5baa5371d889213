/*
 * Works out whether an application update is available from two versions. One is the running
 * version, set once from the application settings. The other is the connected platform's app
 * version, which follows the platform model. The jar for the latest version is looked up in the
 * remote settings' jar map, and updateFromUrl hands its URL to the software update service.
 * Progress, success, failure and log output are passed straight through from that service, so
 * callers subscribe to the service's own events.
 */
package com.brivotia.cnc.bendcontrol.model.update;

import com.brivotia.cnc.bendcontrol.service.impl.SoftwareUpdateService;
import com.brivotia.cnc.bendcontrol.service.impl.UpdateProgressEventData;
import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.curecontrol.config.json.ApplicationJarInfo;
import com.brivotia.cnc.curecontrol.config.json.ApplicationSettings;
import com.brivotia.cnc.curecontrol.config.json.BrivotiaDevicePlatform;
import com.brivotia.cnc.curecontrol.model.update.RemoteSettingsModel;
import com.brivotia.cnc.machines.firecontrol.config.json.Version;
import com.tobiasdiez.easybind.EasyBind;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyStringProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * An update is available when the running version is older than the application version of the
 * connected press's platform; the jar to fetch comes from the remote jar map.
 */
@Singleton
public class ApplicationUpdateModel {
    /**
     * Set once in the constructor and never rebound.
     */
    private final ObjectProperty<Version> currentApplicationVersion = new SimpleObjectProperty<>();
    private final ObjectProperty<Version> latestApplicationVersion = new SimpleObjectProperty<>();
    private final BooleanProperty updateAvailable = new SimpleBooleanProperty();
    private final ObjectProperty<ApplicationJarInfo> applicationJar = new SimpleObjectProperty<>();

    private final SoftwareUpdateService softwareUpdateService;

    @Inject
    public ApplicationUpdateModel(ApplicationSettings applicationSettings, RemoteSettingsModel remoteSettingsModel,
                                  SoftwareUpdateService softwareUpdateService, PlatformModel platformModel) {
        this.softwareUpdateService = softwareUpdateService;

        currentApplicationVersion.set(applicationSettings.version());
        // While no platform is current, the binding falls back to Version.fromString("") instead
        // of holding null.
        latestApplicationVersion.bind(
                EasyBind.wrapNullable(platformModel.currentPlatformProperty())
                        .map(BrivotiaDevicePlatform::appVersion)
                        .orElse(Version.fromString("")));
        // True when current.isLessThen(latest); recomputed whenever the latest version changes.
        updateAvailable.bind(
                EasyBind.combine(currentApplicationVersion, latestApplicationVersion, Version::isLessThen));
        // The jar map is read only when the latest version changes, so entries added to the map
        // later are not picked up until then. A version with no entry in the map yields null.
        applicationJar.bind(EasyBind.wrapNullable(latestApplicationVersion)
                .map(version -> remoteSettingsModel.getAppJarUrl().get(version))
                .orElse((ApplicationJarInfo) null));
    }

    public BooleanProperty updateAvailableProperty() {
        return updateAvailable;
    }

    public void updateFromUrl() {
        // With no jar offered for the latest version the update fails, as a failed download does.
        if (applicationJar.get() == null) {
            // Publishing here reaches the same listeners as onFailedUpdate, since both use the
            // service's failure event.
            softwareUpdateService.onFailure().publish();
        } else {
            softwareUpdateService.updateSoftwareFromUrl(applicationJar.get().getAppUrl());
        }
    }

    public Event<Void> onFailedUpdate() {
        return softwareUpdateService.onFailure();
    }

    public Event<Void> onSuccessUpdate() {
        return softwareUpdateService.onSuccess();
    }

    public Event<UpdateProgressEventData> onUpdatingProgress() {
        return softwareUpdateService.onProgress();
    }

    public ReadOnlyStringProperty updateLogMessageProperty() {
        return softwareUpdateService.getLogMessage();
    }
}
