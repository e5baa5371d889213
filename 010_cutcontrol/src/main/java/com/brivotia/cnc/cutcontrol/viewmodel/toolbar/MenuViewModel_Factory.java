/*
 * Creates MenuViewModel objects for the Dagger graph. It keeps one Provider for each constructor
 * dependency. Each get() call asks every provider for a value and passes the six values to
 * newInstance in constructor order. Because nothing is cached here, each get() builds a new view
 * model; whether the managers themselves are shared depends on the providers passed in. create is
 * a static shortcut for the constructor, and newInstance builds a view model from ready-made
 * values without any providers.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.toolbar;

import com.brivotia.cnc.cutcontrol.manager.RemoteSettingsManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineStatusManager;
import com.brivotia.cnc.cutcontrol.manager.settings.ApplicationSettingsManager;
import com.brivotia.cnc.cutcontrol.manager.settings.LocalSettingsManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javafx.application.HostServices;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MenuViewModel_Factory implements Factory<MenuViewModel> {
  /**
   * The six providers are stored unresolved and are only asked for values when get() runs, not
   * when the factory is built.
   */
  private final Provider<ApplicationSettingsManager> applicationSettingsManagerProvider;

  private final Provider<RemoteSettingsManager> remoteSettingsManagerProvider;

  private final Provider<LocalSettingsManager> localSettingsManagerProvider;

  private final Provider<HostServices> hostServicesProvider;

  private final Provider<MachineManager> machineManagerProvider;

  private final Provider<MachineStatusManager> machineStatusManagerProvider;

  public MenuViewModel_Factory(Provider<ApplicationSettingsManager> applicationSettingsManagerProvider, Provider<RemoteSettingsManager> remoteSettingsManagerProvider, Provider<LocalSettingsManager> localSettingsManagerProvider, Provider<HostServices> hostServicesProvider, Provider<MachineManager> machineManagerProvider, Provider<MachineStatusManager> machineStatusManagerProvider) {
    this.applicationSettingsManagerProvider = applicationSettingsManagerProvider;
    this.remoteSettingsManagerProvider = remoteSettingsManagerProvider;
    this.localSettingsManagerProvider = localSettingsManagerProvider;
    this.hostServicesProvider = hostServicesProvider;
    this.machineManagerProvider = machineManagerProvider;
    this.machineStatusManagerProvider = machineStatusManagerProvider;
  }

  @Override
  public MenuViewModel get() {
    // The argument order matches the MenuViewModel constructor; the six types all differ, so a
    // wrong order fails to compile instead of silently swapping dependencies.
    return newInstance(applicationSettingsManagerProvider.get(), remoteSettingsManagerProvider.get(), localSettingsManagerProvider.get(), hostServicesProvider.get(), machineManagerProvider.get(), machineStatusManagerProvider.get());
  }

  public static MenuViewModel_Factory create(Provider<ApplicationSettingsManager> applicationSettingsManagerProvider, Provider<RemoteSettingsManager> remoteSettingsManagerProvider, Provider<LocalSettingsManager> localSettingsManagerProvider, Provider<HostServices> hostServicesProvider, Provider<MachineManager> machineManagerProvider, Provider<MachineStatusManager> machineStatusManagerProvider) {
    return new MenuViewModel_Factory(applicationSettingsManagerProvider, remoteSettingsManagerProvider, localSettingsManagerProvider, hostServicesProvider, machineManagerProvider, machineStatusManagerProvider);
  }

  /**
   * Lets callers that already have the dependencies, such as tests, build a view model directly
   * with the same constructor that get() uses.
   */
  public static MenuViewModel newInstance(ApplicationSettingsManager applicationSettingsManager, RemoteSettingsManager remoteSettingsManager, LocalSettingsManager localSettingsManager, HostServices hostServices, MachineManager machineManager, MachineStatusManager machineStatusManager) {
    return new MenuViewModel(applicationSettingsManager, remoteSettingsManager, localSettingsManager, hostServices, machineManager, machineStatusManager);
  }
}
