/*
 * Dagger factory for BackGaugeStatusBarViewModel. get resolves the single status model provider
 * and passes the result to newInstance, producing a new view model each time. create wraps a
 * provider in a factory, and newInstance builds from an instance that is already resolved.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.left.backgauge;

import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeStatusModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BackGaugeStatusBarViewModel_Factory implements Factory<BackGaugeStatusBarViewModel> {
  /**
   * Queried again on every get, so sharing of the status model follows that provider's scope.
   */
  private final Provider<BackGaugeStatusModel> backGaugeStatusModelProvider;

  public BackGaugeStatusBarViewModel_Factory(
      Provider<BackGaugeStatusModel> backGaugeStatusModelProvider) {
    this.backGaugeStatusModelProvider = backGaugeStatusModelProvider;
  }

  @Override
  public BackGaugeStatusBarViewModel get() {
    return newInstance(backGaugeStatusModelProvider.get());
  }

  public static BackGaugeStatusBarViewModel_Factory create(
      Provider<BackGaugeStatusModel> backGaugeStatusModelProvider) {
    return new BackGaugeStatusBarViewModel_Factory(backGaugeStatusModelProvider);
  }

  public static BackGaugeStatusBarViewModel newInstance(
      BackGaugeStatusModel backGaugeStatusModel) {
    return new BackGaugeStatusBarViewModel(backGaugeStatusModel);
  }
}
