/*
 * Dagger factory for RunActionsView that holds one provider per constructor dependency:
 * PopupManager, NotificationCenter and MachineStatusModel. get() resolves all three and builds a
 * fresh view, while create() and newInstance() are the static ways to build the factory or a view
 * directly.
 */
package com.brivotia.cnc.curecontrol.view.left.actions;

import com.brivotia.cnc.curecontrol.model.curemachine.MachineStatusModel;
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
public final class RunActionsView_Factory implements Factory<RunActionsView> {
  private final Provider<PopupManager> popupManagerProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  private final Provider<MachineStatusModel> machineStatusModelProvider;

  public RunActionsView_Factory(
      Provider<PopupManager> popupManagerProvider,
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<MachineStatusModel> machineStatusModelProvider) {
    this.popupManagerProvider = popupManagerProvider;
    this.notificationCenterProvider = notificationCenterProvider;
    this.machineStatusModelProvider = machineStatusModelProvider;
  }

  @Override
  public RunActionsView get() {
    // The providers are read on every call, in constructor parameter order. Whether dependencies
    // are shared between views depends only on what each provider returns.
    return newInstance(
        popupManagerProvider.get(),
        notificationCenterProvider.get(),
        machineStatusModelProvider.get());
  }

  public static RunActionsView_Factory create(
      Provider<PopupManager> popupManagerProvider,
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<MachineStatusModel> machineStatusModelProvider) {
    // Only stores the providers; nothing is resolved until get() is called.
    return new RunActionsView_Factory(
        popupManagerProvider, notificationCenterProvider, machineStatusModelProvider);
  }

  public static RunActionsView newInstance(
      PopupManager popupManager,
      NotificationCenter notificationCenter,
      MachineStatusModel machineStatusModel) {
    // Skips the providers, for callers that already hold all three dependencies.
    return new RunActionsView(popupManager, notificationCenter, machineStatusModel);
  }
}
