/*
 * Supplies MachineModel instances to dependency injection by holding one provider each for the
 * application and its limits, then pulling a value from both and handing them to the MachineModel
 * constructor whenever get() is called.
 */
package com.brivotia.cnc.bendcontrol.model.pressmachine;

import com.brivotia.cnc.bendcontrol.BendControl;
import com.brivotia.cnc.bendcontrol.config.json.ApplicationLimits;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The singleton scope is only recorded here as metadata; get() itself does no caching and builds a
 * new model on every call.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class MachineModel_Factory implements Factory<MachineModel> {
  private final Provider<BendControl> applicationProvider;

  private final Provider<ApplicationLimits> applicationLimitsProvider;

  public MachineModel_Factory(Provider<BendControl> applicationProvider,
      Provider<ApplicationLimits> applicationLimitsProvider) {
    this.applicationProvider = applicationProvider;
    this.applicationLimitsProvider = applicationLimitsProvider;
  }

  @Override
  public MachineModel get() {
    // Every new model subscribes its own disconnect to the application's closing event, so each
    // extra instance adds another subscription.
    return newInstance(applicationProvider.get(), applicationLimitsProvider.get());
  }

  public static MachineModel_Factory create(Provider<BendControl> applicationProvider,
      Provider<ApplicationLimits> applicationLimitsProvider) {
    return new MachineModel_Factory(applicationProvider, applicationLimitsProvider);
  }

  public static MachineModel newInstance(BendControl application,
      ApplicationLimits applicationLimits) {
    return new MachineModel(application, applicationLimits);
  }
}
