/*
 * Builds SendToFrontViewModel instances for dependency injection from five providers, one per
 * constructor dependency. On each call, get resolves every provider and passes the results to
 * newInstance, so each call yields a new view model. create is a static way to obtain a factory
 * over given providers, and newInstance constructs directly from resolved managers.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.right;

import com.brivotia.cnc.cutcontrol.manager.machine.ExecutionManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineSettingsManager;
import com.brivotia.cnc.cutcontrol.manager.machine.SendToFrontManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SendToFrontViewModel_Factory implements Factory<SendToFrontViewModel> {
  /**
   * The five provider fields are set once in the constructor and read only in get.
   */
  private final Provider<MachineSettingsManager> machineSettingsManagerProvider;

  private final Provider<SendToFrontManager> sendToFrontManagerProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  private final Provider<MachineManager> machineManagerProvider;

  private final Provider<ExecutionManager> executionManagerProvider;

  /**
   * Stores the providers without resolving them, so no manager is obtained until get runs.
   */
  public SendToFrontViewModel_Factory(Provider<MachineSettingsManager> machineSettingsManagerProvider,
      Provider<SendToFrontManager> sendToFrontManagerProvider,
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<MachineManager> machineManagerProvider,
      Provider<ExecutionManager> executionManagerProvider) {
    this.machineSettingsManagerProvider = machineSettingsManagerProvider;
    this.sendToFrontManagerProvider = sendToFrontManagerProvider;
    this.notificationCenterProvider = notificationCenterProvider;
    this.machineManagerProvider = machineManagerProvider;
    this.executionManagerProvider = executionManagerProvider;
  }

  @Override
  public SendToFrontViewModel get() {
    // Argument order must match the constructor's parameters: settings, send-to-front,
    // notification center, machine, execution. All five have distinct types, so a swap would not
    // compile.
    return newInstance(machineSettingsManagerProvider.get(), sendToFrontManagerProvider.get(), notificationCenterProvider.get(), machineManagerProvider.get(), executionManagerProvider.get());
  }

  public static SendToFrontViewModel_Factory create(
      Provider<MachineSettingsManager> machineSettingsManagerProvider,
      Provider<SendToFrontManager> sendToFrontManagerProvider,
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<MachineManager> machineManagerProvider,
      Provider<ExecutionManager> executionManagerProvider) {
    return new SendToFrontViewModel_Factory(machineSettingsManagerProvider, sendToFrontManagerProvider, notificationCenterProvider, machineManagerProvider, executionManagerProvider);
  }

  /**
   * Used by get, and callable directly when the managers are already resolved; it performs no
   * extra setup after construction.
   */
  public static SendToFrontViewModel newInstance(MachineSettingsManager machineSettingsManager,
      SendToFrontManager sendToFrontManager, NotificationCenter notificationCenter,
      MachineManager machineManager, ExecutionManager executionManager) {
    return new SendToFrontViewModel(machineSettingsManager, sendToFrontManager, notificationCenter, machineManager, executionManager);
  }
}
