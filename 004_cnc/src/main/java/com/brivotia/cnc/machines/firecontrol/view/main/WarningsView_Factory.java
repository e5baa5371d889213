/*
 * Builds WarningsView instances for Dagger from a HostServices provider. get asks the provider for
 * a value and constructs a new view; create and newInstance are static shortcuts.
 */
package com.brivotia.cnc.machines.firecontrol.view.main;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javafx.application.HostServices;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WarningsView_Factory implements Factory<WarningsView> {
  private final Provider<HostServices> hostServicesProvider;

  public WarningsView_Factory(Provider<HostServices> hostServicesProvider) {
    this.hostServicesProvider = hostServicesProvider;
  }

  @Override
  public WarningsView get() {
    // A new view is built on every call.
    return newInstance(hostServicesProvider.get());
  }

  public static WarningsView_Factory create(Provider<HostServices> hostServicesProvider) {
    return new WarningsView_Factory(hostServicesProvider);
  }

  public static WarningsView newInstance(HostServices hostServices) {
    return new WarningsView(hostServices);
  }
}
