/*
 * Supplies MachinePopupsView instances to Dagger. The factory holds providers for the PopupManager
 * and the operation-name resolver. Each get() call resolves both and builds the view through
 * newInstance. The static create method wraps a pair of providers in a new factory.
 */
package com.brivotia.cnc.bendcontrol.view.popup;

import com.brivotia.cnc.bendcontrol.util.PressMachineOperationNameResolver;
import com.brivotia.cnc.core.ui.popup.PopupManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MachinePopupsView_Factory implements Factory<MachinePopupsView> {
  private final Provider<PopupManager> popupManagerProvider;

  private final Provider<PressMachineOperationNameResolver> operationNameResolverProvider;

  public MachinePopupsView_Factory(Provider<PopupManager> popupManagerProvider,
      Provider<PressMachineOperationNameResolver> operationNameResolverProvider) {
    this.popupManagerProvider = popupManagerProvider;
    this.operationNameResolverProvider = operationNameResolverProvider;
  }

  @Override
  public MachinePopupsView get() {
    // The providers are read on each call, in the order of the view constructor's parameters: the
    // popup manager first, then the resolver.
    return newInstance(popupManagerProvider.get(), operationNameResolverProvider.get());
  }

  public static MachinePopupsView_Factory create(Provider<PopupManager> popupManagerProvider,
      Provider<PressMachineOperationNameResolver> operationNameResolverProvider) {
    return new MachinePopupsView_Factory(popupManagerProvider, operationNameResolverProvider);
  }

  /**
   * Builds the view from a PopupManager and resolver that the caller already holds, bypassing the
   * providers entirely.
   */
  public static MachinePopupsView newInstance(PopupManager popupManager,
      PressMachineOperationNameResolver operationNameResolver) {
    return new MachinePopupsView(popupManager, operationNameResolver);
  }
}
