/*
 * Builds GcodeViewModel instances for Dagger dependency injection from providers for the program
 * model, the execution model and the NotificationCenter. Each get() call pulls fresh values from
 * all three providers and constructs a new view model. That view model has not been initialized,
 * so it has no bindings or subscriptions until initialize() runs.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.main;

import com.brivotia.cnc.machines.firecontrol.model.ExecutionModel;
import com.brivotia.cnc.machines.firecontrol.model.ProgramModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javax.inject.Provider;

@DaggerGenerated
public final class GcodeViewModel_Factory implements Factory<GcodeViewModel> {
  private final Provider<ProgramModel> programModelProvider;

  private final Provider<ExecutionModel> executionModelProvider;

  /**
   * Whether all view models share one NotificationCenter, and so see each other's messages,
   * depends on how this provider is scoped.
   */
  private final Provider<NotificationCenter> notificationCenterProvider;

  public GcodeViewModel_Factory(Provider<ProgramModel> programModelProvider,
      Provider<ExecutionModel> executionModelProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    this.programModelProvider = programModelProvider;
    this.executionModelProvider = executionModelProvider;
    this.notificationCenterProvider = notificationCenterProvider;
  }

  @Override
  public GcodeViewModel get() {
    // Arguments are passed in constructor order: program model, execution model, notification
    // center.
    return newInstance(programModelProvider.get(), executionModelProvider.get(), notificationCenterProvider.get());
  }

  /**
   * Wraps the given providers in a new factory instance.
   */
  public static GcodeViewModel_Factory create(Provider<ProgramModel> programModelProvider,
      Provider<ExecutionModel> executionModelProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    return new GcodeViewModel_Factory(programModelProvider, executionModelProvider, notificationCenterProvider);
  }

  /**
   * Bypasses the providers and constructs the view model from concrete instances.
   */
  public static GcodeViewModel newInstance(ProgramModel programModel, ExecutionModel executionModel,
      NotificationCenter notificationCenter) {
    return new GcodeViewModel(programModel, executionModel, notificationCenter);
  }
}
