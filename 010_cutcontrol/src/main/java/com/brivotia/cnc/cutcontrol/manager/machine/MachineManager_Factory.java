/*
 * Builds MachineManager instances for the Dagger graph. The instance method get pulls both
 * dependencies from their providers at call time and hands them to newInstance, which calls the
 * constructor directly. The Singleton scope metadata tells the component to reuse the result, so
 * this factory does no caching itself.
 */
package com.brivotia.cnc.cutcontrol.manager.machine;

import com.brivotia.cnc.cutcontrol.CutControl;
import com.brivotia.cnc.cutcontrol.manager.settings.LocalSettingsManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MachineManager_Factory implements Factory<MachineManager> {
  private final Provider<CutControl> applicationProvider;

  private final Provider<LocalSettingsManager> localSettingsManagerProvider;

  public MachineManager_Factory(Provider<CutControl> applicationProvider,
      Provider<LocalSettingsManager> localSettingsManagerProvider) {
    this.applicationProvider = applicationProvider;
    this.localSettingsManagerProvider = localSettingsManagerProvider;
  }

  @Override
  public MachineManager get() {
    // Each call resolves the providers again and constructs a new manager, whose constructor also
    // subscribes it to the application's closing event.
    return newInstance(applicationProvider.get(), localSettingsManagerProvider.get());
  }

  public static MachineManager_Factory create(Provider<CutControl> applicationProvider,
      Provider<LocalSettingsManager> localSettingsManagerProvider) {
    return new MachineManager_Factory(applicationProvider, localSettingsManagerProvider);
  }

  // Static, so wiring code can build a manager from dependencies it has already resolved, without
  // a factory instance.
  public static MachineManager newInstance(CutControl application,
      LocalSettingsManager localSettingsManager) {
    return new MachineManager(application, localSettingsManager);
  }
}
