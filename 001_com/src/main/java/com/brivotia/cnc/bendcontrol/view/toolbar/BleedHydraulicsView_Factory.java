/*
 * Dagger factory for BleedHydraulicsView that holds a PopupManager provider and builds a new view
 * from it on each get. The static create and newInstance build the factory or a view directly from
 * a provider or a manager.
 */
package com.brivotia.cnc.bendcontrol.view.toolbar;

import com.brivotia.cnc.core.ui.popup.PopupManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BleedHydraulicsView_Factory implements Factory<BleedHydraulicsView> {
    private final Provider<PopupManager> popupManagerProvider;

    public BleedHydraulicsView_Factory(Provider<PopupManager> popupManagerProvider) {
        this.popupManagerProvider = popupManagerProvider;
    }

    @Override
    public BleedHydraulicsView get() {
        // Asks the provider for a manager on every call, so each view gets whatever instance the
        // provider returns.
        return newInstance(popupManagerProvider.get());
    }

    public static BleedHydraulicsView_Factory create(Provider<PopupManager> popupManagerProvider) {
        return new BleedHydraulicsView_Factory(popupManagerProvider);
    }

    public static BleedHydraulicsView newInstance(PopupManager popupManager) {
        return new BleedHydraulicsView(popupManager);
    }
}
