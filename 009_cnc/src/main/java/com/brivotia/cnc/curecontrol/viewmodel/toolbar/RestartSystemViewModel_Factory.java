/*
 * Dagger factory for RestartSystemViewModel. It holds providers for CureControl and BusyModel, and
 * get resolves both and passes them to newInstance, which calls the view model constructor. create
 * wraps the two providers in a new factory, and newInstance can be used directly when both
 * dependencies are already at hand.
 */
package com.brivotia.cnc.curecontrol.viewmodel.toolbar;

import com.brivotia.cnc.curecontrol.CureControl;
import com.brivotia.cnc.curecontrol.model.execution.BusyModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RestartSystemViewModel_Factory implements Factory<RestartSystemViewModel> {
  private final Provider<CureControl> cureControlProvider;

  private final Provider<BusyModel> busyModelProvider;

  public RestartSystemViewModel_Factory(Provider<CureControl> cureControlProvider,
      Provider<BusyModel> busyModelProvider) {
    this.cureControlProvider = cureControlProvider;
    this.busyModelProvider = busyModelProvider;
  }

  @Override
  public RestartSystemViewModel get() {
    // A new view model is built on every call. The argument order, cureControl then busyModel,
    // matches the constructor.
    return newInstance(cureControlProvider.get(), busyModelProvider.get());
  }

  public static RestartSystemViewModel_Factory create(Provider<CureControl> cureControlProvider,
      Provider<BusyModel> busyModelProvider) {
    return new RestartSystemViewModel_Factory(cureControlProvider, busyModelProvider);
  }

  public static RestartSystemViewModel newInstance(CureControl cureControl, BusyModel busyModel) {
    return new RestartSystemViewModel(cureControl, busyModel);
  }
}
