/*
 * Creates AlarmView instances for dependency injection from a resource service provider and a
 * popup manager provider, handed to the constructor in that order. get() reads both providers at
 * call time. create and newInstance are static entry points that build the factory or the view
 * directly.
 */
package com.brivotia.cnc.machines.firecontrol.view.popup;

import com.brivotia.cnc.core.services.api.ResourceService;
import com.brivotia.cnc.core.ui.popup.PopupManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class AlarmView_Factory implements Factory<AlarmView> {
  private final Provider<ResourceService> resourceServiceProvider;

  private final Provider<PopupManager> popupManagerProvider;

  public AlarmView_Factory(
      Provider<ResourceService> resourceServiceProvider,
      Provider<PopupManager> popupManagerProvider) {
    this.resourceServiceProvider = resourceServiceProvider;
    this.popupManagerProvider = popupManagerProvider;
  }

  @Override
  public AlarmView get() {
    // A new view is built on every call.
    return newInstance(resourceServiceProvider.get(), popupManagerProvider.get());
  }

  public static AlarmView_Factory create(
      Provider<ResourceService> resourceServiceProvider,
      Provider<PopupManager> popupManagerProvider) {
    return new AlarmView_Factory(resourceServiceProvider, popupManagerProvider);
  }

  public static AlarmView newInstance(ResourceService resourceService, PopupManager popupManager) {
    return new AlarmView(resourceService, popupManager);
  }
}
