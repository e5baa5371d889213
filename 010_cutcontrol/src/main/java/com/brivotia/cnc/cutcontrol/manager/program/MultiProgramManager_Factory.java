/*
 * Builds MultiProgramManager instances for Dagger by taking a MachineManager and a
 * ProgramParsingService from their providers. The scope metadata records the singleton scope, but
 * this factory itself constructs a new manager on every get call.
 */
package com.brivotia.cnc.cutcontrol.manager.program;

import com.brivotia.cnc.cutcontrol.manager.machine.MachineManager;
import com.brivotia.cnc.cutcontrol.service.ProgramParsingService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class MultiProgramManager_Factory implements Factory<MultiProgramManager> {
  private final Provider<MachineManager> machineManagerProvider;

  private final Provider<ProgramParsingService> programParsingServiceProvider;

  public MultiProgramManager_Factory(Provider<MachineManager> machineManagerProvider,
      Provider<ProgramParsingService> programParsingServiceProvider) {
    this.machineManagerProvider = machineManagerProvider;
    this.programParsingServiceProvider = programParsingServiceProvider;
  }

  @Override
  public MultiProgramManager get() {
    // Each call asks both providers again and passes their results to newInstance.
    return newInstance(machineManagerProvider.get(), programParsingServiceProvider.get());
  }

  public static MultiProgramManager_Factory create(
      Provider<MachineManager> machineManagerProvider,
      Provider<ProgramParsingService> programParsingServiceProvider) {
    return new MultiProgramManager_Factory(machineManagerProvider, programParsingServiceProvider);
  }

  /**
   * Static path that constructs a manager directly from ready instances, bypassing the providers.
   */
  public static MultiProgramManager newInstance(MachineManager machineManager,
      ProgramParsingService programParsingService) {
    return new MultiProgramManager(machineManager, programParsingService);
  }
}
