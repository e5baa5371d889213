/*
 * Dagger factory for SystemInfoViewModel with a single provider for SysInfoModel. get resolves
 * that provider and passes the result to newInstance, which calls the constructor. create builds
 * the factory from the provider.
 */
package com.brivotia.cnc.curecontrol.viewmodel.toolbar;

import com.brivotia.cnc.curecontrol.model.os.SysInfoModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SystemInfoViewModel_Factory implements Factory<SystemInfoViewModel> {
  private final Provider<SysInfoModel> systemInfoModelProvider;

  public SystemInfoViewModel_Factory(Provider<SysInfoModel> systemInfoModelProvider) {
    this.systemInfoModelProvider = systemInfoModelProvider;
  }

  @Override
  public SystemInfoViewModel get() {
    // Each call yields a new view model. Whether the SysInfoModel is shared between them depends
    // on what the provider returns.
    return newInstance(systemInfoModelProvider.get());
  }

  public static SystemInfoViewModel_Factory create(
      Provider<SysInfoModel> systemInfoModelProvider) {
    return new SystemInfoViewModel_Factory(systemInfoModelProvider);
  }

  public static SystemInfoViewModel newInstance(SysInfoModel systemInfoModel) {
    return new SystemInfoViewModel(systemInfoModel);
  }
}
