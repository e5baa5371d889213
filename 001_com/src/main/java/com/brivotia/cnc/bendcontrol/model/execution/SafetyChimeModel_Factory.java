/*
 * Dagger factory for SafetyChimeModel. create wraps a MachineStatusModel provider, and get
 * resolves that provider and passes the result to newInstance, which calls the constructor. The
 * factory itself caches nothing; the scope metadata only records the Singleton annotation.
 */
package com.brivotia.cnc.bendcontrol.model.execution;

import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineStatusModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class SafetyChimeModel_Factory implements Factory<SafetyChimeModel> {
  private final Provider<MachineStatusModel> machineStatusModelProvider;

  public SafetyChimeModel_Factory(Provider<MachineStatusModel> machineStatusModelProvider) {
    this.machineStatusModelProvider = machineStatusModelProvider;
  }

  @Override
  public SafetyChimeModel get() {
    // Every call constructs a new model, which subscribes to state changes again.
    return newInstance(machineStatusModelProvider.get());
  }

  public static SafetyChimeModel_Factory create(
      Provider<MachineStatusModel> machineStatusModelProvider) {
    return new SafetyChimeModel_Factory(machineStatusModelProvider);
  }

  public static SafetyChimeModel newInstance(MachineStatusModel machineStatusModel) {
    return new SafetyChimeModel(machineStatusModel);
  }
}
