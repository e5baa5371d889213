/*
 * A Dagger Factory that builds ProgramModel from six javax.inject Providers, one per constructor
 * dependency. get() pulls a value from every provider and constructs a new ProgramModel on each
 * call; whether the application shares one instance depends on how the component scopes it, not on
 * this class. create is the static entry point that wraps the providers, and newInstance is a
 * plain constructor call taking the already resolved dependencies in constructor order.
 */
package com.brivotia.cnc.machines.firecontrol.model;

import com.brivotia.cnc.machines.firecontrol.services.api.program.CheckService;
import com.brivotia.cnc.machines.firecontrol.services.api.program.ProgramService;
import com.brivotia.cnc.machines.firecontrol.services.impl.transform.AutodeskFusionGenerator;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javax.inject.Provider;

@DaggerGenerated
public final class ProgramModel_Factory implements Factory<ProgramModel> {
  /**
   * Each provider is stored unresolved and queried only when get() runs, so dependencies are not
   * created when the factory itself is built.
   */
  private final Provider<AutodeskFusionGenerator> generatorProvider;

  private final Provider<MachineModel> machineModelProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  private final Provider<RemoteSettingsModel> remoteSettingsModelProvider;

  private final Provider<ProgramService> programServiceProvider;

  private final Provider<CheckService> checkServiceProvider;

  public ProgramModel_Factory(Provider<AutodeskFusionGenerator> generatorProvider,
      Provider<MachineModel> machineModelProvider,
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<RemoteSettingsModel> remoteSettingsModelProvider,
      Provider<ProgramService> programServiceProvider,
      Provider<CheckService> checkServiceProvider) {
    this.generatorProvider = generatorProvider;
    this.machineModelProvider = machineModelProvider;
    this.notificationCenterProvider = notificationCenterProvider;
    this.remoteSettingsModelProvider = remoteSettingsModelProvider;
    this.programServiceProvider = programServiceProvider;
    this.checkServiceProvider = checkServiceProvider;
  }

  /**
   * Every call resolves all six providers again and returns a fresh model, which also starts a new
   * worker thread and a new set of bindings.
   */
  @Override
  public ProgramModel get() {
    return newInstance(
        generatorProvider.get(),
        machineModelProvider.get(),
        notificationCenterProvider.get(),
        remoteSettingsModelProvider.get(),
        programServiceProvider.get(),
        checkServiceProvider.get());
  }

  /**
   * Same as calling the constructor; the providers are kept as given.
   */
  public static ProgramModel_Factory create(
      Provider<AutodeskFusionGenerator> generatorProvider,
      Provider<MachineModel> machineModelProvider,
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<RemoteSettingsModel> remoteSettingsModelProvider,
      Provider<ProgramService> programServiceProvider,
      Provider<CheckService> checkServiceProvider) {
    return new ProgramModel_Factory(
        generatorProvider,
        machineModelProvider,
        notificationCenterProvider,
        remoteSettingsModelProvider,
        programServiceProvider,
        checkServiceProvider);
  }

  /**
   * The argument order must match the ProgramModel constructor: generator, machine model,
   * notification center, remote settings, program service, check service.
   */
  public static ProgramModel newInstance(AutodeskFusionGenerator generator,
      MachineModel machineModel, NotificationCenter notificationCenter,
      RemoteSettingsModel remoteSettingsModel, ProgramService programService,
      CheckService checkService) {
    return new ProgramModel(
        generator, machineModel, notificationCenter, remoteSettingsModel, programService, checkService);
  }
}
