/*
 * Builds RestartSystemViewModel instances for Dagger from a BendControl provider and a BusyModel
 * provider. get() resolves both providers on each call and passes the values to newInstance, so
 * every call returns a new view model. create() wraps the providers into a factory, and
 * newInstance() builds the view model directly from given objects.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.toolbar;

import com.brivotia.cnc.bendcontrol.BendControl;
import com.brivotia.cnc.bendcontrol.model.execution.BusyModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RestartSystemViewModel_Factory implements Factory<RestartSystemViewModel> {
  private final Provider<BendControl> bendControlProvider;

  private final Provider<BusyModel> busyModelProvider;

  public RestartSystemViewModel_Factory(Provider<BendControl> bendControlProvider,
      Provider<BusyModel> busyModelProvider) {
    this.bendControlProvider = bendControlProvider;
    this.busyModelProvider = busyModelProvider;
  }

  @Override
  public RestartSystemViewModel get() {
    // The order follows the constructor (BendControl, then BusyModel), which differs from the
    // order in which the view model assigns its fields.
    return newInstance(bendControlProvider.get(), busyModelProvider.get());
  }

  public static RestartSystemViewModel_Factory create(Provider<BendControl> bendControlProvider,
      Provider<BusyModel> busyModelProvider) {
    return new RestartSystemViewModel_Factory(bendControlProvider, busyModelProvider);
  }

  public static RestartSystemViewModel newInstance(BendControl bendControl, BusyModel busyModel) {
    return new RestartSystemViewModel(bendControl, busyModel);
  }
}
