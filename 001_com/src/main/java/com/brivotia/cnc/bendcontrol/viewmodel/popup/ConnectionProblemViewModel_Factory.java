/*
 * Dagger factory for ConnectionProblemViewModel that holds one provider per constructor argument.
 * get() resolves both providers on every call and hands the results to newInstance, machine model
 * first. The static create builds a factory from the two providers. The static newInstance builds
 * the view model from objects that already exist.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.popup;

import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ConnectionProblemViewModel_Factory implements Factory<ConnectionProblemViewModel> {
  private final Provider<MachineModel> machineModelProvider;

  private final Provider<BackGaugeModel> backGaugeModelProvider;

  public ConnectionProblemViewModel_Factory(Provider<MachineModel> machineModelProvider,
      Provider<BackGaugeModel> backGaugeModelProvider) {
    this.machineModelProvider = machineModelProvider;
    this.backGaugeModelProvider = backGaugeModelProvider;
  }

  @Override
  public ConnectionProblemViewModel get() {
    // A new view model is built on every call; only the providers decide whether the models behind
    // it are shared.
    return newInstance(machineModelProvider.get(), backGaugeModelProvider.get());
  }

  public static ConnectionProblemViewModel_Factory create(Provider<MachineModel> machineModelProvider,
      Provider<BackGaugeModel> backGaugeModelProvider) {
    return new ConnectionProblemViewModel_Factory(machineModelProvider, backGaugeModelProvider);
  }

  public static ConnectionProblemViewModel newInstance(MachineModel machineModel,
      BackGaugeModel backGaugeModel) {
    return new ConnectionProblemViewModel(machineModel, backGaugeModel);
  }
}
