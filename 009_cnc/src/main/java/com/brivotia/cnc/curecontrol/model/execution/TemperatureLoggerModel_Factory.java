/*
 * Dagger factory that creates TemperatureLoggerModel from a MachineModel provider. It does no
 * caching itself, because the recorded singleton scope is applied by the component.
 */
package com.brivotia.cnc.curecontrol.model.execution;

import com.brivotia.cnc.curecontrol.model.curemachine.MachineModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class TemperatureLoggerModel_Factory implements Factory<TemperatureLoggerModel> {
  private final Provider<MachineModel> machineModelProvider;

  public TemperatureLoggerModel_Factory(Provider<MachineModel> machineModelProvider) {
    this.machineModelProvider = machineModelProvider;
  }

  @Override
  public TemperatureLoggerModel get() {
    // Each call gets a MachineModel and constructs a new logger, which subscribes to the reading
    // event right away. Calling it more than once, without component caching, would register
    // several subscribers.
    return newInstance(machineModelProvider.get());
  }

  public static TemperatureLoggerModel_Factory create(Provider<MachineModel> machineModelProvider) {
    return new TemperatureLoggerModel_Factory(machineModelProvider);
  }

  /**
   * Direct construction path, for callers that already hold a MachineModel.
   */
  public static TemperatureLoggerModel newInstance(MachineModel machineModel) {
    return new TemperatureLoggerModel(machineModel);
  }
}
