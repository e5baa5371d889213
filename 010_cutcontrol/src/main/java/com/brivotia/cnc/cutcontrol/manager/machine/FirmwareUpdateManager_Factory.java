/*
 * Builds FirmwareUpdateManager instances for Dagger's Factory interface from four providers: a
 * machine manager, a platform manager, a firmware update service and a remote settings manager.
 * The constructor only stores the providers. get() pulls one value from each provider when it is
 * called and hands them to newInstance. create() is a static shortcut for the constructor.
 * newInstance can also be called directly with objects that are already built.
 */
package com.brivotia.cnc.cutcontrol.manager.machine;

import com.brivotia.cnc.cutcontrol.manager.PlatformManager;
import com.brivotia.cnc.cutcontrol.manager.RemoteSettingsManager;
import com.brivotia.cnc.expcore.services.api.firmware.FirmwareUpdateService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class FirmwareUpdateManager_Factory implements Factory<FirmwareUpdateManager> {
    /**
     * The providers are kept unresolved, so building the factory fetches no dependency; values are
     * only requested inside get().
     */
    private final Provider<MachineManager> machineManagerProvider;
    private final Provider<PlatformManager> platformManagerProvider;
    private final Provider<FirmwareUpdateService> firmwareUpdateServiceProvider;
    private final Provider<RemoteSettingsManager> remoteSettingsManagerProvider;

    public FirmwareUpdateManager_Factory(Provider<MachineManager> machineManagerProvider,
            Provider<PlatformManager> platformManagerProvider,
            Provider<FirmwareUpdateService> firmwareUpdateServiceProvider,
            Provider<RemoteSettingsManager> remoteSettingsManagerProvider) {
        this.machineManagerProvider = machineManagerProvider;
        this.platformManagerProvider = platformManagerProvider;
        this.firmwareUpdateServiceProvider = firmwareUpdateServiceProvider;
        this.remoteSettingsManagerProvider = remoteSettingsManagerProvider;
    }

    @Override
    public FirmwareUpdateManager get() {
        // Each call asks every provider again, so whether a dependency is shared or fresh depends
        // on how that provider is bound, not on this class; the argument order follows the
        // FirmwareUpdateManager constructor.
        return newInstance(machineManagerProvider.get(), platformManagerProvider.get(),
                firmwareUpdateServiceProvider.get(), remoteSettingsManagerProvider.get());
    }

    public static FirmwareUpdateManager_Factory create(Provider<MachineManager> machineManagerProvider,
            Provider<PlatformManager> platformManagerProvider,
            Provider<FirmwareUpdateService> firmwareUpdateServiceProvider,
            Provider<RemoteSettingsManager> remoteSettingsManagerProvider) {
        return new FirmwareUpdateManager_Factory(machineManagerProvider, platformManagerProvider,
                firmwareUpdateServiceProvider, remoteSettingsManagerProvider);
    }

    /**
     * Passes its four arguments straight to the constructor in the same order, letting code that
     * already holds the dependencies build a manager without any providers.
     */
    public static FirmwareUpdateManager newInstance(MachineManager machineManager, PlatformManager platformManager,
            FirmwareUpdateService firmwareUpdateService, RemoteSettingsManager remoteSettingsManager) {
        return new FirmwareUpdateManager(machineManager, platformManager, firmwareUpdateService, remoteSettingsManager);
    }
}
