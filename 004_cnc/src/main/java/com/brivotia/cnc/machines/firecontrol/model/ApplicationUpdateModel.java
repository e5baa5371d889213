/*
 * Decides whether a newer application build is available and which installer belongs to it, using
 * only bindings, so the result follows any change in its inputs. The running version comes from
 * the bundled settings and the latest version from the currently selected platform.
 * updateAvailable compares those two versions. The installer is looked up in the remote settings,
 * keyed by the latest version.
 */
package com.brivotia.cnc.machines.firecontrol.model;

import com.brivotia.cnc.machines.firecontrol.config.json.ApplicationInstallerInfo;
import com.brivotia.cnc.machines.firecontrol.config.json.CncPlatform;
import com.brivotia.cnc.machines.firecontrol.config.json.Version;
import com.brivotia.cnc.machines.firecontrol.utils.BindUtils;
import com.tobiasdiez.easybind.EasyBind;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.inject.Inject;

public class ApplicationUpdateModel
{
    private final ObjectProperty<Version> currentApplicationVersion = new SimpleObjectProperty<>();
    private final ObjectProperty<Version> latestApplicationVersion = new SimpleObjectProperty<>();
    private final BooleanProperty updateAvailable = new SimpleBooleanProperty();
    private final ObjectProperty<ApplicationInstallerInfo> applicationInstaller = new SimpleObjectProperty<>();

    private final ApplicationSettingsModel applicationSettingsModel;
    private final RemoteSettingsModel remoteSettingsModel;
    private final PlatformModel platformModel;

    @Inject
    public ApplicationUpdateModel(ApplicationSettingsModel applicationSettingsModel,
                                  RemoteSettingsModel remoteSettingsModel,
                                  PlatformModel platformModel)
    {
        this.applicationSettingsModel = applicationSettingsModel;
        this.remoteSettingsModel = remoteSettingsModel;
        this.platformModel = platformModel;
        initialize();
    }

    private void initialize()
    {
        initBindings();
    }

    private void initBindings()
    {
        currentApplicationVersion.bind(applicationSettingsModel.versionProperty());
        // The platform's advertised app version becomes the latest version, and a fallback version
        // is passed as the third argument to mapNullable.
        latestApplicationVersion.bind(BindUtils.mapNullable(platformModel.currentPlatformProperty(), CncPlatform::getAppVersion, Version.fromString("")));
        // Recomputed whenever either version changes; it is true only when isLessThen reports the
        // running version as below the latest.
        updateAvailable.bind(EasyBind.combine(currentApplicationVersion, latestApplicationVersion, Version::isLessThen));
        // The installer is looked up by the latest version in the result of getAppInstaller, so it
        // changes whenever the platform's advertised version changes. This binding reads
        // latestApplicationVersion, which is bound two lines above.
        applicationInstaller.bind(BindUtils.mapNullable(latestApplicationVersion, version -> remoteSettingsModel.getAppInstaller().get(version)));
    }

    /**
     * Returned as a writable BooleanProperty, but it is bound, so calling set on it throws;
     * callers should only observe it or bind to it.
     */
    public BooleanProperty updateAvailableProperty()
    {
        return updateAvailable;
    }

    public ObjectProperty<ApplicationInstallerInfo> applicationInstallerProperty()
    {
        return applicationInstaller;
    }
}
