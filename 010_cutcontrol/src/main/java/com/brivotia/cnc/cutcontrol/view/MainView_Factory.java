/*
 * Dagger factory for MainView: get asks the provider for a VirtualInputManager and constructs a
 * new MainView each time, so no view is cached.
 */
package com.brivotia.cnc.cutcontrol.view;

import com.brivotia.cnc.ui.osk.VirtualInputManager;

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
public final class MainView_Factory implements Factory<MainView> {
  private final Provider<VirtualInputManager> virtualInputManagerProvider;

  public MainView_Factory(Provider<VirtualInputManager> virtualInputManagerProvider) {
    this.virtualInputManagerProvider = virtualInputManagerProvider;
  }

  @Override
  public MainView get() {
    // The provider is consulted on every call, so whether the manager is shared depends on its own
    // binding.
    return newInstance(virtualInputManagerProvider.get());
  }

  public static MainView_Factory create(
      Provider<VirtualInputManager> virtualInputManagerProvider) {
    return new MainView_Factory(virtualInputManagerProvider);
  }

  // Builds a view directly from a given manager, without any provider.
  public static MainView newInstance(VirtualInputManager virtualInputManager) {
    return new MainView(virtualInputManager);
  }
}
