/*
 * Supplies SoftwareUpdateFromDiskViewModel instances to Dagger. get() resolves the single
 * SoftwareUpdateService provider on each call and passes the result through newInstance to the
 * @Inject constructor. create() builds the factory from that provider.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.left.settings;

import com.brivotia.cnc.bendcontrol.service.impl.SoftwareUpdateService;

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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SoftwareUpdateFromDiskViewModel_Factory implements Factory<SoftwareUpdateFromDiskViewModel> {
  private final Provider<SoftwareUpdateService> softwareUpdateServiceProvider;

  public SoftwareUpdateFromDiskViewModel_Factory(
      Provider<SoftwareUpdateService> softwareUpdateServiceProvider) {
    this.softwareUpdateServiceProvider = softwareUpdateServiceProvider;
  }

  // Returns a new view model on every call; initialize() is not invoked here.
  @Override
  public SoftwareUpdateFromDiskViewModel get() {
    return newInstance(softwareUpdateServiceProvider.get());
  }

  public static SoftwareUpdateFromDiskViewModel_Factory create(
      Provider<SoftwareUpdateService> softwareUpdateServiceProvider) {
    return new SoftwareUpdateFromDiskViewModel_Factory(softwareUpdateServiceProvider);
  }

  public static SoftwareUpdateFromDiskViewModel newInstance(
      SoftwareUpdateService softwareUpdateService) {
    return new SoftwareUpdateFromDiskViewModel(softwareUpdateService);
  }
}
