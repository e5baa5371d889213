/*
 * Supplies MachineModel instances from a CureControl provider: get fetches the application and
 * passes it to newInstance, which calls the constructor. No instance is kept here, so each get
 * builds a new model, and that model's constructor subscribes to the application's closing event.
 */
package com.brivotia.cnc.curecontrol.model.curemachine;

import com.brivotia.cnc.curecontrol.CureControl;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class MachineModel_Factory implements Factory<MachineModel> {
  private final Provider<CureControl> applicationProvider;

  public MachineModel_Factory(Provider<CureControl> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public MachineModel get() {
    return newInstance(applicationProvider.get());
  }

  public static MachineModel_Factory create(Provider<CureControl> applicationProvider) {
    return new MachineModel_Factory(applicationProvider);
  }

  public static MachineModel newInstance(CureControl application) {
    return new MachineModel(application);
  }
}
