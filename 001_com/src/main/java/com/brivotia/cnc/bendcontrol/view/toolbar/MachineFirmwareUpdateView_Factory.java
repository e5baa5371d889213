/*
 * Dagger factory for MachineFirmwareUpdateView that holds two providers, one for the PopupManager
 * and one for the NotificationCenter. On each get it asks both providers for instances and passes
 * them to the view's constructor in that order. The static create and newInstance build the
 * factory or a view directly.
 */
package com.brivotia.cnc.bendcontrol.view.toolbar;

import com.brivotia.cnc.core.ui.popup.PopupManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MachineFirmwareUpdateView_Factory implements Factory<MachineFirmwareUpdateView> {
    private final Provider<PopupManager> popupManagerProvider;

    private final Provider<NotificationCenter> notificationCenterProvider;

    public MachineFirmwareUpdateView_Factory(Provider<PopupManager> popupManagerProvider,
                                             Provider<NotificationCenter> notificationCenterProvider) {
        this.popupManagerProvider = popupManagerProvider;
        this.notificationCenterProvider = notificationCenterProvider;
    }

    @Override
    public MachineFirmwareUpdateView get() {
        // Both providers are queried on every call, so each view gets whatever instances the
        // providers return at that moment.
        return newInstance(popupManagerProvider.get(), notificationCenterProvider.get());
    }

    public static MachineFirmwareUpdateView_Factory create(Provider<PopupManager> popupManagerProvider,
                                                           Provider<NotificationCenter> notificationCenterProvider) {
        return new MachineFirmwareUpdateView_Factory(popupManagerProvider, notificationCenterProvider);
    }

    public static MachineFirmwareUpdateView newInstance(PopupManager popupManager,
                                                        NotificationCenter notificationCenter) {
        return new MachineFirmwareUpdateView(popupManager, notificationCenter);
    }
}
