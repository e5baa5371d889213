/*
 * Builds SoftwareUpdateFromDiskViewModel instances for Dagger from one service provider,
 * constructing a new view model on every call to get().
 */
package com.brivotia.cnc.curecontrol.viewmodel.left.settings;

import com.brivotia.cnc.curecontrol.service.impl.SoftwareUpdateService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SoftwareUpdateFromDiskViewModel_Factory implements Factory<SoftwareUpdateFromDiskViewModel> {
  private final Provider<SoftwareUpdateService> softwareUpdateServiceProvider;

  public SoftwareUpdateFromDiskViewModel_Factory(
      Provider<SoftwareUpdateService> softwareUpdateServiceProvider) {
    this.softwareUpdateServiceProvider = softwareUpdateServiceProvider;
  }

  @Override
  public SoftwareUpdateFromDiskViewModel get() {
    // The service is requested from the provider on each call rather than once when the factory is
    // built.
    return newInstance(softwareUpdateServiceProvider.get());
  }

  public static SoftwareUpdateFromDiskViewModel_Factory create(
      Provider<SoftwareUpdateService> softwareUpdateServiceProvider) {
    return new SoftwareUpdateFromDiskViewModel_Factory(softwareUpdateServiceProvider);
  }

  /**
   * Constructs the view model directly from a service that is already resolved.
   */
  public static SoftwareUpdateFromDiskViewModel newInstance(
      SoftwareUpdateService softwareUpdateService) {
    return new SoftwareUpdateFromDiskViewModel(softwareUpdateService);
  }
}
