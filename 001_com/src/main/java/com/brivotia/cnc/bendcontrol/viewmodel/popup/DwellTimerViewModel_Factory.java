/*
 * Dagger factory that creates DwellTimerViewModel from a DwellTimerModel provider. Each get() call
 * pulls a model from the provider and builds a new view model through newInstance. Neither the
 * factory nor the constructor calls initialize, so the caller still has to do that before the text
 * property is bound.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.popup;

import com.brivotia.cnc.bendcontrol.model.execution.DwellTimerModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DwellTimerViewModel_Factory implements Factory<DwellTimerViewModel> {
  private final Provider<DwellTimerModel> dwellTimerModelProvider;

  public DwellTimerViewModel_Factory(Provider<DwellTimerModel> dwellTimerModelProvider) {
    this.dwellTimerModelProvider = dwellTimerModelProvider;
  }

  @Override
  public DwellTimerViewModel get() {
    return newInstance(dwellTimerModelProvider.get());
  }

  public static DwellTimerViewModel_Factory create(Provider<DwellTimerModel> dwellTimerModelProvider
      ) {
    return new DwellTimerViewModel_Factory(dwellTimerModelProvider);
  }

  public static DwellTimerViewModel newInstance(DwellTimerModel dwellTimerModel) {
    return new DwellTimerViewModel(dwellTimerModel);
  }
}
