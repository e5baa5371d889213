/*
 * Dagger factory for CrashReportViewModel. Each get resolves a CrashReportModel from the stored
 * provider and builds a new view model with it. The factory passes only the model and leaves the
 * annotated resource bundle field for mvvmFX to fill.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.popup;

import com.brivotia.cnc.machines.firecontrol.model.CrashReportModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CrashReportViewModel_Factory implements Factory<CrashReportViewModel> {
  private final Provider<CrashReportModel> crashReportModelProvider;

  public CrashReportViewModel_Factory(Provider<CrashReportModel> crashReportModelProvider) {
    this.crashReportModelProvider = crashReportModelProvider;
  }

  @Override
  public CrashReportViewModel get() {
    return newInstance(crashReportModelProvider.get());
  }

  public static CrashReportViewModel_Factory create(
      Provider<CrashReportModel> crashReportModelProvider) {
    return new CrashReportViewModel_Factory(crashReportModelProvider);
  }

  public static CrashReportViewModel newInstance(CrashReportModel crashReportModel) {
    return new CrashReportViewModel(crashReportModel);
  }
}
