/*
 * Supplies JogManager instances for Dagger from providers of the machine manager, machine status
 * manager and local settings manager. get() resolves the three providers in constructor order and
 * passes the values to newInstance, which calls the JogManager constructor. create() is a static
 * wrapper around this factory's own constructor.
 */
package com.brivotia.cnc.cutcontrol.manager.machine;

import com.brivotia.cnc.cutcontrol.manager.settings.LocalSettingsManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class JogManager_Factory implements Factory<JogManager> {
    private final Provider<MachineManager> machineManagerProvider;
    private final Provider<MachineStatusManager> machineStatusManagerProvider;
    private final Provider<LocalSettingsManager> localSettingsManagerProvider;

    public JogManager_Factory(Provider<MachineManager> machineManagerProvider,
            Provider<MachineStatusManager> machineStatusManagerProvider,
            Provider<LocalSettingsManager> localSettingsManagerProvider) {
        this.machineManagerProvider = machineManagerProvider;
        this.machineStatusManagerProvider = machineStatusManagerProvider;
        this.localSettingsManagerProvider = localSettingsManagerProvider;
    }

    @Override
    public JogManager get() {
        // Each call builds a new JogManager, whose constructor sets up its bindings at once and
        // reads the jog step and speed from local settings, so all three providers must be able to
        // resolve at this point.
        return newInstance(machineManagerProvider.get(), machineStatusManagerProvider.get(),
                localSettingsManagerProvider.get());
    }

    public static JogManager_Factory create(Provider<MachineManager> machineManagerProvider,
            Provider<MachineStatusManager> machineStatusManagerProvider,
            Provider<LocalSettingsManager> localSettingsManagerProvider) {
        return new JogManager_Factory(machineManagerProvider, machineStatusManagerProvider,
                localSettingsManagerProvider);
    }

    /**
     * Lets callers build a JogManager without providers; the argument order matches the JogManager
     * constructor.
     */
    public static JogManager newInstance(MachineManager machineManager, MachineStatusManager machineStatusManager,
            LocalSettingsManager localSettingsManager) {
        return new JogManager(machineManager, machineStatusManager, localSettingsManager);
    }
}
