/*
 * Builds UserSettingsModel for the dependency-injection component from two providers, one for
 * MachineStatusModel and one for JsonService. Each get() call asks both providers for a value, in
 * constructor argument order, and passes them to a new model. newInstance does the same for
 * callers that already hold both dependencies. The Singleton scope recorded on the class is what
 * lets the component keep one model rather than build one per request.
 */
package com.brivotia.cnc.curecontrol.model.settings;

import com.brivotia.cnc.core.services.api.JsonService;
import com.brivotia.cnc.curecontrol.model.curemachine.MachineStatusModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class UserSettingsModel_Factory implements Factory<UserSettingsModel> {
  private final Provider<MachineStatusModel> machineStatusModelProvider;

  private final Provider<JsonService> jsonServiceProvider;

  public UserSettingsModel_Factory(Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<JsonService> jsonServiceProvider) {
    this.machineStatusModelProvider = machineStatusModelProvider;
    this.jsonServiceProvider = jsonServiceProvider;
  }

  @Override
  public UserSettingsModel get() {
    return newInstance(machineStatusModelProvider.get(), jsonServiceProvider.get());
  }

  public static UserSettingsModel_Factory create(Provider<MachineStatusModel> machineStatusModelProvider,
      Provider<JsonService> jsonServiceProvider) {
    return new UserSettingsModel_Factory(machineStatusModelProvider, jsonServiceProvider);
  }

  public static UserSettingsModel newInstance(MachineStatusModel machineStatusModel,
      JsonService jsonService) {
    return new UserSettingsModel(machineStatusModel, jsonService);
  }
}
