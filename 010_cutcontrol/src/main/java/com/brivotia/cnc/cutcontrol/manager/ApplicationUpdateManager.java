/*
 * Works out whether a newer application version exists and which installer link to offer for it.
 * The constructor chains four JavaFX bindings, so every value stays current without further calls:
 * the current version follows the settings manager, the latest version follows the current
 * platform, the update flag compares the two, and the installer record is looked up from the
 * remote settings by the latest version. getInstallerUrl reads that installer record and picks the
 * link for the running operating system.
 */
package com.brivotia.cnc.cutcontrol.manager;

import com.brivotia.cnc.machines.firecontrol.config.json.Version;
import com.brivotia.cnc.cutcontrol.manager.settings.ApplicationSettingsManager;
import com.brivotia.cnc.cutcontrol.model.json.ApplicationInstallerInfo;
import com.brivotia.cnc.cutcontrol.model.json.CncPlatform;
import com.tobiasdiez.easybind.EasyBind;

import java.util.function.Supplier;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.inject.Inject;

public class ApplicationUpdateManager
{
    private final ObjectProperty<Version> currentApplicationVersion = new SimpleObjectProperty<>();
    private final ObjectProperty<Version> latestApplicationVersion = new SimpleObjectProperty<>();
    private final BooleanProperty updateAvailable = new SimpleBooleanProperty();
    private final ObjectProperty<ApplicationInstallerInfo> applicationInstaller = new SimpleObjectProperty<>();

    private final ApplicationSettingsManager applicationSettingsManager;
    private final RemoteSettingsManager remoteSettingsManager;
    private final PlatformManager platformManager;

    @Inject
    public ApplicationUpdateManager(
        ApplicationSettingsManager applicationSettingsManager,
        RemoteSettingsManager remoteSettingsManager,
        PlatformManager platformManager
    )
    {
        this.applicationSettingsManager = applicationSettingsManager;
        this.remoteSettingsManager = remoteSettingsManager;
        this.platformManager = platformManager;
        
        // The bindings are made inside the constructor, so the properties are already live as soon
        // as the instance is injected.
        initialize();
    }

    private void initialize()
    {
        initBindings();
    }

    private void initBindings()
    {
        currentApplicationVersion.bind(applicationSettingsManager.versionProperty());

        // wrapNullable keeps a missing platform from failing the map step. With no current
        // platform, the latest version falls back to the version built from an empty string
        // instead of null.
        latestApplicationVersion.bind(
            EasyBind.wrapNullable(platformManager.currentPlatformProperty())
                .map(CncPlatform::getAppVersion)
                .orElse(Version.fromString(""))
        );

        // Recomputed whenever either version changes, as current.isLessThen(latest). The flag is
        // true only when the installed version is the older of the two.
        updateAvailable.bind(
            EasyBind.combine(
                currentApplicationVersion,
                latestApplicationVersion,
                Version::isLessThen
            )
        );

        // The remote installer lookup runs again only when the latest version changes. A change to
        // the remote installer data alone does not refresh this value.
        applicationInstaller.bind(
            EasyBind.wrapNullable(latestApplicationVersion)
                .map(version -> remoteSettingsManager.getAppInstaller().get(version))
                .orElse((ApplicationInstallerInfo) null)
        );
    }

    /**
     * The returned property is bound, so calling set on it throws under JavaFX rules. Callers can
     * only observe or bind to it.
     */
    public BooleanProperty updateAvailableProperty()
    {
        return updateAvailable;
    }

    /**
     * Returns the application's installer URL for the current operating system.
     */
    public String getInstallerUrl()
    {
        // Matching is case-insensitive because the name is lowercased first. For example, "Mac OS
        // X" becomes "mac os x" and matches "mac". A Linux name matches neither check and keeps
        // the default link.
        String osName = System.getProperty("os.name").toLowerCase();

        Supplier<Boolean> isWindows = () -> osName.contains("windows");

        Supplier<Boolean> isMac = () -> osName.contains("mac");

        String installerUrl = "http://www.cnc-vendor.example";

        ApplicationInstallerInfo installer = applicationInstaller.get();

        // Windows is tested before Mac. With no installer record, the default vendor link is
        // returned whatever the operating system.
        if (installer != null && isWindows.get()) {
            installerUrl = installer.getWindowsInstallerUrl();
        } else if (installer != null && isMac.get()) {
            installerUrl = installer.getMacInstallerUrl();
        }

        return installerUrl;
    }
}
