/*
 * Dagger factory for ConnectionProblemViewModel. It stores one MachineModel provider, and each
 * get() fetches a model from it and passes it through newInstance to the constructor. create()
 * wraps a provider in a new factory, and newInstance() builds the view model from a model the
 * caller already has, without any provider.
 */
package com.brivotia.cnc.curecontrol.viewmodel.popup;

import com.brivotia.cnc.curecontrol.model.curemachine.MachineModel;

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
public final class ConnectionProblemViewModel_Factory implements Factory<ConnectionProblemViewModel> {
  private final Provider<MachineModel> machineModelProvider;

  public ConnectionProblemViewModel_Factory(Provider<MachineModel> machineModelProvider) {
    this.machineModelProvider = machineModelProvider;
  }

  @Override
  public ConnectionProblemViewModel get() {
    // Each call builds a new view model, and only the provider decides whether the model is
    // shared.
    return newInstance(machineModelProvider.get());
  }

  public static ConnectionProblemViewModel_Factory create(
      Provider<MachineModel> machineModelProvider) {
    return new ConnectionProblemViewModel_Factory(machineModelProvider);
  }

  public static ConnectionProblemViewModel newInstance(MachineModel machineModel) {
    return new ConnectionProblemViewModel(machineModel);
  }
}
