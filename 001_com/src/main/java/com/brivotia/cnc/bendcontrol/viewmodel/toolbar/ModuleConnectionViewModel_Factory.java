/*
 * Builds ModuleConnectionViewModel instances for Dagger from providers of the connections model,
 * the back gauge model and the busy model. get() resolves all three providers on each call and
 * passes the values to newInstance in constructor order. create() wraps the providers into a
 * factory, and newInstance() builds the view model directly from given objects.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.toolbar;

import com.brivotia.cnc.bendcontrol.model.ConnectionsModel;
import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeModel;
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
public final class ModuleConnectionViewModel_Factory implements Factory<ModuleConnectionViewModel> {
  // The providers are stored unresolved, so each dependency is obtained only when get() runs.
  private final Provider<ConnectionsModel> connectionsModelProvider;

  private final Provider<BackGaugeModel> backGaugeModelProvider;

  private final Provider<BusyModel> busyModelProvider;

  public ModuleConnectionViewModel_Factory(Provider<ConnectionsModel> connectionsModelProvider,
      Provider<BackGaugeModel> backGaugeModelProvider, Provider<BusyModel> busyModelProvider) {
    this.connectionsModelProvider = connectionsModelProvider;
    this.backGaugeModelProvider = backGaugeModelProvider;
    this.busyModelProvider = busyModelProvider;
  }

  @Override
  public ModuleConnectionViewModel get() {
    // Providers are queried on every call, so each call constructs a new view model. Whether the
    // three models are the same objects each time depends on their provider bindings.
    return newInstance(connectionsModelProvider.get(), backGaugeModelProvider.get(), busyModelProvider.get());
  }

  public static ModuleConnectionViewModel_Factory create(
      Provider<ConnectionsModel> connectionsModelProvider,
      Provider<BackGaugeModel> backGaugeModelProvider, Provider<BusyModel> busyModelProvider) {
    return new ModuleConnectionViewModel_Factory(connectionsModelProvider, backGaugeModelProvider, busyModelProvider);
  }

  public static ModuleConnectionViewModel newInstance(ConnectionsModel connectionsModel,
      BackGaugeModel backGaugeModel, BusyModel busyModel) {
    return new ModuleConnectionViewModel(connectionsModel, backGaugeModel, busyModel);
  }
}
