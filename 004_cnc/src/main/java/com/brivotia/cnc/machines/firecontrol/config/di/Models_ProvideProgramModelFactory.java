/*
 * Builds a ProgramModel on demand by taking one instance from each of six providers and handing
 * them, with the Models module, to Models.provideProgramModel. The constructor and create only
 * store the module and providers, and nothing is resolved until get is called, so the wiring can
 * be set up before any dependency exists. Each get goes through the static provideProgramModel,
 * which turns a null result from the module method into a NullPointerException. The factory keeps
 * no cache, so whether callers share one ProgramModel depends on the providers and the scoping
 * around this factory.
 */
package com.brivotia.cnc.machines.firecontrol.config.di;

import com.brivotia.cnc.machines.firecontrol.model.MachineModel;
import com.brivotia.cnc.machines.firecontrol.model.ProgramModel;
import com.brivotia.cnc.machines.firecontrol.model.RemoteSettingsModel;
import com.brivotia.cnc.machines.firecontrol.services.api.program.CheckService;
import com.brivotia.cnc.machines.firecontrol.services.api.program.ProgramService;
import com.brivotia.cnc.machines.firecontrol.services.impl.transform.AutodeskFusionGenerator;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javax.inject.Provider;

@DaggerGenerated
public final class Models_ProvideProgramModelFactory implements Factory<ProgramModel> {
  /**
   * Module whose provideProgramModel does the actual construction; it is held only so that method
   * can be called.
   */
  private final Models module;

  private final Provider<AutodeskFusionGenerator> generatorProvider;

  private final Provider<MachineModel> machineModelProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  private final Provider<ProgramService> programServiceProvider;

  private final Provider<RemoteSettingsModel> remoteSettingsModelProvider;

  private final Provider<CheckService> checkServiceProvider;

  public Models_ProvideProgramModelFactory(Models module,
      Provider<AutodeskFusionGenerator> generatorProvider,
      Provider<MachineModel> machineModelProvider,
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<ProgramService> programServiceProvider,
      Provider<RemoteSettingsModel> remoteSettingsModelProvider,
      Provider<CheckService> checkServiceProvider) {
    this.module = module;
    this.generatorProvider = generatorProvider;
    this.machineModelProvider = machineModelProvider;
    this.notificationCenterProvider = notificationCenterProvider;
    this.programServiceProvider = programServiceProvider;
    this.remoteSettingsModelProvider = remoteSettingsModelProvider;
    this.checkServiceProvider = checkServiceProvider;
  }

  @Override
  public ProgramModel get() {
    // Java evaluates the arguments left to right, so the generator is resolved first and the check
    // service last; a provider that throws stops the later ones from being asked.
    return provideProgramModel(module, generatorProvider.get(), machineModelProvider.get(), notificationCenterProvider.get(), programServiceProvider.get(), remoteSettingsModelProvider.get(), checkServiceProvider.get());
  }

  public static Models_ProvideProgramModelFactory create(Models module,
      Provider<AutodeskFusionGenerator> generatorProvider,
      Provider<MachineModel> machineModelProvider,
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<ProgramService> programServiceProvider,
      Provider<RemoteSettingsModel> remoteSettingsModelProvider,
      Provider<CheckService> checkServiceProvider) {
    // Same as calling the constructor: no provider is invoked here, so the providers only need to
    // be usable by the time get runs.
    return new Models_ProvideProgramModelFactory(module, generatorProvider, machineModelProvider, notificationCenterProvider, programServiceProvider, remoteSettingsModelProvider, checkServiceProvider);
  }

  public static ProgramModel provideProgramModel(Models instance,
      AutodeskFusionGenerator generator, MachineModel machineModel,
      NotificationCenter notificationCenter, ProgramService programService,
      RemoteSettingsModel remoteSettingsModel, CheckService checkService) {
    // Static so the same null check can be applied without a factory object; if the module method
    // returns null, checkNotNullFromProvides throws instead of passing null on.
    return Preconditions.checkNotNullFromProvides(instance.provideProgramModel(generator, machineModel, notificationCenter, programService, remoteSettingsModel, checkService));
  }
}
