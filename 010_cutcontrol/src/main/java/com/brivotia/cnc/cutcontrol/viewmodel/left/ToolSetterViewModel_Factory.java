/*
 * Creates ToolSetterViewModel instances from eight providers: seven managers and the notification
 * center used for the home request. create only wraps the providers. get calls all eight providers
 * on each request and passes the results, in constructor order, to newInstance. newInstance calls
 * ToolSetterViewModel's constructor directly and does not call initialize, so whoever uses the
 * resulting view model must still do that before reading its bound properties. No instance is
 * cached, so each get produces a new view model.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.left;

import com.brivotia.cnc.cutcontrol.manager.machine.CoordinateSystemManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineSettingsManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineStatusManager;
import com.brivotia.cnc.cutcontrol.manager.machine.ToolSetterManager;
import com.brivotia.cnc.cutcontrol.manager.settings.LocalSettingsManager;
import com.brivotia.cnc.cutcontrol.manager.settings.ToolSetterSettingsManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ToolSetterViewModel_Factory implements Factory<ToolSetterViewModel> {
  /**
   * One provider per constructor parameter; each is set once and then read on every get.
   */
  private final Provider<ToolSetterManager> toolSetterManagerProvider;

  private final Provider<ToolSetterSettingsManager> toolSetterSettingsManagerProvider;

  private final Provider<LocalSettingsManager> localSettingsManagerProvider;

  private final Provider<CoordinateSystemManager> coordinateSystemManagerProvider;

  private final Provider<MachineStatusManager> machineStatusManagerProvider;

  private final Provider<MachineSettingsManager> machineSettingsManagerProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  private final Provider<MachineManager> machineManagerProvider;

  /**
   * Only stores the providers; none of them is called here, so no manager is created until get
   * runs.
   */
  public ToolSetterViewModel_Factory(Provider<ToolSetterManager> toolSetterManagerProvider,
      Provider<ToolSetterSettingsManager> toolSetterSettingsManagerProvider,
      Provider<LocalSettingsManager> localSettingsManagerProvider,
      Provider<CoordinateSystemManager> coordinateSystemManagerProvider,
      Provider<MachineStatusManager> machineStatusManagerProvider,
      Provider<MachineSettingsManager> machineSettingsManagerProvider,
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<MachineManager> machineManagerProvider) {
    this.toolSetterManagerProvider = toolSetterManagerProvider;
    this.toolSetterSettingsManagerProvider = toolSetterSettingsManagerProvider;
    this.localSettingsManagerProvider = localSettingsManagerProvider;
    this.coordinateSystemManagerProvider = coordinateSystemManagerProvider;
    this.machineStatusManagerProvider = machineStatusManagerProvider;
    this.machineSettingsManagerProvider = machineSettingsManagerProvider;
    this.notificationCenterProvider = notificationCenterProvider;
    this.machineManagerProvider = machineManagerProvider;
  }

  /**
   * Calls each provider exactly once per call, in constructor order, and returns a new view model
   * built from the results.
   */
  @Override
  public ToolSetterViewModel get() {
    return newInstance(
        toolSetterManagerProvider.get(),
        toolSetterSettingsManagerProvider.get(),
        localSettingsManagerProvider.get(),
        coordinateSystemManagerProvider.get(),
        machineStatusManagerProvider.get(),
        machineSettingsManagerProvider.get(),
        notificationCenterProvider.get(),
        machineManagerProvider.get());
  }

  /**
   * Static way to build the factory; it does no more than the constructor.
   */
  public static ToolSetterViewModel_Factory create(
      Provider<ToolSetterManager> toolSetterManagerProvider,
      Provider<ToolSetterSettingsManager> toolSetterSettingsManagerProvider,
      Provider<LocalSettingsManager> localSettingsManagerProvider,
      Provider<CoordinateSystemManager> coordinateSystemManagerProvider,
      Provider<MachineStatusManager> machineStatusManagerProvider,
      Provider<MachineSettingsManager> machineSettingsManagerProvider,
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<MachineManager> machineManagerProvider) {
    return new ToolSetterViewModel_Factory(
        toolSetterManagerProvider,
        toolSetterSettingsManagerProvider,
        localSettingsManagerProvider,
        coordinateSystemManagerProvider,
        machineStatusManagerProvider,
        machineSettingsManagerProvider,
        notificationCenterProvider,
        machineManagerProvider);
  }

  /**
   * The parameter order must match ToolSetterViewModel's constructor. Several parameters are
   * manager types that the compiler would flag if swapped, but the order is still positional. The
   * returned view model has not had initialize called.
   */
  public static ToolSetterViewModel newInstance(ToolSetterManager toolSetterManager,
      ToolSetterSettingsManager toolSetterSettingsManager,
      LocalSettingsManager localSettingsManager,
      CoordinateSystemManager coordinateSystemManager,
      MachineStatusManager machineStatusManager,
      MachineSettingsManager machineSettingsManager,
      NotificationCenter notificationCenter,
      MachineManager machineManager) {
    return new ToolSetterViewModel(
        toolSetterManager,
        toolSetterSettingsManager,
        localSettingsManager,
        coordinateSystemManager,
        machineStatusManager,
        machineSettingsManager,
        notificationCenter,
        machineManager);
  }
}
